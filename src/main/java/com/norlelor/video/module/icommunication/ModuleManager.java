package com.norlelor.video.module.icommunication;

import android.support.annotation.Keep;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * 模块管理类
 */
@Keep
@Deprecated
public class ModuleManager {

    /**
     * Deprecated entry points with empty bodies. Calls to them register nothing and have no
     * effect.
     */
    private static final boolean DEBUG = false;
    private static final String TAG = "MMV2/ModuleManagerV1";

    /**
     * The holder class creates the instance on the first getInstance call. Class initialization
     * makes that creation thread safe.
     */
    private static class ModuleManagerHolder {
        private static final ModuleManager INSTANCED = new ModuleManager();
    }

    public static ModuleManager getInstance() {
        return ModuleManagerHolder.INSTANCED;
    }

    /**
     * Private, so getInstance is the only way to get the instance.
     */
    private ModuleManager() {
    }

    /**
     * 注册模块
     *
     * @param moduleName the module's name
     * @param communication the module's communication instance.
     */
    @Deprecated
    @SuppressWarnings("UnusedDeclaration")
    public void registerModule(String moduleName, ICommunication communication) {

    }

    /**
     * @param index EventBus index
     */
    @Deprecated
    @SuppressWarnings("UnusedDeclaration")
    public void addEventIndex(SubscriberInfoIndex index) {

    }

    @Deprecated
    @SuppressWarnings("UnusedDeclaration")
    public void initEventMetro(String module, String implClass) {
    }

	@Deprecated
	@SuppressWarnings("UnusedDeclaration")
	public void registerSubscriber(ICommunication comm) {

	}
}
