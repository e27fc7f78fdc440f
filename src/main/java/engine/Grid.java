/*
 * copy transfers all 16 tile references column by column; Game uses it for moves and for saving
 * and restoring undo.
 */
package engine;

/**
 * The board and the board kept for undo, both indexed [x][y] with y = 0 the top row; null is an
 * empty cell.
 */
public class Grid {

    public final Tile[][] cells = new Tile[4][4];
    public final Tile[][] undoCells = new Tile[4][4];

    static void copy(Tile[][] from, Tile[][] to) {
        for (int x = 0; x < 4; x++) {
            System.arraycopy(from[x], 0, to[x], 0, 4);
        }
    }
}
