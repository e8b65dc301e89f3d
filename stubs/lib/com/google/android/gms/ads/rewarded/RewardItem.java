// Stand-in for Google Mobile Ads (served, but no ads here: see MobileAds): the reward of a rewarded
// ad.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
