package com.lordevan.zshysdk.bean.req;

/**
 * Request body of the real-name check: the account, the person's name and ID card number as
 * typed, and the user id.
 */
public class ReqAuthenticationBody {

    private String userName;        // 账号
    private String realName;        // 真实姓名
    private String idCard;          // 身份证号
    private String userId;

    /**
     * No trimming or validation here; the four values are sent exactly as passed.
     */
    public ReqAuthenticationBody(String userName, String realName, String idCard, String userId) {
        this.userName = userName;
        this.realName = realName;
        this.idCard = idCard;
        this.userId = userId;
    }
}
