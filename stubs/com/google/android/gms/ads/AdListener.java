// Stand-in for the Google Mobile Ads service, which is not rebuilt here: the ad events that are used.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
