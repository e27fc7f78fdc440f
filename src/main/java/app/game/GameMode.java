/*
 * Two game modes, each with a fixed integer id that fromId maps back to its constant.
 */
package app.game;

public enum GameMode {
    DEFAULT(0),
    MILITARY(1);

    private final int code;

    GameMode(int code)
    {
        this.code = code;
    }

    public static GameMode fromId(int id)
    {
        for (GameMode mode : GameMode.values())
        {
            if (mode.getId() == id)
            {
                return mode;
            }
        }

        // An id with no matching mode, such as 2 or -1, gives null, so callers must check.
        return null;
    }

    public int getId()
    {
        return this.code;
    }
}
