// Stand-in for Google Mobile Ads (served, but no ads here: see MobileAds): told when the user earns
// a reward.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
