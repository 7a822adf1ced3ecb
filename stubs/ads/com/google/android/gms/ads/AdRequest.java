// Stand-in for Google Mobile Ads (play-services-ads is not served here): an ad request that asks
// for nothing. See README.md.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
