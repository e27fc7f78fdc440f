/*
 * Renders the game with a palette and optional per-value tile images, reading Game state on each
 * draw and requesting more frames while animations run. onSizeChanged computes every rectangle
 * once per size, and onDraw, drawTile and tap all read them, so drawing and hit testing match. A
 * gesture becomes one move once the finger travels a third of a cell, or a tap on release. The
 * context must implement GameEventListener, since the game and the loss overlay call it.
 */
package by.norromex.wot112.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.animation.AnimationScale;
import app.theme.PaletteBase;
import by.norromex.wot112.R;
import engine.AnimationGrid;
import engine.Game;
import engine.Tile;
import events.GameEventListener;

/**
 * Draws the scores, the New game and Undo buttons, the board and the win or loss overlay. Swipes
 * move the tiles; taps press the buttons.
 */
public class CustomGameView extends View {

    public final Game game;
    public boolean saveStateEnabled;

    private final PaletteBase palette;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drawable ids per tile value, index 0 for value 2; a 0 entry gets no image.
     */
    private int[] cellRectangleIds;
    private Drawable[] cellDrawables = new Drawable[0];

    private final RectF scoreRect = new RectF(), highRect = new RectF(), newRect = new RectF(),
            undoRect = new RectF(), board = new RectF(), okRect = new RectF(), overlayNewRect = new RectF(),
            tileRect = new RectF();
    private float cell, gap;
    private float downX, downY;
    /**
     * Set once the current gesture has moved, so a swipe moves only once and its release is not a
     * tap.
     */
    private boolean swiped;

    public CustomGameView(Context context, int[] cellRectangleIds, PaletteBase palette) {
        super(context);
        this.palette = palette;
        paint.setTextAlign(Paint.Align.CENTER);
        game = new Game((GameEventListener) context, this::invalidate,
                new AnimationScale().getDurationScale(context.getContentResolver()));
        // setCellRectangleIds does not reload images, so refreshCells must follow it, as here.
        setCellRectangleIds(cellRectangleIds);
        refreshCells();
        game.newGame();
    }

    public void setCellRectangleIds(int[] cellRectangleIds) {
        this.cellRectangleIds = cellRectangleIds;
    }

