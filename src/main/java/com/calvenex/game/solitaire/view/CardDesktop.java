/*
 * A frame layout whose onLayout does nothing, so it never positions its children, and that keeps
 * its children out of accessibility.
 */
package com.calvenex.game.solitaire.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class CardDesktop extends FrameLayout {

	public CardDesktop(Context context) {
		super(context);
	}

	public CardDesktop(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	/**
	 * With this empty override, the frame layout's gravity and padding rules are never applied to
	 * the children.
	 */
	@Override
	protected void onLayout(
			final boolean changed, final int left, final int top,
			final int right, final int bottom) {
		// Do nothing.
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent evt) {
		// Returning true reports the event as populated without asking any child to add its text.
		return true;
	}

	@Override
	public void addChildrenForAccessibility(
			final ArrayList<View> childrenForAccessibility) {
		// Do nothing. Children are hidden from accessibility.
	}
}
