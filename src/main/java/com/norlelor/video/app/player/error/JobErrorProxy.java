package com.norlelor.video.app.player.error;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.util.job.PlayException;

/**
 * Presents a PlayException as an ISdkError. Only getMessage and toString carry job data. Module,
 * code, HTTP code and unique IDs are always 0, and every other string getter returns null.
 */
public class JobErrorProxy implements ISdkError {

    private PlayException jobError;
    public JobErrorProxy(PlayException jobError){
        this.jobError=jobError;
    }

    @Override
    public String getUniqueId() {
        return null;
    }

    @Override
    public int getModule() {
        return 0;
    }

    @Override
    public int getCode() {
        return 0;
    }

    @Override
    public String getMessage() {
        // Needs a non-null jobError. toString instead prints "null" for it.
        return jobError.getMessage();
    }

    @Override
    public String getExtra1() {
        return null;
    }

    @Override
    public String getExtra2() {
        return null;
    }

    @Override
    public String getBacktrace() {
        return null;
    }

    @Override
    public int getHttpCode() {
        return 0;
    }

    @Override
    public String getHttpMessage() {
        return null;
    }

    @Override
    public String getServerCode() {
        return null;
    }

    @Override
    public String getServerMessage() {
        return null;
    }

    @Override
    public String getString() {
        return null;
    }

    @Override
    public String toUniqueCode() {
        return null;
    }

    @Override
    public String getErrorTrace() {
        return null;
    }

    @Override
    public int getUniAPIUniqueId() {
        return 0;
    }

    @Override
    public String getErrorInfo() {
        return null;
    }

    @Override
    public String toString() {
        StringBuilder message = new StringBuilder();
        // The prefix is the literal "SdkErroProxy{", not the class name; search logs for that
        // text.
        message.append("SdkErroProxy{").append("JobError=").append(jobError).append("}");
        return message.toString();
    }
}
