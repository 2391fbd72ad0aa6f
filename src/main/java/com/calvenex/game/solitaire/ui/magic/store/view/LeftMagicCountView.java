/*
 * Left-hand variant of the magic counter. It sets the left coin background and inflates the
 * counter layout into itself, and the base class then looks up the count text and icon from that
 * layout.
 */
package com.calvenex.game.solitaire.ui.magic.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.unistudio.solitaire.R;

public class LeftMagicCountView extends MagicCountView {
    public LeftMagicCountView(Context context) {
        super(context);
    }

    public LeftMagicCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftMagicCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LeftMagicCountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Runs from the base constructor before this subclass's own fields are set, so it may only
     * touch the view itself.
     */
    @Override
    public void inflateContent(LayoutInflater inflater) {
        setBackgroundResource(R.drawable.bg_common_magic_coin_left);
        inflater.inflate(R.layout.view_left_magic_count, this, true);
    }
}
