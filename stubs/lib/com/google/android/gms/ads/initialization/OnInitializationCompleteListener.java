// Stand-in for Google Mobile Ads (served, but no ads here: see MobileAds): told when initialization
// ends.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
