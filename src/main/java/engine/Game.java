/*
 * Runs a 4 by 4 sliding merge game: move works on a copy of the board, keeps the old board for a
 * one-step undo, adds a random tile and checks for a win at 2048 or a loss, then tells the
 * listener and runs the redraw callback. Each change also records animations for the view. A win
 * or loss blocks moves until keepGoing, applyReward, undo or newGame changes the state.
 */
package engine;

import java.util.Arrays;
import java.util.Random;

import events.GameEventListener;

public class Game {

    // A lost state is negative; LOST_KEEP_GOING is a loss after the player chose to keep going.
    public static final int NORMAL = 0, WON = 1, KEEP_GOING = 2, LOST = -1, LOST_KEEP_GOING = -2;
    /**
     * Offsets per direction index; y grows downward, so up is -1 in DY.
     */
    private static final int[] DX = {0, 1, 0, -1}, DY = {-1, 0, 1, 0};

    public final Grid grid = new Grid();
    public final AnimationGrid animations;
    /**
     * undoScore and undoGameState hold the values from before the last move; in this class
     * highScore only ever rises.
     */
    public long score, highScore, undoScore;
    public boolean canUndo;
    public int gameState = NORMAL, undoGameState = NORMAL;

    private final GameEventListener listener;
    private final Runnable redraw;
    private final Random random = new Random();

    public Game(GameEventListener listener, Runnable redraw, float durationScale) {
        this.listener = listener;
        this.redraw = redraw;
        animations = new AnimationGrid(durationScale);
    }

    public void newGame() {
        animations.cancelAll();
        for (Tile[] column : grid.cells) {
            Arrays.fill(column, null);
        }
        score = 0;
        gameState = NORMAL;
        canUndo = false;
        addRandomTile();
        addRandomTile();
        listener.showInterstitial();
        redraw.run();
    }

    // 0 up, 1 right, 2 down, 3 left.
    public void move(int direction) {
        if (gameState == WON || gameState < 0) {
            return;
        }
        int dx = DX[direction], dy = DY[direction];
        // Work happens on a copy, so a move that changes nothing leaves the board and undo data
        // untouched.
        Tile[][] c = new Tile[4][4];
        Grid.copy(grid.cells, c);
        // Cells made by a merge this move take no second merge: a row 2 2 2 moved left becomes 4
        // 2, not 8 or 2 4.
        boolean[][] merged = new boolean[4][4];
        boolean moved = false;
        long gained = 0;
        int best = 0;
        animations.cancelAll();
        // Tiles nearest the edge they move to go first.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                int x = dx > 0 ? 3 - i : i, y = dy > 0 ? 3 - j : j;
                Tile t = c[x][y];
                if (t == null) {
                    continue;
                }
                c[x][y] = null;
                int nx = x, ny = y;
                while (inside(nx + dx, ny + dy) && c[nx + dx][ny + dy] == null) {
                    nx += dx;
                    ny += dy;
                }
                Tile next = inside(nx + dx, ny + dy) ? c[nx + dx][ny + dy] : null;
                if (next != null && next.value == t.value && !merged[nx + dx][ny + dy]) {
                    nx += dx;
                    ny += dy;
                    merged[nx][ny] = true;
                    c[nx][ny] = new Tile(nx, ny, t.value * 2);
                    gained += t.value * 2;
                    best = Math.max(best, t.value * 2);
                    animations.add(AnimationGrid.MERGE, nx, ny, nx, ny, t.value * 2);
                } else {
                    c[nx][ny] = new Tile(nx, ny, t.value);
                }
                // Every tile gets a slide record, with from equal to to when it stays put.
                animations.add(AnimationGrid.MOVE, nx, ny, x, y, t.value);
                moved |= nx != x || ny != y;
            }
        }
        if (!moved) {
            animations.cancelAll();
            return;
        }
        // Tile fields are final, so sharing tile references between the boards is enough.
        Grid.copy(grid.cells, grid.undoCells);
        undoScore = score;
        undoGameState = gameState;
        canUndo = true;
        Grid.copy(c, grid.cells);
        score += gained;
        highScore = Math.max(highScore, score);
        // A cell is always free here: a slide needs one and a merge frees one.
        addRandomTile();
        if (best > 0) {
            listener.onTileReached(best);
        }
        // Only a NORMAL game can win, and a winning move skips checkLost.
        if (best >= 2048 && gameState == NORMAL) {
            gameState = WON;
            listener.onWin();
        } else {
            checkLost();
        }
        redraw.run();
    }

    public void undo() {
        if (canUndo) {
            animations.cancelAll();
            Grid.copy(grid.undoCells, grid.cells);
            score = undoScore;
            gameState = undoGameState;
            canUndo = false;
            redraw.run();
        }
    }

    public void keepGoing() {
        // checkLost catches a board that was already full when the win came.
        gameState = KEEP_GOING;
        checkLost();
        redraw.run();
    }

    // Takes away every tile of the lowest value; a lost game goes on.
    public void applyReward() {
        // On an empty board lowest stays MAX_VALUE and nothing goes; tiles 2, 2, 4 and 8 leave 4
        // and 8.
        int lowest = Integer.MAX_VALUE;
        for (Tile[] column : grid.cells) {
            for (Tile t : column) {
                if (t != null) lowest = Math.min(lowest, t.value);
            }
        }
        for (Tile[] column : grid.cells) {
            for (int y = 0; y < 4; y++) {
                if (column[y] != null && column[y].value == lowest) column[y] = null;
            }
        }
        if (gameState < 0) {
            // LOST resumes as NORMAL, so 2048 can still win; LOST_KEEP_GOING resumes as
            // KEEP_GOING.
            gameState = gameState == LOST ? NORMAL : KEEP_GOING;
        }
        redraw.run();
    }

    private void checkLost() {
        Tile[][] c = grid.cells;
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                // Checking each cell's right and lower neighbour covers every adjacent pair; an
                // empty cell or an equal pair leaves a move.
                if (c[x][y] == null || x < 3 && c[x + 1][y] != null && c[x + 1][y].value == c[x][y].value
                        || y < 3 && c[x][y + 1] != null && c[x][y + 1].value == c[x][y].value) {
                    return;
                }
            }
        }
        gameState = gameState == KEEP_GOING ? LOST_KEEP_GOING : LOST;
    }

    private void addRandomTile() {
        int empty = 0;
        for (Tile[] column : grid.cells) {
            for (Tile t : column) {
                if (t == null) empty++;
            }
        }
        // empty is at least 1 here, so nextInt never throws; n picks the n-th empty cell in x then
        // y order.
        int n = random.nextInt(empty);
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                if (grid.cells[x][y] == null && n-- == 0) {
                    // A 4 comes one time in ten, else a 2; n keeps dropping past 0, so only one
                    // cell is filled.
                    grid.cells[x][y] = new Tile(x, y, random.nextInt(10) == 0 ? 4 : 2);
                    animations.add(AnimationGrid.SPAWN, x, y, x, y, grid.cells[x][y].value);
                }
            }
        }
    }

    private static boolean inside(int x, int y) {
        return x >= 0 && x < 4 && y >= 0 && y < 4;
    }
}
