/*
 * Stand-in for the Mobile Ads interstitial: the ad service is not rebuilt and no ad network is
 * reachable here, so it takes its unit id and never delivers an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Asks for an interstitial; none ever comes.
     */
    public void loadAd() {
    }
}
