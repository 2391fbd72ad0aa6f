/*
 * Right-hand variant of the magic counter. It sets the right coin background and inflates the same
 * counter layout the left variant uses, for the base class to read.
 */
package com.calvenex.game.solitaire.ui.magic.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.unistudio.solitaire.R;

public class RightMagicCountView extends MagicCountView {

    public RightMagicCountView(Context context) {
        super(context);
    }

    public RightMagicCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightMagicCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RightMagicCountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Called from the base constructor before the base looks up its ids, so the inflated layout
     * must contain tvMagicCount and ivMagicCount.
     */
    @Override
    public void inflateContent(LayoutInflater inflater) {
        setBackgroundResource(R.drawable.bg_common_magic_coin_right);
        inflater.inflate(R.layout.view_left_magic_count, this, true);
    }
}
