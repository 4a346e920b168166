package com.lordevan.zshysdk.bean.result;

/**
 * Result body of a token login, holding the token the account goes on with.
 */
public class ResultCheckTokenBody {

    /**
     * Only Gson fills this; the class has no setter.
     */
    private String token;

    public String getToken() {
        return token;
    }
}
