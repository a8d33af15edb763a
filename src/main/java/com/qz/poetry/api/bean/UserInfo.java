/*
 * Profile of the logged-in user, parsed by Gson both from the saved JSON and from LoginInfo data.
 * There are only getters, so Gson fills the fields directly.
 */
package com.qz.poetry.api.bean;

/**
 * 用户信息；sex: 0 未知, 1 男, 2 女
 */
public class UserInfo {

    private int uid;
    private String token;
    private String usercode;
    private String userName;
    private String faceImg;
    /**
     * Uses the codes in the class comment; a field missing from the JSON leaves 0.
     */
    private int sex;
    private String birthday;
    private String province;
    private String city;
    private String district;

    public int getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getUsercode() {
        return usercode;
    }

    public String getUserName() {
        return userName;
    }

    public String getFaceImg() {
        return faceImg;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
