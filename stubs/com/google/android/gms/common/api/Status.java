// Stand-in for Play services' common API: the status of a call, which may be resolved by signing in.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

public final class Status {
    private final int code;

    public Status(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return code <= CommonStatusCodes.SUCCESS;
    }

    public int getStatusCode() {
        return code;
    }

    // The sign-in screen reports only a code, so there is no message.
    public String getStatusMessage() {
        return null;
    }

    // The resolution is the sign-in screen; its result comes back under requestCode.
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        // Launches sign-in for any code; the SDK launches the status's own pending resolution, if
        // any.
        activity.startActivityForResult(new Intent(GoogleSignIn.ACTION_SIGN_IN), requestCode);
    }
}
