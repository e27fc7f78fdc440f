/*
 * Both lookups hand the context's theme to Resources, so theme attribute references inside colour
 * lists and drawables resolve for that theme.
 */
package res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * Resolves resources by id against the context's theme.
 */
public class ResourceResolver {

    public static ColorStateList getColorStateList(Context context, int id) {
        return context.getResources().getColorStateList(id, context.getTheme());
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getResources().getDrawable(id, context.getTheme());
    }
}
