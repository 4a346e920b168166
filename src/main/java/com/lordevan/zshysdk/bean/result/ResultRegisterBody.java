package com.lordevan.zshysdk.bean.result;

/**
 * Result body of a registration. For a visitor the server makes the account and returns its name
 * and password, which are shown to the player and saved as given. register is true when a new
 * account was made; the JSON name is "register".
 */
public class ResultRegisterBody {

    private String uid;
    private String token;
    private String userName;
    private String pwd;
    /**
     * The field name must stay register to match the JSON key. False, which is also the default
     * for a missing key, means no new account was made.
     */
    private boolean register;

    public String getPwd() {
        return pwd;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isRegister() {
        return register;
    }
}
