/*
 * Carries the player's role report: the server, the role's identity and level, the account uid,
 * and play and progress totals. All are text, which Gson writes under these field names.
 */
package com.lordevan.zshysdk.bean.req;

/**
 * Request body reporting the game role, copied field by field from RoleInfo. All values are text,
 * as RoleInfo holds them.
 */
public class ReqSendServerBody {

    private String gameServerId;
    private String roleLev;
    private String roleName;
    private String roleId;
    private String uid;
    /**
     * Counts and totals are Strings, so each keeps whatever text form the caller passes. Nothing
     * here parses, range-checks or formats them.
     */
    private String loginTimes;
    private String duration;
    private String totalMoneys;
    private String totalPowers;
    private String heroLevel;
    private String totalStars;

    /**
     * Setters only, and none is required: any field left unset stays null.
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public void setHeroLevel(String heroLevel) {
        this.heroLevel = heroLevel;
    }

    public void setLoginTimes(String loginTimes) {
        this.loginTimes = loginTimes;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setTotalMoneys(String totalMoneys) {
        this.totalMoneys = totalMoneys;
    }

    public void setTotalPowers(String totalPowers) {
        this.totalPowers = totalPowers;
    }

    public void setTotalStars(String totalStars) {
        this.totalStars = totalStars;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
