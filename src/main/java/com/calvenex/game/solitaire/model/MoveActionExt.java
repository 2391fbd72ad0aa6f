/*
 * Extends MoveAction with stored points, a flag for whether the card was face down, and a game
 * reference used to score the action. Only points and wasFaceDown are parcelled, so after
 * unparcelling setGame must be called before getScore can score a move back to the stock.
 */
package com.calvenex.game.solitaire.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvenex.game.solitaire.game.Calvenex;

public class MoveActionExt extends MoveAction {
	private final int points;

	private final boolean wasFaceDown;

	private Calvenex game;

	public MoveActionExt(Calvenex game, ActionType type, MoveAction.Position from, MoveAction.Position to, int cardCount, int fromIndex, int toIndex, int points, boolean wasFaceDown) {
		super(type, from, to, cardCount, fromIndex, toIndex);
		this.game = game;
		this.points = points;
		this.wasFaceDown = wasFaceDown;
	}

	public MoveActionExt(Parcel in) {
		super(in);
		points = in.readInt();
		wasFaceDown = in.readByte() != 0;
	}

	public static final Parcelable.Creator<MoveActionExt> CREATOR = new Parcelable.Creator<MoveActionExt>() {
		public MoveActionExt createFromParcel(Parcel in) {
			return new MoveActionExt(in);
		}

		public MoveActionExt[] newArray(int size) {
			return new MoveActionExt[size];
		}
	};

	/**
	 * Scores from the action itself, not from the stored points: turning a card up gives 5 unless
	 * wasFaceDown is set, a move onto the foundation from elsewhere gives 10, waste to tableau
	 * gives 5, and foundation to tableau gives -10. A move to the stock gives -100 in draw-one
	 * games; in draw-three games it gives -20 once the recycle count reaches 3 and 0 before that.
	 */
	private int computeScore(Calvenex game) {
		ActionType type = this.getType();
		Position from = this.getFrom();
		Position to = this.getTo();

		if (type == ActionType.ACTION_FACE_UP) {
			if (!wasFaceDown) {
				return 5;
			}
			return 0;
		}

		if (to == Position.POS_FOUNDATION && from != Position.POS_FOUNDATION) {
			return 10;
		}

		if (to == Position.POS_TABLEAU) {
			if (from == Position.POS_WASTE) {
				return 5;
			}

			if (from == Position.POS_FOUNDATION) {
				return -10;
			}

			return 0;
		}

		if (to == Position.POS_STOCK) {
			if (game.isDrawThree()) {
				return game.getRecycleCount() >= 3 ? -20 : 0;
			}

			return -100;
		}

		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int i)
	{
		super.writeToParcel(out, i);
		out.writeInt(points);
		out.writeByte((byte)(wasFaceDown ? 1 : 0));
	}

	public void setGame(Calvenex game) {
		this.game = game;
	}

	public int getScore() {
		return computeScore(game);
	}

	/**
	 * Moves back to the stock always show 0 here, while getScore still reports their penalty.
	 */
	public int getScoreForDisplay() {
		return this.getTo() == Position.POS_STOCK ? 0 : getScore();
	}

	public int getPoints() {
		return points;
	}

	public boolean isWasFaceDown() {
		return wasFaceDown;
	}
}
