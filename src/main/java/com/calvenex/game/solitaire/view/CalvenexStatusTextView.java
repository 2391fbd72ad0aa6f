package com.calvenex.game.solitaire.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.common.ui.res.R;

/**
 * A text view that shows two texts side by side and trims one of them with
 * an ellipsis when both don't fit. Supports right to left direction.
 */
public class CalvenexStatusTextView extends AppCompatTextView {

	/**
	 * The supported directions.
	 */
	public enum TextDirection {
		LTR,
		RTL
	}

	/** The direction. */
	private TextDirection direction = TextDirection.LTR;

	/** The text drawn to the left if LTR. */
	private String primaryText;

	/** The text drawn to the right if LTR, padded with spaces. */
	private String secondaryText;

	/** Used to append all strings together. */
	private StringBuilder buffer;

	/**
	 * Instantiates a new stats view.
	 *
	 * @param context the context
	 */
	public CalvenexStatusTextView(final Context context) {
		this(context, null);
	}

	/**
	 * Instantiates a new stats view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public CalvenexStatusTextView(final Context context,
	                              final AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(
				attrs, R.styleable.CalvenexStatusTextView);
		// Attribute value 0 means LTR; any other value means RTL.
		direction = a.getInt(R.styleable.CalvenexStatusTextView_status_direction, 0) == 0 ?
						TextDirection.LTR : TextDirection.RTL;
		a.recycle();

		buffer = new StringBuilder();
	}

	/**
	 * Set texts to this status text view. The secondary text is padded with
	 * two spaces on the side facing the primary text.
	 *
	 * @param primaryText The primary text to be drawn (on the left in LTR).
	 *
	 * @param secondaryText The secondary text to be drawn (on the right in LTR).
	 */
	public void setTexts(final String primaryText, final String secondaryText) {
		if (direction == TextDirection.LTR) {
			this.primaryText = primaryText;
			// The two spaces go on the side facing the primary text, so they count toward the
			// secondary width when trimming.
			this.secondaryText = "  " + secondaryText;
		} else {
			this.primaryText = primaryText;
			this.secondaryText = secondaryText + "  ";
		}

		/*
		 * Layout needs the width of the view. If it's not known yet, the
		 * plain texts are set and layout happens on size change.
		 */
		if (getWidth() > 0) {
			layoutText(this.primaryText, this.secondaryText);
		} else {
			// Sets the raw parameters, without the padding, until the width is known.
			super.setText(primaryText + secondaryText);
		}
	}

	@Override
	protected void onSizeChanged(
			final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		layoutText(primaryText, secondaryText);
	}

	/**
	 * Layout texts according to the width of this view. If both fit, they are
	 * set as they are, else the text on the left is trimmed and ends with an
	 * ellipsis "...".
	 */
	private void layoutText(final String primaryText,
			final String secondaryText) {
		if (primaryText == null || secondaryText == null) {
			return;
		}

		final TextPaint tPaint = getPaint();

		float tPw = tPaint.measureText(primaryText);
		float tSw = tPaint.measureText(secondaryText);

		/* Reset buffer. */
		buffer.delete(0, buffer.length());

		/* Check if we have to trim. */
		if ((tPw + tSw) > getWidth()) {
			/* We must resize. */
			if (direction == TextDirection.LTR) {
				final float targetWidth = (float) getWidth() - tSw;
				buffer.append(primaryText).append("...");

				// Drops one character at a time from the end of the trimmed text, leaving "..."
				// intact, until it fits the width left after the other text. If nothing fits, the
				// loop runs out and falls back to the untrimmed text.
				for (int pos = primaryText.length() - 1; pos >= 0; pos--) {
					buffer.delete(pos, pos + 1);
					if (tPaint.measureText(buffer.toString()) <= targetWidth) {
						/* Proceed to layout. */
						setText(buffer.append(secondaryText).toString());
						return;
					}
				}
			} else {
				// In RTL the secondary text is the one trimmed, and the primary follows it, as it
				// does untrimmed.
				final float targetWidth = (float) getWidth() - tPw;
				buffer.append(secondaryText).append("...");

				for (int pos = secondaryText.length() - 1; pos >= 0; pos--) {
					buffer.delete(pos, pos + 1);
					if (tPaint.measureText(buffer.toString()) <= targetWidth) {
						setText(buffer.append(primaryText).toString());
						return;
					}
				}
			}
		}

		/* We arrive here as a fallback. Just layout whatever came through */
		// A trim that found no fit leaves its ellipsis in the buffer, so it is emptied again.
		buffer.delete(0, buffer.length());
		if (direction == TextDirection.LTR) {
			setText(buffer.append(primaryText).append(secondaryText).toString());
		} else {
			setText(buffer.append(secondaryText).append(primaryText).toString());
		}
	}

	/**
	 * Sets the direction. Which is LTR / RTL. This is the backend direction,
	 * blind to design.
	 *
	 * @param direction The direction to set.
	 */
	public void setDirection(final TextDirection direction) {
		if (this.direction == direction) {
			return;
		}

		this.direction = direction;
		// The stored secondary text carries the other direction's padding, which setTexts adds
		// anew; before any texts are set there is nothing to lay out.
		if (secondaryText != null) {
			setTexts(primaryText, direction == TextDirection.RTL ? secondaryText.substring(2)
					: secondaryText.substring(0, secondaryText.length() - 2));
		}
	}

	/**
	 * Gets the direction. Which is LTR / RTL. This is the backend direction,
	 * blind to design.
	 *
	 * @return The direction as it was set or LTR if not.
	 */
	public TextDirection getDirection() {
		return direction;
	}
}
