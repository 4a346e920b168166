package com.lordevan.zshysdk.bean.result;

/**
 * Result body of a password login: the account's uid, its new token and its bound phone (empty or
 * null when none is bound, which leads to the bind-phone prompt).
 */
public class ResultLoginBody {

    private String uid;
    private String token;
    /**
     * Check both null and empty; either one leads to the bind-phone prompt.
     */
    private String phone;

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }
}
