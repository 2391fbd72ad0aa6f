/*
 * Wraps one boolean, set in the constructor and read by getFlag.
 */
package com.calvenex.game.solitaire.event;

public class BooleanValue {
    private boolean flag;

    public BooleanValue(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
