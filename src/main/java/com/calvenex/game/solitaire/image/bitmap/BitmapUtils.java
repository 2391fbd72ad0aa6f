/*
 * Loads, scales, frames and saves card bitmaps. Resource drawables go through loadDrawable.
 * Private files go through loadFile and decodeScaled, which buffer the whole stream and decode it
 * twice: first for bounds to pick a sample size, then for pixels, before scaling to the exact
 * size. loadCardBack adds a rounded two-tone frame via drawFramed, and saveBitmap writes PNG files
 * to the same private storage that loadFile reads.
 */
package com.calvenex.game.solitaire.image.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
  /**
   * Returns null when this package has no drawable of that name or it cannot be decoded. It
   * rescales only when both requested sides are positive and differ from the decoded size, so zero
   * or negative sizes keep the natural size.
   */
  public static Bitmap loadDrawable(Context context, String name, int width, int height) {
    int drawableId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    if (drawableId == 0) return null;
    Bitmap result = BitmapFactory.decodeResource(context.getResources(), drawableId);
    if (result == null) {
      return null;
    }
    if (width > 0 && height > 0 && (result.getWidth() != width || result.getHeight() != height)) {
      Bitmap scaledResult = Bitmap.createScaledBitmap(result, width, height, true);
      scaledResult.prepareToDraw();
      return scaledResult;
    }
    result.prepareToDraw();
    return result;
  }

  public static Bitmap loadFile(Context context, String name, int width, int height) {
    try (InputStream is = context.openFileInput(name)) {
      return decodeScaled(is, width, height);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  public static Bitmap loadCardBack(Context context, String name, int width, int height) {
    Bitmap result = loadFile(context, name, width, height);
    if (result == null) return null;
    // The frame is a white outer stroke of 5 dp and a black inner stroke of 2 dp, with 5 dp
    // corners; drawFramed converts all of them from dp to pixels.
    final int borderColor = 0xFFFFFFFF;
    final int borderWidth = 5;
    final int secondaryBorderColor = 0xFF000000;
    final int secondaryBorderWidth = 2;
    final int cornerRadiusDp = 5;
    return drawFramed(context, result, null, borderColor, secondaryBorderColor,
        borderWidth, secondaryBorderWidth, cornerRadiusDp);
  }

  private static byte[] readAll(InputStream is) throws IOException {
    ByteArrayOutputStream result = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    int length;
    while ((length = is.read(buffer, 0, buffer.length)) != -1) {
      result.write(buffer, 0, length);
      result.flush();
    }
    return result.toByteArray();
  }

  public static Bitmap decodeScaled(InputStream cis, int width, int height) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    try {
      // The stream is read into memory because it is decoded twice, and a plain InputStream cannot
      // be rewound.
      byte[] data = readAll(cis);
      BitmapFactory.decodeByteArray(data, 0, data.length, options);
      // Example: a 400x600 file requested at 100x140 gives ratios of 4 and 4.29, each rounded to
      // 4, so the pixels are decoded at roughly a quarter per side before the exact rescale below.
      options.inSampleSize = calculateSampleSize(options, width, height);
      options.inJustDecodeBounds = false;
      Bitmap scaled = BitmapFactory.decodeByteArray(data, 0, data.length, options);
      if (scaled != null) {
        return Bitmap.createScaledBitmap(scaled, width, height, true);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;
    // Each ratio is rounded to nearest rather than down, and the smaller one wins; a source no
    // larger than the request on both sides keeps a sample size of 1.
    if (height > reqHeight || width > reqWidth) {
      final int halfHeight = Math.round((float) height / (float) reqHeight);
      final int halfWidth = Math.round((float) width / (float) reqWidth);
      inSampleSize = Math.min(halfHeight, halfWidth);
    }
    return inSampleSize;
  }

  public static void saveBitmap(Context context, Bitmap bitmap, String name) {
    try {
      // MODE_PRIVATE replaces any existing file of that name, and the quality value 100 is ignored
      // for lossless PNG.
      FileOutputStream fos = context.openFileOutput(name, Context.MODE_PRIVATE);
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
      fos.flush();
      fos.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static Bitmap drawFramed(Context context, Bitmap bitmap, Bitmap result2, int coverbackground,
                                  int borderColor, float borderWidthDp, float borderWidthInsetDp, int cornerRadiusDp) {
    Bitmap output;
    // With result2 null, a new ARGB bitmap of the source size is the target; otherwise drawing
    // goes onto the given bitmap.
    if (result2 == null) {
      output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    } else {
      output = result2;
    }

    Canvas canvas = new Canvas(output);

    final int borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        borderWidthDp, context.getResources().getDisplayMetrics());
    final int borderWidthInset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        borderWidthInsetDp, context.getResources().getDisplayMetrics());
    final int roundPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        cornerRadiusDp, context.getResources().getDisplayMetrics());
    final int color = 0xFFFFFFFF;
    final Paint paint = new Paint();
    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    final RectF rectF = new RectF(rect);

    // clip the bitmap to a rounded rect, then stroke two borders over it
    paint.setAntiAlias(true);
    paint.setColor(color);
    paint.setStyle(Paint.Style.FILL);
    // Clears to transparent and paints an opaque rounded mask; SRC_IN then keeps source pixels
    // only where the mask is, cutting the corners away.
    canvas.drawARGB(0, 0, 0, 0);
    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(bitmap, rect, rect, paint);
    // SRC_IN stays set, so both strokes also show only inside the rounded shape. Each stroke is
    // centred on the bitmap edge, so about half of its width falls outside. The thinner inner
    // stroke is drawn last, over the wider one.
    paint.setColor(coverbackground);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(borderWidth);
    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
    paint.setColor(borderColor);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(borderWidthInset);
    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
    return output;
  }
}
