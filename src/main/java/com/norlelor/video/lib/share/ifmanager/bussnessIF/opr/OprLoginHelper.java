package com.norlelor.video.lib.share.ifmanager.bussnessIF.opr;

/**
 * Every check here returns a fixed false, so code gated on these flags always takes the path for
 * the flag being off.
 */
public class OprLoginHelper {

    public static boolean isOprEnabled() {
        return false;
    }

    public static boolean isOprDebug() {
        return false;
    }

    public static boolean isOprTestMode() {
        return false;
    }

    public static boolean isOprOffline() {
        return false;
    }

}
