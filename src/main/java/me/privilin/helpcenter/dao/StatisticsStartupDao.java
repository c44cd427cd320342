/*
 * Keeps startup records, each a metadata string and an integer type, in one SQLite table behind a
 * DataBaseHelper. Records go in one at a time through insertData, come back filtered by type
 * through getDatas, and are removed by id threshold or all together. Every write is wrapped in a
 * transaction that commits only when the operation succeeds. Exceptions are caught and logged, so
 * callers get no failure signal.
 */
package me.privilin.helpcenter.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import me.privilin.helpcenter.bean.StartupBean;
import me.privilin.helpcenter.db.DataBaseHelper;
import me.privilin.helpcenter.utils.LogUtils;

public class StatisticsStartupDao {
	private static final String TAG = "StatisticsStartupDao";
	public static final String TABLE_STARTUP_NAME = "startup_table";
	/**
	 * The ids increase with each insert, so the highest id read gives a cut-off for
	 * deleteOldMsgPush.
	 */
	public static final String SQL_CREATE_STARUP_TABLE = "create table IF NOT EXISTS "
			+ TABLE_STARTUP_NAME
			+ "(id INTEGER PRIMARY KEY autoincrement,"
			+ "metadata text,"
			+ "type INTEGER);";
	private DataBaseHelper helper;
	private static StatisticsStartupDao dao;
	private Context mContext;
	public StatisticsStartupDao(Context con){
		this.mContext = con;
		helper = new DataBaseHelper(mContext);
	}
	
	/**
	 * The first call fixes the Context used; any later con argument is ignored.
	 */
	public static StatisticsStartupDao getInstance(Context con){
		if(dao == null){
			dao = new StatisticsStartupDao(con);
		}
		return dao;
	}

	/**
	 * Commits only when insert yields a positive row id; a -1 result leaves the transaction
	 * unmarked, so it is rolled back and logged.
	 */
	public void insertData(StartupBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("metadata", bean.getMetaData());
			values.put("type", bean.getType());

			if (db.insert(TABLE_STARTUP_NAME, null, values) > 0) {
				db.setTransactionSuccessful();
			} else {
				LogUtils.log2Console(TAG, "insert fail=" + values.toString());
			}
		} catch (Exception e) {
			LogUtils.log2Console(TAG, e.getMessage());
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
	}

	/**
	 * Removes rows with id up to and including lastId; for lastId 0, no autoincrement row matches.
	 */
	public void deleteOldMsgPush(int lastId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.beginTransaction();
			db = helper.getWritableDatabase();
			db.delete(TABLE_STARTUP_NAME, "id <= ?",
					new String[] { lastId + "" });
			db.setTransactionSuccessful();

		} catch (Exception e) {
			LogUtils.log2Console(TAG, e.getMessage());
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
	}

	/**
	 * Maps the three columns of the current cursor row into a new StartupBean.
	 */
	private StartupBean getFromCursor(Cursor cursor) {
		StartupBean bean = new StartupBean();
		bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
		bean.setMetaData(cursor.getString(cursor.getColumnIndex("metadata")));
		bean.setType(cursor.getInt(cursor.getColumnIndex("type")));
		return bean;
	}

	/**
	 * Collects every row of the given type; on an exception it returns whatever was gathered so
	 * far.
	 */
	public List<StartupBean> getDatas(int chooseType) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = null;
		List<StartupBean> beans = new ArrayList<StartupBean>();
		try {
			cursor = db.query(TABLE_STARTUP_NAME, null, "type = ?",
					new String[] { chooseType + "" }, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					StartupBean bean = getFromCursor(cursor);
					beans.add(bean);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {
			LogUtils.log2Console(TAG, e.getMessage());
		}
		return beans;
	}

	/**
	 * A delete count of zero, as on an empty table, is logged as a failure without committing.
	 */
	public void deleteAllData() {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.beginTransaction();
			if (db.delete(TABLE_STARTUP_NAME, null, null) > 0) {
				db.setTransactionSuccessful();
			} else {
				LogUtils.log2Console(TAG, "deleteAllData fail");
			}
		} catch (Exception e) {
			LogUtils.log2Console(TAG, e.getMessage());
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
	}
}
