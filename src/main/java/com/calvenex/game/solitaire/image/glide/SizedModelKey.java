/*
 * Cache key for asset images, made of the model's name plus the requested width and height, so the
 * same image at different sizes is cached separately. equals and hashCode use all three fields,
 * matching the data fed to the disk-cache digest.
 */
package com.calvenex.game.solitaire.image.glide;

import com.calvenex.game.solitaire.image.CardImages;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class SizedModelKey implements com.bumptech.glide.load.Key {

	private final String model;
	private final int width;
	private final int height;

	SizedModelKey(final CardImages.ImageInfo model, final int width, final int height) {
		this(model.getName(), width, height);
	}

	/**
	 * Takes a name directly, so TimestampedModelKey can supply a name with width and height of 0.
	 */
	SizedModelKey(final String model, final int width, final int height) {
		this.model = model;
		this.width = width;
		this.height = height;
	}

	@Override
	public void updateDiskCacheKey(final MessageDigest messageDigest) {
		messageDigest.update(this.model.getBytes(CHARSET));
		// Width and then height follow the name bytes, as big-endian ints.
		messageDigest.update(ByteBuffer.allocate(Integer.SIZE * 2).putInt(this.width).putInt(this.height).array());
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}

		boolean result = false;
		// Requiring the exact class stops a SizedModelKey from equaling a TimestampedModelKey that
		// has the same name and a size of 0.
		if (o != null && this.getClass() == o.getClass()) {
			final SizedModelKey that = (SizedModelKey)o;

			if (this.width == that.width) {
				if (this.height == that.height) {
					result = this.model.equals(that.model);
				}
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		// With a name hash h, width 2 and height 3, this gives (h*31+2)*31+3. Int overflow just
		// wraps around.
		return (this.model.hashCode() * 31 + this.width) * 31 + this.height;
	}

}
