package com.norlelor.video.player.sdkerror;

import com.norlelor.sdk.player.ISdkError;

/**
 * Forwards every field to the wrapped error. getString from the base class reports the wrapped
 * values, but under this class's simple name.
 */
public class WrappedSdkError extends SdkErrorBase
{

    private final ISdkError delegate;

    /**
     * e must not be null, because every getter dereferences it.
     */
    public WrappedSdkError(ISdkError e)
    {
        this.delegate = e;
    }

    @Override
    public String getUniqueId()
    {
        // Keeps the delegate's id instead of making a fresh UUID on each call.
        return delegate.getUniqueId();
    }

    @Override
    public int getModule()
    {
        return delegate.getModule();
    }

    @Override
    public int getCode()
    {
        return delegate.getCode();
    }

    @Override
    public String getMessage()
    {
        return delegate.getMessage();
    }

    @Override
    public String getExtra1()
    {
        return delegate.getExtra1();
    }

    @Override
    public String getExtra2()
    {
        return delegate.getExtra2();
    }

    @Override
    public String getBacktrace()
    {
        return delegate.getBacktrace();
    }

    @Override
    public int getHttpCode()
    {
        return delegate.getHttpCode();
    }

    @Override
    public String getHttpMessage()
    {
        return delegate.getHttpMessage();
    }

    @Override
    public String getServerCode()
    {
        return delegate.getServerCode();
    }

    @Override
    public String getServerMessage()
    {
        return delegate.getServerMessage();
    }

    @Override
    public String toUniqueCode()
    {
        return delegate.toUniqueCode();
    }

    @Override
    public String getErrorTrace()
    {
        return delegate.getErrorTrace();
    }

    @Override
    public int getUniAPIUniqueId()
    {
        return delegate.getUniAPIUniqueId();
    }

    @Override
    public String getErrorInfo(){
        // Error info is also forwarded, so whatever the delegate holds shows up here.
        return delegate.getErrorInfo();
    }

}
