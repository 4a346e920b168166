package com.lordevan.zshysdk.bean.req;

/**
 * Request body of the SDK init call: the channel's ad id (also in the header).
 */
public class ReqInitBody {

    /**
     * Carries the same value as the header's adId.
     */
    private String adId;

    public ReqInitBody(String adId) {
        this.adId = adId;
    }
}
