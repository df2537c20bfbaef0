package com.norlelor.sdk.player;

import com.norlelor.sdk.util.LogUtil;

public class HcdnManager
{
    private static final String TAG = "UniHcdnManager";
    private static HcdnManager sInstance;
    private boolean mInitialized = false;
    
    private HcdnManager()
    {
    }
    
    private native void native_setHcdnIdleState(boolean paramBoolean);
    
    private native void native_startHcdn(int paramInt1, int paramInt2, int paramInt3);
    
    private native void native_stopHcdn();

    private native String native_getCubeVersion();
    
    public static synchronized HcdnManager getInstance()
    {
        if (sInstance == null) {
            sInstance = new HcdnManager();
        }
        return sInstance;
    }
    
    public String getCubeVersion() {
        // Before startHcdn has returned this yields an empty string, and the native version call
        // is never made.
        return !mInitialized ? "" : native_getCubeVersion();
    }
    
    public void setHcdnIdleState(boolean idle)
    {
        try
        {
            native_setHcdnIdleState(idle);
        }
        catch (Exception | UnsatisfiedLinkError localException)
        {
            LogUtil.error("UniHcdnManager", "no register JNI called!");
            return;
        }
    }
    
    public void startHcdn(int userId, int appId, int minDiskQuota)
    {
        native_startHcdn(userId, appId, minDiskQuota);
        // The flag is set only after the native start returns, so a start that throws leaves
        // getCubeVersion and stopHcdn inert.
        mInitialized = true;
        return;
    }
    
    public void stopHcdn()
    {
        // The native stop is skipped unless startHcdn has completed at least once.
        if (mInitialized) {
            native_stopHcdn();
        }
    }
}
