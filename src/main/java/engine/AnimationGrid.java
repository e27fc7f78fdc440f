/*
 * Keeps timed records that Game adds during a move and the view reads each frame; the view calls
 * update per frame to prune finished ones and keeps redrawing while any remain.
 */
package engine;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Animations of the last change. All slides run first; appearing and merged tiles follow them.
 */
public class AnimationGrid {

    public static final int MOVE = 0, SPAWN = 1, MERGE = 2;

    public static class Anim {
        public final int type, x, y, fromX, fromY, value;
        final long start, duration;

        Anim(int type, int x, int y, int fromX, int fromY, int value, long start, long duration) {
            this.type = type;
            this.x = x;
            this.y = y;
            this.fromX = fromX;
            this.fromY = fromY;
            this.value = value;
            this.start = start;
            this.duration = duration;
        }

        // Below 0 before the start, 1 or more once done.
        public float progress(long now) {
            // Example: with duration 120 and start 1000, now 1060 gives 0.5; duration is never 0
            // here, as add skips records then.
            return (now - start) / (float) duration;
        }
    }

    public final List<Anim> list = new ArrayList<>();
    private final long duration;

    // A scale of 0 adds no animations, so the end shows at once.
    public AnimationGrid(float durationScale) {
        // A scale of 0.5 gives 60 ms per phase: slides run from 0 to 60 ms, spawns and merges from
        // 60 to 120 ms.
        duration = (long) (120 * durationScale);
    }

    void add(int type, int x, int y, int fromX, int fromY, int value) {
        if (duration > 0) {
            long start = SystemClock.uptimeMillis() + (type == MOVE ? 0 : duration);
            list.add(new Anim(type, x, y, fromX, fromY, value, start, duration));
        }
    }

    public void cancelAll() {
        list.clear();
    }

    // Drops finished animations; true while any remain.
    public boolean update(long now) {
        // Records not yet started have negative progress and stay.
        list.removeIf(a -> a.progress(now) >= 1);
        return !list.isEmpty();
    }
}
