package com.norlelor.video.lib.share.ifimpl.imsg.fetch;

import android.content.Context;
import android.util.Log;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.RecommendResult;
import com.norlelor.tvapi.tv3.result.ResourceResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.bus.HomeObservableManager;
import com.norlelor.video.lib.share.gift.LocalTimeStore;
import com.norlelor.video.lib.share.ifimpl.api.GiftActivityDetailResult;
import com.norlelor.video.lib.share.ifimpl.api.model.Gift;
import com.norlelor.video.lib.share.ifimpl.imsg.giftmsg.MsgBuilder;
import com.norlelor.video.lib.share.ifimpl.imsg.giftmsg.MsgPreference;
import com.norlelor.video.lib.share.ifimpl.imsg.giftmsg.MsgTimeUtils2;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.IHistoryResultCallBack;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.TimeUtils;
import com.norlelor.video.pushservice.IMsgContent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds the local message list. Every non-OPR path ends in collectMsgs, so gift and point
 * messages always follow the history or recommendation message.
 */
public class FetchMsgTask {

	protected class MsgResultHolder {
		public List<IMsgContent> msgs;
	}
	
	private class HistoryCallback implements IHistoryResultCallBack {

		public final Object lock = new Object();
		public List<Album> albums;
		public boolean delivered = false;

		@Override
		public void onSuccess(List<Album> list, int total) {
			// albums is assigned before the notify, so the woken waiter reads the list.
			synchronized(lock) {
				albums = list;
				delivered = true;
				lock.notifyAll();
			}
		}
	}
	
	private class RecommendCallback extends MsgResultHolder implements IApiCallback {

		private String albumName;

		public RecommendCallback(String albumName) {
			this.albumName = albumName;
		}

		@Override
		public void onSuccess(Object o) {
			handleRecommendResult((RecommendResult) o);
		}

		@Override
		public void onException(ApiException e) {
			LogUtils.d(TAG, "onException: code=", e.getCode(), ", msg=", e);
			msgs = collectMsgs((IMsgContent) null);
		}
		
		public void handleRecommendResult(RecommendResult result) {
			List<EPGData> epgList = result.epg;
			IMsgContent msg = null;
			if (!ListUtils.isEmpty(epgList)) {
				// Only the first EPG entry is considered.
				EPGData epg = epgList.get(0);
				Album album = epg.toAlbum();
				if (album != null) {
					msg = MsgBuilder.buildAlbumMsg(album);
					msg.msg_title = "喜欢看《" + albumName + "》的人都在看《" + album.name + "》，快来试试吧。";
					msg.content = album.name;
					msg.contentType = "related";
					msg.msg_type = 102;
					msg.putExtraData("resourcelist", "2");
				}
			}

			msgs = collectMsgs(msg);
		}
	}
	
	private class ResourceCallback extends MsgResultHolder implements IApiCallback {

		@Override
		public void onSuccess(Object o) {
			handleResourceResult((ResourceResult) o);
		}

		@Override
		public void onException(ApiException e) {
			msgs = collectMsgs((IMsgContent) null);
		}
		
		public void handleResourceResult(ResourceResult result) {
			IMsgContent msg = null;
			// The first ALBUM or VIDEO entry wins. If there is none, msg stays null and only gift
			// and point messages are collected.
			for (EPGData data : result.epg) {
				EPGData.ResourceType type = data.getType();
				if (type == EPGData.ResourceType.ALBUM
						|| type == EPGData.ResourceType.VIDEO) {
					LogUtils.d(TAG, ">>onSuccess, data = ", data);
					msg = MsgBuilder.buildAlbumMsg(data.toAlbum());
					msg.msg_title = "《" + data.name + "》正在热播，快来看看吧。";
					msg.content = data.name;
					msg.contentType = "hot";
					msg.msg_type = 102;
					msg.putExtraData("resourcelist", "2");
					break;
				}
			}

			msgs = collectMsgs(msg);
		}
	}
	
	private static final String TAG = "iMsg/FetchMsgTask";

	private Context context;
	private boolean applicationReady = false;
	private Object applicationLock = new Object();

