package com.lordevan.zshysdk.bean.req;

/**
 * Request body that names only the user; the pay check and the real-name lookup both send it.
 */
public class ReqPayCheckBody {

    /**
     * Two different calls send this body, so a field added here goes to both.
     */
    private String userId;

    public ReqPayCheckBody(String userId) {
        this.userId = userId;
    }
}