    public void refreshCells() {
        cellDrawables = new Drawable[cellRectangleIds.length];
        for (int i = 0; i < cellDrawables.length; i++) {
            if (cellRectangleIds[i] != 0) {
                cellDrawables[i] = getContext().getDrawable(cellRectangleIds[i]);
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Two rows of boxes, each a sixth of the board high, above the square board.
        float m = Math.min(w, h) / 24f;
        // m is a twenty-fourth of the short side; the two box rows add a third of the board's side
        // in height, hence three quarters of the height less four margins. Example: 1080 by 1920
        // gives m 45 and size 990.
        float size = Math.min(w - 2 * m, (h - 4 * m) * 3 / 4);
        float row = size / 6, left = (w - size) / 2, half = (size - m) / 2, top = m;
        scoreRect.set(left, top, left + half, top + row);
        highRect.set(left + half + m, top, left + size, top + row);
        top += row + m;
        newRect.set(left, top, left + half, top + row);
        undoRect.set(left + half + m, top, left + size, top + row);
        top += row + m;
        board.set(left, top, left + size, top + size);
        // Five gaps and four cells span the board: size 990 gives gap 24.75 and cell about 216.6.
        gap = size / 40;
        cell = (size - 5 * gap) / 4;
        float mid = top + size / 2;
        okRect.set(left + gap * 4, mid, left + size / 2 - gap * 2, mid + row);
        overlayNewRect.set(left + size / 2 + gap * 2, mid, left + size - gap * 4, mid + row);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable background = palette.getBackground();
        background.setBounds(0, 0, getWidth(), getHeight());
        background.draw(canvas);
        Context c = getContext();
        drawBox(canvas, scoreRect, palette.getSecondaryColor(), palette.getAccentColor(),
                c.getString(R.string.score) + "\n" + game.score);
        drawBox(canvas, highRect, palette.getSecondaryColor(), palette.getAccentColor(),
                c.getString(R.string.high_score) + "\n" + game.highScore);
        drawBox(canvas, newRect, palette.getAccentColor(), palette.getSecondaryColor(), c.getString(R.string.new_game));
        drawBox(canvas, undoRect, game.canUndo ? palette.getAccentColor() : Color.GRAY,
                palette.getSecondaryColor(), c.getString(R.string.undo));

        // Translucent board, then empty cells in palette colour 0; tiles start at index 1, as
        // value 2 has exponent 1.
        paint.setColor(0x40000000);
        canvas.drawRoundRect(board, gap, gap, paint);
        paint.setColor(palette.getColors()[0]);
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                canvas.drawRoundRect(cellX(x), cellY(y), cellX(x) + cell, cellY(y) + cell, gap, gap, paint);
            }
        }

        long now = SystemClock.uptimeMillis();
        boolean animating = game.animations.update(now);
        boolean sliding = false;
        // Slide records cover every tile, so while any exist the grid, which already holds the
        // result of the move, is not drawn.
        for (AnimationGrid.Anim a : game.animations.list) {
            if (a.type == AnimationGrid.MOVE) {
                // Linear in p: at 0.5 a tile going from column 0 to 2 is exactly at column 1.
                float p = Math.max(0, a.progress(now));
                drawTile(canvas, a.value, cellX(a.fromX) + (cellX(a.x) - cellX(a.fromX)) * p,
                        cellY(a.fromY) + (cellY(a.y) - cellY(a.fromY)) * p, 1);
                sliding = true;
            }
        }
        for (int x = 0; x < 4 && !sliding; x++) {
            for (int y = 0; y < 4; y++) {
                Tile t = game.grid.cells[x][y];
                if (t != null) {
                    drawTile(canvas, t.value, cellX(x), cellY(y), scaleAt(x, y, now));
                }
            }
        }
        if (animating) {
            invalidate();
        }

        boolean won = game.gameState == Game.WON;
        // A win or any loss dims the board and shows buttons whose rectangles tap also tests.
        if (won || game.gameState < 0) {
            paint.setColor(0x99000000);
            canvas.drawRoundRect(board, gap, gap, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(cell / 2);
            canvas.drawText(c.getString(won ? R.string.you_win : R.string.game_over),
                    board.centerX(), board.centerY() - cell / 2, paint);
            drawBox(canvas, okRect, palette.getAccentColor(), palette.getSecondaryColor(),
                    c.getString(won ? R.string.keep_going : R.string.continue_game));
            drawBox(canvas, overlayNewRect, palette.getAccentColor(), palette.getSecondaryColor(),
                    c.getString(R.string.new_game));
        }
    }

    private float cellX(int x) {
        return board.left + gap + x * (cell + gap);
    }

    private float cellY(int y) {
        return board.top + gap + y * (cell + gap);
    }

    // Appearing tiles grow from nothing, merged tiles swell briefly.
    private float scaleAt(int x, int y, long now) {
        // Only called once no slide remains, so the first spawn or merge record at this cell
        // decides.
        for (AnimationGrid.Anim a : game.animations.list) {
            if (a.x == x && a.y == y) {
                float p = a.progress(now);
                if (a.type == AnimationGrid.SPAWN) {
                    return Math.max(0, p);
                } else if (p > 0) {
                    // Rises to 1.2 at p 0.5 and back down, so p 0.25 gives 1.1. A merge not yet
                    // started falls through to 1, while an unstarted spawn gives 0 and stays
                    // hidden.
                    return 1 + 0.2f * (1 - Math.abs(2 * p - 1));
                }
            }
        }
        return 1;
    }

    private void drawTile(Canvas canvas, int value, float x, float y, float scale) {
        // Exponent of the value: 2 gives 1, 2048 gives 11.
        int k = Integer.numberOfTrailingZeros(value);
        int[] colors = palette.getColors();
        // Shrinks or grows about the centre: scale 0 gives an empty square, 1.2 one that overflows
        // the cell by a tenth per side.
        float inset = cell * (1 - scale) / 2;
        RectF r = tileRect;
        r.set(x + inset, y + inset, x + cell - inset, y + cell - inset);
        paint.setColor(colors[Math.min(k, colors.length - 1)]);
        canvas.drawRoundRect(r, gap, gap, paint);
        // The image index is k minus 1, capped at the last image; an empty array draws no image.
        Drawable d = cellDrawables.length == 0 ? null : cellDrawables[Math.min(k, cellDrawables.length) - 1];
        if (d != null) {
            d.setBounds((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
            d.draw(canvas);
        }
    }

    // A filled box with centred lines of text.
    private void drawBox(Canvas canvas, RectF r, int fill, int textColor, String text) {
        paint.setColor(fill);
        canvas.drawRoundRect(r, gap, gap, paint);
        paint.setColor(textColor);
        String[] lines = text.split("\n");
        // The base size fits the lines plus 1.5 spare lines in the height, so a box 165 high with
        // two lines gives about 47.
        float base = r.height() / (lines.length + 1.5f), size = base;
        paint.setTextSize(base);
        for (String line : lines) {
            // Text width scales linearly with size, so this ratio caps each line at 85% of the box
            // width.
            size = Math.min(size, base * r.width() * 0.85f / paint.measureText(line));
        }
        paint.setTextSize(size);
        // Centres the block; a third of the text size roughly drops each baseline below its line's
        // middle.
        float y = r.centerY() - (lines.length - 1) * paint.getTextSize() / 2 + paint.getTextSize() / 3;
        for (String line : lines) {
            canvas.drawText(line, r.centerX(), y, paint);
            y += paint.getTextSize();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - downX, dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swiped = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The larger axis wins and sets the direction, 0 up to 3 left as in Game; a cell
                // of 216 needs 72 px.
                if (!swiped && Math.max(Math.abs(dx), Math.abs(dy)) > cell / 3) {
                    swiped = true;
                    game.move(Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? 1 : 3) : (dy > 0 ? 2 : 0));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!swiped) {
                    tap(downX, downY);
                }
                break;
        }
        return true;
    }

    private void tap(float x, float y) {
        boolean overlay = game.gameState == Game.WON || game.gameState < 0;
        // The top New game button works at any time, the overlay one only while it is shown; undo
        // is not blocked by the overlay.
        if (newRect.contains(x, y) || overlay && overlayNewRect.contains(x, y)) {
            game.newGame();
        } else if (undoRect.contains(x, y)) {
            game.undo();
        } else if (overlay && okRect.contains(x, y)) {
            // After a win this calls keepGoing; after a loss it calls the listener's
            // requestReward, with no state change here.
            if (game.gameState == Game.WON) {
                game.keepGoing();
            } else {
                ((GameEventListener) getContext()).requestReward();
            }
        }
    }
}
