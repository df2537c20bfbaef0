package com.norlelor.video.app.epg.init;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.lib.share.ifmanager.InterfaceWrapperCreator;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.c.EpgInterfaceFactory;

/**
 * Creates interface wrappers for the given class names.
 */
public class InterfaceWrapperProvider extends EpgInterfaceFactory.Stub{

	/**
	 * Maps a fully qualified class name to a wrapper, choosing how it is built by exact string
	 * match. Names not listed, and null, fall through every branch and yield null, so a renamed or
	 * moved class must also be renamed here.
	 */
	@Override
	public IInterfaceWrapper create(String clzName) {
		IInterfaceWrapper mIInterfaceWrapper = null;
		// These names are built with create and no method name, unlike the branches below.
		if("com.norlelor.video.app.epg.feedback.FeedbackKeyProcessor".equals(clzName)
				||"com.norlelor.video.app.epg.startup.StartupDataLoader".equals(clzName)
				||"com.norlelor.video.app.epg.home.data.DeviceCheckProxy".equals(clzName)
				||"com.norlelor.video.app.epg.network.NetworkProvider".equals(clzName)
				||"com.norlelor.video.app.setting.netdiagnose.GetAlbum".equals(clzName)
				||"com.norlelor.video.app.epg.pingback.EpgPingback".equals(clzName)
				||"com.norlelor.video.app.epg.EpgEntry".equals(clzName)
				||"com.norlelor.video.app.epg.web.WebEntry".equals(clzName)
				||"com.norlelor.video.app.epg.home.component.item.corner.LiveCornerFactory".equals(clzName)
				||"com.norlelor.video.lib.share.common.model.MultiSubjectInfoModel".equals(clzName)
				||"com.norlelor.video.app.epg.feedback.FeedbackResultListener".equals(clzName)
				||"com.norlelor.video.app.epg.ui.multisubject.util.MultiSubjectViewFactory".equals(clzName)
				||"com.norlelor.video.app.epg.feedback.FeedBackFactory".equals(clzName)
				||"com.norlelor.video.app.epg.web.WebBridgeProvider".equals(clzName)
				||"com.norlelor.video.app.epg.web.WebRoleEntry".equals(clzName)
				||"com.norlelor.video.app.epg.home.data.ModelHelper".equals(clzName)
				||"com.norlelor.video.app.epg.home.data.provider.ChannelProviderProxy".equals(clzName)
				||"com.norlelor.video.app.epg.SOpenApiEpgCommandHolder".equals(clzName)
				||"com.norlelor.video.app.epg.openBroadcast.OpenBroadcastEpgActionHolder".equals(clzName)
				||"com.norlelor.video.app.epg.project.builder.BuildProvider".equals(clzName)
				||"com.norlelor.video.app.epg.project.control.ControlProvider".equals(clzName)
				||"com.norlelor.video.app.epg.action.ActionRouter".equals(clzName)
				||"com.norlelor.video.app.epg.home.pingback2.ClickPingbackUtils2".equals(clzName)
				||"com.norlelor.video.app.epg.home.gift.TopBarPromotionStateProxy".equals(clzName)
				||"com.norlelor.video.app.epg.home.ucenter.LogoutProvider".equals(clzName)
				||"com.norlelor.video.app.epg.home.HomeModeHelper".equals(clzName)
				||"com.norlelor.video.app.epg.ui.solotab.SoloTabEnterProvider".equals(clzName)
				||"com.norlelor.video.app.epg.home.data.pingback.HomePingbackSenderProxy".equals(clzName)){
			mIInterfaceWrapper = InterfaceWrapperCreator.create(clzName);
		}
		else if("com.norlelor.video.app.epg.home.data.constants.HomeConstants".equals(clzName)
				||"com.norlelor.video.app.epg.home.gift.freead.FreeAdManager".equals(clzName)
				||"com.norlelor.video.app.epg.autostart.AutoStartManagerForH5".equals(clzName)
				||"com.norlelor.video.app.epg.home.childmode.ChildPatchDownloadUIManager".equals(clzName)
				||"com.norlelor.video.app.epg.lazyplugin.biz.BizPluginInitHelper".equals(clzName)
				||"com.norlelor.video.app.epg.home.data.provider.BannerAdProvider".equals(clzName)
				||"com.norlelor.video.app.epg.apkupgrade.UpdateManager".equals(clzName)
				||"com.norlelor.video.app.epg.home.data.provider.DailyNewsProvider".equals(clzName)
				||"com.norlelor.video.lib.share.appdownload.AppDownloadManager".equals(clzName)
				||"com.norlelor.video.app.epg.home.widget.actionbar.ActionBarVipTipManager".equals(clzName)
				||"com.norlelor.video.app.epg.home.widget.actionbar.pingback.ActionBarVipTipPingbackUtils".equals(clzName)
				||"com.norlelor.video.app.epg.openapk.OpenApkModeManager".equals(clzName)){
			// These names go through createAndCall with "getInstance", so each listed class must
			// offer a method of that name.
			mIInterfaceWrapper = InterfaceWrapperCreator.createAndCall(clzName,"getInstance");
		}

		else if("com.norlelor.video.app.epg.project.config.ConfigCreator".equals(clzName)){
			// The only name routed through a method called "config".
			mIInterfaceWrapper = InterfaceWrapperCreator.createAndCall(clzName, "config");
		}
		else if("com.norlelor.video.app.epg.carousel.CarouselHistoryCacheManagerCreater".equals(clzName)
				||"com.norlelor.video.lib.share.ifimpl.web.provider.WebJsonParmsProviderCreator".equals(clzName)
				||"com.norlelor.video.app.epg.feedback.FeedbackCreater".equals(clzName)
				||"com.norlelor.video.app.epg.ui.ucenter.LoginProviderCreater".equals(clzName)){
			// Creator classes whose wrapper comes from their "create" method.
			mIInterfaceWrapper = InterfaceWrapperCreator.createAndCall(clzName, "create");
		}

		// Null when no branch matched the name.
		return mIInterfaceWrapper;
	}
}
