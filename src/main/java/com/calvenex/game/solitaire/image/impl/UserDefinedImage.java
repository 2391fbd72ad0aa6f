package com.calvenex.game.solitaire.image.impl;

import com.calvenex.game.solitaire.image.CardImages.ImageInfo;

/**
 * An image supplied by the user, identified by the time it was saved.
 */
public interface UserDefinedImage extends ImageInfo {
    /**
     * Each name serves as the item id and as the name passed to BitmapUtils.saveBitmap. Changing
     * one loses the link to images already saved.
     */
    String USERDEFINED_BACKCARD = "userdefined_backcard";
    String USERDEFINED_BACKGROUND = "userdefined-background";

    long getTimestamp();
}
