// Stand-in for AndroidX Fragment's dialog fragment, over the platform DialogFragment.
package androidx.fragment.app;

public class DialogFragment extends android.app.DialogFragment {

    public void show(FragmentManager manager, String tag) {
        show(manager.manager, tag);
    }
}
