/*
 * newInstance keeps the listener on a new instance, and onCreateDialog builds the reward message
 * with Watch and Cancel buttons from string resources.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import by.norromex.wot112.R;

/**
 * Offers a rewarded ad: Watch calls the listener, Cancel only closes the dialog.
 */
public class RewardDialog extends DialogFragment {

    public interface RewardDialogListener {
        void showRewardedAd();
    }

    private RewardDialogListener listener;

    public static RewardDialog newInstance(RewardDialogListener listener) {
        RewardDialog dialog = new RewardDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.reward_message)
                .setPositiveButton(R.string.watch, (dialog, which) -> listener.showRewardedAd())
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
