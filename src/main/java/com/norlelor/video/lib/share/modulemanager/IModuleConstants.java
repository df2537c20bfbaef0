package com.norlelor.video.lib.share.modulemanager;

import android.support.annotation.Keep;

/**
 * 组件常量
 */
@Keep
public interface IModuleConstants {

    /**
     * The string value, not the constant name, is what ModuleApiProvider passes to ModuleManager,
     * so its exact spelling must stay as it is. Each name is paired with the ID declared just
     * below it.
     */
    String MODULE_NAME_ALBUM_LIST = "AlbumList";
    int MODULE_ID_ALBUM_LIST = 922746880;

    String MODULE_NAME_AI_WATCH = "AIWatch";
    int MODULE_ID_AI_WATCH = 889192448;

    String MODULE_NAME_AI_RECOGNITION = "AIRecognition";
    int MODULE_ID_AI_RECOGNITION = 872415232;

    String MODULE_NAME_SCREEN_SAVE = "ScreenSave";
    int MODULE_ID_SCREEN_SAVE = 880803840;

    String MODULE_NAME_HOME_UIKIT_ENGINE = "HomeUiKitEngine";
    int MODULE_ID_HOME_UIKIT_ENGINE = 901775360;

    String MODULE_NAME_POINT_SYSTEM = "PointSystem";
    int MODULE_ID_POINT_SYSTEM = 905969664;

    String MODULE_NAME_ANDROID_TV = "AndroidTV";
    int MODULE_ID_ANDROID_TV = 910163968;

    /**
     * The value "ChanneleProvider" is used as it stands; renaming the constant is fine, but
     * changing the string changes the lookup key.
     */
    String MODULE_NAME_CHANNEL_PROVIDER = "ChanneleProvider";
    int MODULE_ID_CHANNEL_PROVIDER = 914358272;

    String MODULE_NAME_OPR_COMMON_PROVIDER = "OprCommonProvider";
    int MODULE_ID_OPR_COMMON_PROVIDER = 935329792;

    String MODULE_NAME_OPR_CUSTOM_PROVIDER = "OprCustomProvider";
    int MODULE_ID_OPR_CUSTOM_PROVIDER = 939524096;

    String MODULE_NAME_OPR_LIVE_COMMON_PROVIDER = "OprLiveCommonProvider";
    int MODULE_ID_OPR_LIVE_COMMON_PROVIDER = 943718400;

    String MODULE_NAME_OPR_LIVE_CUSTOM_PROVIDER = "OprLiveCustomProvider";
    int MODULE_ID_OPR_LIVE_CUSTOM_PROVIDER = 947912704;

    /**
     * PlayerAIWatch and PlayerAIWatchController have a name but no ID constant here, unlike the
     * other modules.
     */
    String MODULE_NAME_PLAYER_AI_WATCH = "PlayerAIWatch";

    String MODULE_NAME_PLAYER_AI_WATCH_CONTROLLER = "PlayerAIWatchController";

    String MODULE_NAME_LAZYINIT = "LazyInitHelper";
    int MODULE_ID_LAZYINIT = 952107008;

    String MODULE_NAME_MULTISCREEN = "MultiScreen";
    int MODULE_ID_MULTISCREEN = 859832320;

    String MODULE_NAME_NETDIAGNOSE = "NetDiagnose";
    int MODULE_ID_NETDIAGNOSE = 855638016;

    String MODULE_NAME_HOME_UPGRADE = "HomeUpgrade";
    int MODULE_ID_HOME_UPGRADE = 876609536;

    String MODULE_NAME_SCCN_PLUGIN = "SccnPlugin";
    int MODULE_ID_SCCN_PLUGIN = 868220928;

    String MODULE_NAME_SETTING = "Setting";
    int MODULE_ID_SETTING = 843055104;

    String MODULE_NAME_TABSETTING = "TabSetting";
    int MODULE_ID_TABSETTING = 847249408;

    String MODULE_NAME_FEEDBACK = "FeedBack";
    int MODULE_ID_FEEDBACK = 851443712;

    String MODULE_NAME_TAB_MODEL = "TabModel";
    int MODULE_ID_TAB_MODEL = 918552576;

    String MODULE_NAME_MSG = "Msg";
    int MODULE_ID_MSG = 926941184;

    String MODULE_NAME_HOME_PINGBACK = "HomePingback";
    int MODULE_ID_HOME_PINGBACK = 884998144;

    String MODULE_NAME_PROMOTION_MANAGER = "PromotionManager";
    int MODULE_ID_PROMOTION_MANAGER = 897581056;

    String MODULE_NAME_OPR_DIFF = "OprDiff";
    int MODULE_ID_OPR_DIFF = 893386752;

    /**
     * No two IDs in this list are equal. Check a new ID against every existing one before adding
     * it.
     */
    String MODULE_NAME_GALA_PROVIDER = "GalaProvider";
    int MODULE_ID_GALA_PROVIDER = 864026624;
}
