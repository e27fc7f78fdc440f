/*
 * Builds a dark palette from the bg_gradient_dark string array: one parsed color per row, the
 * first color kept separately, two orange accent colors, a drawable background and the theme_value
 * attribute resolved from the current theme.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

public class DrawablePalette extends PaletteBase {


    public DrawablePalette(Context context, int numrows) {


        String[] gradient = context.getResources().getStringArray(R.array.bg_gradient_dark);
        // numrows must be at least the array's length, since the first loop writes every
        // configured color into this array.
        int[] colors = new int[numrows];

        for (int i =0; i<gradient.length; i ++){
            colors[i]= Color.parseColor(gradient[i]);
        }
        // Rows beyond the configured colors repeat the last one.
        for (int i=gradient.length; i < numrows; i++){
            colors[i]= Color.parseColor(gradient[gradient.length-1]);
        }

        this.colors = colors;

        this.firstColor = Color.parseColor(gradient[0]);

        this.accentColor = ContextCompat.getColor(context, R.color.orange_walnut);
        this.secondaryColor = ContextCompat.getColor(context, R.color.orange_walnut_dark);

        this.background = context.getResources().getDrawable(R.drawable.kitchen);

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.theme_value, typedValue, true);

        // Passing true to resolveAttribute follows references, so data holds the final value
        // rather than a resource id.
        this.themeValue = typedValue.data;
    }




}
