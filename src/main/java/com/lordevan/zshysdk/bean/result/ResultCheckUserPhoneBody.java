package com.lordevan.zshysdk.bean.result;

/**
 * Result body of the phone check. The status is text: equal to the value_true string when the
 * number is registered; anything else, null included, means it is not.
 */
public class ResultCheckUserPhoneBody {

    /**
     * Kept as text, so compare it with equals, not ==.
     */
    private String status;

    public String getStatus() {
        return status;
    }
}
