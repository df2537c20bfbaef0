package com.norlelor.video.app.epg.multiscreen;

import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.model.multiscreen.MultiScreenParams;
import com.norlelor.video.lib.share.common.model.player.DlnaPushParamBuilder;
import com.norlelor.video.lib.share.common.model.player.PushPlayParamBuilder;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.PushVideo;
import com.norlelor.video.lib.share.multiscreen.support.MultiScreenBridge;

public class MultiScreenDispatcher {

	public static void dispatch(PushVideo pushVideo){
		try {
			// Nothing happens without a bridge context or with an empty session. A null pushVideo
			// throws, and the outer catch swallows it.
			if (!(MultiScreenBridge.getContext() == null || StringUtils
					.isEmpty(pushVideo.session))) {
				// The session prefix picks the player: "dlna" plays a direct URL, and "gala"
				// pushes by ids. Any other prefix is ignored.
				if (pushVideo.session.startsWith("dlna")) {
					DlnaPushParamBuilder dlnaPushParamBuilder = new DlnaPushParamBuilder();
					// Defaults to -1 when history is null or not an integer; "abc" gives -1, "120"
					// gives 120.
					int history_value = -1;
					try {
						history_value = Integer.parseInt(pushVideo.history);
					} catch (Exception e) {
					}
					dlnaPushParamBuilder.setHistory(history_value);
					dlnaPushParamBuilder.setPlatform(pushVideo.platform);
					dlnaPushParamBuilder.setDirectUrl(pushVideo.uri);
					dlnaPushParamBuilder.setPushTitle(pushVideo.title);
					dlnaPushParamBuilder.setVideoSource(pushVideo.videoSource);
					GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startDlnaPushPlayer(MultiScreenBridge.getContext(), dlnaPushParamBuilder);
				} else if (pushVideo.session.startsWith("gala")) {
					MultiScreenParams multiScreenParams = new MultiScreenParams();
					// An empty history becomes "-1", as in the dlna branch. A null history or
					// open_for_oversea throws here and the push is dropped.
					multiScreenParams.history = (pushVideo.history
							.equals("") ? "-1" : pushVideo.history);
					multiScreenParams.tvid = pushVideo.tvid;
					multiScreenParams.aid = pushVideo.aid;
					multiScreenParams.streamType = pushVideo.res;
					multiScreenParams.auth = pushVideo.auth;
					multiScreenParams.from = "";
					multiScreenParams.platform = pushVideo.platform;
					multiScreenParams.openForOversea = pushVideo.open_for_oversea
							.equals("1");
					multiScreenParams.ctype = ("3"
							.equals(pushVideo.ctype) ? "3" : pushVideo.ctype);
					multiScreenParams.title = pushVideo.title;
					multiScreenParams.v = pushVideo.v;
					multiScreenParams.mIsVip = "1".equals(pushVideo.boss);
					multiScreenParams.vt_prot = "qimo";
					multiScreenParams.mbVersion = pushVideo.mbversion;
					PushPlayParamBuilder pushPlayParamBuilder = new PushPlayParamBuilder();
					pushPlayParamBuilder.setMultiScreenParams(
							multiScreenParams).setBuySource("phone")
							.setFrom("phone").setTabSource("其他");
					GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startPushPlayerPage(MultiScreenBridge.getContext(), pushPlayParamBuilder);
				}
			}
		} catch (Exception ex) {
			// The exception only has its trace filled in; nothing is logged or rethrown.
			ex.fillInStackTrace();
		}
	}
	
}
