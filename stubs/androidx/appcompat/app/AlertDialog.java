// Stand-in for AndroidX AppCompat's alert dialog: the platform builder under the shrunk names
// the app calls.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        // setMessage
        public Builder h(CharSequence message) {
            setMessage(message);
            return this;
        }

        // setPositiveButton
        public Builder j(int textId, DialogInterface.OnClickListener listener) {
            setPositiveButton(textId, listener);
            return this;
        }

        // setPositiveButton
        public Builder m(CharSequence text, DialogInterface.OnClickListener listener) {
            setPositiveButton(text, listener);
            return this;
        }

        // setCancelable
        public Builder d(boolean cancelable) {
            setCancelable(cancelable);
            return this;
        }

        // create
        public android.app.AlertDialog a() {
            return create();
        }

        // show
        public android.app.AlertDialog q() {
            return show();
        }
    }
}
