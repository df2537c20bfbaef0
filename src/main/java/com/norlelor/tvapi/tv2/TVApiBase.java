/*
 * Keeps the two device keys as volatile statics so any thread sees the latest value of each. Both
 * start empty, and only the package-private setKeys changes them.
 */
package com.norlelor.tvapi.tv2;

/**
 * The device's register key and secret key, made by TVApi.createRegisterKey.
 */
public final class TVApiBase {
    private static volatile String registerKey = "";
    private static volatile String secretKey = "";

    private TVApiBase() {
    }

    static void setKeys(String register, String secret) {
        registerKey = register;
        secretKey = secret;
    }

    public static String getRegisterKey() {
        return registerKey;
    }

    public static String getSecretKey() {
        return secretKey;
    }
}
