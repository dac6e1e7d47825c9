package com.syterio.in.android.uhconverter.contentprovider;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base class for the table-specific classes. It owns the helper and the current handle mDb that
 * subclasses query through.
 */
public class UHConverterDatabase {
	protected static final String TAG = "UHConverterAdapter";

	/**
	 * Raising this above the file's stored user_version makes the helper call onUpgrade.
	 */
	public static final int DB_VERSION = 12;
	protected DataBaseHelper mDbHelper;
	protected SQLiteDatabase mDb;
	protected final Context mCtx;

	public UHConverterDatabase(Context ctx) {
		mDbHelper = new DataBaseHelper(ctx);
		mCtx = ctx;
		// Any failure here, such as no file existing yet, is ignored, so construction never fails
		// at this step.
		try {
			// Mark an unversioned existing database as version 1 so the helper runs onUpgrade
			SQLiteDatabase lDb = SQLiteDatabase.openDatabase(ctx.getDatabasePath(DataBaseHelper.DB_NAME).toString(), 
					null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			if (lDb.getVersion() == 0) {
				lDb.execSQL("PRAGMA user_version = 1");
			}
			lDb.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Replaces mDb on every call. Subclasses must call this before using mDb.
	 */
	public UHConverterDatabase openReadableDatabase() throws SQLException {
		mDb = mDbHelper.getReadableDatabase();
		return this;
	}

	public void closeUHDatabase() {
		mDbHelper.close();
	}

	public Cursor doquery(String query, String[] columns, String[] extra) {
		return null;
	}

	/**
	 * Database Helper
	 */
	public class DataBaseHelper extends SQLiteOpenHelper {
		/**
		 * Used both as the asset name and as the database file name, so the copied asset becomes
		 * the database.
		 */
		private static final String DB_NAME = "UHC.png";

		private SQLiteDatabase myDataBase;
		 private final String DB_PATH;

		private final Context mContext;

		/**
		 * Constructor
		 * 
		 * @param context
		 */
		public DataBaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
			this.mContext = context;
			// The folder where SQLiteOpenHelper keeps DB_NAME, so the copy lands in the file it opens.
			DB_PATH = mContext.getDatabasePath(DB_NAME).getParent() + "/";
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
	        super.onOpen(db);
	        // Keeps rollback-journal mode, so the database content stays in the single file at
	        // DB_PATH + DB_NAME.
	        db.disableWriteAheadLogging();
	    }
		
		/**
		 * Creates a empty database on the system and rewrites it with the
		 * bundled database.
		 * */
		public void createDataBase() throws IOException {

			boolean dbExist = checkDataBase();
			if (dbExist) {
				// do nothing - database already exist
			} else {
				try {
					// Generate the database.
					this.getWritableDatabase();
					copyDataBase();
				} catch (IOException e) {
					// IO and SQL failures become an unchecked Error. The finally block still
					// closes the helper.
					throw new Error(e.getMessage() != null ? e.getMessage(): "createDataBase - IO Exception");
				} catch (SQLException e) {
					throw new Error(e.getMessage() != null ? e.getMessage(): "createDataBase - SQL Exception");
				} finally {
					this.close();
				}

			}
		}

		public void deleteDataBase() throws IOException {
			File file = new File(DB_PATH + DB_NAME);
			if (file.exists()) {
				file.delete();
			} 
		}

		/**
		 * Check if the database already exist to avoid re-copying the file each
		 * time you open the application.
		 * 
		 * @return true if it exists, false if it doesn't
		 */
		private boolean checkDataBase() {
			File file = new File(DB_PATH + DB_NAME);
			return file.exists();
		}

		/**
		 * Copies the database from the assets folder to the just
		 * created empty database in the system folder, from where it can be
		 * accessed and handled. This is done by transfering bytestream.
		 * */
		private void copyDataBase() throws IOException {
			// Open your local db as the input stream
			InputStream mInput = mContext.getAssets().open(DB_NAME);
			// Path to the just created empty db
			String outFileName = DB_PATH + DB_NAME;
			// Open the empty db as the output stream
			OutputStream mOutput = new FileOutputStream(outFileName);
			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop; at most 1024 bytes are copied
			// per pass.
			while ((length = mInput.read(buffer)) > 0) {
				mOutput.write(buffer, 0, length);
			}
			// Close the streams

			mOutput.flush();
			mOutput.close();
			mInput.close();
		}

		public void openDataBase() throws SQLException 
		{

			// Open the database
			String myPath = DB_PATH + DB_NAME;
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,SQLiteDatabase.OPEN_READWRITE);
			getWritableDatabase();
		}

		@Override
		public synchronized void close() {
			if (myDataBase != null)
				myDataBase.close();
			super.close();
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only records the new version in preferences; the schema and the data are left
			// unchanged.
			if (newVersion > oldVersion) {
				SharedPreferences mPrefs = mContext.getSharedPreferences("UHC_Prefrences", 
						Context.MODE_PRIVATE);
				SharedPreferences.Editor mEdit = mPrefs.edit();
				mEdit.putInt("CURRENT_DATABASE_VERSION", newVersion); 
				mEdit.commit();
			} else 
				return;
		}
	}

}
