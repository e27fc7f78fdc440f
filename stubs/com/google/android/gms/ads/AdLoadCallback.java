// Stand-in for Play services' ads SDK: the result of loading an ad of type A.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<A> {
    public void onAdLoaded(A ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
