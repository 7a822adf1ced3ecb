// Stand-in for Google Mobile Ads (play-services-ads is not served here): there is no SDK to set
// up. See README.md.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
