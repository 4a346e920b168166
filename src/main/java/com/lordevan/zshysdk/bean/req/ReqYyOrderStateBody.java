package com.lordevan.zshysdk.bean.req;

/**
 * Request body asking for the state of an order, by the game's (CP's) order id.
 */
public class ReqYyOrderStateBody {

    private String cpOrderId;

    public ReqYyOrderStateBody(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    /**
     * Lets one instance be pointed at another order after construction.
     */
    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }
}
