/*
 * Each create method passes a fixed key, usually a fully qualified class name, to InterfaceFetcher
 * and hands the result to the target type's asInterface. All but one go through the private create
 * helper, which calls InterfaceFetcher.getInterfaceFallback. createModelHelper calls
 * InterfaceFetcher.getInterface directly. The keys are plain strings the compiler cannot check, so
 * each must match its supplier's name exactly. The class keeps no state.
 */
package com.norlelor.video.lib.share.ifmanager;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.IBannerAdProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.IEpgEntry;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload.IAppDownloadManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.IModelHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.channel.ChannelProviderBase;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.FeedbackDialogController;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.promotion.ITopBarPromotionState;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.userinfo.IUserInfoProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.WebBridgeApi;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.o.VoiceActionManager;

/**
 * Makes the app's services that each caller gets a fresh one of.
 */
public class CreateInterfaceTools {

    /**
     * The single route to getInterfaceFallback, so every method that uses it follows whatever
     * lookup rule that call applies.
     */
    private static Object create(String key) {
        return InterfaceFetcher.getInterfaceFallback(key);
    }

    public static IEpgEntry createEpgEntry() {
        return IEpgEntry.EpgEntryImpl.asInterface(create("com.norlelor.video.app.epg.EpgEntry"));
    }

    public static IModelHelper createModelHelper() {
        // Unlike its neighbours, this goes through getInterface rather than the create helper;
        // GetInterfaceTools makes the same call.
        return IModelHelper.Wrapper.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.app.epg.home.data.ModelHelper"));
    }

    public static ChannelProviderBase createChannelProviderProxy() {
        return ChannelProviderBase.asInterface(create("com.norlelor.video.app.epg.home.data.provider.ChannelProviderProxy"));
    }

    public static IUserInfoProvider createLogOutProvider() {
        return IUserInfoProvider.Stub.asInterface(create("com.norlelor.video.app.epg.home.ucenter.LogoutProvider"));
    }

    /** The epg's open-broadcast actions. */
    public static com.norlelor.video.lib.share.ifmanager.bussnessIF.l.ActionProvider createEpgBroadcastActionHolder() {
        // Written with the fully qualified ActionProvider type because its single-letter package
        // is not imported here.
        return com.norlelor.video.lib.share.ifmanager.bussnessIF.l.ActionProvider.ActionProviderStub.asInterface(
                create("com.norlelor.video.app.epg.openBroadcast.OpenBroadcastEpgActionHolder"));
    }

    public static VoiceActionManager createVoiceCommon() {
        // The key is VoiceCommonCreater's own class name. That class extends
        // VoiceActionManagerStub, whose asInterface receives the fetched object here.
        return VoiceActionManager.VoiceActionManagerStub.asInterface(create("com.norlelor.video.lib.share.ifimpl.voice.VoiceCommonCreater"));
    }

    public static IAppDownloadManager createAppDownloadManager() {
        return IAppDownloadManager.Wrapper.asInterface(create("com.norlelor.video.lib.share.appdownload.AppDownloadManager"));
    }

    public static ITopBarPromotionState createInactiveUserManagerProxy() {
        return ITopBarPromotionState.Wrapper.asInterface(create("com.norlelor.video.app.epg.home.gift.TopBarPromotionStateProxy"));
    }

    public static IBannerAdProvider createBannerAdProvider() {
        return IBannerAdProvider.Wrapper.asInterface(create("com.norlelor.video.app.epg.home.data.provider.BannerAdProvider"));
    }

    public static FeedbackDialogController createFeedbackDialogController() {
        return FeedbackDialogController.Wrapper.asInterface(create("com.norlelor.video.app.epg.feedback.FeedbackCreater"));
    }

    public static WebBridgeApi createWebBridgeProvider() {
        return WebBridgeApi.Stub.asInterface(create("com.norlelor.video.app.epg.web.WebBridgeProvider"));
    }
}
