// Stand-in for the ad library's interstitial: there is no ad server here, so nothing ever loads
// and isLoaded() answers false. Only the members the app calls are present.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /** No ad server, so the unit id goes nowhere. */
    public void setAdUnitId(String adUnitId) {
    }

    /** No ad server: the request is dropped and the ad stays unloaded. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show() {
    }
}
