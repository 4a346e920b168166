package com.lordevan.zshysdk.bean.req;

/**
 * Parameters of the web user centre page: the user id and the account name. The JSON goes into
 * the page URL, not to the account server.
 */
public class ReqFloatBallBody {

    /**
     * The field names become the keys of the JSON placed in the page URL.
     */
    private String userId;
    private String userName;        // 账号

    public ReqFloatBallBody(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }
}
