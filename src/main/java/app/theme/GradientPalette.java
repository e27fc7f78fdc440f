/*
 * Builds a palette from the gradient string array in the same row-filling way, but with blue and
 * light grey accents and a background drawn as a bottom-to-top GradientDrawable over five fixed
 * colors. The theme value comes from the theme_value attribute of the current theme.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

public class GradientPalette extends PaletteBase {

    public GradientPalette(Context context, int numRows) {

        String[] gradient = context.getResources().getStringArray(R.array.gradient);
        // numRows must be at least the array's length, because every configured color is stored
        // before the padding loop runs.
        int[] colors = new int[numRows];

        for (int i = 0; i < gradient.length; i++) {
            colors[i] = Color.parseColor(gradient[i]);
        }
        // Rows beyond the configured colors repeat the last one.
        for (int i = gradient.length; i < numRows; i++) {
            colors[i] = Color.parseColor(gradient[gradient.length - 1]);
        }

        this.colors = colors;

        firstColor = Color.parseColor(gradient[0]);

        accentColor = ContextCompat.getColor(context, R.color.primary_blue);

        secondaryColor = ContextCompat.getColor(context, R.color.very_light_grey);

        int[] bgGradient = new int[]{
                Color.parseColor("#2D413F"),
                Color.parseColor("#395F5C"),
                Color.parseColor("#3A4D64"),
                Color.parseColor("#696367"),
                Color.parseColor("#B99769")
        };

        // BOTTOM_TOP places the first listed color at the bottom edge and the last at the top.
        background = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, bgGradient);

        TypedValue typedValue = new TypedValue();
        // The true argument resolves references, so data ends up holding the final value rather
        // than a resource id.
        context.getTheme().resolveAttribute(R.attr.theme_value, typedValue, true);

        themeValue = typedValue.data;
    }
}
