/*
 * Checked exception that keeps an int error code next to its message; the code is set once by the
 * constructor and read with getErrorCode.
 */
package com.norlelor.video.module.plugincenter.bean.download.exception;

/**
 * A failed download with its error code (1 unknown host, 2 file not found, 3 time out, 4 bad
 * response, 5 redirect, 6 io error, 4098 md5 mismatch, 4099 no space, 4100 unknown).
 */
public class DownloadException extends Exception {
    private final int mErrorCode;

    public DownloadException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
