// Stand-in for Play services' ads SDK: a full-screen ad that grants a reward when watched.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedAd extends FullScreenAd {
    // The reward an ad unit is set up to grant.
    private final RewardItem reward = new RewardItem(1, "reward");

    /**
     * Ignores adUnitId and request; the SDK loads by them and reads the unit's reward.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        load(context, new RewardedAd(), callback);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        present(activity, () -> listener.onUserEarnedReward(reward));
    }
}
