// Stand-in (stubs/): Robolectric shadow for JNDMgr's native methods (network diagnosis library), handing them to UniversalNdStandIn.
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for JNDMgr's native methods (the network diagnosis library can't be had): a
 * Robolectric shadow that hands them to UniversalNdStandIn.
 */
@Implements(value = JNDMgr.class, isInAndroidSdk = false)
public class ShadowJNDMgr {

    @Implementation
    protected long nativeCreateMgr(int domainType, int minPoolSize, int maxPoolSize, long threadIdleTime,
                                   String platformId, boolean usePingback, String sCustomDomainPrefix,
                                   boolean bReplaceAllDomainPrefix) {
        JNDMgrConfig cfg = new JNDMgrConfig(domainType, minPoolSize, maxPoolSize, threadIdleTime, usePingback,
                sCustomDomainPrefix, bReplaceAllDomainPrefix);
        return UniversalNdStandIn.createMgr(cfg, platformId);
    }

    @Implementation
    protected static String nativeGetNDVersion() {
        return UniversalNdStandIn.version();
    }

    @Implementation
    protected void nativeDeleteMgr(long nativeMgr) {
        UniversalNdStandIn.deleteMgr(nativeMgr);
    }

    @Implementation
    protected void nativeSendLogInfo(JNDLogInfo logInfo, JNDSendLogCallback callback, long nativeMgr) {
        UniversalNdStandIn.sendLog(logInfo, callback, nativeMgr);
    }

    @Implementation
    protected static boolean nativeInitPingback(JNDInitializeData initData, long nativeMgr) {
        return UniversalNdStandIn.initPingback(initData, nativeMgr);
    }
}
