/*
 * Remembers a context and a database name. openMasterDB opens the private database and, while its
 * user version is 0, runs the asset script inside one transaction and then sets version 1, so the
 * script runs once per install. close releases the handle.
 */
package com.android.jodroider.mednetworks.db.factories;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the factories: opens the named database, which is created on first use from the
 * schema and starting data in assets/<name>.sql. The constructor only keeps its arguments, so
 * the context may still be null there.
 */
public class SuperFactory {
	protected Context mContext;
	protected SQLiteDatabase mDB;
	private String mName;

	public SuperFactory(Context c, String name) {
		mContext = c;
		mName = name;
	}

	protected void openMasterDB()
	{
		// mContext must be non-null by this point, because the constructor does not check it.
		mDB = mContext.openOrCreateDatabase(mName, Context.MODE_PRIVATE, null);
		// A new database reports version 0. If any statement throws, endTransaction rolls back,
		// the version stays 0, and the next open runs the whole script again.
		if (mDB.getVersion() == 0) {
			mDB.beginTransaction();
			try {
				// Statements end with a semicolon at the end of a line.
				for (String sql : ReadAsset(mName + ".sql").split(";\\s*\n"))
					if (!sql.trim().equals(""))
						mDB.execSQL(sql);
				mDB.setVersion(1);
				mDB.setTransactionSuccessful();
			} finally {
				mDB.endTransaction();
			}
		}
	}

	private String ReadAsset(String file)
	{
		try {
			InputStream in = mContext.getAssets().open(file);
			// The \A delimiter makes next() return the whole stream as one token. An empty asset
			// gives "" and so runs no statements.
			Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
			String text = s.hasNext() ? s.next() : "";
			in.close();
			return text;
		} catch (IOException ex) {
			// A missing script becomes an unchecked exception, which escapes openMasterDB after
			// the transaction has been rolled back.
			throw new RuntimeException("Missing database script " + file, ex);
		}
	}

	/**
	 * Safe to call when open was never reached.
	 */
	public void close()
	{
		if (mDB != null)
			mDB.close();
	}
}
