/*
 * Plain stand-in for the svganimation library class of this name (not the real library, which no
 * registry here serves), with only the members the project calls. The animators draw the items'
 * images on the render view, moving them in straight lines from their places to points of a path
 * (the project's raw files of points) or of an effect, and back.
 */
package com.dev.svganimation.track;

/** Items leave their places and drive along a track in a row, then go back. */
public class TrackAnimationConfig {

    /** Every item goes back to its own place after the track, whatever the end mode. */
    public enum EndMode {
        RestoreToOrigin
    }

    public int pathResId;
    public long duration;
    public long delay;
    public EndMode endMode;
}
