/*
 * Plain stand-in for the Google Mobile Ads SDK class of this name (not the real library, which no
 * registry here serves), with only the members the project calls. Loads succeed at once; shows put up
 * a visible placeholder (com.standin.ads.AdPlaceholder) and report to the listener.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /** The width value that asks for the full width. */
    public static final int FULL_WIDTH = -1;

    /** Full screen width, 50 dp high. */
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);

    private final int height;

    /** The width is not used: the placeholder banner fills its container. */
    public AdSize(int width, int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
