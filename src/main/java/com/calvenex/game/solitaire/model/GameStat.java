/*
 * Keeps win and loss statistics as two DrawStat objects, one for single-draw and one for
 * triple-draw games, behind a lazily loaded singleton. getInstance loads the instance from the
 * private file stat.dat on the first call and falls back to empty stats when that fails. save
 * writes the current instance back in the same Parcel writeValue format that readFile reads.
 */
package com.calvenex.game.solitaire.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.calvenex.game.solitaire.util.DrawStat;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class GameStat implements Parcelable
{
	private static GameStat instance = null;

	private DrawStat singleDrawStat;
	private DrawStat tripleDrawStat;

	/**
	 * Synchronized so that two concurrent first calls cannot both load; later calls return the
	 * same instance without touching the file.
	 */
	public static synchronized GameStat getInstance(Context context)
	{
		if(instance == null)
		{
			load(context);
		}
		
		return instance;
	}
	
	private static synchronized void load(Context context)
	{
		instance = readFile(context);

		if (instance == null)
		{
			instance = new GameStat();
		}
	}

	/**
	 * Returns null on any failure, including a missing file, so load can substitute a fresh
	 * GameStat. The whole file is read in one call sized by available().
	 */
	private static GameStat readFile(Context context) {
		GameStat result = null;

		Parcel parcel = Parcel.obtain();

		try (FileInputStream is = context.openFileInput("stat.dat")) {
			int size = is.available();
			byte[] buf = new byte[size];
			is.read(buf);

			parcel.unmarshall(buf, 0, buf.length);
			parcel.setDataPosition(0);

			result = (GameStat)parcel.readValue(GameStat.class.getClassLoader());

		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		finally {
			parcel.recycle();
		}

		return result;
	}

	/**
	 * Overwrites stat.dat with this instance; I/O failures are only printed, so callers get no
	 * signal that the write failed.
	 */
	public void save(Context context) {
		Parcel parcel = Parcel.obtain();

		try {
			parcel.writeValue(this);

			FileOutputStream fos = context.openFileOutput("stat.dat", Context.MODE_PRIVATE);
			fos.write(parcel.marshall());
			fos.flush();
			fos.close();
		}
		catch(IOException ex) {
			ex.printStackTrace();
		}
		finally {
			parcel.recycle();
		}

	}
	private GameStat()
	{
		singleDrawStat = new DrawStat();
		tripleDrawStat = new DrawStat();
	}

	/**
	 * Reads single-draw stats and then triple-draw stats, matching writeToParcel; changing either
	 * order would swap the two modes' statistics.
	 */
	private GameStat(Parcel in) {
		singleDrawStat = in.readParcelable(DrawStat.class.getClassLoader());
		tripleDrawStat = in.readParcelable(DrawStat.class.getClassLoader());
	}

	public static final Parcelable.Creator<GameStat> CREATOR = new Parcelable.Creator<GameStat>() {
		public GameStat createFromParcel(Parcel in) {
			return new GameStat(in);
		}

		public GameStat[] newArray(int size) {
			return new GameStat[size];
		}
	};

	@Override
	public void writeToParcel(Parcel out, int i)
	{
		out.writeParcelable(singleDrawStat, i);
		out.writeParcelable(tripleDrawStat, i);

	}

	/**
	 * Clears all stats.
	 */
	public void reset()
	{
		singleDrawStat.reset();
		tripleDrawStat.reset();
	}

	public DrawStat getSingleDrawStat()
	{
		return singleDrawStat;
	}

	public DrawStat getTripleDrawStat()
	{
		return tripleDrawStat;
	}

	public boolean hasNoStats() {
		return singleDrawStat.getWinCount() == 0
				&& tripleDrawStat.getWinCount() == 0
				&& singleDrawStat.getLoseCount() == 0
				&& tripleDrawStat.getLoseCount() == 0;
	}

	public int getTotalWins() {
		return singleDrawStat.getWinCount() + tripleDrawStat.getWinCount();
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
