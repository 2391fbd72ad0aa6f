/*
 * Models a playing card by rank and suit plus face-up and highlight flags, carries it through
 * Android Parcels, and derives its drawable image name from the static art-style settings.
 * Equality and hashing use rank and suit only, so the flags never affect them. Rank -1 marks the
 * empty placeholder card, and fromIndexes gets its cards from Calvenex.getCard instead of
 * constructing them.
 */
package com.calvenex.game.solitaire.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.util.DisplayUtil;

import java.util.ArrayList;

public class Card implements Parcelable
{
	private boolean faceUp;
	private boolean highlighted;
	public enum PileType { TYPE_EMPTY, TYPE_STOCK, TYPE_FOUNDATION };
	private int rank;
	private int suit;
	public static int artStyle = -1;
	public static boolean altArt = false;

	public static Card createEmpty() {
		return new Card(-1, 0);
	}

	public boolean isEmpty() {
		return rank == -1;
	}

	public static void setArtStyle(int style) {
		artStyle = style;
	}

	public static final Parcelable.Creator<Card> CREATOR = new Parcelable.Creator<Card>() {
		public Card createFromParcel(Parcel in) {
			return new Card(in);
		}

		public Card[] newArray(int size) {
			return new Card[size];
		}
	};

	/**
	 * Reads suit, rank, face-up and highlighted in the order writeToParcel writes them, so the two
	 * methods must change together.
	 */
	public Card(Parcel in)
	{
		setSuit(in.readInt());
		setRank(in.readInt());
		setFaceUp(in.readByte() == 1);
		setHighlighted(in.readByte() == 1);
	}

	@Override
	public void writeToParcel(Parcel out, int i)
	{
		out.writeInt(suit);
		out.writeInt(rank);
		out.writeByte((byte)(faceUp ? 1 : 0));
		out.writeByte((byte)(highlighted ? 1 : 0));
	}

	/**
	 * A null array yields all 52 cards, suits 0 to 3 each with ranks 1 to 13; otherwise each index
	 * is read as suit*13+rank, so 27 gives rank 1 of suit 2 and 26 gives rank 13 of suit 1.
	 */
	public static ArrayList<Card> fromIndexes(int[] handCardIndexes)
	{
		ArrayList<Card> ret = new ArrayList<Card>();
		if (handCardIndexes == null) {
			for (int suit = 0; suit <= 3; suit++) {
				for (int rank = 1; rank <= 13; rank++) {
					ret.add(Calvenex.getCard(rank, suit));
				}
			}

			return ret;
		}

		for (int i = 0; i < handCardIndexes.length; i++) {
			ret.add(Calvenex.getCard(
					handCardIndexes[i] % 13 == 0 ? 13 : handCardIndexes[i] % 13, //rank
					handCardIndexes[i] % 13 == 0 ? (handCardIndexes[i] / 13) - 1 : (handCardIndexes[i] / 13))); //suit
		}

		return ret;
	}
	
	public Card(int rank, int suit)
	{
		this.rank = rank;
		this.suit = suit;
		faceUp = false;
		highlighted = false;
	}
	
	public void resetFlags()
	{
		faceUp = false;
		highlighted = false;
	}

	public static boolean isAltArt() {
		return altArt;
	}

	/**
	 * Ranks 1 to 13 in suits 0 to 3 map to distinct codes 1 to 52, e.g. rank 1 of suit 2 gives 27.
	 */
	@Override
	public int hashCode() {
		return this.rank + 13 * this.suit;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Card)) {
			return false;
		}

		Card card = (Card) o;

		return this.rank == card.rank && this.suit == card.suit;
	}

	/**
	 * A -1 rank or suit gives the first card-back name. Otherwise the name joins a suit letter,
	 * the rank number and a style suffix: styles 2 and 3 split ranks up to 10 from face cards, so
	 * style 3 makes rank 12 of suit 2 "h12_3" and rank 5 "h5_1"; styles 0 and 1 append their own
	 * number, and unmatched styles get "_1".
	 */
	public String getImageName()
	{
		if (this.rank == -1 || this.suit == -1) {
			return DisplayUtil.cardBackNames[0];
		}

		String suitStr = "Unknown";
		switch (suit) {
			case 3: suitStr = "s"; break;
			case 2: suitStr = "h"; break;
			case 1: suitStr = "d"; break;
			case 0: suitStr = "c"; break;
			default: {
			}
		}

		String rankStr;
		switch (rank) {
			case 1: {
				rankStr = "1";
				break;
			}
			case 11: {
				rankStr = "11";
				break;
			}
			case 12: {
				rankStr = "12";
				break;
			}
			case 13: {
				rankStr = "13";
				break;
			}
			default: {
				rankStr = Integer.toString(rank);
			}
		}

		if (artStyle == -1) {
			return isAltArt() ? (suitStr + rankStr + "_1") : (suitStr + rankStr + "_4");
		}

		switch (artStyle) {
			case 3: {
				if (rank <= 10) {
					return suitStr + rankStr + "_1";
				}

				return suitStr + rankStr + "_3";
			}
			case 2: {
				if (rank <= 10) {
					return suitStr + rankStr + "_5";
				}

				return suitStr + rankStr + "_2";
			}
			case 4: {
				return suitStr + rankStr + "_4";
			}
			case 5: {
				return suitStr + rankStr + "_5";
			}
			case 6: {
				return suitStr + rankStr + "_6";
			}
			case 7: {
				return suitStr + rankStr + "_7";
			}
			case 8: {
				return suitStr + rankStr + "_8";
			}
			case 0:
			case 1:
			{
				return suitStr + rankStr + "_" + artStyle;
			}
		}

		return suitStr + rankStr + "_1";
	}

	public boolean isBlack()
	{
		return suit == 3 || suit == 0;
	}
	
	public boolean isRed()
	{
		return suit == 1 || suit == 2;
	}

	/**
	 * Suits outside 0 to 3 count as neither color, so a card with such a suit matches no other
	 * card.
	 */
	public boolean isSameColor(Card other)
	{
		return (this.isRed() && other.isRed()) || (this.isBlack() && other.isBlack());
	}
	
	public boolean isFaceUp()
	{
		return faceUp;
	}

	public void setFaceUp(boolean faceUp)
	{
		this.faceUp = faceUp;
	}

	public int getSuit() {
		return suit;
	}

	public void setSuit(int suit) {
		this.suit = suit;
	}

	public int getRank()
	{
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
