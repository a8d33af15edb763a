/*
 * Login response whose data is the UserInfo profile.
 */
package com.qz.poetry.api.result;

import com.qz.poetry.api.bean.UserInfo;

public class LoginInfo extends Result {

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
