// Stand-in for AndroidX AppCompat's activity, over the platform Activity and its action bar.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }

    public FragmentManager getSupportFragmentManager() {
        // Wraps the platform manager, unlike AndroidX, whose fragments the platform manager never
        // holds.
        return new FragmentManager(getFragmentManager());
    }

    // The platform's Up goes through onSupportNavigateUp, which subclasses override.
    @Override
    public boolean onNavigateUp() {
        return onSupportNavigateUp();
    }

    public boolean onSupportNavigateUp() {
        return super.onNavigateUp();
    }
}
