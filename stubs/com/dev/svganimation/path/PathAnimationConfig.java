/*
 * Plain stand-in for the svganimation library class of this name (not the real library, which no
 * registry here serves), with only the members the project calls. The animators draw the items'
 * images on the render view, moving them in straight lines from their places to points of a path
 * (the project's raw files of points) or of an effect, and back.
 */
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
