/*
 * Fixed duration values for each kind of card animation, read through getDuration; undo variants
 * get 200 against 180 forward, and hint moves get the longest, 700.
 */
package com.calvenex.game.solitaire.ui.game.presenter;

public enum AnimationDuration {
	MOVE(180),
	UNDO_MOVE(200),
	DEAL(180),
	UNDO_DEAL(200),
	RECYCLER(180),
	UNDO_RECYCLER(200),
	CONFIG_CHANGE(100),
	HINT_INFO(100),
	FIRST_IN(10),
	HINT_MOVE(700),
	MAGIC(180);


	private final int duration;

	AnimationDuration(int duration) {
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}
}
