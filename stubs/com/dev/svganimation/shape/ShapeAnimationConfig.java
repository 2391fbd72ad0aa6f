// A small stand-in for outside code that is not served (com.dev.svganimation); not the real library.
package com.dev.svganimation.shape;

/** Items fly to their slots on a shape's outline, hold the figure a while and fly back. */
public class ShapeAnimationConfig {

    public enum Type {
        /** The figure holds still. */
        Doller,
        /** The figure turns about its centre while held. */
        Swirl,
        /** The figure beats (grows and shrinks) while held. */
        Pentagram
    }

    public Type type;
    public int pathResId;
    public long duration;
}
