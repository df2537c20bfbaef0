/*
 * Stateless set of static getters. Each hands a fixed key string to InterfaceFetcher.getInterface,
 * passes the returned object to the target type's asInterface, and returns the result. Most keys
 * are fully qualified class names under lib.share or app.epg, and a few are short labels. None is
 * checked by the compiler, so each literal must match its supplier exactly, including case. The
 * key names a class by string only, so this class has no compile-time reference to it.
 * getTVApiProvider, getPlayerProvider and isPlayerLoaded depart from this pattern.
 */
package com.norlelor.video.lib.share.ifmanager;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.actionbar.ActionBarEvents;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.actionbar.IActionBarVipTipPingback;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ads.IAdApi;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ads.IAdProcessingUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.autostart.IAutoStartManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.background.IBackgroundManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.CustomerInterface;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicQDataProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.Loadable;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.carousel.ICarouselHistoryCacheManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.IFeedbackKeyProcess;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.IMultiSubjectViewFactory;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.solotab.ISoloTabEnterProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.IWebEntry;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.WebViewDataApi;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode.ErrorCodeService;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.fingerprint.FingerprintService;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.homemode.HomeModeService;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.homemode.IHomeModeHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.img.ILogoImageDownloadHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.interaction.IActionManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.jsconfig.DataProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.loader.Loader;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.ILogRecordProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.msg.PushMessageService;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.n.JsonSettingsManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.newuser.NewUserService;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay.IOpenapiReporterManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.operator.IOperatorFeatureCenter;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.plugin.BizPluginService;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.pokemon.IPokemonCache;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.registry.Registry;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.startup.IInit;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.tob.IToBManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.IGalaAccountManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.IGalaVipManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.ILoginProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.ISubscribeProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.card.CardService;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.IHistoryCacheManager;
import com.norlelor.video.lib.share.pingback2.PingbackComposer;
import com.norlelor.video.lib.share.uikit2.action.IActionRouter;

/**
 * Hands out the app's services: each getter fetches the service registered or created under its
 * key and narrows it to its type.
 */
public class GetInterfaceTools {

    /**
     * The key names a Creator class under ifimpl. Because it is only a string, renaming or moving
     * that class means changing this literal too.
     */
    public static IGalaAccountManager getIGalaAccountManager() {
        return IGalaAccountManager.IGalaAccountManagerStub.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.lib.share.ifimpl.ucenter.account.impl.GalaAccountCreator"));
    }

    /**
     * Returns whatever IDynamicQDataProvider.Wrapper.asInterface makes of the fetched object. A
     * mistyped key is not caught when compiling.
     */
    public static IDynamicQDataProvider getIDynamicQDataProvider() {
        return IDynamicQDataProvider.Wrapper.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.lib.share.ifimpl.dynamic.DynamicQDataProviderCreator"));
    }

    /**
     * One of the few keys that is a short label rather than a class name. It must match the
     * supplier's label exactly.
     */
    public static IToBManager getToBFeatureCenter() {
        return IToBManager.IToBManagerStub.asInterface(InterfaceFetcher.getInterface("ToBFeatureCenter"));
    }

    /**
     * Also a short label key. The narrowing type here is FeatureCenterStub, not a stub named after
     * the interface.
     */
    public static IOperatorFeatureCenter getOperatorFeatureCenter() {
        return IOperatorFeatureCenter.FeatureCenterStub.asInterface(InterfaceFetcher.getInterface("OperatorFeatureCenter"));
    }

    /**
     * Despite the getter's name, this yields a CardService, fetched under the
     * RecommendRecordCreator key.
     */
    public static CardService getIRecommendRecordController() {
        return CardService.CardServiceBase.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.lib.share.ifimpl.ucenter.recommendRecord.RecommendRecordCreator"));
    }

    public static ISubscribeProvider getISubscribeProvider() {
        // The key points into lib.share.ifimpl, unlike the app.epg keys around it.
        return ISubscribeProvider.Wrapper.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.lib.share.ifimpl.ucenter.subscribe.SubscribeProviderCreator"));
    }

    public static ILoginProvider getLoginProvider() {
        // The key names a class under app.epg.ui.ucenter, which is not imported here.
        return ILoginProvider.Wrapper.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.app.epg.ui.ucenter.LoginProviderCreater"));
    }

