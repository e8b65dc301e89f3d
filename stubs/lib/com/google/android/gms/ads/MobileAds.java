// Stand-in for Google Mobile Ads. The real one (com.google.android.gms:play-services-ads) is served
// by Maven Central, but it fetches its ads from Google's ad servers, which a run here can't reach.
// Here initialization completes at once (posted to the main looper).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        System.out.println("ads> MobileAds.initialize");
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
            }));
        }
    }
}
