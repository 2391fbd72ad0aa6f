/*
 * Wraps one String, set in the constructor and read by getValue.
 */
package com.calvenex.game.solitaire.event;

public class StringValue {
    private String value;

    public StringValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
