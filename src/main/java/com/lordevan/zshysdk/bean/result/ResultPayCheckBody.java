/*
 * Result holder carrying one value, changePayUrl, which stays null until set.
 */
package com.lordevan.zshysdk.bean.result;

public class ResultPayCheckBody {

    private String changePayUrl;

    public String getChangePayUrl() {
        return changePayUrl;
    }

    public void setChangePayUrl(String changePayUrl) {
        this.changePayUrl = changePayUrl;
    }
}
