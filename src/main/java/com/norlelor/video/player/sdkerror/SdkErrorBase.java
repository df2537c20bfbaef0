package com.norlelor.video.player.sdkerror;

import com.norlelor.sdk.player.ISdkError;

import java.util.UUID;

/**
 * Default field values for ISdkError. Subclasses must supply getCode, getMessage and getErrorInfo,
 * which this class leaves abstract.
 */
public abstract class SdkErrorBase implements ISdkError
{

    @Override
    public String getUniqueId()
    {
        // A new random UUID is made on every call, so two calls on the same error return different
        // ids unless a subclass overrides this.
        return UUID.randomUUID().toString();
    }

    @Override
    public int getModule()
    {
        return 501;
    }

    @Override
    public String getExtra1()
    {
        return "";
    }

    @Override
    public String getExtra2()
    {
        return "";
    }

    @Override
    public String getBacktrace()
    {
        return null;
    }

    @Override
    public int getHttpCode()
    {
        return 0;
    }

    @Override
    public String getHttpMessage()
    {
        return null;
    }

    @Override
    public String getServerCode()
    {
        return null;
    }

    @Override
    public String getServerMessage()
    {
        return null;
    }

    @Override
    public String toUniqueCode()
    {
        return null;
    }

    @Override
    public String getErrorTrace()
    {
        return null;
    }

    @Override
    public int getUniAPIUniqueId()
    {
        return 0;
    }

    @Override
    public String getString()
    {
        // Output looks like "Name={uniqueId=...,module=501,code=...}". A null field prints as
        // "null", because that is how StringBuilder.append writes null.
        StringBuilder builder = new StringBuilder(getClass().getSimpleName());
        builder.append("={uniqueId=").append(getUniqueId()).append(",module=").append(getModule())
                .append(",code=").append(getCode()).append(",msg=").append(getMessage())
                .append(",extra1=").append(getExtra1()).append(",extra2=").append(getExtra2())
                .append(",httpCode=").append(getHttpCode()).append(",httpMsg=").append(getHttpMessage())
                .append(",srvCode=").append(getServerCode()).append(",srvMsg=").append(getServerMessage())
                .append(",uniqueCode=").append(toUniqueCode()).append(",uniApiId=").append(getUniAPIUniqueId())
                .append(",errorInfo=").append(getErrorInfo())
                .append("}");
        return builder.toString();
    }

    @Override
    public String toString()
    {
        // Logging an error therefore prints the full field dump.
        return getString();
    }

}
