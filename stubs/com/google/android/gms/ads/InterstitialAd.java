// Stand-in for the Google Mobile Ads service, which is not rebuilt here: an ad loads at once, and
// showing it counts as the user closing it.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            // If no listener was set, this throws a NullPointerException, unlike the real class.
            adListener.onAdClosed();
        }
    }
}
