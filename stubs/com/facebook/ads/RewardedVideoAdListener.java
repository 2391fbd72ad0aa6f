/*
 * Plain stand-in for the Facebook Audience Network class of this name (not the real library: the
 * served audience-network-sdk 5.1.0 loads its ads from Facebook's servers and needs play-services
 * and exoplayer, which are not served, so under Robolectric it never loads an ad). Only the members
 * the project calls. Loads succeed at once; shows put up a visible placeholder and report to the
 * listener.
 */
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
