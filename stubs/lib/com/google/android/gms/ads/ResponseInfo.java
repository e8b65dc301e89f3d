// Stand-in for Google Mobile Ads (not served by any registry): information about an ad response.
package com.google.android.gms.ads;

public class ResponseInfo {
}
