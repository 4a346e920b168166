package com.lordevan.zshysdk.bean.result;

/**
 * Head of a reply. The code is text compared with ResponseCodeConstant ("00000" is success), so it
 * must stay a String; the message is shown to the user by some screens.
 */
public class ResultHeader {

    /**
     * Leading zeros matter ("00000"); held as a number, the code would lose them.
     */
    private String responseCode;
    private String responseMsg;

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }
}
