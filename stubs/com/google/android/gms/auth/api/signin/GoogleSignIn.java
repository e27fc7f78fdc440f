// Stand-in for Play services' sign-in: the account signed in, kept in its own preferences file.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class GoogleSignIn {
    // The sign-in screen's action and its result's extras (see GoogleSignInApi).
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    public static final String EXTRA_ACCOUNT_NAME = "com.google.android.gms.auth.ACCOUNT_NAME";
    public static final String EXTRA_STATUS_CODE = "com.google.android.gms.auth.STATUS_CODE";

    private static final String KEY_ACCOUNT = "account";

    // Results are read without a Context, so the one from the last getClient is kept.
    private static Context appContext;

    /**
     * Ignores options, which configure the client in the SDK.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient(appContext);
    }

    /**
     * Reads a stored name from app preferences rather than Play services.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String name = prefs(context).getString(KEY_ACCOUNT, null);
        return name == null ? null : new GoogleSignInAccount(name);
    }

    static void store(GoogleSignInAccount account) {
        prefs(appContext).edit().putString(KEY_ACCOUNT, account.getEmail()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("gms_sign_in", Context.MODE_PRIVATE);
    }
}
