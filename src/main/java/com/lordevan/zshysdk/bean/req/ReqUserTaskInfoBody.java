package com.lordevan.zshysdk.bean.req;

/**
 * Request body of the red-pack task list: the user and the game server the role is on.
 */
public class ReqUserTaskInfoBody {

    private String uid;
    /**
     * Both setters should run; an unset field stays null.
     */
    private String serverId;

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
