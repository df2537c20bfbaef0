package com.norlelor.video.lib.share.ifmanager;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.CustomerProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.ICustomerInterface;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.factory.EpgInterfaceFactory;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.OprInterface;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.operator.OperatorAuthProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.provider.PlayerProviders;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.tob.IToBInterfaceProvider;

/**
 * Resolves interface objects by string key from the wrappers held in InterfaceManager. On a cache
 * miss it builds the wrapper from whichever source claims the key.
 */
class InterfaceFetcher {
    /**
     * Looks up the EPG factory that was registered under "epgInterfaceFactory". Both missing
     * registration and a failed conversion are reported through ErrorThrower rather than logged.
     */
    private static EpgInterfaceFactory getEpgInterfaceFactory() {
        IInterfaceWrapper wrapper = InterfaceManager.getInstance().getWrapper("epgInterfaceFactory");
        if (wrapper == null) {
            ErrorThrower.throwError("fetcher must be initialized epgInterfaceFactory before getting!");
        }
        EpgInterfaceFactory asInterface = EpgInterfaceFactory.EpgInterfaceFactoryStub.asInterface(wrapper.getInterface());
        if (asInterface == null) {
            ErrorThrower.throwError("IEpgInterfaceFactory is null!");
        }
        return asInterface;
    }

    /**
     * Same contract as the EPG getter, but for the player factory under "playerInterfaceFactory".
     * This one is public so player providers can be fetched without going through a key.
     */
    public static PlayerProviders getPlayerInterfaceFactory() {
        IInterfaceWrapper wrapper = InterfaceManager.getInstance().getWrapper("playerInterfaceFactory");
        if (wrapper == null) {
            ErrorThrower.throwError("fetcher must be initialized playerInterfaceFactory before getting!");
        }
        PlayerProviders castToProviders = PlayerProviders.PlayerProvidersBase.castToProviders(wrapper.getInterface());
        if (castToProviders == null) {
            ErrorThrower.throwError("IPlayerInterfaceFactory is null!");
        }
        return castToProviders;
    }

    /**
     * Unlike the EPG and player getters, this returns null and only logs when the factory is
     * unregistered or fails to convert.
     */
    private static OprInterface getOprInterfaceFactory() {
        IInterfaceWrapper wrapper = InterfaceManager.getInstance().getWrapper("oprInterfaceFactory");
        OprInterface oprInterface;
        if (wrapper == null) {
            LogUtils.e("InterfaceFactory", "oprInterfaceFactory is not registed");
            oprInterface = null;
        } else {
            oprInterface = OprInterface.OprInterfaceStub.asInterface(wrapper.getInterface());
            if (oprInterface == null) {
                LogUtils.e("InterfaceFactory", "oprInterfaceFactory did wrong translate");
            }
        }
        return oprInterface;
    }

