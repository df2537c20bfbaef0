/*
 * Maps an error's server code to one of three source names by its first letter, for the error-code
 * table lookup.
 */
package com.norlelor.video.app.player.controller.error;

import com.norlelor.sdk.player.ISdkError;

/**
 * Names the source of a player error the way the error-code table files its entries ("vip",
 * "passport", "common"), so ErrorHelper.getErrorCodeModel picks the entry written for that source.
 */
public final class ErrorCodeNameResolver {

    public static final String SOURCE_VIP = "vip";
    public static final String SOURCE_PASSPORT = "passport";
    public static final String SOURCE_COMMON = "common";

    private ErrorCodeNameResolver() {
    }

    /**
     * Server codes of the membership service start with "Q", those of the passport service with
     * "P"; every other error (and a null one) is "common".
     */
    public static String resolve(ISdkError error) {
        String serverCode = error == null ? null : error.getServerCode();
        // The check is case-sensitive and looks only at the first character: "Q00311" gives vip,
        // "A00110" gives common, and a null or empty server code gives common.
        if (serverCode != null && serverCode.startsWith("Q")) {
            return SOURCE_VIP;
        }
        if (serverCode != null && serverCode.startsWith("P")) {
            return SOURCE_PASSPORT;
        }
        return SOURCE_COMMON;
    }
}
