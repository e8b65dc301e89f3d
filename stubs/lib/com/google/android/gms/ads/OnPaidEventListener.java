// Stand-in for Google Mobile Ads (served, but no ads here: see MobileAds): told of the revenue an
// ad earned.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
