/*
 * Reads three JSON arrays of name and price entries from raw resources once, during construction,
 * and hands them out as read-only views. Construction throws JsonIOException if a resource cannot
 * be read, so no loader exists with partly loaded lists.
 */
package com.calvenex.game.solitaire.image.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.unistudio.solitaire.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;

class ImageJsonLoader {
    private static final Charset CHARSET = Charset.forName("utf-8");

    private final Gson gson = new Gson();

    private final List<ImageJson> cardFaces;
    private final List<ImageJson> cardBacks;
    private final List<ImageJson> backgrounds;


    ImageJsonLoader(Context context) {
        cardFaces = loadImages(context, R.raw.cardface);
        cardBacks = loadImages(context, R.raw.cardback);
        backgrounds = loadImages(context, R.raw.background);
    }

    private List<ImageJson> loadImages(Context context, int id) {
        final InputStream is = context.getResources().openRawResource(id);
        // The anonymous subclass keeps the List<ImageJson> element type, which Gson needs to build
        // ImageJson objects instead of generic maps.
        TypeToken<List<ImageJson>> TYPE = new TypeToken<List<ImageJson>>() {};
        InputStreamReader isr = new InputStreamReader(is, CHARSET);
        // Closing the JsonReader also closes the wrapped reader and the resource stream.
        try (JsonReader reader = new JsonReader(isr)) {
            return gson.fromJson(reader, TYPE.getType());
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
    }

    /**
     * Unmodifiable views keep callers from changing the lists that every later lookup reuses.
     */
    public List<ImageJson> getCardFaces() {
        return Collections.unmodifiableList(cardFaces);
    }

    public List<ImageJson> getCardBacks() {
        return Collections.unmodifiableList(cardBacks);
    }

    public List<ImageJson> getBackgrounds() {
        return Collections.unmodifiableList(backgrounds);
    }
}
