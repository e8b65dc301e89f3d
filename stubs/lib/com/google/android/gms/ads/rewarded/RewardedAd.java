// Stand-in for Google Mobile Ads (served, but no ads here: see MobileAds): a rewarded ad that loads
// for any non-empty ad unit id and, when shown, is shown, pays, grants its reward and closes (each
// step posted to the main looper). It prints "ads> ..." for each load and show.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedAd {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        System.out.println("ads> load rewarded ad " + adUnitId);
        // Decided only by the id, with no request sent; the real SDK fetches an ad and can also
        // fail with no fill or a network error.
        sHandler.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                callback.onAdFailedToLoad(new LoadAdError(1, "Invalid request: no ad unit id", "com.google.android.gms.ads", null, null));
            } else {
                callback.onAdLoaded(new Impl(adUnitId));
            }
        });
    }

    public abstract String getAdUnitId();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void setOnPaidEventListener(OnPaidEventListener listener);

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);

    private static class Impl extends RewardedAd {
        private final String adUnitId;
        private FullScreenContentCallback contentCallback;
        private OnPaidEventListener paidListener;

        Impl(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            contentCallback = callback;
        }

        @Override
        public void setOnPaidEventListener(OnPaidEventListener listener) {
            paidListener = listener;
        }

        @Override
        public void show(Activity activity, OnUserEarnedRewardListener listener) {
            System.out.println("ads> show rewarded ad " + adUnitId);
            sHandler.post(() -> {
                if (contentCallback != null) contentCallback.onAdShowedFullScreenContent();
                if (paidListener != null) paidListener.onPaidEvent(new AdValue(1250000, "USD"));
                // Always 10 coins at once; the real SDK takes the reward type and amount from the
                // ad unit's settings.
                if (listener != null) listener.onUserEarnedReward(new RewardItem() {
                    @Override
                    public String getType() {
                        return "coins";
                    }

                    @Override
                    public int getAmount() {
                        return 10;
                    }
                });
                System.out.println("ads> rewarded ad closed " + adUnitId);
                if (contentCallback != null) contentCallback.onAdDismissedFullScreenContent();
            });
        }
    }
}
