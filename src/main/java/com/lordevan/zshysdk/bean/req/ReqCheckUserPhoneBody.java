package com.lordevan.zshysdk.bean.req;

/**
 * Request body asking whether a phone number is registered.
 */
public class ReqCheckUserPhoneBody {

    /**
     * The number is sent as given; nothing normalizes it here.
     */
    private String phone;

    public ReqCheckUserPhoneBody(String phone) {
        this.phone = phone;
    }
}
