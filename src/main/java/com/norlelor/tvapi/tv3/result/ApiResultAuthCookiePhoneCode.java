/*
 * Answer holder; data is null unless the parser sets it, so check it before reading authcookie or
 * token.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * Login by phone code: the new session and whether the phone made a new account.
 */
public class ApiResultAuthCookiePhoneCode extends ApiResult {
    public Data data;

    public static class Data implements java.io.Serializable {
        public boolean isNewUser;
        public String authcookie;
        public String token;
    }
}
