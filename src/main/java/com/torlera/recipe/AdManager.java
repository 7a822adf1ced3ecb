package com.torlera.recipe;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * This class is used to create and return the interstitial ad.
 */
public class AdManager {
    /**
     * Holds the one shared ad. Each createAd call replaces it, so getAd returns null until
     * createAd has run at least once.
     */
    static InterstitialAd interstitialAd;
    /**
     * This static function is called to create and load the interstitial ad.
     * @param context Context used to create the ad.
     */
    public static void createAd(Context context){
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.recipe_interstitial_banner_ad_unit_id));
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous, so the instance returned by getAd may not have finished loading
        // yet.
        interstitialAd.loadAd(adRequest);
    }

    /**
     * This public static function is called to return the created interstitial ad's instance.
     * @return complete instance of the interstitial ad.
     */
    public static InterstitialAd getAd(){
        return interstitialAd;
    }


}
