/*
 * Plain stand-in for the Facebook Audience Network class of this name (not the real library: the
 * served audience-network-sdk 5.1.0 loads its ads from Facebook's servers and needs play-services
 * and exoplayer, which are not served, so under Robolectric it never loads an ad). Only the members
 * the project calls. Loads succeed at once; shows put up a visible placeholder and report to the
 * listener.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50),
    BANNER_HEIGHT_90(90);

    private final int height;

    AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
