/*
 * Opens SettingsActivity and picks nation, vehicle type and theme through its choice dialogs. It
 * checks the saved Pref_wot values, the toasts and the background, and what a new MainActivity's
 * game view and theme take from those choices. Dialogs are fragments found by tag on the platform
 * fragment manager after idling the looper. Private fields of the game view are read by
 * reflection.
 */
package by.norromex.wot112.ui.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.game.Nation;
import app.game.VehicleType;
import app.theme.DrawablePalette;
import by.norromex.wot112.R;
import by.norromex.wot112.ui.views.CustomGameView;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("Pref_wot", Context.MODE_PRIVATE);

    // Taps the label, then picks the item in the choice dialog it opened under the tag.
    private static void choose(Activity activity, int label, String tag, int index) {
        activity.findViewById(label).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getListView().performItemClick(null, index, index);
        shadowOf(getMainLooper()).idle();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on the runtime class itself, so a field held
        // by a superclass throws NoSuchFieldException.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void choicesAreSavedAndTheBoardShowsThem() throws Exception {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // The default theme gives the root view a gradient background.
        assertTrue(settings.findViewById(R.id.root).getBackground() instanceof GradientDrawable);

        // Picking a nation alone shows it and clears the type label, but nothing is saved until a
        // type is also picked.
        choose(settings, R.id.tvNation, "101", Nation.SWEDEN.ordinal());
        assertEquals("Sweden", ((TextView) settings.findViewById(R.id.tvNation)).getText().toString());
        assertEquals("", ((TextView) settings.findViewById(R.id.tvTankType)).getText().toString());
        assertFalse(prefs.contains("tank_nation"));

        // Item 1 of the type list is the tank destroyer; both choices are then saved and
        // action_new_tank is toasted.
        choose(settings, R.id.tvTankType, "101", 1);
        assertEquals(Nation.SWEDEN.ordinal(), prefs.getInt("tank_nation", -1));
        assertEquals(VehicleType.TYPE_TANK_DESTROYER.ordinal(), prefs.getInt("tank_type", -1));
        assertEquals(settings.getString(R.string.action_new_tank), ShadowToast.getTextOfLatestToast());

        // Theme 1 is saved with a restart notice, and a settings screen opened afterwards no
        // longer has the gradient background.
        choose(settings, R.id.tvTheme, "103", 1);
        assertEquals(1, prefs.getInt("theme", 0));
        assertEquals(settings.getString(R.string.restart_required), ShadowToast.getTextOfLatestToast());
        assertFalse(Robolectric.setupActivity(SettingsActivity.class).findViewById(R.id.root).getBackground()
                instanceof GradientDrawable);

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        CustomGameView view = (CustomGameView) ((android.view.ViewGroup) main.findViewById(R.id.container)).getChildAt(0);
        // Index 10 is the eleventh drawable, here s_d_2048, and the game view must hold the same
        // array.
        int[] ids = Nation.SWEDEN.getInfo().getDrawableIds(app, VehicleType.TYPE_TANK_DESTROYER);
        assertEquals("s_d_2048", app.getResources().getResourceEntryName(ids[10]));
        assertArrayEquals(ids, (int[]) field(view, "cellRectangleIds"));
        assertTrue(field(view, "palette") instanceof DrawablePalette);
        TypedValue themeValue = new TypedValue();
        // The new MainActivity's theme must resolve theme_value to the saved 1.
        main.getTheme().resolveAttribute(R.attr.theme_value, themeValue, true);
        assertEquals(1, themeValue.data);
    }

    @Test
    public void upGoesBack() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // Up through the home menu item finishes the screen.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }
}
