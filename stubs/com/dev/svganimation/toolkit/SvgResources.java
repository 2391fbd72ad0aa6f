/*
 * Plain stand-in for the svganimation library class of this name (not the real library, which no
 * registry here serves), with only the members the project calls. The animators draw the items'
 * images on the render view, moving them in straight lines from their places to points of a path
 * (the project's raw files of points) or of an effect, and back.
 */
package com.dev.svganimation.toolkit;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Reads the paths of the card animations. A path file holds one path a line, as points "x,y" in a
 * 100 x 100 box parted by spaces; '#' starts a comment, and "@name" names another raw file whose path
 * is read by loadResources. Each path becomes x0, y0, x1, y1, ...
 */
public class SvgResources {

    public static SvgResources instance;

    /** The paths of the loaded file, in file order. */
    public final List<float[]> paths = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private final SparseArray<float[]> rawPaths = new SparseArray<>();

    public static void init(Context context) {
        if (instance == null) {
            instance = new SvgResources();
        }
    }

    public void load(InputStream in) throws IOException {
        paths.clear();
        names.clear();
        for (String line : readLines(in)) {
            if (line.startsWith("@")) {
                names.add(line.substring(1));
            } else {
                paths.add(parse(line));
            }
        }
    }

    /** Reads the raw path files that the loaded file names. */
    public void loadResources(Resources resources, String packageName) throws IOException {
        for (String name : names) {
            int id = resources.getIdentifier(name, "raw", packageName);
            rawPaths.put(id, parse(readLines(resources.openRawResource(id)).get(0)));
        }
    }

    /** The path of a raw file read by loadResources. */
    public float[] getPath(int rawResId) {
        return rawPaths.get(rawResId);
    }

    private static List<String> readLines(InputStream in) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            return reader.lines().map(String::trim).filter(line -> !line.isEmpty() && !line.startsWith("#"))
                    .collect(Collectors.toList());
        }
    }

    private static float[] parse(String line) {
        String[] numbers = line.split("[ ,]+");
        float[] path = new float[numbers.length];
        for (int k = 0; k < path.length; k++) {
            path[k] = Float.parseFloat(numbers[k]);
        }
        return path;
    }
}
