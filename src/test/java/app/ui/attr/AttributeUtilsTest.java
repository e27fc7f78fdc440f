/*
 * Robolectric tests of AttributeUtils at xhdpi under a Material Light theme: colour and drawable
 * reads from typed arrays, a dimension given as a theme reference or a literal, and text sizes
 * under a raised font scale.
 */
package app.ui.attr;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.TintTypedArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class AttributeUtilsTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Theme references in these tests resolve against the theme set here.
        context.setTheme(android.R.style.Theme_Material_Light);
    }

    @Test
    public void resolvesColourAndDrawableResources() {
        int[] attrs = {android.R.attr.windowBackground};
        TypedArray a = context.obtainStyledAttributes(android.R.style.Theme_Material_Light, attrs);
        int color = 0xfffafafa; // Material Light's window background, @color/material_grey_50
        // The plain, drawable and TintTypedArray lookups must all yield the same colour.
        ColorStateList fromArray = AttributeUtils.getColorStateList(context, a, 0);
        assertEquals(color, fromArray.getDefaultColor());
        assertEquals(color, ((ColorDrawable) AttributeUtils.getDrawable(context, a, 0)).getColor());
        assertEquals(color, AttributeUtils.getColorStateListCompat(context,
                TintTypedArray.obtainStyledAttributes(context, null, attrs), 0).getDefaultColor());
    }

    @Test
    public void resolvesThemeAttributeDimension() {
        AttributeSet set = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.minHeight, "?android:attr/listPreferredItemHeight")
                .addAttribute(android.R.attr.minWidth, "12px")
                .build();
        // Resources.obtainAttributes applies no theme, so the ?attr reference at index 1 stays
        // unresolved and the helper must resolve it; index 0 is the literal 12px.
        TypedArray a = context.getResources().obtainAttributes(set,
                new int[] {android.R.attr.minWidth, android.R.attr.minHeight});
        TypedValue expected = new TypedValue();
        // The expected value comes straight from the theme for comparison.
        context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, expected, true);
        assertEquals(expected.getDimension(context.getResources().getDisplayMetrics()),
                AttributeUtils.getDimensionPixelSize(context, a, 1, -1), 0.5f);
        // A literal pixel size passes through, so the -1 default must not be returned.
        assertEquals(12, AttributeUtils.getDimensionPixelSize(context, a, 0, -1));
    }

    @Test
    public void textSizeInSpIgnoresFontScale() {
        // A 1.5 font scale must count as large but not as extra large.
        RuntimeEnvironment.setFontScale(1.5f);
        assertTrue(AttributeUtils.isLargeFont(context));
        assertFalse(AttributeUtils.isExtraLargeFont(context));
        // TextAppearance.Medium sets 18sp; density 2 gives 36px whatever the font scale.
        assertEquals(36, AttributeUtils.getTextSizePixels(context, android.R.style.TextAppearance_Medium, 7));
        // Style id 0 falls back to the given default, 7.
        assertEquals(7, AttributeUtils.getTextSizePixels(context, 0, 7));

        // A TextAppearance reads it as a dimension, font scale included (non-linear since
        // Android 14: 18sp at 1.5 is 24dp, 48px).
        TypedArray a = context.obtainStyledAttributes(android.R.style.Theme_Holo_Light,
                new int[] {android.R.attr.textAppearanceMedium});
        assertEquals(48f, AttributeUtils.getTextAppearance(context, a, 0).textSize, 0f);
    }
}
