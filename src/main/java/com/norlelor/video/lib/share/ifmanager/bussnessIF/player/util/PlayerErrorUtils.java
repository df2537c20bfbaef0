package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.util;

import com.norlelor.sdk.player.ISdkError;

public class PlayerErrorUtils {
    /**
     * A null error gives an empty string, never null.
     */
    public static String getErrorCodeText(ISdkError error) {
        if (error == null) {
            return "";
        }

        // Server-side modules report their own code; all others use the numeric code
        return error.getModule() == 201
                ? error.getServerCode()
                : (error.getModule() == 203
                        ? error.getServerCode()
                        : (error.getModule() == 202
                                ? error.getServerCode()
                                : String.valueOf(error.getCode())));
    }

    /**
     * Only module 201 errors, and module 106 errors with code 3003, are checked against the
     * special server codes. Any other error, or null, is false.
     */
    public static boolean isSpecialError(ISdkError error) {
        if (error != null) {
            if (error.getModule() == 201) {
                return isSpecialServerCode(error.getServerCode());
            }

            if ((error.getModule() == 106) && (3003 == error.getCode())) {
                return isSpecialServerCode(error.getServerCode());
            }
        }
        return false;
    }

    /**
     * The literal-first equals means a null serverCode gives false.
     */
    private static boolean isSpecialServerCode(String serverCode) {
        return ("Q00302".equals(serverCode))
                || ("Q00304".equals(serverCode))
                || ("Q00305".equals(serverCode))
                || ("Q00310".equals(serverCode))
                || ("Q00505".equals(serverCode))
                || ("Q00503".equals(serverCode));
    }
}
