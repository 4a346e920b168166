/*
 * Opens the local SQLite database of saved logins and creates its single account table on first
 * use.
 */
package com.lordevan.zshysdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 登录记录数据库
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "yy_account.db";

    private static final int DB_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // uid is the primary key, so each account has at most one row, and SQLite rejects a plain
        // insert of a uid that is already stored.
        db.execSQL("CREATE TABLE account ("
                + "uid TEXT PRIMARY KEY, "
                + "account TEXT, "
                + "pwd TEXT, "
                + "token TEXT, "
                + "timestamp INTEGER, "
                + "login_type TEXT, "
                + "yy_phone TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
