/*
 * Holds one user's login record as plain fields and makes it Parcelable, so it can be put into
 * Bundles and Intents. writeToParcel and the Parcel constructor must use the same order: six
 * strings, then one long. CREATOR is the static field Android uses to rebuild an instance from a
 * parcel. All setters overwrite fields in place without checks.
 */
package com.lordevan.zshysdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

// 保存用户账号信息的实体
public class AccountInfo implements Parcelable {

    private String uid;         // 用户uid
    private String account;     // 用户账号
    private String pwd;         // 用户密码
    private String token;       // 登录token
    private String loginType;   // 登陆方式
    private String phone;       // 手机号
    private long timestamp;     // 时间戳

    public AccountInfo(String uid, String account, String pwd, String token, String loginType, String phone, long timestamp) {
        this.uid = uid;
        this.account = account;
        this.pwd = pwd;
        this.token = token;
        this.loginType = loginType;
        this.phone = phone;
        this.timestamp = timestamp;
    }

    /**
     * Reads must follow the exact write order in writeToParcel; swapping any two writes, such as
     * pwd and token, would restore each value into the other's field with no error.
     */
    protected AccountInfo(Parcel in) {
        uid = in.readString();
        account = in.readString();
        pwd = in.readString();
        token = in.readString();
        loginType = in.readString();
        phone = in.readString();
        // The long comes last here because it is written last.
        timestamp = in.readLong();
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors.
        return 0;
    }

    /*
     * 序列化
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as null markers and read back as null, so unset fields survive
        // a round trip.
        dest.writeString(uid);
        dest.writeString(account);
        dest.writeString(pwd);
        dest.writeString(token);
        dest.writeString(loginType);
        dest.writeString(phone);
        dest.writeLong(timestamp);
    }

    /*
     * 反序列化Class AccountInfo
     */
    public static final Parcelable.Creator<AccountInfo> CREATOR = new Parcelable.Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which is the only way outside code
            // rebuilds an instance from a parcel.
            return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new AccountInfo[size];
        }
    };

    public String getAccount() {
        return account;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getPhone() {
        return phone;
    }

    public String getPwd() {
        return pwd;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Every field is printed, including pwd and token, and the phone appears under the label
        // yy_phone.
        return "AccountInfo{" +
                "uid='" + uid + '\'' +
                ", account='" + account + '\'' +
                ", pwd='" + pwd + '\'' +
                ", token='" + token + '\'' +
                ", loginType='" + loginType + '\'' +
                ", yy_phone='" + phone + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
