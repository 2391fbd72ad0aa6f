package com.calvenex.game.solitaire.util;

import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class FontUtil {
    /**
     * Typefaces stay cached for the life of the process, one per asset path.
     */
    private static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * Sets the font at assetPath (under assets/) on the view; each font is loaded once.
     */
    public static void applyFont(TextView view, String assetPath) {
        Typeface typeface = cache.get(assetPath);
        if (typeface == null) {
            // createFromAsset throws when the asset is missing, and then nothing is cached.
            typeface = Typeface.createFromAsset(view.getContext().getAssets(), assetPath);
            cache.put(assetPath, typeface);
        }
        view.setTypeface(typeface);
    }
}