	public FetchMsgTask(Context context) {
		this.context = context;

		Disposable disposable = HomeObservableManager.getInstance().pageStartReplay.create().subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean param) {
				Log.d(TAG, "application complated");
				try {
					// applicationReady is set under the lock, so a later check in fetchHistoryMsgs
					// sees true and skips the wait.
					synchronized (applicationLock) {
						applicationReady = true;
						applicationLock.notify();
					}
				} catch (Exception e) {
				}
			}
		}, HomeObservableManager.errorConsumer());
		HomeObservableManager.getInstance().addDisposable(disposable);
	}

	public List<IMsgContent> getMessages(Boolean hasHomeFocused) {
		Log.d(TAG, "start fetch msg");

		List<IMsgContent> letMsgs = null;
		// OPR builds get an empty list, without gift or point messages.
		if (Project.getInstance().getBuild().isOprProject()) {
			// return empty because we don't need local messages for OPR version
			letMsgs = new ArrayList<IMsgContent>();
		} else {
			if (!GetInterfaceTools.getMsgCenter().getMsgManager().canShowRecMsg()) {
				Log.d(TAG, "can't send local msg, return");
				letMsgs = collectMsgs((IMsgContent) null);
			} else {
				// 如果今天已经展示了，就不再展示
				if (MsgPreference.isRecommendNotifyToday(context)) {
					// History is skipped when a recommendation was already shown today or the app
					// already started today, but gift and point messages are still collected.
					letMsgs = collectMsgs((IMsgContent) null);
				} else if (TimeUtils.isStartedToday()) {
					letMsgs = collectMsgs((IMsgContent) null);
				} else {
					letMsgs = fetchHistoryMsgs();
				}
			}
		}

		return letMsgs;
	}

	// 批量取历史记录
	private List<IMsgContent> fetchHistoryMsgs() {

		HistoryCallback callback = new HistoryCallback();
		// The history result arrives through callback.lock. If nothing arrives within 20 s, albums
		// stays null and the exit-dialog resource path is taken.
		GetInterfaceTools.getIHistoryCacheManager().loadHistoryList(1, 100, 1, callback);

		List<Album> albums = null;
		List<IMsgContent> msgs = null;
		try {
			synchronized (callback.lock) {
				try {
					// wait max 20s
					if (!callback.delivered) {
						callback.lock.wait(20000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				albums = callback.albums;
			}

			// Waits at most 10 s for pageStartReplay to set applicationReady, then carries on
			// whether or not it was set.
			synchronized (applicationLock) {
				try {
					if (!applicationReady) {
						Log.d(TAG, "wait application");
						applicationLock.wait(10000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			if (albums == null) {
				// 如果历史记录为空，抓dq数据给用户推一条。
				LogUtils.d(TAG, "fetch exit dialog res");
				msgs = fetchExitDialogMsgs();
			} else {
				ArrayList<Album> interestList = new ArrayList<Album>();
				ArrayList<Album> fallbackList = new ArrayList<Album>();
				for (Album al : albums) {
					// 播放大于15分钟
					if (al == null || al.playTime <= 15 * 60) {
						continue;
					}

					// Entries with chnId 15 are held apart and used only when no other entry
					// qualifies.
					if (al.chnId != 15) {
						interestList.add(al);
					} else {
						fallbackList.add(al);
					}
				}

				if (interestList.size() == 0) {
					interestList = fallbackList;
				}

				LogUtils.d(TAG, "interest list = ", interestList.size());

				if (interestList.size() == 0) {
					// 如果历史记录为空，抓dq数据给用户推一条。
					LogUtils.d(TAG, "fetch exit dialog res");
					msgs = fetchExitDialogMsgs();
				} else if (hasEligibleAlbum(interestList)) {
					// 如果当前追的是电视剧，请直接显示，
					Album eligible = findSeriesHistoryAlbum(interestList);
					if (eligible != null) {
						// 给用户推一条现在看的剧 继续看
						LogUtils.d(TAG, "has album history");
						msgs = buildWatchedEpisodeMsg(eligible);
					} else {
						// 否则抓取推荐列表，
						LogUtils.d(TAG, "fetch recomend");
						// Recommendations are seeded from the first interest entry, not from an
						// eligible one.
						msgs = fetchRecommendMsgs(interestList.get(0));
					}
				} else {
					// 否则抓取历史表
					Album eligible = findVideoHistoryAlbum(interestList);
					if (eligible != null) {
						// 找出上次看了多少分钟
						// 给用户推一条记录 如果长视频超过5 分钟
						LogUtils.d(TAG, "has video histroy");
						msgs = buildWatchedMinutesMsg(eligible);
					} else {
						// 如果历史表为空，抓推荐给用户推一条。
						LogUtils.d(TAG, "fetch recomend");
						msgs = fetchRecommendMsgs(interestList.get(0));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

			// Any exception in the history path falls back to the exit-dialog resource.
			return fetchExitDialogMsgs();
		}

		return msgs;
	}

	public IMsgContent getGiftMsg() {
		GiftActivityDetailResult result = LocalTimeStore.getInstance().fetchGiftActivityDetailResult(context);
		LogUtils.i(TAG, "checkGiftMsg: onSuccess, result->", result);

		IMsgContent letGiftMsg = null;

		if (result != null) {
			long localTime = LocalTimeStore.getInstance().getNewUserTimestamp(context);
			long nowTime = DeviceUtils.getServerTimeMillis();
			int days = TimeUtils.getPeriodIndex(localTime, nowTime);
			Gift gift = findGift(result, days);
			boolean giftTimeout = MsgTimeUtils2.isAfterSplitTime(nowTime);

			LogUtils.d(TAG, "checkGiftMsg: days -> ", days, ", localTime -> ", localTime, ", nowTime -> ", nowTime, ", giftTimeoutGift -> ", giftTimeout, ", gift -> ", gift);

			// A gift is built only before the split time, and only once per signDays value.
			if (gift != null && !giftTimeout && !MsgPreference.isGiftMsgShown(context, gift.signDays)) {
				letGiftMsg = MsgBuilder.buildGiftMsg(gift);
			}
		}

		return letGiftMsg;
	}

	public IMsgContent getPointMsg() {
		IMsgContent letPointMsg = null;

		if (isPointMsgEnabled() && !MsgPreference.isMsgPointShown(context)) {
			Map<String, String> info = LocalTimeStore.getInstance().fetchPointMessage(context);
			if (info != null) {
				// Both keys must hold decimal numbers. A missing or non-numeric value throws
				// NumberFormatException out of this method and out of collectMsgs.
				long startTime = Long.valueOf(info.get("startTime"));
				long endTime = Long.valueOf(info.get("endTime"));
				String poster = info.get("poster");

				long currentTime = DeviceUtils.getServerTimeMillis();
				LogUtils.d(TAG, "buildPointMsg: time out, startTime -> ", startTime, ", endTime -> ", endTime, ", currentTime -> ", currentTime);

				// The window includes both startTime and endTime.
				if (currentTime >= startTime && currentTime <= endTime) {
					letPointMsg = MsgBuilder.buildLotteryMsg(poster);
				}
			}
		}

		return letPointMsg;
	}

	// returns the first gift in status other than 3 matching the sign-in day
	private Gift findGift(GiftActivityDetailResult result, int dayCount) {
		Gift ret = null;

		// A dayCount of -1 never yields a gift.
		if (result != null && dayCount != -1) {
			String code = result.code;
			// A code of "0" or an empty code is accepted as a usable result.
			if (StringUtils.equals("0", code) || StringUtils.equals("", code)) {
				List<Gift> giftList = result.giftList;

				if (!ListUtils.isEmpty(giftList)) {

					for (Gift gift : giftList) {
						// status 3 gifts are skipped. The match needs signDays == currSignDays +
						// dayCount, e.g. currSignDays 2 and dayCount 1 pick signDays 3.
						if (gift.status != 3 && gift.signDays == result.currSignDays + dayCount) {
							ret = gift;
							break;
						}
					}
				}
			}
		}

		return ret;
	}

	private boolean hasEligibleAlbum(List<Album> albums) {
		if (albums == null || albums.size() == 0) {
			return false;
		}

		boolean ret = false;
		for (Album m : albums) {
			if (isEligibleAlbum(m)) {
				ret = true;
				break;
			}
		}

		return ret;
	}

	/**
	 * Requires an ALBUM type or a series, with sourceCode empty or "0".
	 */
	private boolean isEligibleAlbum(Album m) {
		// 是普通的单剧集或者包含单剧集
		return (m.getType() == AlbumType.ALBUM || m.isSeries()) && (StringUtils.isEmpty(m.sourceCode) || m.sourceCode.equals("0"));
	}

	// 取第一个符合条件的剧集
	private Album findSeriesHistoryAlbum(List<Album> albums) {
		if (albums == null || albums.size() == 0) {
			return null;
		}

		Album series = null;
		for (Album m : albums) {
			if (isEligibleAlbum(m)) {

				// tvCount > order means later episodes exist. When they are equal (last episode),
				// the entry is taken only if more than 300 s of it remain. For example, len 2700
				// and playTime 2500 leave 200 s, so the entry is skipped.
				if (m.tvCount > m.order) {
					series = m;
					break;
				} else if (m.tvCount == m.order) {

					// A non-numeric len falls back to 99999, so the entry counts as having more
					// than 300 s left unless playTime exceeds 99699.
					int len = 99999;
					try {
						len = Integer.parseInt(m.len);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					// 如果当前集没看完，大于五分钟&集播放时间小于集总时长
					if (len - m.playTime > 300) {
						series = m;
						break;
					}
				}
			}
		}

		return series;
	}

	// 取第一个剩余时长超过五分钟的
	private Album findVideoHistoryAlbum(List<Album> albums) {
		if (albums == null || albums.size() == 0) {
			return null;
		}

		Album video = null;
		for (Album m : albums) {
			int len = 99999;
			try {
				len = Integer.parseInt(m.len);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			// 剩余未看时长超过五分钟
			if (len - m.playTime > 300) {
				video = m;
				break;
			}
		}

		return video;
	}

	private List<IMsgContent> fetchRecommendMsgs(Album om) {
		// Channels 5, 7, 8, 10, 13 and 14 map to t_bee, all others to t_swan.
		String sourceTag = getSourceTag(om.chnId);
		String ssoCookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
		String passportId = "";
		// When logged in, passportId carries the UID and ssoCookie the auth cookie. Otherwise
		// ssoCookie carries the UID and passportId stays empty.
		if (GetInterfaceTools.getIGalaAccountManager().isLogin(context)) {
			passportId = GetInterfaceTools.getIGalaAccountManager().getUID();
		} else {
			ssoCookie = GetInterfaceTools.getIGalaAccountManager().getUID();
		}
		RecommendCallback callback = new RecommendCallback(om.name);
		// 取个数为10
		ITVApi.recommendApi().callSync(callback, om.tvQid, sourceTag, "TV_IQIYI", "7", String.valueOf(om.chnId), ssoCookie, passportId, "0", "10");

		// If onException runs instead of onSuccess, msgs holds only gift and point messages.
		return callback.msgs;
	}

	private static String getSourceTag(int channelId) {
		String sourceTag = "t_bee";
		switch (channelId) {
		case 5:
		case 7:
		case 8:
		case 10:
		case 13:
		case 14:
			sourceTag = "t_bee";
			break;
		default:
			sourceTag = "t_swan";
			break;
		}
		return sourceTag;
	}
	
	// 抓取dq
	private List<IMsgContent> fetchExitDialogMsgs() {
		// 通过接口从dq取资源ID
		Log.d(TAG, "start call DynamicQ");
		String resourceID = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getDetailExitDialogResId();
		Log.d(TAG, "DetailExitDialogResId = " + resourceID);
		return fetchResourceMsgs(resourceID);
	}

	private List<IMsgContent> fetchResourceMsgs(String resourceID) {
		ResourceCallback callback = new ResourceCallback();
		ITVApi.resourceApi().callSync(callback, resourceID, "0", "60", "");
		// ResourceCallback.onException sets msgs to only gift and point messages.
		return callback.msgs;
	}

	private List<IMsgContent> buildWatchedMinutesMsg(Album om) {
		IMsgContent msg = MsgBuilder.buildAlbumMsg(om);
		// Integer division: a playTime of 1250 s shows as minute 20.
		msg.msg_title = "上次看到《" + om.name + "》第" + om.playTime / 60 + "分钟，赶紧接着去看吧";
		msg.content = om.name;
		msg.contentType = "continued";
		msg.msg_type = 102;
		msg.putExtraData("resourcelist", "2");

		return collectMsgs(msg);
	}

	private List<IMsgContent> buildWatchedEpisodeMsg(Album om) {
		IMsgContent msg = MsgBuilder.buildAlbumMsg(om);
		msg.msg_title = "上次看到《" + om.name + "》第" + om.order + "集，赶紧接着去看吧";
		msg.content = om.name;
		msg.contentType = "continued";
		msg.msg_type = 102;
		msg.putExtraData("resourcelist", "2");

		return collectMsgs(msg);
	}

	private boolean isPointMsgEnabled() {
		// 零点后新登陆前可接收 Point 消息
		return MsgTimeUtils2.isNewUserNextDay();
	}

	/**
	 * The result order is the passed message, then the gift message, then the point message. A
	 * null extra yields only gift and point entries, which may be an empty list.
	 */
	private List<IMsgContent> collectMsgs(IMsgContent extra) {
		List<IMsgContent> letList = new ArrayList<IMsgContent>();

		if (extra != null) {
			letList.add(extra);
		}

		IMsgContent giftMsg = getGiftMsg();
		if (giftMsg != null) {
			letList.add(giftMsg);
		}

		IMsgContent pointMsg = getPointMsg();
		if (pointMsg != null) {
			letList.add(pointMsg);
		}

		return letList;
	}
}
