/*
 * Stores load records in dataload_table through a DatabaseHelper and reads them back by type. Each
 * write runs in its own transaction that is committed only when the statement succeeds. Every
 * method logs exceptions through AppLog instead of throwing, so callers get no signal of failure
 * beyond the log.
 */
package me.privilin.helpcenter.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import me.privilin.helpcenter.database.DatabaseHelper;
import me.privilin.helpcenter.model.DataLoadRecord;
import me.privilin.helpcenter.util.AppLog;

public class DataLoadDao {
	/**
	 * Created lazily by getInstance; after the first call, the contexts passed to later calls are
	 * ignored.
	 */
	private static DataLoadDao instance;
	private Context context;
	private DatabaseHelper dbHelper;

	public DataLoadDao(Context context) {
		this.context = context;
		dbHelper = new DatabaseHelper(this.context);
	}

	/**
	 * Builds a record from the cursor's current row, looking up each of the six columns by name;
	 * the caller must position the cursor first.
	 */
	private DataLoadRecord toRecord(Cursor cursor) {
		DataLoadRecord item = new DataLoadRecord();
		int id = cursor.getInt(cursor.getColumnIndex("id"));
		item.setId(id);
		String metadata = cursor.getString(cursor.getColumnIndex("metadata"));
		item.setMetadata(metadata);
		int type = cursor.getInt(cursor.getColumnIndex("type"));
		item.setType(type);
		String isLoadSuccess = cursor.getString(cursor
				.getColumnIndex("isloadsuccess"));
		item.setIsLoadSuccess(isLoadSuccess);
		String appIds = cursor.getString(cursor.getColumnIndex("appids"));
		item.setAppIds(appIds);
		String packageNames = cursor.getString(cursor
				.getColumnIndex("packagenames"));
		item.setPackageNames(packageNames);
		return item;
	}

	public static DataLoadDao getInstance(Context context) {
		if (instance == null) {
			instance = new DataLoadDao(context);
		}
		return instance;
	}

	/**
	 * Removes rows whose id is at or below the argument, so deleteBefore(5) drops ids 3, 4 and 5
	 * and keeps 6.
	 */
	public void deleteBefore(int id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			db = dbHelper.getWritableDatabase();
			db.delete("dataload_table", "id <= ?", new String[] { id + "" });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			AppLog.log("StatisticsDataLoadDao", e.getMessage());
		} finally {
			if (db != null) {
				// Ending the transaction without setTransactionSuccessful, as happens after an
				// exception, rolls the delete back.
				db.endTransaction();
			}
		}
	}

	public void insert(DataLoadRecord item) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("metadata", item.getMetadata());
			values.put("type", item.getType());
			values.put("isloadsuccess", item.getIsLoadSuccess());
			values.put("appids", item.getAppIds());
			values.put("packagenames", item.getPackageNames());
			long r = db.insert("dataload_table", null, values);
			// insert returns the new row id, or -1 on error; only a positive id commits, otherwise
			// endTransaction discards the write.
			if (r > 0) {
				db.setTransactionSuccessful();
			} else {
				AppLog.log("StatisticsDataLoadDao", "insert fail="
						+ values.toString());
			}
		} catch (Exception e) {
			AppLog.log("StatisticsDataLoadDao", e.getMessage());
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
	}

	/**
	 * Returns matching records in cursor order; the list is empty when nothing matches or the
	 * query throws.
	 */
	public List queryByType(int type) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List list = new ArrayList();
		try {
			Cursor cursor = db.query("dataload_table", null, "type = ?",
					new String[] { type + "" }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				for (; !cursor.isAfterLast(); cursor.moveToNext()) {
					DataLoadRecord item = toRecord(cursor);
					list.add(item);
				}
			}
			cursor.close();
		} catch (Exception e) {
			AppLog.log("StatisticsDataLoadDao", e.getMessage());
		}
		return list;
	}
}