    // Resolves the wrapper for the key from the matching factory and caches it in the manager.
    static Object getInterface(String key) {
        // A cached wrapper wins; the routing below runs only on the first request for a key.
        IInterfaceWrapper wrapper = InterfaceManager.getInstance().getWrapper(key);
        if (wrapper == null) {
            // Keys are matched exactly and in branch order, so a key listed here is always served
            // by the EPG factory even if a later branch would also accept it.
            if ("com.norlelor.video.app.epg.feedback.FeedbackKeyProcessor".equals(key) || "com.norlelor.video.app.epg.carousel.CarouselHistoryCacheManagerCreater".equals(key) || "com.norlelor.video.app.epg.startup.StartupDataLoader".equals(key) || "com.norlelor.video.lib.share.ifimpl.web.provider.WebJsonParmsProviderCreator".equals(key) || "com.norlelor.video.app.epg.ui.multisubject.util.MultiSubjectViewFactory".equals(key) || "com.norlelor.video.app.epg.web.WebEntry".equals(key) || "com.norlelor.video.app.epg.SOpenApiEpgCommandHolder".equals(key) || "com.norlelor.video.app.epg.home.data.ModelHelper".equals(key) || "com.norlelor.video.app.epg.action.ActionRouter".equals(key) || "com.norlelor.video.app.epg.home.pingback2.ClickPingbackUtils2".equals(key) || "com.norlelor.video.app.epg.home.data.constants.HomeConstants".equals(key) || "com.norlelor.video.app.epg.home.gift.freead.FreeAdManager".equals(key) || "com.norlelor.video.app.epg.autostart.AutoStartManagerForH5".equals(key) || "com.norlelor.video.app.epg.home.childmode.ChildPatchDownloadUIManager".equals(key) || "com.norlelor.video.app.epg.lazyplugin.biz.BizPluginInitHelper".equals(key) || "com.norlelor.video.app.epg.home.data.provider.DailyNewsProvider".equals(key) || "com.norlelor.video.app.epg.home.HomeModeHelper".equals(key) || "com.norlelor.video.app.epg.ui.solotab.SoloTabEnterProvider".equals(key) || "com.norlelor.video.app.epg.ui.ucenter.LoginProviderCreater".equals(key) || "com.norlelor.video.app.epg.home.widget.actionbar.ActionBarVipTipManager".equals(key) || "com.norlelor.video.app.epg.home.widget.actionbar.pingback.ActionBarVipTipPingbackUtils".equals(key) || "com.norlelor.video.app.epg.openapk.OpenApkModeManager".equals(key) || "com.norlelor.video.app.epg.home.data.pingback.HomePingbackSenderProxy".equals(key)) {
                wrapper = getEpgInterfaceFactory().getInterfaceWrapper(key);
                if (wrapper == null) {
                    ErrorThrower.throwError("epg interface factory not match the interface. key=" + key);
                }
            } else if (isOprInterface(key)) {
                // The opr, ToB, operator and customer branches below return null on a miss instead
                // of reporting an error. Callers of these keys must handle null, and the miss is
                // not cached, so the lookup repeats on the next call.
                wrapper = getOprInterfaceFactory().getSubService(key);
                if (wrapper == null) {
                    LogUtils.e("InterfaceFactory", new Object[]{"opr interface factory not match the interface. key=", key});
                    return null;
                }
            } else if (isToBInterface(key)) {
                IToBInterfaceProvider toBProvider = getToBInterfaceFactory();
                wrapper = toBProvider != null ? toBProvider.getService(key) : null;
                if (wrapper == null) {
                    LogUtils.e("InterfaceFactory", "tob interface factory not match the interface. key=" + key);
                    return null;
                }
            } else if (isOperatorInterface(key)) {
                OperatorAuthProvider operatorProvider = getOperatorInterfaceFactory();
                wrapper = operatorProvider != null ? operatorProvider.getInterfaceByName(key) : null;
                if (wrapper == null) {
                    LogUtils.e("InterfaceFactory", "operator interface factory not match the interface. key=" + key);
                    return null;
                }
            } else if ("com.norlelor.video.lib.share.ifimpl.web.config.JsonConfigDataProviderCreator".equals(key) || "com.norlelor.video.lib.share.ifimpl.logrecord.LogRecordProviderCreator".equals(key) || "com.norlelor.video.lib.share.ifimpl.imsg.MsgCenterCreator".equals(key) || "com.norlelor.video.lib.share.ifimpl.dynamic.DynamicQDataProviderCreator".equals(key) || "com.norlelor.video.lib.share.ifimpl.background.BackgroundManagerCreator".equals(key) || "com.norlelor.video.lib.share.ifimpl.ads.AdApiCreator".equals(key) || "com.norlelor.video.lib.share.ifimpl.ads.AdProcessingUtilsCreator".equals(key) || "com.norlelor.video.lib.share.ifimpl.ucenter.account.impl.GalaAccountCreator".equals(key) || "com.norlelor.video.lib.share.ifimpl.ucenter.account.vipRight.GalaVipCreator".equals(key) || "com.norlelor.video.lib.share.ifimpl.ucenter.history.impl.HistoryCacheCreator".equals(key) || "com.norlelor.video.lib.share.ifimpl.pokemon.PokemonCacheCreator".equals(key) || "com.norlelor.video.lib.share.ifimpl.ucenter.recommendRecord.RecommendRecordCreator".equals(key) || "com.norlelor.video.lib.share.ifimpl.ucenter.subscribe.SubscribeProviderCreator".equals(key) || "com.norlelor.video.lib.share.ifimpl.interaction.ActionManagerCreator".equals(key) || "com.norlelor.video.lib.share.ifimpl.errorcode.ErrorCodeProviderCreater".equals(key) || "com.norlelor.video.lib.share.ifimpl.startup.InitCreator".equals(key) || "com.norlelor.video.lib.share.ifimpl.activestatepolicy.ActiveStateCreator".equals(key) || "com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay.OpenapiReporterManagerCreator".equals(key) || "com.norlelor.video.lib.share.ifimpl.fingerprint.FingerPrintCreator".equals(key) || "com.norlelor.video.lib.share.ifimpl.confs.ConfsCreator".equals(key) || "com.norlelor.video.lib.share.ifimpl.share.ShareDataCreator".equals(key) || "com.norlelor.video.lib.share.ifimpl.share.ChildrenShareDataCreator".equals(key) || "com.norlelor.video.lib.share.ifimpl.img.LogoImageDownloadCreator".equals(key)) {
                // Shared-library keys are built from the key string by InterfaceWrapperCreator
                // with the method name "create", not by a registered factory.
                wrapper = InterfaceWrapperCreator.createAndCall(key, "create");
                if (wrapper == null) {
                    ErrorThrower.throwError("share interface factory not match the interface. key=" + key);
                }
            } else if (isCustomerInterface(key)) {
                wrapper = getCustomerInterface(key);
                if (wrapper == null) {
                    LogUtils.e("InterfaceFactory", new Object[]{"customer interface factory not match the interface. key=", key});
                    return null;
                }
            } else {
                // Any key not listed in a branch lands here, so a new interface key must be added
                // to one of the lists above.
                ErrorThrower.throwError("fetcher must be initialized interfaceWrapper before getting!");
            }
            // Caching here means later calls for the same key skip the factories and return the
            // same wrapper's interface.
            InterfaceManager.getInstance().putWrapper(key, wrapper);
        }
        return wrapper.getInterface();
    }

