/*
 * Stand-in for the Mobile Ads banner view: the ad service is not rebuilt and no ad network is
 * reachable here, so it takes its unit id and never delivers an ad: it stays an empty frame.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Asks for a banner; none ever comes.
     */
    public void loadAd() {
    }
}
