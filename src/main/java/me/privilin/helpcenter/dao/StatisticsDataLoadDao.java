/*
 * Stores and reads records in one SQLite table through a DataBaseHelper made per instance, usually
 * reached through the shared instance from getInstance. Callers insert a DataLoadBean, read back
 * the rows of one type, then clear them either up to a given id or all at once. Each write runs in
 * its own transaction that is committed only on success. Errors are logged and swallowed, so no
 * method reports failure to its caller.
 */
package me.privilin.helpcenter.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import me.privilin.helpcenter.bean.DataLoadBean;
import me.privilin.helpcenter.db.DataBaseHelper;
import me.privilin.helpcenter.utils.LogUtils;

public class StatisticsDataLoadDao {
	private static final String TAG = "StatisticsDataLoadDao";
	public static final String TABLE_DATALOAD_NAME = "dataload_table";
	/**
	 * The autoincrement id grows with each insert, which is what lets deleteOldMsgPush drop
	 * everything up to a known id.
	 */
	public static final String SQL_CREATE_DATALOAD_TABLE = "create table IF NOT EXISTS "
			+ TABLE_DATALOAD_NAME
			+ "(id INTEGER PRIMARY KEY autoincrement,"
			+ "metadata text,"
			+ "type INTEGER,"
			+ "isloadsuccess text,"
			+ "appids text,"
			+ "packagenames text);";
	private DataBaseHelper helper;
	private static StatisticsDataLoadDao dao;
	private Context mContext;
	public StatisticsDataLoadDao(Context con){
		this.mContext = con;
		helper = new DataBaseHelper(mContext);
	}
	
	/**
	 * Creates the instance on the first call only; later calls ignore con and return that first
	 * instance.
	 */
	public static StatisticsDataLoadDao getInstance(Context con){
		if(dao == null){
			dao = new StatisticsDataLoadDao(con);
		}
		return dao;
	}

	/**
	 * insert returns -1 on failure, so only a positive row id commits; otherwise endTransaction
	 * rolls back and the failure shows only in the log.
	 */
	public void insertData(DataLoadBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("metadata", bean.getMetaData());
			values.put("type", bean.getType());
			values.put("isloadsuccess", bean.getIsLoadSuccess());
			values.put("appids", bean.getAppIds());
			values.put("packagenames", bean.getPackageNames());

			if (db.insert(TABLE_DATALOAD_NAME, null, values) > 0) {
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
	 * Deletes every row whose id is at most lastId; for example, lastId 5 removes ids 1 to 5 and
	 * keeps 6 onward.
	 */
	public void deleteOldMsgPush(int lastId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.beginTransaction();
			db = helper.getWritableDatabase();
			db.delete(TABLE_DATALOAD_NAME, "id <= ?",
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
	 * Reads the row the cursor currently points at by column name, so the caller must have moved
	 * the cursor onto a valid row.
	 */
	private DataLoadBean getFromCursor(Cursor cursor) {
		DataLoadBean bean = new DataLoadBean();
		bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
		bean.setMetaData(cursor.getString(cursor.getColumnIndex("metadata")));
		bean.setType(cursor.getInt(cursor.getColumnIndex("type")));
		bean.setIsLoadSuccess(cursor.getString(cursor
				.getColumnIndex("isloadsuccess")));
		bean.setAppIds(cursor.getString(cursor.getColumnIndex("appids")));
		bean.setPackageNames(cursor.getString(cursor
				.getColumnIndex("packagenames")));
		return bean;
	}

	/**
	 * Returns the rows whose type equals chooseType, in the order the query yields them; the list
	 * is empty when nothing matches or the query throws.
	 */
	public List<DataLoadBean> getDatas(int chooseType) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = null;
		List<DataLoadBean> beans = new ArrayList<DataLoadBean>();
		try {
			cursor = db.query(TABLE_DATALOAD_NAME, null, "type = ?",
					new String[] { chooseType + "" }, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					DataLoadBean bean = getFromCursor(cursor);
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
	 * Commits only when at least one row was removed; on an empty table it logs "deleteAllData
	 * fail" and rolls back nothing.
	 */
	public void deleteAllData() {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.beginTransaction();
			if (db.delete(TABLE_DATALOAD_NAME, null, null) > 0) {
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
