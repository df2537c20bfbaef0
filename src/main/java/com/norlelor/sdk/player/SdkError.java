package com.norlelor.sdk.player;

/**
 * Mutable holder for error details. Nothing is validated, and any field never set stays null, or 0
 * for the int fields, so readers cannot tell an unset code from a real 0.
 */
public class SdkError implements ISdkError {
    private int mModule;
    private int mCode;
    private String mMessage;
    private String mExtra1;
    private String mExtra2;
    private String mBacktrace;
    private int mHttpCode;
    private String mHttpMessage;
    private String mServerCode;
    private String mServerMessage;

    private String mUniqueCode;

    private String mErrorDesc;
    // SGTI for player error
    private String mUniqueId;

    private String mErrorTrace;

    /**
     * Separate from mUniqueId and mUniqueCode; each of the three has its own setter and getter.
     */
    private int mUniAPIUniqueId;

    private String mErrorInfo;

    @Override
    public String getUniqueId() {
        return mUniqueId;
    }

    @Override
    public int getModule() {
        return mModule;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public String getExtra1() {
        return mExtra1;
    }

    @Override
    public String getExtra2() {
        return mExtra2;
    }

    @Override
    public String getBacktrace() {
        return mBacktrace;
    }

    @Override
    public int getHttpCode() {
        return mHttpCode;
    }

    @Override
    public String getHttpMessage() {
        return mHttpMessage;
    }

    @Override
    public String getServerCode() {
        return mServerCode;
    }

    @Override
    public String getServerMessage() {
        return mServerMessage;
    }

    /**
     * Returns the description stored by setString, not a string built from the other fields.
     */
    @Override
    public String getString() {
        return mErrorDesc;
    }

    /**
     * Returns only what setUniqueCode stored; nothing here derives it from module or code.
     */
    @Override
    public String toUniqueCode() {
        return mUniqueCode;
    }

    @Override
    public String getErrorTrace() {
        return mErrorTrace;
    }

    @Override
    public int getUniAPIUniqueId() {
        return mUniAPIUniqueId;
    }

    @Override
    public String getErrorInfo() {
        return mErrorInfo;
    }

    public void setModule(int mModule) {
        this.mModule = mModule;
    }

    public void setUniqueId(String uniqueId) {
        mUniqueId = uniqueId;
    }

    public void setCode(int mCode) {
        this.mCode = mCode;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public void setExtra1(String mExtra1) {
        this.mExtra1 = mExtra1;
    }

    public void setExtra2(String mExtra2) {
        this.mExtra2 = mExtra2;
    }

    public void setBacktrace(String mBacktrace) {
        this.mBacktrace = mBacktrace;
    }

    public void setHttpCode(int mHttpCode) {
        this.mHttpCode = mHttpCode;
    }

    public void setHttpMessage(String mHttpMessage) {
        this.mHttpMessage = mHttpMessage;
    }

    public void setServerCode(String mServerCode) {
        this.mServerCode = mServerCode;
    }

    public void setServerMessage(String mServerMessage) {
        this.mServerMessage = mServerMessage;
    }

    public void setString(String error) {
        mErrorDesc = error;
    }

    public void setUniqueCode(String uniqueCode) {
        mUniqueCode = uniqueCode;
    }

    public void setErrorTrace(String mErrorTrace) {
        this.mErrorTrace = mErrorTrace;
    }

    public void setUniAPIUniqueId(int mUniAPIUniqueId) {
        this.mUniAPIUniqueId = mUniAPIUniqueId;
    }

    public void setErrorInfo(String errorInfo) {
        mErrorInfo = errorInfo;
    }

    /**
     * Backtrace, error trace, description and unique code are not printed. hashCode is not
     * overridden here, so the number after "SdkError@" tells instances apart rather than comparing
     * contents.
     */
    @Override
    public String toString() {
        return "SdkError@" + hashCode() + "[module=" + mModule + ", code=" + mCode + ", sgti=" + mUniqueId + ", mesage="
                + mMessage + ", extra1=" + mExtra1 + ", extra2=" + mExtra2 + ", httpCode=" + mHttpCode
                + ", httpMessage=" + mHttpMessage + ", serverCode=" + mServerCode + ", serverMessage=" + mServerMessage
                + ", UniAPIUniqueId=" + mUniAPIUniqueId + ", mErrorInfo=" + mErrorInfo;
    }
}
