// Stand-in for Google Mobile Ads (play-services-ads is not served here): an interstitial that is
// loaded as soon as it is asked for and shows nothing. See README.md.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        // no ad network here: there is no ad to show
    }
}
