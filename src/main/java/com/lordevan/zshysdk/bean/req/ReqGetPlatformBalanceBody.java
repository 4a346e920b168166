package com.lordevan.zshysdk.bean.req;

/**
 * Request body asking for the platform-currency balance of a user.
 */
public class ReqGetPlatformBalanceBody {

    /**
     * Serialized as {"userId":...}; renaming the field changes the key.
     */
    private String userId;

    public ReqGetPlatformBalanceBody(String userId) {
        this.userId = userId;
    }
}
