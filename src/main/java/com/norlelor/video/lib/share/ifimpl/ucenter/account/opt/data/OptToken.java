/*
 * Carries the answer to a partner app's one-time token request: a result code plus the token,
 * where the token is set only when the code is 0.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.opt.data;

/**
 * The answer handed (as JSON, encrypted) to a partner app that asked for the user's one-time
 * token: ret 0 with the token, or a negative ret (and no token) when it couldn't be had.
 */
public class OptToken {
    private int ret;
    private String token;

    /**
     * Leaves ret at 0 and token null until the setters fill them in.
     */
    public OptToken() {
    }

    /**
     * The failure form: it passes the code on with a null token, so an answer built this way never
     * carries a token.
     */
    public OptToken(int ret) {
        this(ret, null);
    }

    public OptToken(int ret, String token) {
        this.ret = ret;
        this.token = token;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
