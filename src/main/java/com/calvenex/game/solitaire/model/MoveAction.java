/*
 * Immutable record of one game action, either moving cards or turning a card face up, with source
 * and target positions, a card count and two indexes, carried through Parcels as six ints.
 */
package com.calvenex.game.solitaire.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MoveAction implements Parcelable {

	public enum ActionType {
		ACTION_MOVE,
		ACTION_FACE_UP
	}

	public enum Position {
		POS_NONE,
		POS_STOCK,
		POS_WASTE,
		POS_TABLEAU,
		POS_FOUNDATION
	}

	private final ActionType type;
	private final Position from;
	private final Position to;
	private final int cardCount;
	private final int fromIndex;
	private final int toIndex;

	public MoveAction(ActionType type, Position from, Position to, int cardCount, int fromIndex, int toIndex) {
		this.type = type;
		this.from = from;
		this.to = to;
		this.cardCount = cardCount;
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
	}

	/**
	 * Enums travel as ordinals and come back through values(), so reordering or inserting
	 * constants changes the meaning of stored actions, and an unknown ordinal throws
	 * ArrayIndexOutOfBoundsException. The read order must match writeToParcel.
	 */
	public MoveAction(Parcel in) {
		type = ActionType.values()[in.readInt()];
		from = Position.values()[in.readInt()];
		to = Position.values()[in.readInt()];
		cardCount = in.readInt();
		fromIndex = in.readInt();
		toIndex = in.readInt();
	}

	public static final Parcelable.Creator<MoveAction> CREATOR = new Parcelable.Creator<MoveAction>() {
		public MoveAction createFromParcel(Parcel in) {
			return new MoveAction(in);
		}

		public MoveAction[] newArray(int size) {
			return new MoveAction[size];
		}
	};

	@Override
	public void writeToParcel(Parcel out, int i)
	{
		out.writeInt(type.ordinal());
		out.writeInt(from.ordinal());
		out.writeInt(to.ordinal());
		out.writeInt(cardCount);
		out.writeInt(fromIndex);
		out.writeInt(toIndex);
	}

	public ActionType getType() {
		return type;
	}

	public Position getFrom() {
		return from;
	}

	public Position getTo() {
		return to;
	}

	public int getCardCount() {
		return cardCount;
	}

	public int getFromIndex() {
		return fromIndex;
	}

	public int getToIndex() {
		return toIndex;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}
}
