// Stand-in for Google Mobile Ads (served, but no ads here: see MobileAds): the status given when
// initialization ends.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
