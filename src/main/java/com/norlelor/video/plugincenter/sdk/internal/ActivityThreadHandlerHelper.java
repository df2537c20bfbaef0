/*
 * Turns message codes of the ActivityThread handler into readable names for logging; a code not
 * listed comes back as its decimal text, for example 42 gives "42".
 */
package com.norlelor.video.plugincenter.sdk.internal;

/**
 * Names of the ActivityThread handler's message codes, for logs.
 */
public class ActivityThreadHandlerHelper {

    public static String codeToString(int code) {
        switch (code) {
            case 100:
                return "LAUNCH_ACTIVITY";
            case 113:
                return "RECEIVER";
            case 114:
                return "CREATE_SERVICE";
            case 115:
                return "SERVICE_ARGS";
            case 116:
                return "STOP_SERVICE";
            case 121:
                return "BIND_SERVICE";
            case 122:
                return "UNBIND_SERVICE";
            case 123:
                return "DUMP_SERVICE";
            case 159:
                return "EXECUTE_TRANSACTION";
            default:
                // Never null, so callers can concatenate the result directly.
                return Integer.toString(code);
        }
    }
}
