/*
 * Base for image entries built from an id and a price: getName returns the id and getIndex the
 * price. Equality and hash use only the id and the exact class, so entries rebuilt on every lookup
 * still compare equal.
 */
package com.calvenex.game.solitaire.image.impl;

import com.calvenex.game.solitaire.image.CardImages.ImageInfo;

public abstract class AbstractImageItem implements ImageInfo {
    private final String id;
    private final int price;

    protected AbstractImageItem(String id, int price) {
        this.id = id;
        this.price = price;
    }

    @Override
    public String getName() {
        return id;
    }

    @Override
    public int getIndex() {
        return price;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check keeps entries of different kinds with the same id apart.
        if (o == null || getClass() != o.getClass()) return false;

        AbstractImageItem that = (AbstractImageItem) o;

        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