    public static IHomeModeHelper getHomeModeHelper() {
        // Narrowed by HomeModeHelperStub. Compare getHomePingbackSender below, which returns a
        // HomeModeService.
        return IHomeModeHelper.HomeModeHelperStub.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.app.epg.home.HomeModeHelper"));
    }

    public static DataProvider getIJSConfigDataProvider() {
        // The key lies in the package of JsonConfigDataProvider, which extends
        // DataProvider.JSConfigDataProviderStub, the stub whose asInterface is used here.
        return DataProvider.JSConfigDataProviderStub.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.lib.share.ifimpl.web.config.JsonConfigDataProviderCreator"));
    }

    public static IHistoryCacheManager getIHistoryCacheManager() {
        // The history cache comes from a Creator key under ucenter.history.impl.
        return IHistoryCacheManager.Wrapper.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.lib.share.ifimpl.ucenter.history.impl.HistoryCacheCreator"));
    }

    public static PingbackComposer getIClickPingbackUtils() {
        // Returns a PingbackComposer although the getter is named for click pingback utilities;
        // the key names ClickPingbackUtils2.
        return PingbackComposer.PingbackComposerStub.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.app.epg.home.pingback2.ClickPingbackUtils2"));
    }

    public static IBackgroundManager getIBackgroundManager() {
        return IBackgroundManager.BackgroundManagerStub.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.lib.share.ifimpl.background.BackgroundManagerCreator"));
    }

    public static IActionRouter getIActionRouter() {
        // Narrowed by ActionRouterBase.asInterface; the key names a class under app.epg.action.
        return IActionRouter.ActionRouterBase.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.app.epg.action.ActionRouter"));
    }

    public static IActionManager getIActionManager() {
        return IActionManager.Wrapper.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.lib.share.ifimpl.interaction.ActionManagerCreator"));
    }

    public static ILogoImageDownloadHelper getLogoImageDownloadHelper() {
        return ILogoImageDownloadHelper.LogoImageDownloadHelperStub.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.lib.share.ifimpl.img.LogoImageDownloadCreator"));
    }

    public static FingerprintService getFingerPrintHelper() {
        return FingerprintService.FingerprintServiceStub.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.lib.share.ifimpl.fingerprint.FingerPrintCreator"));
    }

    public static WebViewDataApi getWebJsonParmsProvider() {
        // Returns a WebViewDataApi although the getter speaks of JSON parameters; the key is
        // WebJsonParmsProviderCreator.
        return WebViewDataApi.Stub.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.lib.share.ifimpl.web.provider.WebJsonParmsProviderCreator"));
    }

    public static NewUserService getFreeAdManager() {
        // Returns a NewUserService, fetched under the FreeAdManager key.
        return NewUserService.NewUserServiceStub.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.app.epg.home.gift.freead.FreeAdManager"));
    }

    public static ILogRecordProvider getILogRecordProvider() {
        return ILogRecordProvider.ILogRecordProviderStub.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.lib.share.ifimpl.logrecord.LogRecordProviderCreator"));
    }

    public static Loadable getStartupDataLoader() {
        // The startup loader key names a class under app.epg.startup and is narrowed to Loadable
        // through LoadableImpl.
        return Loadable.LoadableImpl.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.app.epg.startup.StartupDataLoader"));
    }

    public static PushMessageService getMsgCenter() {
        return PushMessageService.PushMessageServiceStub.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.lib.share.ifimpl.imsg.MsgCenterCreator"));
    }

    public static IGalaVipManager getIGalaVipManager() {
        return IGalaVipManager.Wrapper.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.lib.share.ifimpl.ucenter.account.vipRight.GalaVipCreator"));
    }

    public static IActionBarVipTipPingback getActionBarVipTipPingback() {
        // The action bar's VIP tip pingback; getActionBarVipTipManager below returns a different
        // type, ActionBarEvents.
        return IActionBarVipTipPingback.VipTipPingbackStub.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.app.epg.home.widget.actionbar.pingback.ActionBarVipTipPingbackUtils"));
    }

    public static ErrorCodeService getErrorCodeProvider() {
        return ErrorCodeService.ErrorCodeServiceStub.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.lib.share.ifimpl.errorcode.ErrorCodeProviderCreater"));
    }

    public static IWebEntry getWebEntry() {
        return IWebEntry.Stub.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.app.epg.web.WebEntry"));
    }

    public static Registry getActiveStateDispatcher() {
        // Returns the Registry type for the ActiveStateCreator key.
        return Registry.RegistryStub.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.lib.share.ifimpl.activestatepolicy.ActiveStateCreator"));
    }

