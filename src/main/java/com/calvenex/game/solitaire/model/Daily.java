/*
 * Holds the completed names, completed ids and pending names of daily play, and persists them in
 * the private file daily.dat. save writes the whole object into a Parcel with writeValue and
 * stores the marshalled bytes. load unmarshalls those bytes and reads the value back through
 * CREATOR and the Parcel constructor. It yields null when the file is missing or unreadable, so
 * callers must handle that.
 */
package com.calvenex.game.solitaire.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.calvenex.game.solitaire.App;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Daily implements Parcelable {
	List<String> completedNames;

	List<Integer> completedIds;

	List<String> pendingNames;

	public List<String> getPendingNames() {
		return pendingNames;
	}

	public void setPendingNames(List<String> pendingNames) {
		this.pendingNames = pendingNames;
	}

	public List<String> getCompletedNames() {
		return completedNames;
	}

	public void setCompletedNames(List<String> completedNames) {
		this.completedNames = completedNames;
	}

	public void setCompletedIds(List<Integer> completedIds) {
		this.completedIds = completedIds;
	}

	public Daily() {
		completedNames = new ArrayList<>();
		completedIds = new ArrayList<>();
		pendingNames = new ArrayList<>();
	}

	public static final Parcelable.Creator<Daily> CREATOR = new Parcelable.Creator<Daily>() {
		public Daily createFromParcel(Parcel in)
		{
			return new Daily(in);
		}

		public Daily[] newArray(int size)
		{
			return new Daily[size];
		}
	};

	@Override
	public void writeToParcel(Parcel out, int i)
	{
		out.writeStringList(completedNames);
		out.writeList(completedIds);
		out.writeStringList(pendingNames);
	}

	/**
	 * Reads the three lists in the order writeToParcel writes them; completedIds is created first
	 * because readList fills an existing list.
	 */
	protected Daily(Parcel in)
	{
		completedNames = in.createStringArrayList();
		completedIds = new ArrayList<>();
		in.readList(completedIds, Integer.class.getClassLoader());
		pendingNames = in.createStringArrayList();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static Daily load() {
		Parcel parcel = Parcel.obtain();
		Daily data = null;

		// available() is taken as the whole file size and read in one call, and readValue pairs
		// with the writeValue in save. Any exception leaves data null, and the Parcel is recycled
		// either way.
		try (FileInputStream is = App.getAppContext().openFileInput("daily.dat")) {
			int size = is.available();
			byte[] buf = new byte[size];
			is.read(buf);

			parcel.unmarshall(buf, 0, buf.length);
			parcel.setDataPosition(0);
			data = (Daily) parcel.readValue(Daily.class.getClassLoader());
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		finally {
			parcel.recycle();
		}

		return data;
	}

	/**
	 * Returns true only after the bytes are written and the stream is closed; I/O failures are
	 * printed and return false.
	 */
	public static boolean save(Daily data) {
		boolean ret = false;

		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeValue(data);

			FileOutputStream fos = App.getAppContext().openFileOutput("daily.dat", Context.MODE_PRIVATE);
			fos.write(parcel.marshall());
			fos.flush();
			fos.close();
			ret = true;
		}
		catch(FileNotFoundException ex) {
			ex.printStackTrace();
		}
		catch(IOException ex) {
			ex.printStackTrace();
		}
		finally {
			parcel.recycle();
		}

		return ret;
	}
}
