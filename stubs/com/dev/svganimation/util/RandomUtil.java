// A small stand-in for outside code that is not served (com.dev.svganimation); not the real library.
package com.dev.svganimation.util;

import java.util.Random;

/** The one random source of the card animations. */
public class RandomUtil {

    public static final Random random = new Random();
}
