/*
 * A static helper; skipping finishing activities avoids showing a dialog on a fragment manager
 * that is being torn down.
 */
package helpers;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

public final class DialogHelper {

    /**
     * Shows the dialog on the activity's fragment manager; a finishing activity shows nothing.
     */
    public static void show(DialogFragment dialog, AppCompatActivity activity, String tag) {
        if (!activity.isFinishing()) {
            dialog.show(activity.getSupportFragmentManager(), tag);
        }
    }
}
