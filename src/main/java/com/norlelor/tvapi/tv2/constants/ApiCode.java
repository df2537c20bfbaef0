/*
 * String codes the servers put in their answers, kept in one place so every comparison uses the
 * same values. The class only holds constants and cannot be instantiated.
 */
package com.norlelor.tvapi.tv2.constants;

/**
 * Codes the account and favourites servers answer with.
 */
public final class ApiCode {
    private ApiCode() {
    }

    /**
     * The code of an answer that succeeded.
     */
    public static final String SUCCESS = "A00000";
    /** The user's sign-in is no longer valid (changed elsewhere): sign in again. */
    public static final String USER_INFO_CHANGED = "P00001";
    /** The request came from an address the account may not be used from. */
    public static final String ERROR_USER_IP = "P00223";
    public static final String ACCOUNT_NOT_EXIST = "P00108";
    public static final String WRONG_PASSWORD = "P00117";
    public static final String WRONG_AUTH_CODE = "P00159";
    public static final String QR_EXPIRED = "P00600";
    public static final String QR_NOT_CONFIRMED = "P00601";
    /** The content needs a membership the user does not have. */
    public static final String NOT_VIP = "Q00501";
}
