// Stand-in for Google Mobile Ads (not served by any registry): the error a failed ad load reports;
// the cause and response info are not kept.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain, AdError cause, Object responseInfo) {
        super(code, message, domain);
    }
}
