// A small stand-in for outside code that is not served (com.dev.svganimation); not the real library.
package com.dev.svganimation.toolkit;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the paths of the card animations. A path file holds SVG path data (absolute M, L, H, V, Q,
 * C and Z) in a 100 x 100 box, one path a line; '#' starts a comment, and "@name" names another raw
 * file whose path is read by loadResources. Each path becomes a polyline x0, y0, x1, y1, ...
 */
public class SvgResources {

    public static SvgResources instance;

    private static final int CURVE_STEPS = 16;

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
                names.add(line.substring(1).trim());
            } else {
                paths.add(parse(line));
            }
        }
    }

    /** Reads the raw path files that the loaded file names. */
    public void loadResources(Resources resources, String packageName) throws IOException {
        for (String name : names) {
            int id = resources.getIdentifier(name, "raw", packageName);
            if (id == 0) {
                throw new IOException("no raw resource " + name);
            }
            List<String> lines = readLines(resources.openRawResource(id));
            if (lines.isEmpty()) {
                throw new IOException("empty path file " + name);
            }
            rawPaths.put(id, parse(lines.get(0)));
        }
    }

    /** The path of a raw file read by loadResources. */
    public float[] getPath(int rawResId) {
        float[] path = rawPaths.get(rawResId);
        if (path == null) {
            throw new IllegalStateException("path not loaded: " + rawResId);
        }
        return path;
    }

    private static List<String> readLines(InputStream in) throws IOException {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    lines.add(line);
                }
            }
        }
        return lines;
    }

    static float[] parse(String data) {
        String[] tokens = data.replaceAll("([A-Za-z])", " $1 ").replace(',', ' ').trim().split("\\s+");
        List<Float> points = new ArrayList<>();
        float x = 0, y = 0, startX = 0, startY = 0;
        char command = 'M';
        int i = 0;
        while (i < tokens.length) {
            if (Character.isLetter(tokens[i].charAt(0))) {
                command = tokens[i++].charAt(0);
                if (command == 'Z' || command == 'z') {
                    x = startX;
                    y = startY;
                    add(points, x, y);
                    continue;
                }
            }
            switch (command) {
                case 'M':
                    x = startX = Float.parseFloat(tokens[i++]);
                    y = startY = Float.parseFloat(tokens[i++]);
                    command = 'L';
                    break;
                case 'L':
                    x = Float.parseFloat(tokens[i++]);
                    y = Float.parseFloat(tokens[i++]);
                    break;
                case 'H':
                    x = Float.parseFloat(tokens[i++]);
                    break;
                case 'V':
                    y = Float.parseFloat(tokens[i++]);
                    break;
                case 'Q':
                case 'C':
                    int count = command == 'Q' ? 4 : 6;
                    float[] c = new float[count];
                    for (int k = 0; k < count; k++) {
                        c[k] = Float.parseFloat(tokens[i++]);
                    }
                    for (int s = 1; s < CURVE_STEPS; s++) {
                        float t = s / (float) CURVE_STEPS;
                        add(points, bezier(t, x, c, 0), bezier(t, y, c, 1));
                    }
                    x = c[count - 2];
                    y = c[count - 1];
                    break;
                default:
                    throw new IllegalArgumentException("unsupported path command " + command);
            }
            add(points, x, y);
        }
        float[] result = new float[points.size()];
        for (int k = 0; k < result.length; k++) {
            result[k] = points.get(k);
        }
        return result;
    }

    /** A quadratic (2 control values) or cubic (3) Bezier coordinate starting at start. */
    private static float bezier(float t, float start, float[] c, int axis) {
        float u = 1 - t;
        if (c.length == 4) {
            return u * u * start + 2 * u * t * c[axis] + t * t * c[2 + axis];
        }
        return u * u * u * start + 3 * u * u * t * c[axis] + 3 * u * t * t * c[2 + axis] + t * t * t * c[4 + axis];
    }

    private static void add(List<Float> points, float x, float y) {
        points.add(x);
        points.add(y);
    }
}
