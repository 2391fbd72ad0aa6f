package com.calvenex.game.solitaire.util;

/**
 * The game screen's restore state: normal, pending (the screen was released and may come back)
 * or disabled (the game was resumed; its timer view starts over).
 */
public class StateUtil {
    private static final int NORMAL = 0;
    private static final int PENDING = 1;
    private static final int DISABLED = 2;

    /**
     * Static, so the state outlives a recreated screen but not the process. It starts as NORMAL.
     */
    private static int state = NORMAL;

    public static void reset() {
        state = NORMAL;
    }

    public static void markPending() {
        state = PENDING;
    }

    public static void disable() {
        state = DISABLED;
    }

    /**
     * Only DISABLED counts; PENDING reads the same as NORMAL here.
     */
    public static boolean isDisabled() {
        return state == DISABLED;
    }
}
