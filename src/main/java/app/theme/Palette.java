/*
 * Read-only set of colors, a background drawable and a theme value that together describe one
 * visual theme.
 */
package app.theme;

import android.graphics.drawable.Drawable;

public interface Palette {

    int getThemeValue();

    Drawable getBackground();

    int getAccentColor();

    int getSecondaryColor();

    int getFirstColor();

    int[] getColors();
}
