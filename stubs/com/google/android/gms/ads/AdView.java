// Stand-in for Play services' ads SDK: a banner view, shown once an ad loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public final class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Like a real banner, a failed load keeps its space but shows nothing.
    public void loadAd(AdRequest request) {
        // Nothing is fetched, unlike the real banner; only the visibility is set.
        int visibility = MobileAds.canServe(getContext()) ? VISIBLE : INVISIBLE;
        new Handler(Looper.getMainLooper()).post(() -> setVisibility(visibility));
    }
}
