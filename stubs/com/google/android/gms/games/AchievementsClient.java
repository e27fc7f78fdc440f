// Stand-in for Play Games services: achievements unlocked and revealed in this process.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AchievementsClient {
    // The achievements screen's action and the extras listing the ids sent so far.
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String EXTRA_UNLOCKED = "com.google.android.gms.games.UNLOCKED";
    public static final String EXTRA_REVEALED = "com.google.android.gms.games.REVEALED";

    /**
     * Static and in memory: shared by all clients, lost with the process, unlike the SDK's
     * server-side record.
     */
    private static final Set<String> unlocked = new LinkedHashSet<>();
    private static final Set<String> revealed = new LinkedHashSet<>();

    public void unlock(String id) {
        unlocked.add(id);
    }

    public void reveal(String id) {
        revealed.add(id);
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS)
                .putStringArrayListExtra(EXTRA_UNLOCKED, new ArrayList<>(unlocked))
                .putStringArrayListExtra(EXTRA_REVEALED, new ArrayList<>(revealed)));
    }
}