    public static ActionBarEvents getActionBarVipTipManager() {
        return ActionBarEvents.ActionBarEventsStub.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.app.epg.home.widget.actionbar.ActionBarVipTipManager"));
    }

    public static IPokemonCache getIPokemonCacheManager() {
        return IPokemonCache.Wrapper.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.lib.share.ifimpl.pokemon.PokemonCacheCreator"));
    }

    public static IAdApi getIAdApi() {
        return IAdApi.Wrapper.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.lib.share.ifimpl.ads.AdApiCreator"));
    }

    public static JsonSettingsManager getChildShareDataHelper() {
        // Yields a JsonSettingsManager from the ChildrenShareDataCreator key; the getter name
        // matches neither.
        return JsonSettingsManager.JsonSettingsManagerStub.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.lib.share.ifimpl.share.ChildrenShareDataCreator"));
    }

    public static IInit getIInit() {
        return IInit.IInitStub.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.lib.share.ifimpl.startup.InitCreator"));
    }

    public static IAdProcessingUtils getIAdProcessingUtils() {
        return IAdProcessingUtils.Wrapper.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.lib.share.ifimpl.ads.AdProcessingUtilsCreator"));
    }

    public static IMultiSubjectViewFactory getMultiSubjectViewFactory() {
        return IMultiSubjectViewFactory.Wrapper.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.app.epg.ui.multisubject.util.MultiSubjectViewFactory"));
    }

    public static IOpenapiReporterManager getOpenapiReporterManager() {
        // The key sits under ifmanager.bussnessIF.openplay, the interface's own package, rather
        // than under ifimpl.
        return IOpenapiReporterManager.Stub.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay.OpenapiReporterManagerCreator"));
    }

    public static CustomerInterface getCustomerLoginProvider() {
        // Short label key customerEpgLogin, narrowed by a Delegate's asInterface instead of a Stub
        // or Wrapper.
        return CustomerInterface.CustomerInterfaceDelegate.asInterface(InterfaceFetcher.getInterface("customerEpgLogin"));
    }

    public static IFeedbackKeyProcess getIFeedbackKeyProcess() {
        return IFeedbackKeyProcess.Wrapper.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.app.epg.feedback.FeedbackKeyProcessor"));
    }

    public static ISoloTabEnterProvider getISoloTabEnterProvider() {
        return ISoloTabEnterProvider.Stub.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.app.epg.ui.solotab.SoloTabEnterProvider"));
    }

    public static ICarouselHistoryCacheManager getICarouselHistoryCacheManager() {
        return ICarouselHistoryCacheManager.Wrapper.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.app.epg.carousel.CarouselHistoryCacheManagerCreater"));
    }

    public static IAutoStartManager getAutoStartManager() {
        // The key is the AutoStartManagerForH5 class under app.epg.autostart.
        return IAutoStartManager.AutoStartManagerStub.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.app.epg.autostart.AutoStartManagerForH5"));
    }

    public static HomeModeService getHomePingbackSender() {
        // Returns a HomeModeService although the key is HomePingbackSenderProxy.
        return HomeModeService.HomeModeServiceStub.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.app.epg.home.data.pingback.HomePingbackSenderProxy"));
    }

    public static BizPluginService getBizPluginInitHelper() {
        return BizPluginService.BizPluginServiceStub.asInterface(InterfaceFetcher.getInterface("com.norlelor.video.app.epg.lazyplugin.biz.BizPluginInitHelper"));
    }

    public static Loader getTVApiProvider() {
        // The only getter here that calls getInterfaceFallback, the call
        // CreateInterfaceTools.create makes, instead of getInterface.
        return Loader.LoaderStub.asInterface(InterfaceFetcher.getInterfaceFallback("com.norlelor.video.lib.share.ifimpl.api.TVApiProviderCreator"));
    }

    public static IPlayerProvider getPlayerProvider() {
        // Takes no key. The provider comes from the factory that
        // InterfaceFetcher.getPlayerInterfaceFactory returns, and it is not passed through any
        // asInterface call.
        return InterfaceFetcher.getPlayerInterfaceFactory().getPlayerProvider();
    }

    /** True once the player module has registered its factory. */
    public static boolean isPlayerLoaded() {
        // Reads InterfaceManager directly under playerInterfaceFactory and fetches or creates
        // nothing. It turns false again after InterfaceManager.release clears the map.
        return InterfaceManager.getInstance().getWrapper("playerInterfaceFactory") != null;
    }
}
