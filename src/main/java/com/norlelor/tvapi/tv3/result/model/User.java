/*
 * A model of one signed-in user, whose info is reachable through getUserInfo.
 */
package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * A passport user: its uid, sign-in cookie and token, and user info.
 */
public class User implements Serializable {
    public String uid;
    /** The sign-in cookie (P00001) of the user's session. */
    public String authcookie;
    public String authToken;
    public CommonUserInfo userinfo;

    /**
     * Gives back the same object as the userinfo field.
     */
    public CommonUserInfo getUserInfo() {
        return userinfo;
    }
}
