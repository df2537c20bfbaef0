package com.norlelor.video.lib.share.modulemanager;

import com.norlelor.video.lib.share.modulemanager.api.IAndroidTVApi;
import com.norlelor.video.lib.share.modulemanager.api.IHomePingbackApi;
import com.norlelor.video.lib.share.modulemanager.api.IPointSystemApi;
import com.norlelor.video.lib.share.modulemanager.api.IPromotionManagerApi;
import com.norlelor.video.module.v2.ModuleManager;

/**
 * Typed accessors for modules looked up by their name constants.
 */
public class ModuleApiProvider {
    public static IHomePingbackApi getHomePingbackApi() {
        return getModule(IModuleConstants.MODULE_NAME_HOME_PINGBACK, IHomePingbackApi.class);
    }

    public static IPromotionManagerApi getPromotionManagerApi() {
        return getModule(IModuleConstants.MODULE_NAME_PROMOTION_MANAGER, IPromotionManagerApi.class);
    }

    public static IPointSystemApi getPointSystemApi() {
        return getModule(IModuleConstants.MODULE_NAME_POINT_SYSTEM, IPointSystemApi.class);
    }

    public static IAndroidTVApi getAndroidTVApi() {
        return getModule(IModuleConstants.MODULE_NAME_ANDROID_TV, IAndroidTVApi.class);
    }

    /**
     * Delegates to ModuleManager. Whatever it returns for an unknown name or type is passed back
     * unchanged.
     */
    public static <T> T getModule(String name, Class<T> clazz) {
        return ModuleManager.getModule(name, clazz);
    }
}
