/*
 * Records user choices in one SQLite table: metadata, an integer type, the choice text, app ids
 * and package names. insertData adds one row per call, getDatas reads back the rows of one type,
 * and deleteOldMsgPush or deleteAllData removes them afterwards. Writes commit only when their
 * statement succeeds, and every exception is logged instead of thrown, so callers never see an
 * error. getInstance hands out one lazily created instance that all callers share.
 */
package me.privilin.helpcenter.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import me.privilin.helpcenter.bean.UserChooseBean;
import me.privilin.helpcenter.db.DataBaseHelper;
import me.privilin.helpcenter.utils.LogUtils;

public class StatisticsUserChooseDao {
	private static final String TAG = "StatisticsUserChooseDao";
	public static final String TABLE_USERCHOOSE_NAME = "userchoose_table";
	/**
	 * The id column autoincrements, giving each row a rising id that deleteOldMsgPush uses as its
	 * cut-off.
	 */
	public static final String SQL_CREATE_USERCHOOSE_TABLE = "create table IF NOT EXISTS "
			+ TABLE_USERCHOOSE_NAME
			+ "(id INTEGER PRIMARY KEY autoincrement,"
			+ "metadata text,"
			+ "type INTEGER," + "userchoose text," + "appids text," + "packagenames text);";
	private DataBaseHelper helper;
	private static StatisticsUserChooseDao dao;
	private Context mContext;
	public StatisticsUserChooseDao(Context con){
		this.mContext = con;
		helper = new DataBaseHelper(mContext);
	}
	
	/**
	 * Builds the instance from the first Context passed in and returns it on every later call.
	 */
	public static StatisticsUserChooseDao getInstance(Context con){
		if(dao == null){
			dao = new StatisticsUserChooseDao(con);
		}
		return dao;
	}

	/**
	 * The choice text from getChoose goes into the userchoose column. The row is committed only
	 * when insert returns a positive id; otherwise the transaction ends without success and is
	 * rolled back.
	 */
	public void insertData(UserChooseBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("metadata", bean.getMetaData());
			values.put("type", bean.getType());
			values.put("userchoose", bean.getChoose());
			values.put("appids", bean.getAppIds());
			values.put("packagenames", bean.getPackageNames());

			if (db.insert(TABLE_USERCHOOSE_NAME, null, values) > 0) {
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
	 * Deletes all rows with id not above lastId; for lastId 12, rows 1 to 12 go and row 13 stays.
	 * Any exception rolls back the delete and is only logged.
	 */
	public void deleteOldMsgPush(int lastId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.beginTransaction();
			db = helper.getWritableDatabase();
			db.delete(TABLE_USERCHOOSE_NAME, "id <= ?",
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
	 * Reads the six columns of the current row by name; the cursor must already be positioned on a
	 * row.
	 */
	private UserChooseBean getFromCursor(Cursor cursor) {
		UserChooseBean bean = new UserChooseBean();
		bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
		bean.setMetaData(cursor.getString(cursor.getColumnIndex("metadata")));
		bean.setType(cursor.getInt(cursor.getColumnIndex("type")));
		bean.setChoose(cursor.getString(cursor.getColumnIndex("userchoose")));
		bean.setAppIds(cursor.getString(cursor.getColumnIndex("appids")));
		bean.setPackageNames(cursor.getString(cursor.getColumnIndex("packagenames")));
		return bean;
	}

	/**
	 * Returns the matching rows in query order; an empty list means either no row has that type or
	 * the query failed.
	 */
	public List<UserChooseBean> getDatas(int chooseType) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = null;
		List<UserChooseBean> beans = new ArrayList<UserChooseBean>();
		try {
			cursor = db.query(TABLE_USERCHOOSE_NAME, null, "type = ?",
					new String[] { chooseType + "" }, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					UserChooseBean bean = getFromCursor(cursor);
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
	 * Commits only if some row was deleted; an empty table just logs "deleteAllData fail".
	 */
	public void deleteAllData() {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.beginTransaction();
			if (db.delete(TABLE_USERCHOOSE_NAME, null, null) > 0) {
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
