package com.norlelor.video.app.player.error;

import com.norlelor.sdk.player.ISdkError;

public class SdkErrorFormatter {

    /**
     * Starts with the error's own toString. For a null error the result is just "null", because
     * StringBuilder appends "null" for a null object. Otherwise the SDK fields follow after "{".
     */
    public static String describe(ISdkError error) {
        StringBuilder message = new StringBuilder();
        message.append(error);

        String result;
        if (error != null) {
            message.append("{")
                    .append("mode=").append(error.getModule()).append(", code=").append(error.getCode())
                    .append(", message=").append(error.getMessage())
                    .append(", httpcode=").append(error.getHttpCode())
                    .append(", httpmessage=").append(error.getHttpMessage())
                    .append(", servercode=").append(error.getServerCode())
                    .append(", servermessage=").append(error.getServerMessage());

            result = message.toString();
        } else {
            result = message.toString();
        }
        return result;
    }
}
