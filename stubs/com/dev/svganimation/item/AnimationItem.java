// A small stand-in for outside code that is not served (com.dev.svganimation); not the real library.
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