    /**
     * Secondary lookup with its own key lists. It never calls putWrapper, so each cache miss
     * builds the wrapper again. The EPG list here overlaps getInterface for some keys, for example
     * "com.norlelor.video.app.epg.SOpenApiEpgCommandHolder".
     */
    static Object getInterfaceFallback(String key) {
        IInterfaceWrapper wrapper = InterfaceManager.getInstance().getWrapper(key);
        if (wrapper == null) {
            if ("com.norlelor.video.app.setting.netdiagnose.GetAlbum".equals(key) || "com.norlelor.video.app.epg.home.data.DeviceCheckProxy".equals(key) || "com.norlelor.video.app.epg.feedback.FeedbackCreater".equals(key) || "com.norlelor.video.app.epg.network.NetworkProvider".equals(key) || "com.norlelor.video.app.epg.pingback.EpgPingback".equals(key) || "com.norlelor.video.app.epg.EpgEntry".equals(key) || "com.norlelor.video.app.epg.home.component.item.corner.LiveCornerFactory".equals(key) || "com.norlelor.video.lib.share.common.model.MultiSubjectInfoModel".equals(key) || "com.norlelor.video.app.epg.feedback.FeedbackResultListener".equals(key) || "com.norlelor.video.app.epg.web.WebRoleEntry".equals(key) || "com.norlelor.video.app.epg.feedback.FeedBackFactory".equals(key) || "com.norlelor.video.app.epg.home.data.provider.ChannelProviderProxy".equals(key) || "com.norlelor.video.app.epg.home.data.provider.BannerAdProvider".equals(key) || "com.norlelor.video.app.epg.SOpenApiEpgCommandHolder".equals(key) || "com.norlelor.video.app.epg.openBroadcast.OpenBroadcastEpgActionHolder".equals(key) || "com.norlelor.video.app.epg.project.builder.BuildProvider".equals(key) || "com.norlelor.video.app.epg.project.config.ConfigCreator".equals(key) || "com.norlelor.video.app.epg.project.control.ControlProvider".equals(key) || "com.norlelor.video.app.epg.apkupgrade.UpdateManager".equals(key) || "com.norlelor.video.lib.share.appdownload.AppDownloadManager".equals(key) || "com.norlelor.video.app.epg.web.WebBridgeProvider".equals(key) || "appStoreManager".equals(key) || "com.norlelor.video.app.epg.home.gift.TopBarPromotionStateProxy".equals(key) || "com.norlelor.video.app.epg.home.ucenter.LogoutProvider".equals(key) || "com.norlelor.video.app.epg.home.childmode.ChildPatchDownloadUIManager".equals(key)) {
                wrapper = getEpgInterfaceFactory().getInterfaceWrapper(key);
                if (wrapper == null) {
                    ErrorThrower.throwError("epg interface factory not match the interface. key=" + key);
                }
            } else if ("com.norlelor.video.lib.share.ifimpl.voice.VoiceCommonCreater".equals(key) || "com.norlelor.video.lib.share.plugincentor.SmallHelperCreator".equals(key) || "com.norlelor.video.lib.share.ifimpl.api.TVApiProviderCreator".equals(key)) {
                // This branch has no null check on the created wrapper, unlike the shared-library
                // branch in getInterface.
                wrapper = InterfaceWrapperCreator.createAndCall(key, "create");
            } else if (isOprInterface(key)) {
                wrapper = getOprInterfaceFactory().getSubService(key);
                if (wrapper == null) {
                    LogUtils.e("opr interface factory not match the interface. key=", key);
                    return null;
                }
            } else if (isCustomerInterface(key)) {
                // A customer miss returns null silently here, whereas getInterface logs it.
                wrapper = getCustomerInterface(key);
                if (wrapper == null) {
                    return null;
                }
            } else {
                ErrorThrower.throwError("fetcher must be initialized interfaceWrapper before getting!");
            }
        }
        return wrapper.getInterface();
    }

