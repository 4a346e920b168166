package com.lordevan.zshysdk.bean.cp;

/**
 * Login result handed to the game: the account's uid and its session token, both as the server
 * returned them. Immutable once built.
 */
public class LoginInfo {

    private final String uid;      // 用户uid
    private final String token;    // 登录token

    /**
     * No checks: a null uid or token is stored as given.
     */
    public LoginInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }
}
