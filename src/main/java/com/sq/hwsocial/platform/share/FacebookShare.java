/*
 * Facebook sharing as an IntentShare, built from the fixed name "facebook" and the Facebook app's
 * package name.
 */
package com.sq.hwsocial.platform.share;

/**
 * Facebook分享
 */
public class FacebookShare extends IntentShare {

    private static final String FACEBOOK = "facebook";
    private static final String PKG_FACEBOOK = "com.facebook.katana";

    public FacebookShare() {
        super(FACEBOOK, PKG_FACEBOOK);
    }
}
