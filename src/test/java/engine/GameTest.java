/*
 * Plays Game rules on the board of a CustomGameView built over a Host context. Host counts the
 * GameEventListener calls and keeps the last tile value reached. Each test rewrites the grid row
 * by row, calls move with a direction number, and checks tiles, score, state and those callbacks.
 */
package engine;

import static org.junit.Assert.*;

import android.content.ContextWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.theme.GradientPalette;
import by.norromex.wot112.ui.views.CustomGameView;
import events.GameEventListener;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * A ContextWrapper, so it can serve as the view's context, that also records each listener
     * call.
     */
    static class Host extends ContextWrapper implements GameEventListener {
        int interstitials, wins, rewards;
        long reached;

        Host() {
            super(RuntimeEnvironment.getApplication());
        }

        public void showInterstitial() { interstitials++; }
        public void onWin() { wins++; }
        public void onTileReached(long value) { reached = value; }
        public void requestReward() { rewards++; }
    }

    private Host host;
    private Game game;

    @Before
    public void setUp() {
        host = new Host();
        // Passes eleven zero drawable ids. Building the view already starts a game, shown by one
        // interstitial and two tiles.
        game = new CustomGameView(host, new int[11], new GradientPalette(host, 21)).game;
    }

    // Clears the board and fills rows from the top; 0 is an empty cell.
    private void rows(int[]... rows) {
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // Rows past those given stay empty; each given row needs four entries.
                int v = y < rows.length ? rows[y][x] : 0;
                game.grid.cells[x][y] = v == 0 ? null : new Tile(x, y, v);
            }
        }
    }

    private int at(int x, int y) {
        Tile t = game.grid.cells[x][y];
        return t == null ? 0 : t.value;
    }

    private int count() {
        int n = 0;
        for (Tile[] column : game.grid.cells) for (Tile t : column) if (t != null) n++;
        return n;
    }

    @Test
    public void newGameMergeOnceAndUndo() {
        assertEquals(1, host.interstitials);
        assertEquals(2, count());
        rows(new int[]{2, 2, 4, 8});
        // Direction 3 slides toward x = 0. The row 2 2 4 8 becomes 4 4 8 plus one new tile,
        // because a tile merges only once per move.
        game.move(3);
        assertEquals(4, at(0, 0));
        assertEquals(4, at(1, 0));
        assertEquals(8, at(2, 0));
        assertEquals(4, game.score);
        assertEquals(4, host.reached);
        assertEquals(4, count());
        game.undo();
        // Undo restores the row and score 0 and removes the new tile. The high score keeps 4, and
        // no further undo is offered.
        assertEquals(8, at(3, 0));
        assertEquals(4, count());
        assertEquals(0, game.score);
        assertEquals(4, game.highScore);
        assertFalse(game.canUndo);
    }

    @Test
    public void deadMoveChangesNothing() {
        rows(new int[]{2, 4, 0, 0});
        // Neither direction 3 nor 0 can move 2 4 in the top row, so no tile spawns and no undo is
        // stored.
        game.move(3);
        game.move(0);
        assertEquals(2, count());
        assertFalse(game.canUndo);
    }

    @Test
    public void winStopsUntilKeepGoingAndWinsOnce() {
        rows(new int[]{1024, 1024, 0, 0}, new int[]{2, 0, 0, 0});
        game.move(3);
        assertEquals(Game.WON, game.gameState);
        assertEquals(1, host.wins);
        // Moves are ignored while WON: the 2048 stays at (0,0).
        game.move(1);
        assertEquals(2048, at(0, 0));
        game.keepGoing();
        // After keepGoing, a second 2048 keeps the state KEEP_GOING and counts no further win.
        rows(new int[]{2048, 0, 0, 0}, new int[]{1024, 1024, 0, 0});
        game.move(3);
        assertEquals(2048, at(0, 1));
        assertEquals(Game.KEEP_GOING, game.gameState);
        assertEquals(1, host.wins);
    }

    @Test
    public void lossAndReward() {
        rows(new int[]{8, 8, 32, 64}, new int[]{128, 256, 512, 1024},
                new int[]{8, 16, 8, 16}, new int[]{16, 8, 16, 8});
        // The 8s merge, leaving (3,0) as the only free cell for the new tile, and then no move
        // remains. The reward empties that cell and sets the state back to NORMAL.
        game.move(3);
        assertEquals(Game.LOST, game.gameState);
        game.applyReward();
        assertEquals(Game.NORMAL, game.gameState);
        assertNull(game.grid.cells[3][0]);
        assertEquals(15, count());
    }
}
