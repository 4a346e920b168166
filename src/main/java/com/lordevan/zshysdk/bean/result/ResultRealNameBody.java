package com.lordevan.zshysdk.bean.result;

/**
 * Result body of the real-name lookup. An empty idCard means the user has no real-name record.
 */
public class ResultRealNameBody {

    private String realName;
    /**
     * The emptiness of this field, not of realName, decides whether a record exists.
     */
    private String idCard;

    public String getIdCard() {
        return idCard;
    }

    public String getRealName() {
        return realName;
    }
}
