/*
 * Stores the palette values in package-private fields that subclass constructors fill, and hands
 * them out through the Palette getters.
 */
package app.theme;

import android.graphics.drawable.Drawable;

public abstract class PaletteBase implements Palette {

    /**
     * getColors returns this array itself, so a caller that changes it changes the palette.
     */
    int[] colors;
    int firstColor;
    int accentColor;
    int secondaryColor;
    Drawable background;
    int themeValue;

    @Override
    public int getThemeValue() {
        return themeValue;
    }

    @Override
    public Drawable getBackground() {
        return background;
    }

    @Override
    public int getAccentColor() {
        return accentColor;
    }

    @Override
    public int getSecondaryColor() {
        return secondaryColor;
    }

    @Override
    public int getFirstColor() {
        return firstColor;
    }

    @Override
    public int[] getColors() {
        return colors;
    }

}
