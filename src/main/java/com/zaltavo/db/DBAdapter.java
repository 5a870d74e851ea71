/*
 * Wraps a local SQLite database holding one history table of results. Each auto-numbered row
 * stores a date in milliseconds, a distance, a score and a lower limit. Callers construct the
 * adapter, call open() before any query or write, and call close() when done. The handle opened by
 * open() is kept in a static field shared by every instance. The nested helper creates the table
 * on first use, and on a version change it drops and recreates the table, losing stored rows.
 */
package com.zaltavo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {

	// //////////////////////////////////////////////////////
	// Constants & Data
	// //////////////////////////////////////////////////////
	// For logging:

	private static final String TAG = "DBAdapter";

	// DB Fields
	private static final String ROW_ID = "id";

	private static final String DATABASE_NAME = "6MinZaltaVo.db";


	private static final int DATABASE_VERSION = 1;

	private final Context context;
	private DatabaseHelper DBHelper;
	/**
	 * Static, so whichever instance called open() last supplies the database that every instance's
	 * methods use.
	 */
	private static SQLiteDatabase db;
	// History table
	private static final String HISTORY_TABLE = "historyTable";
	private static final String DATEMILLIS = "dateMillis";
	private static final String DISTANCE = "distance";
	private static final String SCORE = "score";
	private static final String LOWERLIMIT = "lowerLimit";


	/**
	 * Executed only by DatabaseHelper.onCreate, which runs when the database file is first created
	 * and again after an upgrade drops the table.
	 */
	private static final String Table_History = "create table "
			+ HISTORY_TABLE + " (" + ROW_ID
			+ " integer primary key autoincrement, " + DATEMILLIS +" integer, " + DISTANCE + " REAL," + SCORE + " REAL,"+ LOWERLIMIT
			+ " REAL);";



	// //////////////////////////////////////////////////////
	// Public methods:
	// //////////////////////////////////////////////////////

	public DBAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	/**
	 * getWritableDatabase creates the file and runs onCreate on first use. Returning this lets
	 * construction and opening be chained.
	 */
	public DBAdapter open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		// Closes the helper's database, so db must not be used again until open() is called.
		DBHelper.close();
	}

	public void dropDatabase() {
		// Deletes the database file by name, removing every stored row.
		this.context.deleteDatabase(DATABASE_NAME);
	}




	// //////////////////////////////////////////////////////
	// Private helper classes:
	// //////////////////////////////////////////////////////

	/**
	 * Private class which handles database creation and upgrading. Used to
	 * handle low-level database access.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			// Passing DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade when the version
			// stored in the file is lower.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(Table_History);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion
					+ " to " + newVersion
					+ ", which will destroy all old data");
			// IF EXISTS lets the drop succeed even when the table is absent. onCreate then
			// rebuilds the table empty.
			db.execSQL("DROP TABLE IF EXISTS " + HISTORY_TABLE);
			onCreate(db);
		}
	}

	// TABLE History;

	public long insertHistoryData(long dateMillis,double distance,double score, double lowerLimit) {
		ContentValues initialValues = new ContentValues();
		try
		{
			initialValues.put(DATEMILLIS, dateMillis);
			initialValues.put(DISTANCE, distance);
			initialValues.put(SCORE, score);
			initialValues.put(LOWERLIMIT, lowerLimit);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// Returns the new row id, or -1 if SQLiteDatabase.insert fails.
		return db.insert(HISTORY_TABLE, null, initialValues);
	}

	public boolean updateHistoryData(long dateMillis,double distance,double score, double lowerLimit, int rowId) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(DATEMILLIS, dateMillis);
		initialValues.put(DISTANCE, distance);
		initialValues.put(SCORE, score);
		initialValues.put(LOWERLIMIT, lowerLimit);
		// Matches rows on the id column and returns true only when at least one row changed, so an
		// unknown rowId gives false.
		return db.update(HISTORY_TABLE, initialValues, ROW_ID + "=" + rowId,
				null) > 0;
	}

	public Cursor getSingleHistory(long id) {
		String query = "SELECT * from " + HISTORY_TABLE + " where " + ROW_ID + "=" + id;
		// Since id is the primary key, the cursor has zero or one row, and the caller is
		// responsible for closing it.
		return db.rawQuery(query, null);
	}

    public Cursor getAllHistory() throws SQLException {

        // newest ten entries first
        String query = "select * from " + HISTORY_TABLE+" ORDER BY "+ ROW_ID +" DESC LIMIT 10";

		// Holds at most ten rows. Autoincrement ids only grow, so descending id order puts the
		// most recently inserted rows first.
		return db.rawQuery(query, null);
	}

	public void deleteRow(long id) {

		String query = "delete from " + HISTORY_TABLE + " where " + ROW_ID + "=" + id;
		// Deleting an id that does not exist changes nothing and raises no error.
		db.execSQL(query);
	}

}
