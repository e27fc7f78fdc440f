// Stand-in for Play services' sign-in: reads the result of the sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi {
    // Success names the account, which is then stored as signed in; otherwise data holds a status code.
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        String name = data.getStringExtra(GoogleSignIn.EXTRA_ACCOUNT_NAME);
        if (name == null) {
            int code = data.getIntExtra(GoogleSignIn.EXTRA_STATUS_CODE, CommonStatusCodes.INTERNAL_ERROR);
            return new GoogleSignInResult(new Status(code), null);
        }
        GoogleSignInAccount account = new GoogleSignInAccount(name);
        GoogleSignIn.store(account);
        return new GoogleSignInResult(new Status(CommonStatusCodes.SUCCESS), account);
    }
}
