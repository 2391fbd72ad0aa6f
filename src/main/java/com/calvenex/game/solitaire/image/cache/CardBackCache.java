/*
 * Keeps the most recently requested card back bitmap, keyed by name and size, in a singleton
 * cache. On a miss, the LruCache create hook loads names starting with userdefined from private
 * files with a frame, and all other names from packaged assets. clear empties the cache, so the
 * next request loads again.
 */
package com.calvenex.game.solitaire.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.calvenex.game.solitaire.image.bitmap.BitmapUtils;

import java.io.File;
import java.io.InputStream;

public class CardBackCache {
  private static CardBackCache instance;
  /**
   * Every entry weighs 1 against a maximum of 1, so only one bitmap is held; asking for another
   * name or size evicts it.
   */
  private final LruCache<CacheKey, Bitmap> bitmapCache = new LruCache<CacheKey, Bitmap>(1) {
    @Override
    protected Bitmap create(CacheKey key) {
      // user-defined backs are stored in internal files, built-in ones ship as assets
      if (key.name.startsWith("userdefined")) {
        return BitmapUtils.loadCardBack(appContext, key.name, key.width, key.height);
      } else {
        return loadFromAssets(appContext, key.name, key.width, key.height);
      }
    }

    @Override
    protected int sizeOf(CacheKey key, Bitmap bitmap) {
      return entrySize(key, bitmap);
    }

    protected int entrySize(CacheKey key, Bitmap bitmap) {
      return 1;
    }
  };
  private final Context appContext;

  private CardBackCache(Context context) {
    // Holding the application context keeps the process-wide instance from retaining the caller's
    // context.
    appContext = context.getApplicationContext();
  }

  private static Bitmap loadFromAssets(Context context, String name, int width, int height) {
    // Example: the name blue at 100x140 opens cardback/blue.png. Any failure, including a missing
    // asset or undecodable data, is logged and returns null, which LruCache does not store.
    String path = "cardback" + File.separator + name + ".png";
    try (InputStream is = context.getAssets().open(path)) {
      Bitmap result = BitmapFactory.decodeStream(is);
      if (width > 0 && height > 0 && (result.getWidth() != width || result.getHeight() != height)) {
        Bitmap scaledResult = Bitmap.createScaledBitmap(result, width, height, true);
        // The unscaled original is recycled as soon as the scaled copy exists, because only the
        // copy is returned.
        result.recycle();
        scaledResult.prepareToDraw();
        return scaledResult;
      }
      result.prepareToDraw();
      return result;

    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public static synchronized CardBackCache getInstance(Context context) {
    if (instance == null) {
      instance = new CardBackCache(context);
    }
    return instance;
  }

  public Bitmap getBitmap(String name, int width, int height) {
    // On a miss, create runs on the calling thread, so the first request for a back can do file or
    // asset I/O.
    CacheKey key = new CacheKey(name, width, height);
    return bitmapCache.get(key);
  }

  public void clear() {
    bitmapCache.evictAll();
  }

  private class CacheKey {
    final String name;
    final int width;
    final int height;

    private CacheKey(String name, int width, int height) {
      this.name = name;
      this.width = width;
      this.height = height;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      CacheKey cacheKey = (CacheKey) o;

      if (width != cacheKey.width) return false;
      if (height != cacheKey.height) return false;
      return name.equals(cacheKey.name);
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
