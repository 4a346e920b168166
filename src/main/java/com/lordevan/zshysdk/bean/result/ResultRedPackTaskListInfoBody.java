package com.lordevan.zshysdk.bean.result;

import java.util.List;

/**
 * Result holder for a red-pack task list screen: role and server details, wallet and withdrawal
 * figures, remaining totals, and four lists of task or section entries. Numbers, money and times
 * are kept as Strings, so parsing and formatting are left to the code that reads them. The getters
 * hand back the stored list references directly, so a caller that changes a returned list changes
 * this object's contents.
 */
public class ResultRedPackTaskListInfoBody {

    /**
     * Every field stays null until its setter runs, including the lists, so readers must handle a
     * null list as well as an empty one.
     */
    private String createRoleTime;
    private String everydayWithdrawNum;
    private List<LvTaskDetailList> lvTaskDetailList;
    private List<PayTaskDetailList> payTaskDetailList;
    /**
     * Totals are text, so comparing or adding them needs explicit parsing by the caller.
     */
    private String residueTotalMoney;
    private String residueTotalTime;
    private String roleLv;
    private String roleName;
    private List<SectionList> sectionList;
    private String serverName;
    private List<ShareTaskDetailList> shareTaskDetailList;
    private String userWallet;
    private String withdrawText;

    public String getCreateRoleTime() {
        return createRoleTime;
    }

    public String getEverydayWithdrawNum() {
        return everydayWithdrawNum;
    }

    public List<LvTaskDetailList> getLvTaskDetailList() {
        return lvTaskDetailList;
    }

    public List<PayTaskDetailList> getPayTaskDetailList() {
        return payTaskDetailList;
    }

    public String getResidueTotalMoney() {
        return residueTotalMoney;
    }

    public String getResidueTotalTime() {
        return residueTotalTime;
    }

    public String getRoleLv() {
        return roleLv;
    }

    public String getRoleName() {
        return roleName;
    }

    public List<SectionList> getSectionList() {
        return sectionList;
    }

    public String getServerName() {
        return serverName;
    }

    public List<ShareTaskDetailList> getShareTaskDetailList() {
        return shareTaskDetailList;
    }

    public String getUserWallet() {
        return userWallet;
    }

    public String getWithdrawText() {
        return withdrawText;
    }

    public void setCreateRoleTime(String createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public void setEverydayWithdrawNum(String everydayWithdrawNum) {
        this.everydayWithdrawNum = everydayWithdrawNum;
    }

    public void setLvTaskDetailList(List<LvTaskDetailList> lvTaskDetailList) {
        this.lvTaskDetailList = lvTaskDetailList;
    }

    public void setPayTaskDetailList(List<PayTaskDetailList> payTaskDetailList) {
        this.payTaskDetailList = payTaskDetailList;
    }

    public void setResidueTotalMoney(String residueTotalMoney) {
        this.residueTotalMoney = residueTotalMoney;
    }

    public void setResidueTotalTime(String residueTotalTime) {
        this.residueTotalTime = residueTotalTime;
    }

    public void setRoleLv(String roleLv) {
        this.roleLv = roleLv;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSectionList(List<SectionList> sectionList) {
        this.sectionList = sectionList;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setShareTaskDetailList(List<ShareTaskDetailList> shareTaskDetailList) {
        this.shareTaskDetailList = shareTaskDetailList;
    }

    public void setUserWallet(String userWallet) {
        this.userWallet = userWallet;
    }

    public void setWithdrawText(String withdrawText) {
        this.withdrawText = withdrawText;
    }

    /**
     * The four nested classes declare no fields, so their list entries carry no data beyond how
     * many of them there are. They are non-static inner classes, so ordinary code can only create
     * one through an instance of the outer class.
     */
    class LvTaskDetailList {


    }


    class PayTaskDetailList {

    }

    class SectionList {

    }

    class ShareTaskDetailList {


    }
}
