/*
 * Opens helpcenter.db at schema version 1 and creates three record tables, each with an
 * autoincrement id, metadata text and an integer type.
 */
package me.privilin.helpcenter.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import me.privilin.helpcenter.util.AppLog;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "helpcenter.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // IF NOT EXISTS lets these run against a file that already holds the tables; the other
            // two tables add appids, packagenames and a load-success or user-choice text column.
            db.execSQL("create table IF NOT EXISTS startup_table(id INTEGER PRIMARY KEY autoincrement,metadata text,type INTEGER);");
            db.execSQL("create table IF NOT EXISTS dataload_table(id INTEGER PRIMARY KEY autoincrement,metadata text,type INTEGER,isloadsuccess text,appids text,packagenames text);");
            db.execSQL("create table IF NOT EXISTS userchoose_table(id INTEGER PRIMARY KEY autoincrement,metadata text,type INTEGER,userchoose text,appids text,packagenames text);");
            AppLog.log(this.getClass(), "******************创建数据库");
        } catch (SQLException ex) {
            AppLog.log("DataBaseHelper", ex.getMessage());
            // Rethrowing after logging makes SQLiteOpenHelper abandon the open, so a partly
            // created schema is not recorded as version 1.
            throw ex;
        } catch (Exception ex) {
            AppLog.log("DataBaseHelper", ex.getMessage());
            throw ex;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLog.log("DataBaseHelper", "onUpgrade");
        if (newVersion == 1) {
            if (oldVersion < 1) {
                try {
                    db.beginTransaction();
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

}
