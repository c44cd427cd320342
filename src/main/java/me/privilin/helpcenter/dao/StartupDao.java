/*
 * Saves startup records, each holding metadata and a type, in startup_table, reads them back by
 * type and prunes them by id. Each write runs in its own transaction and commits only on success.
 * Errors are logged with AppLog and swallowed, so a failed call leaves the table unchanged rather
 * than throwing an exception.
 */
package me.privilin.helpcenter.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import me.privilin.helpcenter.database.DatabaseHelper;
import me.privilin.helpcenter.model.StartupRecord;
import me.privilin.helpcenter.util.AppLog;

public class StartupDao {
	private DatabaseHelper dbHelper;
	private Context context;
	/**
	 * Filled lazily by getInstance, which keeps the context of its first caller.
	 */
	private static StartupDao instance;

	public StartupDao(Context context) {
		this.context = context;
		this.dbHelper = new DatabaseHelper(this.context);
	}

	/**
	 * Copies id, metadata and type from the current row, finding each column by name.
	 */
	private StartupRecord toRecord(Cursor cursor) {
		StartupRecord item = new StartupRecord();
		int id = cursor.getInt(cursor.getColumnIndex("id"));
		item.setId(id);
		String metadata = cursor.getString(cursor.getColumnIndex("metadata"));
		item.setMetadata(metadata);
		int type = cursor.getInt(cursor.getColumnIndex("type"));
		item.setType(type);
		return item;
	}

	public static StartupDao getInstance(Context context) {
		if (instance == null) {
			instance = new StartupDao(context);
		}
		return instance;
	}

	/**
	 * The bound is inclusive: the row whose id equals the argument is removed too, so an argument
	 * of 7 deletes id 7 but keeps 8.
	 */
	public void deleteBefore(int id) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			db = this.dbHelper.getWritableDatabase();
			db.delete("startup_table", "id <= ?", new String[] { id + "" });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			AppLog.log("StatisticsStartupDao", e.getMessage());
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
	}

	public void insert(StartupRecord item) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("metadata", item.getMetadata());
			values.put("type", item.getType());
			long r = db.insert("startup_table", null, values);
			// A return of -1 means the row was not written; the transaction then ends unmarked and
			// is rolled back.
			if (r > 0) {
				db.setTransactionSuccessful();
			} else {
				AppLog.log("StatisticsStartupDao",
						"insert fail=" + values.toString());
			}
		} catch (Exception e) {
			AppLog.log("StatisticsStartupDao", e.getMessage());
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
	}

	/**
	 * Selects all columns where type matches, so toRecord finds every column it reads; returns an
	 * empty list when nothing matches or the query fails.
	 */
	public List queryByType(int type) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		List list = new ArrayList();
		try {
			Cursor cursor = db.query("startup_table", null, "type = ?",
					new String[] { type + "" }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				for (; !cursor.isAfterLast(); cursor.moveToNext()) {
					StartupRecord item = toRecord(cursor);
					list.add(item);
				}
			}
			cursor.close();
		} catch (Exception e) {
			AppLog.log("StatisticsStartupDao", e.getMessage());
		}
		return list;
	}
}
