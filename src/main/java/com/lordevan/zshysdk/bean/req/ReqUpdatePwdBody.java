package com.lordevan.zshysdk.bean.req;

/**
 * Request body of a password change: the user id, then the old and the new password, both MD5
 * hex digests.
 */
public class ReqUpdatePwdBody {

    private String userId;
    private String oldPwd;          // 原密码(MD5)
    private String newPwd;          // 新密码(MD5)

    /**
     * Order is userId, old, then new; both passwords are Strings, so a swap compiles silently.
     */
    public ReqUpdatePwdBody(String userId, String oldPwd, String newPwd) {
        this.userId = userId;
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
    }
}
