/*
 * Instagram sharing as an IntentShare, built from the fixed name "instagram" and the Instagram
 * app's package name; it adds no other behaviour.
 */
package com.sq.hwsocial.platform.share;

/**
 * Instagram分享
 */
public class InstagramShare extends IntentShare {

    private static final String INSTAGRAM = "instagram";
    private static final String PKG_INSTAGRAM = "com.instagram.android";

    public InstagramShare() {
        super(INSTAGRAM, PKG_INSTAGRAM);
    }
}
