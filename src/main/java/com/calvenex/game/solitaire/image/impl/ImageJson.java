/*
 * Holds one image entry's name and price as read from JSON; @Keep preserves the field names Gson
 * reflects on.
 */
package com.calvenex.game.solitaire.image.impl;

import android.support.annotation.Keep;

@Keep
public class ImageJson {
    public final String name;
    public final int price;

    public ImageJson(String name, int price) {
        this.name = name;
        this.price = price;
    }
}