    private static boolean isOprInterface(String key) {
        return false;
    }

    /**
     * Combines two customer factories. "customerInterfaceFactory" takes precedence over
     * "customerInterfaceFactoryDefault". Each side becomes null if its factory is unregistered or
     * fails to convert.
     */
    private static IInterfaceWrapper getCustomerInterface(String key) {
        IInterfaceWrapper defaultWrapper = InterfaceManager.getInstance().getWrapper("customerInterfaceFactoryDefault");
        CustomerProvider provider;
        if (defaultWrapper != null) {
            provider = CustomerProvider.CustomerProviderStub.asInterface(defaultWrapper.getInterface());
            if (provider != null) {
                defaultWrapper = provider.getService(key);
            } else {
                defaultWrapper = null;
            }
        } else {
            defaultWrapper = null;
        }
        // The custom side is resolved even when the default already produced a wrapper, because
        // the default may be needed as its delegate.
        IInterfaceWrapper customWrapper = InterfaceManager.getInstance().getWrapper("customerInterfaceFactory");
        if (customWrapper != null) {
            provider = CustomerProvider.CustomerProviderStub.asInterface(customWrapper.getInterface());
            if (provider != null) {
                customWrapper = provider.getService(key);
            } else {
                customWrapper = null;
            }
        } else {
            customWrapper = null;
        }
        // With only the default registered, the default's service is returned as is. If neither
        // side resolves, the result is null.
        if (customWrapper == null) {
            return defaultWrapper;
        }
        // Only custom wrappers that implement ICustomerInterface get the default as a delegate,
        // and that delegate may itself be null.
        if (customWrapper instanceof ICustomerInterface) {
            ((ICustomerInterface) customWrapper).setDelegate(defaultWrapper);
        }
        return customWrapper;
    }

    /**
     * Only these two exact keys are routed to the customer factories.
     */
    private static boolean isCustomerInterface(String key) {
        return "customerEpgLogin".equals(key) || "customerAccountManager".equals(key);
    }

    private static boolean isToBInterface(String key) {
        return "ToBFeatureCenter".equals(key);
    }

    /**
     * Returns null and logs when "ToBInterfaceFactory" is unregistered or fails to convert; it
     * does not report through ErrorThrower.
     */
    private static IToBInterfaceProvider getToBInterfaceFactory() {
        IInterfaceWrapper wrapper = InterfaceManager.getInstance().getWrapper("ToBInterfaceFactory");
        IToBInterfaceProvider iToBInterfaceProvider;
        if (wrapper == null) {
            LogUtils.e("InterfaceFactory", "ToBInterfaceFactory is not registed");
            iToBInterfaceProvider = null;
        } else {
            iToBInterfaceProvider = IToBInterfaceProvider.IToBInterfaceProviderStub.asInterface(wrapper.getInterface());
            if (iToBInterfaceProvider == null) {
                LogUtils.e("InterfaceFactory", "ToBInterfaceFactory did wrong translate");
            }
        }
        return iToBInterfaceProvider;
    }

    private static boolean isOperatorInterface(String key) {
        return "OperatorFeatureCenter".equals(key);
    }

    /**
     * Same null-and-log contract as the ToB getter, for "OperatorInterfaceFactory".
     */
    private static OperatorAuthProvider getOperatorInterfaceFactory() {
        IInterfaceWrapper wrapper = InterfaceManager.getInstance().getWrapper("OperatorInterfaceFactory");
        OperatorAuthProvider operatorAuthProvider;
        if (wrapper == null) {
            LogUtils.e("InterfaceFactory", "OperatorInterfaceFactory is not registed");
            operatorAuthProvider = null;
        } else {
            operatorAuthProvider = OperatorAuthProvider.AuthProviderStub.asInterface(wrapper.getInterface());
            if (operatorAuthProvider == null) {
                LogUtils.e("InterfaceFactory", "OperatorInterfaceFactory did wrong translate");
            }
        }
        return operatorAuthProvider;
    }
}
