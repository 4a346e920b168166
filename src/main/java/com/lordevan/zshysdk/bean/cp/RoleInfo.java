/*
 * Plain mutable holder for a game role's data. It keeps identifiers for user, server and role, the
 * role name and level, and further counters such as duration, money, stars, powers, hero level and
 * login count. Every field is a String, numeric-looking ones included, and each stays null until
 * its setter is called, since there is no constructor that fills them. Each getter returns its
 * field unchanged, and each setter overwrites it without validation.
 */
package com.lordevan.zshysdk.bean.cp;

public class RoleInfo {
    private String uid;
    private String gameServerId;
    private String gameServerName;
    private String roleId;
    private String roleName;
    /**
     * Stored as text, so order comparisons need parsing first; as strings, "10" sorts before "9".
     */
    private String roleLev;
    private String duration;
    private String totalMoneys;
    private String totalStars;
    private String totalPowers;
    private String heroLevel;
    /**
     * Kept as text like the other counters; null until setLoginTimes is called.
     */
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
    public void setDuration(String duration) {
        this.duration = duration;
    }
    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }
    public void setGameServerName(String gameServerName) {
        this.gameServerName = gameServerName;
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
