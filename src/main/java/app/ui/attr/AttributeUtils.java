package app.ui.attr;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import androidx.appcompat.widget.TintTypedArray;

import com.google.android.material.R;

import res.ResourceResolver;

/**
 * Helpers for reading colors, drawables and dimensions from styled attributes.
 */
public class AttributeUtils {

    /**
     * A referenced resource is resolved through ResourceResolver first. If there is none, or it
     * yields null, the attribute is read from the array directly.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = ResourceResolver.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        // -1 marks a missing color here. Opaque white is also -1, so it skips this branch and is
        // read by getColorStateList below.
        if (Build.VERSION.SDK_INT <= 15) {
            // On old API levels, try reading the attribute as a plain color first.
            int baseColor = attributes.getColor(index, -1);
            if (baseColor != -1) {
                return ColorStateList.valueOf(baseColor);
            }
        }

        return attributes.getColorStateList(index);
    }

    /**
     * Same lookup order as getColorStateList, but for a TintTypedArray.
     */
    public static ColorStateList getColorStateListCompat(
            Context context, TintTypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = ResourceResolver.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        if (Build.VERSION.SDK_INT <= 15) {
            int baseColor = attributes.getColor(index, -1);
            if (baseColor != -1) {
                return ColorStateList.valueOf(baseColor);
            }
        }

        return attributes.getColorStateList(index);
    }

    /**
     * Returns index if it is a valid index in a, otherwise default.
     *
     * @param a array in question.
     * @param index index to try first.
     * @param def default index.
     *
     */
    static int getIndexOrDefault(TypedArray a, int index, int def) {
        return a.hasValue(index) ? index : def;
    }

    /**
     * Returns a text appearance from a {@link TypedArray}, or null if none is set.
     *
     */
    public static TextAppearance getTextAppearance(
            Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                return new TextAppearance(context, resourceId);
            }
        }

        return null;
    }

    /**
     * Returns the drawable from a {@link TypedArray}, resolving a referenced resource id first.
     *
     */
    public static Drawable getDrawable(Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable value = ResourceResolver.getDrawable(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        return attributes.getDrawable(index);
    }

    /**
     * Returns the dimension in pixels from a {@link TypedArray}. If the value is a theme
     * attribute reference, it is resolved against the context's theme. If the attribute has
     * not been assigned a value, the default value is returned.
     *
     */
    public static int getDimensionPixelSize(
            Context context, TypedArray attributes, int index, int defaultValue) {
        TypedValue value = new TypedValue();
        // A ?attr reference carries the attribute id in data and must be resolved against the
        // theme. Any other value is read straight from the array.
        if (attributes.getValue(index, value)) {
            if (value.type == TypedValue.TYPE_ATTRIBUTE) {
                int[] attribute = new int[] {value.data};
                TypedArray a = context.getTheme().obtainStyledAttributes(attribute);
                int dimensionPixelSize = a.getDimensionPixelSize(0, defaultValue);
                // The temporary array is recycled before returning. A theme that does not set the
                // attribute yields defaultValue.
                a.recycle();
                return dimensionPixelSize;
            }
        }

        return attributes.getDimensionPixelSize(index, defaultValue);
    }

    /**
     * Get the text size given a text appearance resource. If the text size specified by the text
     * appearance is an sp measurement, it is multiplied by the display density. Otherwise the
     * value is converted to pixels. Defaults to the passed in value if no text size is specified.
     *
     * param context The context to use to get the text appearance
     * <p>param resId The text appearance resource ID
     * <p>param defaultSize The default value to be returned if no size was specified in the text appearance
     * return Text size in px
     */
    public static int getTextSizePixels(Context context, int resId, int defaultSize) {
        // Resource id 0 means no text appearance, so nothing is obtained and defaultSize is
        // returned.
        if (resId == 0)
        {
            return defaultSize;
        }

        TypedArray a = context.obtainStyledAttributes(resId, R.styleable.TextAppearance);
        TypedValue value = new TypedValue();
        boolean success = a.getValue(R.styleable.TextAppearance_android_textSize, value);
        // getValue has already filled value, so the array is no longer needed.
        a.recycle();

        if (!success)
        {
            return defaultSize;
        }

        // sp is scaled by density only, not by the user's font scale: 14sp at density 2.0 gives
        // 28px. Other units, dp included, go through complexToDimensionPixelSize.
        if (getComplexUnit(value) == TypedValue.COMPLEX_UNIT_SP)
        {
            float spSize = TypedValue.complexToFloat(value.data);
            float pxToSpRatio = context.getResources().getDisplayMetrics().density;
            return Math.round(spSize * pxToSpRatio);
        }
        else
        {
            return TypedValue.complexToDimensionPixelSize(
                    value.data, context.getResources().getDisplayMetrics());
        }
    }

    // Unit bits of a complex dimension value.
    private static int getComplexUnit(TypedValue value) {
        // getComplexUnit exists only from API 22. Older levels extract the unit bits from data by
        // shift and mask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return value.getComplexUnit();
        } else {
            return (value.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK;
        }
    }

    /**
     * Compares the system font scale: 1.3 and up counts as large, 2.0 and up as extra large. Every
     * extra large scale is therefore also large.
     */
    public static boolean isLargeFont(Context context){
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.fontScale >= 1.3F;
    }

    public static boolean isExtraLargeFont(Context context){
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.fontScale >= 2.0;
    }
}
