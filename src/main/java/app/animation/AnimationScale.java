/*
 * Reads the system animator duration scale: the global setting on API 17 and later, the system
 * setting on API 16, and a fixed 1.0 on older releases.
 */
package app.animation;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

public class AnimationScale {

    private static float defaultScale = 1.0f;
    public float getDurationScale(ContentResolver cr) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // When the setting is absent, 1.0 (normal speed) is returned.
            return Settings.Global.getFloat(cr, Settings.Global.ANIMATOR_DURATION_SCALE,
                    1.0f);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            return Settings.System.getFloat(cr, Settings.System.ANIMATOR_DURATION_SCALE,
                    1.0f);
        } else {
            return defaultScale;
        }
    }
}
