/*
 * Keeps one login record per uid in the account table, opening a new DbHelper database for each
 * call. saveAccount stamps the record with the current time and then updates the row for that uid
 * or inserts one. queryAccount wraps queryAllAccounts, which sorts by that timestamp newest first,
 * in an AccountCursor and reads only the first row.
 */
package com.lordevan.zshysdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordevan.zshysdk.bean.AccountInfo;
import com.lordevan.zshysdk.util.ResourceUtils;

import java.util.Date;

/**
 * DAO
 */
public class AccountDao {

    /**
     * 保存登录记录
     */
    public static void saveAccount(String uid, String account, String pwd, String token, String loginType, String yyPhone) {

        //要保存的信息
        ContentValues values = new ContentValues();
        // Every save rewrites all seven columns of the row, including the timestamp.
        values.put("uid", uid);
        values.put("account", account);
        values.put("pwd", pwd);
        values.put("token", token);
        // The timestamp is the sort key, so the most recent save is the account queryAccount
        // returns.
        values.put("timestamp", new Date().getTime());
        values.put("login_type", loginType);
        values.put("yy_phone", yyPhone);

        //打开数据库
        SQLiteDatabase db = new DbHelper(ResourceUtils.getContext()).getWritableDatabase();

        //查询uid对应的条数
        Cursor cursor = db.query("account", null, "uid = ?", new String[]{uid}, null, null, null);

        // Looking up before writing keeps one row per uid within this method: saving uid 42 twice
        // updates the same row.
        if (cursor.getCount() > 0) {  //存在uid的账号信息，则更新
            db.update("account", values, "uid = ?", new String[]{uid});
        } else {  //不存在uid的账号信息，则保存
            db.insert("account", null, values);
        }

        //关闭
        cursor.close();
        db.close();
    }

    /**
     * 删除登录记录
     */
    public static void deleteAccount(String whereClause, String[] whereArgs) {

        //打开数据库
        SQLiteDatabase db = new DbHelper(ResourceUtils.getContext()).getWritableDatabase();

        // A null whereClause deletes every row, as SQLiteDatabase.delete defines.
        db.delete("account", whereClause, whereArgs);
        db.close();
    }

    /**
     * 查询出所有记录
     */
    public static Cursor queryAllAccounts() {

        SQLiteDatabase db = new DbHelper(ResourceUtils.getContext()).getWritableDatabase();

        // The database stays open because the returned cursor reads from it; the caller must close
        // the cursor.
        return db.query("account", null, null, null, null, null, "timestamp DESC");
    }

    /**
     * 查询出最新登录的账号，没有记录时返回null
     */
    public static AccountInfo queryAccount() {

        AccountCursor accountCursor = new AccountCursor(queryAllAccounts());

        // moveToFirst is false on an empty table, giving null.
        AccountInfo accountInfo = accountCursor.moveToFirst() ? accountCursor.readAccount() : null;
        accountCursor.close();
        return accountInfo;
    }

}
