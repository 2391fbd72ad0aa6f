// A small stand-in for outside code that is not served (com.dev.svganimation); not the real library.
package com.dev.svganimation.track;

/** Items gather at the start of a track and drive along it in a row, turned along the way. */
public class TrackAnimationConfig {

    public enum EndMode {
        /** After the track every item goes back to its own place. */
        RestoreToOrigin
    }

    public int pathResId;
    public long duration;
    public long delay;
    /** With no end mode the items stay at the track's end. */
    public EndMode endMode;
}
