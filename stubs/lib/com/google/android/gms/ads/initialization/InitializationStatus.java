// Stand-in for Google Mobile Ads (not served by any registry): the status given when initialization ends.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
