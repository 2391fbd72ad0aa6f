/*
 * Declares the contract for choosing table, front and back images. It offers a list of available
 * entries for each kind and the current entry of each kind. Listeners, registered per kind,
 * receive an image through onImageChange. wrapFront and wrapBack turn a Bitmap into a front or
 * back entry.
 */
package com.calvenex.game.solitaire.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.calvenex.game.solitaire.image.impl.ImageManager;

import java.util.List;

public interface CardImages {
  /**
   * Returns what ImageManager.getInstance gives for the context, so every caller goes through that
   * one factory method.
   */
  static CardImages create(Context context) {
    return ImageManager.getInstance(context);
  }

  interface ImageInfo {
    String getName();

    int getIndex();

    boolean isFaceUp();

    boolean isSelectable();

    boolean isHighlighted();

    boolean isEmpty2();
  }

  interface TableImage extends ImageInfo {}

  FrontImage wrapFront(Bitmap bitmap);

  BackImage wrapBack(Bitmap bitmap);

  interface FrontImage extends ImageInfo {}

  interface BackImage extends ImageInfo {}

  List<TableImage> getTables();

  List<FrontImage> getFronts();

  List<BackImage> getBacks();

  TableImage getTable();

  FrontImage getFront();

  BackImage getBack();

  void addTableListener(ImageListener<TableImage> listener);

  void removeTableListener(ImageListener<TableImage> listener);

  void addFrontListener(ImageListener<FrontImage> listener);

  void removeFrontListener(ImageListener<FrontImage> listener);

  void addBackListener(ImageListener<BackImage> listener);

  void removeBackListener(ImageListener<BackImage> listener);

  interface ImageListener<IMAGE extends ImageInfo> {
    void onImageChange(IMAGE image);
  }
}
