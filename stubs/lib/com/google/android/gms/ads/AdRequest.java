// Stand-in for Google Mobile Ads (served, but no ads here: see MobileAds): an ad request and its
// builder.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
