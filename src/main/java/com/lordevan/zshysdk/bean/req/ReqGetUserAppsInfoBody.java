package com.lordevan.zshysdk.bean.req;

/**
 * Request body reporting a user's installed apps (a package list as text).
 */
public class ReqGetUserAppsInfoBody {

    private String uid;
    private String appsInfo;

    /**
     * The setters let the uid or the list change after construction; values are not checked.
     */
    public ReqGetUserAppsInfoBody(String uid, String appsInfo) {
        this.uid = uid;
        this.appsInfo = appsInfo;
    }

    public void setAppsInfo(String appsInfo) {
        this.appsInfo = appsInfo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
