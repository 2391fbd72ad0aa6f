// A small stand-in for outside code that is not served (com.dev.svganimation); not the real library.
package com.dev.svganimation.path;

/** Items leave their places, run one after another along one path and come back. */
public class PathAnimationConfig {

    public float[] path;
    public long duration = 2500;

    /** A path from SvgResources: points x0, y0, x1, y1, ... in a 100 x 100 box. */
    public void setPath(float[] path) {
        this.path = path;
    }
}
