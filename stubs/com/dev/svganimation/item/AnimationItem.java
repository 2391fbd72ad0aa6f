/*
 * Plain stand-in for the svganimation library class of this name (not the real library, which no
 * registry here serves), with only the members the project calls. The animators draw the items'
 * images on the render view, moving them in straight lines from their places to points of a path
 * (the project's raw files of points) or of an effect, and back.
 */
package com.dev.svganimation.item;

import android.graphics.Bitmap;
import android.view.View;

/** One thing that the animators draw on the render view: a card with its image and place. */
public interface AnimationItem {

    /** 1 to 52: the slot of the item among the textures of a shape animation. */
    int getIndex();

    /** The real view; its place on screen is where the item starts and ends. */
    View getView();

    void setVisibility(int visibility);

    Bitmap getBitmap();
}
