package com.norlelor.universalnd.wrapper.javawrapperforandroid;

import java.util.logging.Logger;

public class JNDMgr {
    private static final String TAG = "JWrapperUnilog";
    
    private JNDBasicMgr basicMgr;
    
    private JNDPlayerMgr playerMgr;

    /**
     * Native handle from nativeCreateMgr. It is passed to every native call and to both
     * sub-managers, and freed in finalize.
     */
    private long nativeMgr;
    private native long nativeCreateMgr(int domainType, int minPoolSize, int maxPoolSize, long threadIdleTime,
    		String platformId, boolean usePingback, String sCustomDomainPrefix, boolean bReplaceAllDomainPrefix);
    private static native String nativeGetNDVersion();
    private native void nativeDeleteMgr(long nativeMgr);
    private native void nativeSendLogInfo(JNDLogInfo logInfo, JNDSendLogCallback callback, long nativeMgr);
    private static native boolean nativeInitPingback(JNDInitializeData initData, long nativeMgr);

    /**
     * Uses an empty platform id, which is forwarded to native unchanged.
     */
    public JNDMgr(JNDMgrConfig cfg) {
        initialize(cfg, "");
    }
    
    public JNDMgr(JNDMgrConfig cfg, String platformId) {
        initialize(cfg, platformId);
    }

    private void initialize(JNDMgrConfig cfg, String platformId) {
        Logger.getLogger(TAG).info("JNDMgr::JNDMgr() nd mgr init!domain_type=" + cfg.domainType +
        		",platform_id=" + platformId + ",custom_domain_prefix=" + cfg.sCustomDomainPrefix + ",bReplaceAllDomainPrefix=" + cfg.bReplaceAllDomainPrefix + ",wrapper_jar_version=" + VersionConfig.VERSION_NUMBER);
        nativeMgr = nativeCreateMgr(cfg.domainType,
                cfg.minPoolSize,
                cfg.maxPoolSize,
                cfg.threadIdleTime,
                platformId,
                cfg.usePingback,
                cfg.sCustomDomainPrefix,
                cfg.bReplaceAllDomainPrefix);
        // Both sub-managers get the same native handle, so keep this JNDMgr reachable while they
        // are in use; finalize deletes it.
        basicMgr = new JNDBasicMgr(nativeMgr);
        // JNDPlayerMgr_Friend only forwards to its parent's factory.
        playerMgr = new JNDPlayerMgr_Friend().CreateJNDPlayerMgr(nativeMgr);
    }

    public static String getVersion() {
        return VersionConfig.VERSION_NUMBER;
    }
    
    /**
     * Version reported by the native library, separate from the wrapper jar version in getVersion.
     */
    public static String getUniveralNDVersion() {
        return nativeGetNDVersion();
    }

    public JNDBasicMgr getBaiscMgr() {
        return basicMgr;
    }

    public JNDPlayerMgr getPlayerMgr() {
        return playerMgr;
    }
    
    
    public void SendLogInfo(JNDLogInfo logInfo, JNDSendLogCallback callback) {
    	nativeSendLogInfo(logInfo, callback, nativeMgr);	
    }
    
    public boolean initializePingback(JNDInitializeData initData) {
    	return nativeInitPingback(initData, nativeMgr);
    }

    /**
     * Runs at most once per object when collected. nativeMgr is not reset, so the handle is
     * invalid afterwards.
     */
    protected void finalize() {
        nativeDeleteMgr(nativeMgr);
    }
    
    public final static class JNDPlayerMgr_Friend extends JNDPlayerMgr.JNdMgr_Friend{
        @Override
        protected JNDPlayerMgr CreateJNDPlayerMgr(long nativeMgr) {
            return super.CreateJNDPlayerMgr(nativeMgr);
        }
    }
}
