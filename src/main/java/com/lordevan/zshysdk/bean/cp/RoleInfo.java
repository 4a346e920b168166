package com.lordevan.zshysdk.bean.cp;

/**
 * Game role data held as plain strings. Numeric-looking fields such as the level, totals and login
 * count are not parsed or checked, and all fields stay null until set.
 */
public class RoleInfo {
    private String uid;
    private String gameServerId;
    private String gameServerName;
    private String roleId;
    private String roleName;
    private String roleLev;
    private String duration;
    private String totalMoneys;
    private String totalStars;
    private String totalPowers;
    private String heroLevel;
    private String loginTimes;
    public String getDuration() {
        return this.duration;
    }
    public String getGameServerId() {
        return this.gameServerId;
    }
    public String getGameServerName() {
        return this.gameServerName;
    }
    public String getHeroLevel() {
        return this.heroLevel;
    }
    public String getLoginTimes() {
        return this.loginTimes;
    }
    public String getRoleId() {
        return this.roleId;
    }
    public String getRoleLev() {
        return this.roleLev;
    }
    public String getRoleName() {
        return this.roleName;
    }
    public String getTotalMoneys() {
        return this.totalMoneys;
    }
    public String getTotalPowers() {
        return this.totalPowers;
    }
    public String getTotalStars() {
        return this.totalStars;
    }
    public String getUid() {
        return this.uid;
    }
    /**
     * Stored as given, with no format or range check. The same applies to every setter here.
     */
    public void setDuration(String paramString) {
        this.duration = paramString;
    }
    public void setGameServerId(String paramString) {
        this.gameServerId = paramString;
    }
    public void setGameServerName(String paramString) {
        this.gameServerName = paramString;
    }
    public void setHeroLevel(String paramString) {
        this.heroLevel = paramString;
    }
    public void setLoginTimes(String paramString) {
        this.loginTimes = paramString;
    }
    public void setRoleId(String paramString) {
        this.roleId = paramString;
    }
    public void setRoleLev(String paramString) {
        this.roleLev = paramString;
    }
    public void setRoleName(String paramString) {
        this.roleName = paramString;
    }
    public void setTotalMoneys(String paramString) {
        this.totalMoneys = paramString;
    }
    public void setTotalPowers(String paramString) {
        this.totalPowers = paramString;
    }
    public void setTotalStars(String paramString) {
        this.totalStars = paramString;
    }
    public void setUid(String paramString) {
        this.uid = paramString;
    }
}
