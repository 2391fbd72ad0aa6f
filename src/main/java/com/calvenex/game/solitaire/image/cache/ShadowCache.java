/*
 * Builds blurred drop-shadow bitmaps for card sizes and caches the two most recent sizes in an
 * eagerly created singleton.
 */
package com.calvenex.game.solitaire.image.cache;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.LruCache;

public class ShadowCache {
  private static final ShadowCache instance = new ShadowCache();
  private final LruCache<ShadowKey, Bitmap> shadowCache = new LruCache<ShadowKey, Bitmap>(2) {
    @Override
    protected Bitmap create(ShadowKey key) {
      return createShadow(key);
    }

    protected Bitmap createShadow(ShadowKey key) {
      // Example: a 100x140 card gives a margin of 7 (7.25 truncated), a 114x154 bitmap, and a rect
      // from (14,14) to (100,147) blurred with radius 7. The margin depends on width only.
      float cropFactor = 0.0725f;
      int shadow = (int) (key.width * cropFactor);
      int width = key.width + shadow * 2;
      int height = key.height + shadow * 2;
      Bitmap shadowBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(shadowBitmap);
      Paint paint = new Paint();
      paint.setColor(Color.argb(210, 0, 0, 0));
      paint.setMaskFilter(new BlurMaskFilter(shadow, BlurMaskFilter.Blur.NORMAL));
      // the blurred rect is inset further at the top and sides than at the bottom
      canvas.drawRect(shadow * 2, shadow * 2, width - shadow * 2, height - shadow, paint);
      shadowBitmap.prepareToDraw();
      return shadowBitmap;
    }
  };

  private ShadowCache() {
  }

  public static ShadowCache getInstance() {
    return instance;
  }

  public Bitmap getShadow(int width, int height) {
    // A miss builds the bitmap synchronously in create; with only two entries, cycling through
    // three sizes rebuilds a shadow on every call.
    return shadowCache.get(new ShadowKey(width, height));
  }

  /**
   * Keys compare width and height only, so every card of the same size shares one shadow bitmap.
   */
  private static class ShadowKey {
    private final int width;
    private final int height;

    public ShadowKey(int width, int height) {
      this.width = width;
      this.height = height;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      ShadowKey shadowKey = (ShadowKey) o;

      if (width != shadowKey.width) return false;
      if (height != shadowKey.height) return false;
      return true;
    }

    @Override
    public int hashCode() {
      int result = width;
      result = 31 * result + height;
      return result;
    }
  }
}
