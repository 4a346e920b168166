/*
 * Wraps a cursor over the account table and maps its current row into an AccountInfo; callers must
 * position the cursor on a row first.
 */
package com.lordevan.zshysdk.db;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.lordevan.zshysdk.bean.AccountInfo;

/**
 * 表记录封装类
 */
public class AccountCursor extends CursorWrapper {

    public AccountCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * 读取登录记录
     */
    public AccountInfo readAccount() {

        // getColumnIndex returns -1 for a column absent from the result, so the query must select
        // all seven columns read here.
        String uid = getString(getColumnIndex("uid"));

        String account = getString(getColumnIndex("account"));

        String pwd = getString(getColumnIndex("pwd"));

        String token = getString(getColumnIndex("token"));

        String loginType = getString(getColumnIndex("login_type"));

        String yyPhone = getString(getColumnIndex("yy_phone"));

        // Milliseconds since the epoch, as written by saveAccount.
        long timestamp = getLong(getColumnIndex("timestamp"));

        return new AccountInfo(uid, account, pwd, token, loginType, yyPhone, timestamp);

    }

}
