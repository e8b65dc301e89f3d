// Stand-in for Google Mobile Ads (not served by any registry): told of the revenue an ad earned.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
