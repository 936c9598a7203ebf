/*
 * Keeps a local SQLite table of user ids with DES-encrypted passwords and a last-write time,
 * behind one shared instance. getDB builds that instance once, which picks the database file path,
 * creates the cipher and opens or creates the table. Failures during that setup are only printed
 * and leave database null, so isDBOK reports false and doAction, getAll and queryUser return
 * early. Writes go through doAction, which encrypts the password and then either inserts a new row
 * or updates the existing row for that uid. getAll reads rows back newest first and decrypts each
 * password.
 */
package com.ralnevex.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class RalnevexDB {

	static String TAG = RalnevexDB.class.getSimpleName();

	private static RalnevexDB ins = null;
	private static String DATABASE_PATH;

	private static final String COLUMN_UID = "uid";
	private static final String COLUMN_PASSWORD = "password";
	private static final String COLUMN_TIME = "time";

	private static final String TABLE_NAME = "RalnevexUser";
	private static final String DB_NAME = "ralnevex.db";

	private static String getAccountDBFile(Context context) {
		// Starts with the cache directory as the fallback path. When external storage reports
		// mounted, the path is replaced by a nested folder under the files directory, named with
		// the key constant and created if missing.
		String dbFilePath = context.getCacheDir().getAbsolutePath() + File.separator + DB_NAME;
		try {
			String sdcardState = Environment.getExternalStorageState();
			if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
				dbFilePath = context.getFilesDir()
						+ File.separator + "data" + File.separator + "ralnevex"
						+ File.separator + key + File.separator;

				File dirFile = new File(dbFilePath);
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}

				dbFilePath += DB_NAME;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.d(TAG, "DB file path is " + dbFilePath);
		return dbFilePath;
	}

	public static RalnevexDB getDB(Context context) {
		// Only the first call's context is used; later calls return the same instance whatever
		// context they pass.
		if (ins == null) {
			ins = new RalnevexDB(context);
		}
		return ins;
	}

	private SQLiteDatabase database = null;

	private final static String key = "com.ralnevex.game";
	private DESPlus des = null;

	// 构造函数，初始化DB对象，解密类，存放位置。
	private RalnevexDB(Context context) {
		try {
			DATABASE_PATH = RalnevexDB
					.getAccountDBFile(context);
			des = new DESPlus(key);
			openDatabase();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 插入一行记录，加密之后写入。
	private synchronized void insert(String uid, String password) {
		if (database == null) {
			return;
		}

		String encodedPassword = null;
		try {
			encodedPassword = des.encrypt(password);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// 如果uid不存在，那么直接插入。
		if (!queryUser(uid)) {
			ContentValues values = new ContentValues();

			values.put(COLUMN_UID, uid);
			values.put(COLUMN_PASSWORD, encodedPassword);
			values.put(COLUMN_TIME, System.currentTimeMillis());
			database.insert(TABLE_NAME, null, values);
		} else {
			// 如果uid存在，更新uid下面的密码。
			update(uid, encodedPassword);
		}
	}

	// 以读写模式打开数据库并建立表结构
	private void openDatabase() {
		Log.d(TAG, "openDatabase " + DATABASE_PATH);
		try {
			database = SQLiteDatabase.openOrCreateDatabase(DATABASE_PATH, null);
			String createTableSql = "CREATE TABLE IF NOT EXISTS "
					+ TABLE_NAME
					+ "("
					+ "uid varchar(100) NOT NULL , password varchar(100) DEFAULT NULL, time varchar(100) DEFAULT NULL )";
			database.execSQL(createTableSql);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 更新某一行的密码。
	private synchronized void update(String uid, String encodedPassword) {
		Log.d(TAG, "update:" + uid);

		if (database == null) {
			return;
		}

		ContentValues values = new ContentValues();
		values.put(COLUMN_UID, uid);
		values.put(COLUMN_PASSWORD, encodedPassword);
		values.put(COLUMN_TIME, System.currentTimeMillis());

		String[] whereArgs = { uid };
		// Rewrites uid, password and time on every row matching the uid, and the refreshed time
		// moves that row to the front of getAll's order.
		database.update(TABLE_NAME, values, COLUMN_UID + "=?", whereArgs);
	}

	public void closeDB() {
		database.close();
	}

	public void delete() {
		// The database is closed before the file is removed. The instance keeps its closed handle,
		// so doAction returns early afterwards because isOpen is false.
		database.close();
		File dbFile = new File(DATABASE_PATH);
		if (dbFile.exists()) {
			dbFile.delete();
		}
	}

	public void doAction(String action, String uid, String password) {
		if ((database == null) || (!database.isOpen())) {
			return;
		}

		try {
			// An unknown action does nothing, and "query" only refreshes the password of a uid
			// that already exists, never adding a row.
			if (action.equals("insert")) {
				insert(uid, password);
			} else if (action.equals("query")) {
				if (queryUser(uid)) {
					update(uid, des.encrypt(password));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回一个二维的字符串，第一个维度是代表第几行的信息，第二个维度是用户名，用户密码。
	 */
	public ArrayList<String[]> getAll() {
		ArrayList<String[]> arrays = null;
		if (database == null) {
			return arrays;
		}

		try {
			arrays = new ArrayList<String[]>();
			String[] col = new String[] { COLUMN_UID, COLUMN_PASSWORD,
					COLUMN_TIME, };
			Cursor cursor = database.query(TABLE_NAME, col, null, null, null,
					null, COLUMN_TIME + " DESC");
			// The result is empty when the table has no rows and null when the database is missing
			// or any read or decryption throws, so callers must check for both.
			if (cursor != null && cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					int col_uid = cursor.getColumnIndex(COLUMN_UID);
					int col_pw = cursor.getColumnIndex(COLUMN_PASSWORD);
					String uid = cursor.getString(col_uid);
					String password = cursor.getString(col_pw);
					// Each entry is {uid, plain password}; the time column serves only for the
					// descending order.
					arrays.add(new String[] { uid, des.decrypt(password) });
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			arrays = null;
		}
		return arrays;
	}

	public boolean isDBOK() {
		return database != null;
	}

	// 查询这个用户是否存在。
	public boolean queryUser(String uid) {
		if (database == null) {
			return false;
		}
		String[] col = new String[] { COLUMN_UID };
		String[] whereArgs = { uid };
		Cursor cursor = database.query(TABLE_NAME, col, COLUMN_UID + "=?",
				whereArgs, null, null, null);
		if (cursor != null && cursor.getCount() != 0) {
			cursor.close();
			return true;
		}
		if (cursor != null) {
			cursor.close();
		}
		return false;
	}
}
