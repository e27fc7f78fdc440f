/*
 * Reads a style resource through the Material TextAppearance styleable and keeps only the size;
 * the array is recycled at once.
 */
package app.ui.attr;

import android.content.Context;
import android.content.res.TypedArray;

import com.google.android.material.R;

/**
 * The attributes of a text appearance style; only the text size is read.
 */
public class TextAppearance {

    // In pixels, 0 when the style sets none.
    public final float textSize;

    public TextAppearance(Context context, int resId) {
        TypedArray a = context.obtainStyledAttributes(resId, R.styleable.TextAppearance);
        // getDimension converts sp or dp to pixels, font scale included.
        textSize = a.getDimension(R.styleable.TextAppearance_android_textSize, 0f);
        a.recycle();
    }
}
