package com.norlelor.tvapi.core;

import android.os.Build;

import com.norlelor.tvapi.config.TvApiConfig;
import com.norlelor.tvapi.manager.PlatformManager;
import com.norlelor.tvapi.utils.Logger;
import com.norlelor.tvapi.utils.StringUtils;
import com.norlelor.universal.loader.juniversalloader.JUniversalLoader;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIDebugMode;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIDebugModeType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIDomainType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIFactory;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeData;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIStrategyHttpDns;

import java.util.Vector;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class HttpDnsManager {

    private static final String TAG = "HttpDnsManager";
    private Vector<String> vector;
    /**
     * Set to true only after every native init step below has finished.
     */
    private static volatile boolean sLoded;
    private JAPIStrategyHttpDns httpDnsStrategy;
    private boolean build;
    private final Lock mWaitLock = new ReentrantLock(false);
    private final Condition mCompleteCondition = mWaitLock.newCondition();

    static {
        sLoded = false;
        Logger.d(TAG, "so already loaded? " + sLoded);
        if (!sLoded) {
            try {
                TvApiConfig config = TvApiConfig.get();
                JUniversalLoader.LoadUniversalLibrary(config.getContext(), true, true, true, true);
                if (config.isApkTest()) {
                    JAPIDebugMode.setDebugMode(JAPIDebugModeType.API_MODE_DEBUG);
                    JAPIDebugMode.initDebugWorkSpace(TvApiConfig.get().getContext().getFilesDir().getAbsolutePath());
                    JAPIDebugMode.setEnableAssert(false);
                }
                if (PlatformManager.isTWPlatform()) {
                    JAPIFactory.initializeAPI(JAPIDomainType.JAPI_Domain_Type_GALA, config.getSrc(),
                            config.getContext().getFilesDir().getAbsolutePath(),
                            config.getCustomDomainPrefix(), "", config.getPassportId());

                } else if (config.isIPTVPlatform()) {
                    JAPIFactory.initializeAPI(JAPIDomainType.JAPI_Domain_Type_WAN_IPTV, config.getSrc(),
                            config.getContext().getFilesDir().getAbsolutePath(),
                            config.getCustomDomainPrefix(), "", config.getPassportId());
                } else {
                    JAPIFactory.initializeAPI(JAPIDomainType.JAPI_Domain_Type_PTQY, config.getSrc(),
                            config.getContext().getFilesDir().getAbsolutePath(),
                            config.getCustomDomainPrefix(), "", config.getPassportId());
                }

                JAPIFactory.globalInit(1, config.getQtpJson());

                JAPIInitializeData data = new JAPIInitializeData();
                data.pStrFirstPlatform = "3";
                data.pStrSecondPlatform = "31";
                data.pStrFirstProduct = "312";
                data.pStrUniqueID = config.getAnonymity();
                data.pStrClientVersion = config.getApkVersion();
                data.pStrClientUUID = config.getUuid();
                // Spaces in the model name become hyphens, e.g. "Model X 1" becomes "Model-X-1".
                data.pStrHardwareVersion = android.os.Build.MODEL.replace(" ", "-");
                data.pStrDeviceID = config.getPassportId();
                data.pStrSystemVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
                // A pingback failure is only logged and does not stop initialisation.
                if (!JAPIFactory.initializePingback(data)) {
                    Logger.e(TAG, "initialize pingback failed!");
                }

                sLoded = true;
            } catch (UnsatisfiedLinkError e) {
                sLoded = false;
                e.printStackTrace();
            } finally {
                Logger.d(TAG, "so load result: " + sLoded);
            }
        }
    }

    private static class Holder {
        private static final HttpDnsManager MANAGER = new HttpDnsManager();
    }

    private HttpDnsManager() {
        // 10 is only the starting capacity; the constructor adds 13 hosts and the vector grows.
        this.vector = new Vector<>(10);
        this.vector.add("itv.media.example");
        this.vector.add("act.vip.media.example");
        this.vector.add("bi.media.example");
        this.vector.add("api-kpp.media.example");
        this.vector.add("wechat.media.example");
        //如果是台服, 加入台服的接口域名
        if (PlatformManager.isTWPlatform()) {
            // getUrl rewrites these hosts to the configured domain. See getUrl below.
            vector.add(getUrl("api.vip.ivideo.example"));
            vector.add(getUrl("cmonitor.ivideo.example"));
            vector.add(getUrl("community.ivideo.example"));
            vector.add(getUrl("data.video.ivideo.example"));
            vector.add(getUrl("i.vip.ivideo.example"));
            vector.add(getUrl("l-rcd.ivideo.example"));
            vector.add(getUrl("subscription.ivideo.example"));
            vector.add(getUrl("vinfo.vip.ivideo.example"));
        } else {
            vector.add("api.vip.media.example");
            vector.add("cmonitor.media.example");
            vector.add("community.media.example");
            vector.add("data.video.media.example");
            vector.add("i.vip.media.example");
            vector.add("l-rcd.media.example");
            vector.add("subscription.media.example");
            vector.add("vinfo.vip.media.example");
        }
    }

    public static HttpDnsManager getInstance() {
        return Holder.MANAGER;
    }

    /**
     * 手动注册接口域名
     *
     * @param url 接口域名
     */
    public void registerHttpDnsUrl(String url) {
        // Empty and already-listed hosts are ignored. Register before buildHttpDns, which creates
        // the strategy from this list.
        if (!StringUtils.isEmpty(url) && !vector.contains(url)) {
            Logger.d(TAG, "putHttpDnsUrl " + url);
            this.vector.add(url);
        }
    }

    /**
     * 构建httpdns
     */
    public void buildHttpDns() {

        mWaitLock.lock();

        try {

            // Only the first call creates the strategy; later calls do nothing.
            if (!build) {
                Logger.i(TAG, "buildHttpDns dns: " + this.vector);
                this.httpDnsStrategy = new JAPIStrategyHttpDns(this.vector);
                build = true;
                // Wakes all threads blocked in isBuild.
                mCompleteCondition.signalAll();
            }
        } finally {
            mWaitLock.unlock();
        }

    }

    /**
     * 获取HttpDns策略
     *
     * @return JAPIStrategyHttpDns
     */
    public JAPIStrategyHttpDns getHttpDnsStrategy() {
        // Null until buildHttpDns has run.
        return httpDnsStrategy;
    }

    /**
     * Blocks until buildHttpDns signals if the strategy is not yet built. If the wait is
     * interrupted, returns the current flag, which may still be false.
     */
    public boolean isBuild() {
        if (build) {
            return true;
        } else {
            mWaitLock.lock();
            try {
                while (!build) {
                    mCompleteCondition.await();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                mWaitLock.unlock();
            }
            return build;
        }
    }

    /**
     * 获取对应的url，替换域名
     */
    public static String getUrl(String url) {
        // Replacement order matters. For a non-TW platform with domain D, "api.vip.ivideo.example"
        // becomes "api.vip.D". On TW only "video.example" is replaced, giving "api.vip.iD".
        if (PlatformManager.isTWPlatform()) {
            return url.replace("video.example", TvApiConfig.get().getDomain());
        } else {
            return url.replace("ivideo.example", TvApiConfig.get().getDomain()).replace("video.example", TvApiConfig.get().getDomain());
        }
    }

}
