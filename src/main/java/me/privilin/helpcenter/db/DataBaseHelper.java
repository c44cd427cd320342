/*
 * Creates the local SQLite schema: three tables, each with an autoincrement id, a metadata text
 * column and an integer type, two of them also holding app ids and package names. SQLiteOpenHelper
 * calls onCreate once, when the file is first built, and calls onUpgrade when DB_VERSION is higher
 * than the version stored in the file.
 */
package me.privilin.helpcenter.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import me.privilin.helpcenter.utils.LogUtils;

public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DBNAME = "helpcenter.db";
	
	public static final int DB_VERSION = 1;

	public DataBaseHelper(Context ctx) {
		super(ctx, DBNAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// IF NOT EXISTS lets these statements run again on an existing file without failing on
			// tables already present.
			db.execSQL("create table IF NOT EXISTS startup_table("
					+ "id INTEGER PRIMARY KEY autoincrement,metadata text,type INTEGER);");
			db.execSQL("create table IF NOT EXISTS dataload_table("
					+ "id INTEGER PRIMARY KEY autoincrement," + "metadata text,"
					+ "type INTEGER," + "isloadsuccess text," + "appids text,"
					+ "packagenames text" + ");");
			
			db.execSQL("create table IF NOT EXISTS userchoose_table("
					+ "id INTEGER PRIMARY KEY autoincrement," + "metadata text,"
					+ "type INTEGER," + "userchoose text," + "appids text,"
					+ "packagenames text" + ");");
		        LogUtils.log2Console(getClass(), "******************创建数据库");
		} catch (SQLException e) {
			LogUtils.log2Console("DataBaseHelper", e.getMessage());
			// Rethrowing after logging passes the failure on to SQLiteOpenHelper instead of
			// letting it treat the schema as created.
			throw e;
		} catch (Exception e) {
			LogUtils.log2Console("DataBaseHelper", e.getMessage());
			throw e;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtils.log2Console("DataBaseHelper", "onUpgrade");
		// Only an upgrade from an older version to exactly DB_VERSION enters here; no statements
		// run between begin and success, so the schema stays as onCreate left it.
		if (newVersion == DB_VERSION && oldVersion < DB_VERSION) {
			try {
				db.beginTransaction();
				db.setTransactionSuccessful();
			} catch (Exception e) {
				return;
			} finally {
			db.endTransaction();
			}
		}
	}

}
