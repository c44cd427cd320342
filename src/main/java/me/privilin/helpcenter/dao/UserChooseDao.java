/*
 * Records user choices in userchoose_table, storing metadata, a type, the choice, and the app id
 * and package name strings, and returns them filtered by type. insert and deleteBefore each wrap a
 * single statement in a transaction that commits only on success, while queryByType reads without
 * one. All three log exceptions via AppLog and return normally.
 */
package me.privilin.helpcenter.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import me.privilin.helpcenter.database.DatabaseHelper;
import me.privilin.helpcenter.model.UserChooseRecord;
import me.privilin.helpcenter.util.AppLog;

public class UserChooseDao {
	/**
	 * Set once on the first getInstance call; later calls return it regardless of the context they
	 * pass.
	 */
	private static UserChooseDao instance;
	private Context context;
	private DatabaseHelper dbHelper;

	public UserChooseDao(Context context) {
		this.context = context;
		this.dbHelper = new DatabaseHelper(this.context);
	}

	/**
	 * Reads the six columns by name from the current row; appids and packagenames stay as the
	 * stored strings, with no splitting here.
	 */
	private UserChooseRecord toRecord(Cursor cursor) {
		UserChooseRecord item = new UserChooseRecord();
		int id = cursor.getInt(cursor.getColumnIndex("id"));
		item.setId(id);
		String metadata = cursor.getString(cursor.getColumnIndex("metadata"));
		item.setMetadata(metadata);
		int type = cursor.getInt(cursor.getColumnIndex("type"));
		item.setType(type);
		String userChoose = cursor
				.getString(cursor.getColumnIndex("userchoose"));
		item.setUserChoose(userChoose);
		String appIds = cursor.getString(cursor.getColumnIndex("appids"));
		item.setAppIds(appIds);
		String packageNames = cursor.getString(cursor
				.getColumnIndex("packagenames"));
		item.setPackageNames(packageNames);
		return item;
	}

	public static UserChooseDao getInstance(Context context) {
		if (instance == null) {
			instance = new UserChooseDao(context);
		}
		return instance;
	}

	/**
	 * Deletes every row whose id is less than or equal to the argument; for an argument of 10,
	 * rows 9 and 10 go and row 11 stays.
	 */
	public void deleteBefore(int id) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			db = this.dbHelper.getWritableDatabase();
			db.delete("userchoose_table", "id <= ?", new String[] { id + "" });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			AppLog.log("StatisticsUserChooseDao", e.getMessage());
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
	}

	public void insert(UserChooseRecord item) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("metadata", item.getMetadata());
			values.put("type", item.getType());
			values.put("userchoose", item.getUserChoose());
			values.put("appids", item.getAppIds());
			values.put("packagenames", item.getPackageNames());
			long r = db.insert("userchoose_table", null, values);
			// Commits only when insert yields a positive row id; on -1 the failing values are
			// logged and the transaction rolls back.
			if (r > 0) {
				db.setTransactionSuccessful();
			} else {
				AppLog.log("StatisticsUserChooseDao",
						"insert fail=" + values.toString());
			}
		} catch (Exception e) {
			AppLog.log("StatisticsUserChooseDao", e.getMessage());
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
	}

	/**
	 * Each matching row becomes one record via toRecord; the list is empty if no row has this type
	 * or the query throws.
	 */
	public List queryByType(int type) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		List list = new ArrayList();
		try {
			Cursor cursor = db.query("userchoose_table", null, "type = ?",
					new String[] { type + "" }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				for (; !cursor.isAfterLast(); cursor.moveToNext()) {
					UserChooseRecord item = toRecord(cursor);
					list.add(item);
				}
			}
			cursor.close();
		} catch (Exception e) {
			AppLog.log("StatisticsUserChooseDao", e.getMessage());
		}
		return list;
	}
}
