// Stand-in for Play services' ads SDK: load and show shared by interstitial and rewarded ads.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback = new FullScreenContentCallback() { };
    private boolean shown;

    // Answers later on the main looper, as the real SDK does.
    protected static <A extends FullScreenAd> void load(Context context, A ad, AdLoadCallback<A> callback) {
        boolean online = MobileAds.canServe(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (online) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(new LoadAdError(2, "No network connection."));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    // An ad shows once; the reward, if any, is granted while it is on screen.
    protected void present(Activity activity, Runnable reward) {
        if (shown) {
            callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
            return;
        }
        shown = true;
        // Shown, rewarded and dismissed in one call here, unlike the real SDK, where dismissal
        // waits for the user to close the ad.
        callback.onAdShowedFullScreenContent();
        if (reward != null) {
            reward.run();
        }
        callback.onAdDismissedFullScreenContent();
    }
}
