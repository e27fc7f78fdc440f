/*
 * A tile's cell position and value, all fixed at construction.
 */
package engine;

public class Tile {

    public final int x, y, value;

    public Tile(int x, int y, int value) {
        this.x = x;
        this.y = y;
        this.value = value;
    }
}
