/*
 * Caches up to 60 resource drawables as bitmaps, keyed by name and target size, behind a lazily
 * created singleton. A miss goes through create to BitmapUtils.loadDrawable. Each entry counts as
 * 1 toward the limit, whatever its pixel size.
 */
package com.calvenex.game.solitaire.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.calvenex.game.solitaire.image.bitmap.BitmapUtils;

public class DrawableCache {
  private static DrawableCache instance;
  private final android.util.LruCache<DrawableKey, Bitmap> bitmapCache = new android.util.LruCache<DrawableKey, Bitmap>(60) {
    @Override
    protected Bitmap create(DrawableKey key) {
      return load(key);
    }

    protected Bitmap load(DrawableKey key) {
      return BitmapUtils.loadDrawable(appContext, key.name, key.width, key.height);
    }

    @Override
    protected int sizeOf(DrawableKey key, Bitmap bitmap) {
      return weigh(key, bitmap);
    }

    protected int weigh(DrawableKey key, Bitmap bitmap) {
      return 1;
    }
  };
  private final Context appContext;

  private DrawableCache(Context context) {
    // The context passed on the first getInstance call is the one used for every later load.
    appContext = context;
  }

  public static synchronized DrawableCache getInstance(Context context) {
    if (instance == null) {
      instance = new DrawableCache(context);
    }
    return instance;
  }

  public Bitmap getBitmap(String name, int width, int height) {
    DrawableKey key = new DrawableKey(name, width, height);
    return bitmapCache.get(key);
  }

  /**
   * Keys are equal only when name, width and height all match, so one drawable requested at two
   * sizes takes two entries. The name must be non-null for hashCode and equals.
   */
  private static class DrawableKey {
    final String name;
    final int width;
    final int height;

    DrawableKey(String name, int width, int height) {
      this.name = name;
      this.width = width;
      this.height = height;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      DrawableKey that = (DrawableKey) o;

      if (width != that.width) return false;
      if (height != that.height) return false;
      return name.equals(that.name);
    }

    @Override
    public int hashCode() {
      int result = name.hashCode();
      result = 31 * result + width;
      result = 31 * result + height;
      return result;
    }
  }
}
