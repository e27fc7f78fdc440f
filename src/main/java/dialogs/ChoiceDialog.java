/*
 * The create factory sets the title, items, type and listener on a new instance, and
 * onCreateDialog turns them into an AlertDialog item list.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Lists the items under a title. Picking one reports its index and the dialog type to the
 * listener and closes the dialog.
 */
public class ChoiceDialog extends DialogFragment {

    public interface ChoiceDialogListener {
        void onDialogResult(DialogFragment dialogFragment, int index, int dialogType);
    }

    private String title;
    private String[] items;
    private int dialogType;
    private ChoiceDialogListener listener;

    public static ChoiceDialog create(String title, String[] items, int dialogType,
                                      ChoiceDialogListener listener) {
        ChoiceDialog dialog = new ChoiceDialog();
        dialog.title = title;
        dialog.items = items;
        dialog.dialogType = dialogType;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setItems(items, (dialog, which) -> {
                    // which is the index of the tapped entry in items; the stored dialogType lets
                    // one listener tell several choice dialogs apart.
                    listener.onDialogResult(this, which, dialogType);
                    // Dismissed only after reporting, so the listener runs while the dialog is
                    // still showing.
                    dismiss();
                })
                .create();
    }
}
