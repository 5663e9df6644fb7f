/*
 * Wraps one SQLite database holding three tables: residents, meter readings keyed by a resident id
 * in Rid, and a reading history. A caller opens it with openToRead or openToWrite, which builds
 * the nested SQLiteOpenHelper and stores its database in sqLiteDatabase. Every insert, update,
 * delete and query method then uses that shared field, so calling any of them before opening fails
 * on a null database. ResidentDetail and ReadingDetail objects are copied field by field into
 * ContentValues keyed by the KEY_ constants. Reads return raw Cursors whose column sets are chosen
 * per method, and close releases the helper.
 */
package com.garvevo.smartmeter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper {
	/**
	 * Raising DATABASE_VERSION above the version stored on the device makes SQLiteOpenHelper call
	 * onUpgrade on the next open.
	 */
	private static final String DATABASE_NAME = "UserDB.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_RESIDENT_DETAILS = "residentdetails";
	private static final String TABLE_READING_DETAILS = "meterreading";
	private static final String TABLE_READING_HISTORY_DETAILS = "readinghistory";
	/**
	 * Column names reused across the three tables; the ContentValues keys and query column lists
	 * below must match these strings exactly, so renaming one changes the schema.
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_DATE = "date";
	public static final String KEY_CONSTRUCTION = "construction";
	public static final String KEY_RID = "Rid";
	public static final String KEY_READING = "Reading";
	public static final String KEY_NAME = "shortname";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_BILLTYPE = "billtype";
	public static final String KEY_SEGMENT = "segment";
	public static final String KEY_DAY = " mDay1";
	public static final String KEY_YEAR = "mYear1";
	public static final String KEY_MONTH = "mMonth1";
	public static final String KEY_AMOUNT = "amount";
	public static final String KEY_TIMESTAMP = "timstamp";
	public static final String KEY_DIFFERENCEREADING = "difference";
	public static final String KEY_METERLOAD = "load";
	public static final String KEY_CURRENTTIME = "currenttime";
	public static final String KEY_UNITS = "unit";

	/**
	 * Set only by openToRead or openToWrite, and null until one of them has run.
	 */
	private SQLiteDatabase sqLiteDatabase;

	final private Context context;
	/**
	 * Replaced with a new instance on every open call; close closes only the most recent one.
	 */
	private SQLiteHelper sqLiteHelper;
	private final String TAG = "MySQLiteHelper";

	public MySQLiteHelper(Context c) {
		context = c;
	}

	/**
	 * Every text column here is NOT NULL, so an insert with a null date, address, billtype,
	 * segment or shortname makes insert return -1.
	 */
	private static final String CREATE_RESIDENT_TABLE = "create table "
			+ TABLE_RESIDENT_DETAILS + " (" + KEY_ID + " integer primary key autoincrement, "
			+ KEY_DATE + " text not null , " + KEY_ADDRESS + " text not null , " +  KEY_BILLTYPE + " text not null , " 
			+ KEY_SEGMENT + " text not null , "  + KEY_NAME + " text not null " + ");";
	
	// KEY_DAY already carries its leading space
	private static final String CREATE_READING_TABLE = "create table "
			+ TABLE_READING_DETAILS + " (" + KEY_ID + " integer primary key autoincrement, "
			+ KEY_DATE + " text not null , " + KEY_RID + " text not null , " +  KEY_READING + " integer , " 
			+ KEY_AMOUNT+" integer,"+KEY_YEAR+" integer,"+KEY_DAY+ " integer,"+KEY_UNITS+" integer," +KEY_MONTH+" integer,"
			 +KEY_TIMESTAMP+" integer,"+KEY_CURRENTTIME+" text not null" + ");";
			
	/**
	 * Unlike the reading table, Reading and difference are NOT NULL text here, currenttime is
	 * integer and timstamp is the NOT NULL text column. A history insert therefore needs a
	 * non-null timestamp, while a reading insert needs a non-null currenttime.
	 */
	private static final String CREATE_READING_HISTORY_TABLE = "create table "
			+ TABLE_READING_HISTORY_DETAILS + " (" + KEY_ID + " integer primary key autoincrement, "
			+ KEY_DATE + " text not null , " + KEY_RID + " text not null , " +  KEY_READING + " text not null , " 
			+ KEY_DIFFERENCEREADING+" text not null , "+KEY_METERLOAD+" integer , "+KEY_AMOUNT+ " integer,"+KEY_UNITS+" integer , "
			+ KEY_CURRENTTIME+ " integer,"+KEY_TIMESTAMP+" text not null" + ");";
	
	/**
	 * Declared as an inner (non-static) class so onCreate can log through the outer instance's
	 * TAG; each instance is bound to the MySQLiteHelper that created it.
	 */
	public class SQLiteHelper extends SQLiteOpenHelper {

		public SQLiteHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);

		}

		/**
		 * Called by the framework when the database file is first created; it creates all three
		 * tables in one pass.
		 */
		public void onCreate(SQLiteDatabase db) {
			System.out.println("ON CREATE OF DB");
			db.execSQL(CREATE_RESIDENT_TABLE);
			Log.v(TAG, CREATE_RESIDENT_TABLE);
			Log.v(TAG, CREATE_READING_TABLE);
			db.execSQL(CREATE_READING_TABLE);
			db.execSQL(CREATE_READING_HISTORY_TABLE);

		}

		/**
		 * Runs when the stored version is below DATABASE_VERSION; it replays the same create
		 * statements as onCreate.
		 */
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL(CREATE_RESIDENT_TABLE);
			db.execSQL(CREATE_READING_TABLE);
			db.execSQL(CREATE_READING_HISTORY_TABLE);

		}

		/**
		 * Not a SQLiteOpenHelper callback, so it runs only when called directly; it issues the
		 * same create statements in a different table order.
		 */
		public void onDelete(SQLiteDatabase db) {

			db.execSQL(CREATE_RESIDENT_TABLE);
			db.execSQL(CREATE_READING_HISTORY_TABLE);
			db.execSQL(CREATE_READING_TABLE);

		}
	}

	/**
	 * getReadableDatabase may also create or upgrade the file, so onCreate or onUpgrade can run
	 * here. Returning this allows chaining, e.g. new
	 * MySQLiteHelper(ctx).openToRead().queryAllResidents().
	 */
	public MySQLiteHelper openToRead() throws android.database.SQLException {

		sqLiteHelper = new SQLiteHelper(context, DATABASE_NAME, null,
				DATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		return this;

	}

	/**
	 * getWritableDatabase throws an SQLiteException, a subclass of the declared SQLException, if
	 * the database cannot be opened for writing.
	 */
	public MySQLiteHelper openToWrite() throws android.database.SQLException {

		sqLiteHelper = new SQLiteHelper(context, DATABASE_NAME, null,
				DATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closes the helper's open database, but sqLiteDatabase still refers to it afterwards, so any
	 * further call needs a new open first.
	 */
	public void close() {

		sqLiteHelper.close();
	}

	/**
	 * Returns the new row's id from the autoincrement column, or -1 if the insert fails, for
	 * example when a NOT NULL value is null. The id is not written back into resident.
	 */
	public long addResident(ResidentDetail resident) {

		ContentValues cv = new ContentValues();
		
		cv.put(KEY_DATE, resident.getDate());
		
		cv.put(KEY_ADDRESS, resident.getAddress());
		
		cv.put(KEY_NAME, resident.getName());
		
		System.out.println("segment--->"+resident.getSegment());
		cv.put(KEY_SEGMENT, resident.getSegment());
		
		System.out.println("billtype--->"+resident.getBilltype());
		cv.put(KEY_BILLTYPE, resident.getBilltype());
		
		return sqLiteDatabase.insert(TABLE_RESIDENT_DETAILS, null, cv);
	}

	/**
	 * Matches the row by concatenating the id into the where clause (id=<id>) and returns the
	 * count of rows changed, which is 0 if no row has that id. The date column is not touched, so
	 * a resident keeps its stored date, and putting KEY_ID with the same value leaves the key as
	 * it was.
	 */
	public long updateResident(ResidentDetail resident) {

		ContentValues cv = new ContentValues();
		System.out.println("RESIDENTIDDDDDDDDDDDDDDDDDDDDDDD--->"+resident.getID());
		cv.put(KEY_ID, resident.getID());
		cv.put(KEY_ADDRESS, resident.getAddress());
		cv.put(KEY_NAME, resident.getName());
		cv.put(KEY_SEGMENT, resident.getSegment());
		cv.put(KEY_BILLTYPE, resident.getBilltype());
		
		System.out.println("PRINTRESIDENTIDDDDDDDDDDDDDDDDDDDDDDDDDDD----->"+"id="+resident.getID());
		return sqLiteDatabase.update(TABLE_RESIDENT_DETAILS, cv, KEY_ID+"="+resident.getID(), null);
	}
	
	/**
	 * Writes date, Rid, timestamp, Reading, units, currenttime and amount to the reading table.
	 * Month, year and day are left null here, unlike addReading, which sets those but not amount.
	 */
	public long addPreviousMonthReading(ReadingDetail reading) {
		
		ContentValues cv = new ContentValues();
		
		cv.put(KEY_DATE, reading.getDate());
		cv.put(KEY_RID, reading.getRid());
		cv.put(KEY_TIMESTAMP, reading.getTimstamp());		
		cv.put(KEY_READING, reading.getReading());
		cv.put(KEY_UNITS, reading.getUnit());
		System.out.println("UNITSSSSSSSS------>"+reading.getUnit());
		cv.put(KEY_CURRENTTIME, reading.getCurrenttime());		
		System.out.println("CURRENTTIMEEEEEEE---->"+reading.getCurrenttime());
		System.out.println("PRVIOUSHISTORYAMOUNT--->"+reading.getAmount());
		cv.put(KEY_AMOUNT, reading.getAmount());
		
		return sqLiteDatabase.insert(TABLE_READING_DETAILS, null, cv);

	}
	
	/**
	 * Copies every history column except id, which the table assigns. Difference and load come
	 * from int fields, so they are 0 unless their setters were called.
	 */
	public long insertReadingHistory(ReadingDetail reading){
		
		ContentValues cv = new ContentValues();
		
		cv.put(KEY_DATE, reading.getDate());
		cv.put(KEY_RID, reading.getRid());
		System.out.println("timestamp--->"+reading.getTimstamp());
		cv.put(KEY_TIMESTAMP, reading.getTimstamp());		
		cv.put(KEY_READING, reading.getReading());
		System.out.println("HISTORYAMOUNT--->"+reading.getAmount());
		cv.put(KEY_AMOUNT, reading.getAmount());
		
		System.out.println("HISTORYDIFFERENCE--->"+reading.getDifferencereading());
		cv.put(KEY_DIFFERENCEREADING, reading.getDifferencereading());	
		
		System.out.println("METERLOAD---->"+reading.getMeterload());
		cv.put(KEY_METERLOAD, reading.getMeterload());	
		cv.put(KEY_CURRENTTIME, reading.getCurrenttime());		
		System.out.println("CURRENTTIMEEEEEEE---->"+reading.getCurrenttime());
		cv.put(KEY_UNITS, reading.getUnit());
		System.out.println("UNITSSSSSSSS------>"+reading.getUnit());
		
		
		return sqLiteDatabase.insert(TABLE_READING_HISTORY_DETAILS, null, cv);
	}
	
	/**
	 * Rewrites date, currenttime, Reading, amount, difference and units of the history row whose
	 * id equals reading's id. Rid, timstamp and load keep their stored values, and the return
	 * value is the number of rows changed.
	 */
	public long updateReadingHistory(ReadingDetail reading){
		
		ContentValues cv = new ContentValues();
	
		cv.put(KEY_DATE, reading.getDate());
		System.out.println("IDDDDDDDDDDDDD---->"+reading.getID());
		cv.put(KEY_ID, reading.getID());
		cv.put(KEY_CURRENTTIME, reading.getCurrenttime());		
		System.out.println("CURRENTTIMEEEEEEE---->"+reading.getCurrenttime());
		cv.put(KEY_READING, reading.getReading());
		System.out.println("HISTORYAMOUNT--->"+reading.getAmount());
		cv.put(KEY_AMOUNT, reading.getAmount());
		System.out.println("HISTORYDIFFERENCE--->"+reading.getDifferencereading());
		cv.put(KEY_DIFFERENCEREADING, reading.getDifferencereading());	
		cv.put(KEY_UNITS, reading.getUnit());
		System.out.println("UNITSSSSSSSS------>"+reading.getUnit());
		
		System.out.println("PRINTREADING----->"+"id="+reading.getID());
		return sqLiteDatabase.update(TABLE_READING_HISTORY_DETAILS, cv, KEY_ID+"="+reading.getID(), null);
	}

	/**
	 * Removes the history row with this reading's id. Returns how many rows were removed.
	 */
	public long deleteReadingHistory(ReadingDetail reading){
		
		ContentValues cv = new ContentValues();
		
		cv.put(KEY_DATE, reading.getDate());
		cv.put(KEY_RID, reading.getRid());
		System.out.println("timestamp--->"+reading.getTimstamp());
		cv.put(KEY_TIMESTAMP, reading.getTimstamp());		
		cv.put(KEY_READING, reading.getReading());
		System.out.println("HISTORYAMOUNT--->"+reading.getAmount());
		cv.put(KEY_AMOUNT, reading.getAmount());
		
		System.out.println("HISTORYDIFFERENCE--->"+reading.getDifferencereading());
		cv.put(KEY_DIFFERENCEREADING, reading.getDifferencereading());	
		
		System.out.println("METERLOAD---->"+reading.getMeterload());
		cv.put(KEY_METERLOAD, reading.getMeterload());	
		cv.put(KEY_CURRENTTIME, reading.getCurrenttime());		
		System.out.println("CURRENTTIMEEEEEEE---->"+reading.getCurrenttime());
		cv.put(KEY_UNITS, reading.getUnit());
		System.out.println("UNITSSSSSSSS------>"+reading.getUnit());
		
		// The id is bound to the ? placeholder as text, and SQLite converts it to an integer
		// against the integer key, so id 7 removes the row with id 7.
		return sqLiteDatabase.delete(TABLE_READING_HISTORY_DETAILS, KEY_ID + "=?",
				new String[] { String.valueOf(reading.getID()) });
	}
	/**
	 * Deletes the history row whose id equals key and reports nothing back; a key with no row
	 * leaves the table unchanged.
	 */
	public void deleteHistoryById(int key) {

		sqLiteDatabase.delete(TABLE_READING_HISTORY_DETAILS, KEY_ID + "=" + key, null);
		System.out.println("deletehistory key "+"  "+key );
	}
	/**
	 * Returns how many resident rows were deleted, 0 or 1 since id is the primary key. Readings
	 * and history rows stored under the same Rid are not deleted here.
	 */
	public long deleteResident(ResidentDetail resident) {

		ContentValues cv = new ContentValues();
		
		cv.put(KEY_DATE, resident.getDate());
		
		cv.put(KEY_ADDRESS, resident.getAddress());
		
		cv.put(KEY_NAME, resident.getName());
		
		System.out.println("segment--->"+resident.getSegment());
		cv.put(KEY_SEGMENT, resident.getSegment());
		
		System.out.println("billtype--->"+resident.getBilltype());
		cv.put(KEY_BILLTYPE, resident.getBilltype());
		
		// Only the row with this resident's id goes.
		return sqLiteDatabase.delete(TABLE_RESIDENT_DETAILS, KEY_ID + "=?",
				new String[] { String.valueOf(resident.getID()) });

	}
	/**
	 * Same effect as deleteResident, but it takes the id directly and returns no count.
	 */
	public void deleteResidentById(int key) {

		sqLiteDatabase.delete(TABLE_RESIDENT_DETAILS, KEY_ID + "=" + key, null);
		System.out.println("delete key "+"  "+key );
	}
	/**
	 * Returns every resident row with all six columns. No order is requested, so row order is
	 * whatever SQLite produces, and the caller owns the Cursor and must close it.
	 */
	public Cursor queryAllResidents() {
		String[] columns = new String[] { KEY_ID, KEY_DATE, KEY_ADDRESS,
				KEY_NAME, KEY_BILLTYPE, KEY_SEGMENT };
		Cursor c = sqLiteDatabase.query(TABLE_RESIDENT_DETAILS, columns, null, null,
				null, null, null);
		return c;

	}
	
	public long addReading(ReadingDetail reading) {

		ContentValues cv = new ContentValues();
		
		cv.put(KEY_DATE, reading.getDate());
		
		cv.put(KEY_RID, reading.getRid());
		
		cv.put(KEY_READING, reading.getReading());
	
		cv.put(KEY_TIMESTAMP, reading.getTimstamp());
		
		cv.put(KEY_CURRENTTIME, reading.getCurrenttime());
		
		cv.put(KEY_MONTH, reading.getMonth());
		cv.put(KEY_YEAR, reading.getYear());
		cv.put(KEY_DAY, reading.getDay());
		cv.put(KEY_UNITS, reading.getUnit());
		System.out.println("UNITSSSSSSSS------>"+reading.getUnit());
		
		return sqLiteDatabase.insert(TABLE_READING_DETAILS, null, cv);
	}
	
	/**
	 * Returns the reading-table rows for one resident, including month, timestamp, currenttime and
	 * units, with no ordering.
	 */
	public Cursor queryReadings(int Id) {
		
		System.out.println("Id--->"+Id);
		String[] columns = new String[] { KEY_ID, KEY_DATE, KEY_RID,
				KEY_READING, KEY_MONTH, KEY_TIMESTAMP,KEY_CURRENTTIME,KEY_UNITS };

		// Rid is a text column, so SQLite applies text affinity to the number in this comparison;
		// Id 5 matches rows stored with Rid "5" but not "05".
		String where = "Rid" + "=" + Id;

		Cursor c = sqLiteDatabase.query(TABLE_READING_DETAILS, columns, where, null,
				null, null, null, null);
		return c;
	}

	/**
	 * Uses the same filter on the reading table as queryReadings, but the column list drops id,
	 * month and timstamp and adds amount, so a Cursor from here has no id column.
	 */
	public Cursor previous_month_reading(int Id) {
		System.out.println("ResidentId--->"+Id);
		
		String[] columns = new String[] {  KEY_DATE, KEY_RID,
				KEY_READING, KEY_AMOUNT,KEY_CURRENTTIME,KEY_UNITS};
	
		String where = "Rid" + "=" + Id;
		Cursor c = sqLiteDatabase.query(TABLE_READING_DETAILS, columns, where, null,
				null, null, null, null);
				
		return c;
	}

	/**
	 * Reads the history table for one resident and includes the id column, which
	 * updateReadingHistory and deleteHistoryById match on.
	 */
	public Cursor getReadingHistory(int Id) {
		System.out.println("ResidentId--->"+Id);
		String[] columns = new String[] { KEY_ID,KEY_DATE, KEY_RID,
				KEY_READING, KEY_AMOUNT, KEY_TIMESTAMP, KEY_DIFFERENCEREADING, KEY_METERLOAD, KEY_CURRENTTIME, KEY_UNITS};

		String where = "Rid" + "=" + Id;

		Cursor c = sqLiteDatabase.query(TABLE_READING_HISTORY_DETAILS, columns, where, null,
				null, null, null, null);
		return c;
	}

}
