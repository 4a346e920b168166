package com.lordevan.zshysdk.bean.req;

/**
 * Request body of a token login: the saved account's uid. The token itself travels in the
 * header.
 */
public class ReqCheckTokenBody {

    /**
     * Gson writes this as {"uid":...}; the field name is the JSON key.
     */
    private String uid;

    public ReqCheckTokenBody(String uid) {
        this.uid = uid;
    }
}
