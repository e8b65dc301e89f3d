// Stand-in for Google Mobile Ads (served, but no ads here: see MobileAds): the error a failed ad
// load reports; the cause and response info are not kept.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain, AdError cause, Object responseInfo) {
        super(code, message, domain);
    }
}
