/*
 * Cache key for user-defined images. It holds the name, width and height of 0, and the image's
 * timestamp, so when the timestamp changes the key changes and an older cache entry is no longer
 * matched.
 */
package com.calvenex.game.solitaire.image.glide;

import com.calvenex.game.solitaire.image.impl.UserDefinedImage;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class TimestampedModelKey extends SizedModelKey {

	private final long lastModified;

	TimestampedModelKey(final UserDefinedImage model) {
		super(model.getName(), 0, 0);
		this.lastModified = model.getTimestamp();
	}

	@Override
	public void updateDiskCacheKey(final MessageDigest messageDigest) {
		super.updateDiskCacheKey(messageDigest);
		// The timestamp bytes go into the digest after the parent's name and size bytes.
		messageDigest.update(ByteBuffer.allocate(Long.SIZE).putLong(this.lastModified).array());
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || this.getClass() != o.getClass()) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}

		final TimestampedModelKey that = (TimestampedModelKey)o;
		return this.lastModified == that.lastModified;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit timestamp into an int by XOR of its high and low halves, in the same
		// way as Long.hashCode.
		return super.hashCode() * 31 + (int)(this.lastModified ^ (this.lastModified >>> 32));
	}

}
