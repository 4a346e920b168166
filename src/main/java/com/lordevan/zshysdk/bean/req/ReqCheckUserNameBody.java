package com.lordevan.zshysdk.bean.req;

/**
 * Request body asking whether an account name is taken.
 */
public class ReqCheckUserNameBody {

    /**
     * Gson writes this as {"userName":...}; renaming the field renames the key.
     */
    private String userName;

    public ReqCheckUserNameBody(String userName) {
        this.userName = userName;
    }
}
