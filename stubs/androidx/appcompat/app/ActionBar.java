// Stand-in for AndroidX AppCompat's action bar, under the shrunk names the app calls.
package androidx.appcompat.app;

public class ActionBar {

    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    // setDisplayHomeAsUpEnabled
    public void r(boolean enabled) {
        actionBar.setDisplayHomeAsUpEnabled(enabled);
    }

    // setDisplayShowHomeEnabled
    public void s(boolean enabled) {
        actionBar.setDisplayShowHomeEnabled(enabled);
    }

    // setTitle
    public void u(CharSequence title) {
        actionBar.setTitle(title);
    }
}
