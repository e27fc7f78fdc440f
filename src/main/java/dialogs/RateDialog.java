/*
 * The factory stores the listener on a new instance; onCreateDialog builds a message dialog from
 * string resources and wires only the positive button to it.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import by.norromex.wot112.R;

/**
 * Asks for a rating: Rate calls the listener, Later only closes the dialog.
 */
public class RateDialog extends DialogFragment {

    public interface RateDialogListener {
        void rateApp();
    }

    private RateDialogListener listener;

    public static RateDialog newInstance(RateDialogListener listener) {
        RateDialog dialog = new RateDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, (dialog, which) -> listener.rateApp())
                .setNegativeButton(R.string.later, null)
                .create();
    }
}
