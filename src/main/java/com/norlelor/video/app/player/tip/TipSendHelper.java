package com.norlelor.video.app.player.tip;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.ISwitchBitStreamInfo;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.VIPType;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.app.player.common.MessageManager;
import com.norlelor.video.app.player.data.provider.PreviousVideoProvider;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.ui.overlay.ToastManager;
import com.norlelor.video.app.player.utils.PreviewContentChecker;
import com.norlelor.video.app.player.utils.TipJsonHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.TipConfig;
import com.norlelor.video.lib.share.sdk.player.TipInfo;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.InteractiveMarketingData;
import com.norlelor.video.lib.share.sdk.player.data.VideoKind;
import com.norlelor.video.lib.share.sdk.player.ui.PlayerEventListener;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.airecognize.bean.config.LotteryDrawConfig;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeController;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnPreviewInfoEvent;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TipSendHelper {
    private static final String TAG = "Player/Tip/TipSendHelper";

    // start-play tip types, tried in rotation after the last one sent
    public static final List<Integer> tipTypes = new ArrayList<>();

    static {
        tipTypes.add(308);
        if (FunctionModeTool.get().isSupportH5CardCollect()) {
            tipTypes.add(353);
        }
        tipTypes.add(350);
        tipTypes.add(351);
        tipTypes.add(325);
        tipTypes.add(357);
    }

    /**
     * Process-wide, shared by every player instance. It is set only by the 308, 325, 350, 351 and
     * 353 senders. After a 357 tip, the next rotation therefore still starts after whichever of
     * those types was sent before it.
     */
    private static int sLastTipType = -1;

    /**
     * Returns the entry that follows selfTipType in tips, wrapping from the last entry back to the
     * first. If selfTipType is not in the list, including the initial -1, it returns the first
     * entry. With [308, 350, 351, 325, 357], 325 gives 357, 357 wraps to 308, and -1 gives 308.
     * The list must not be empty, because get(0) would throw.
     */
    private static int getNextTipType(List<Integer> tips, int selfTipType) {
        int nextTipType;
        int i = 0;
        int tempType;
        if (tips.contains(selfTipType)) {
            int len = tips.size();

            while (i < len) {
                tempType = tips.get(i);
                if (tempType == selfTipType) {
                    nextTipType = tips.get((i + 1) % len);
                    return nextTipType;
                }
                ++i;
            }
            nextTipType = tips.get(0);
            return nextTipType;
        } else {
            nextTipType = tips.get(0);
            return nextTipType;
        }
    }

    public static void sendGuideAndPreviewTips(OverlayParams param, IVideoProvider videoProvider) {
        // Carousel sources and calls without a video get no guide tips at all.
        if (param.getVideo() != null && videoProvider != null && videoProvider.getSourceType() != SourceType.CAROUSEL) {
            SourceType sourceType = videoProvider.getSourceType();
            // Called for its side effect: it may dispatch a preview, prevue or tennis tip. When it
            // does, every other start-of-play tip is skipped.
            boolean isPreviewTipSended = switchPreview2(param, videoProvider);
            long endTime = param.getVideo().getEndTime();
            int videoDuration = param.getPlayerManager().getDuration();
            long duration = endTime <= 0L ? (long) videoDuration : endTime;
            // A resume position inside the last 10 s suppresses all guide tips. The video's end
            // time is used when it is positive, otherwise the player duration, both in
            // milliseconds. Example: duration 600000 and play time 595000 gives 595000 > 590000,
            // so isPlayNextOnly is true.
            boolean isPlayNextOnly = param.getVideo().getVideoPlayTime() > duration - 10000L;
            LogUtils.d(TAG, new Object[]{"guideAndPreviewTips: isPreviewTipSended=", isPreviewTipSended, ", isPlayNextOnly=", isPlayNextOnly});
            if (!isPreviewTipSended && !isPlayNextOnly) {
                // The history or replay tip and the skip-ad tip are sent before the rotation and
                // do not take part in it. They also never change sLastTipType.
                sendHistoryOrJumpTip(param);
                String countList = param.getPlayerHost().getPlayerTips();
                LogUtils.d(TAG, new Object[]{"guideAndPreviewTips: countList=", countList});
                ArrayList<com.norlelor.video.app.player.tip.TipInfo> tipInfoList = TipJsonHelper.parseTipList(countList);
                sendStartPlayTips(tipInfoList, param, sourceType);
                if (!DataUtils.isInteractiveVideo(param.getVideo()) && !DataUtils.isInteractiveBranchVideo(param.getVideo())) {
                    if (!DataUtils.isSuikeSourceType(sourceType)) {
                        int tipType = sLastTipType;
                        LogUtils.d(TAG, new Object[]{"int tipType = sLastTipType;", sLastTipType});
                        int count = tipTypes.size();

                        // Tries each rotation type at most once, starting after the last type that
                        // was sent. tipType moves on every pass, so a failed type does not stop
                        // the walk. The first type that reports a send ends the method, so only
                        // one rotation tip is shown per start.
                        while (count > 0) {
                            tipType = getNextTipType(tipTypes, tipType);
                            LogUtils.d(TAG, new Object[]{"getNextItemInListLoop 取出 tipType=", tipType});
                            boolean isSend = sendTipByType(tipType, tipInfoList, param, sourceType);
                            LogUtils.d(TAG, new Object[]{"isSend=", isSend});
                            if (isSend) {
                                return;
                            }

                            --count;
                        }

                    } else {
                        // Suike sources skip the rotation and only try the Suike key tip.
                        sendTipByType(357, tipInfoList, param, sourceType);
                    }
                } else {
                    LogUtils.d(TAG, "sendStartPlayTip not run because it's interact video");
                }
            }
        }
    }

    public static boolean trySwitchPreview(OverlayParams param, IVideoProvider videoProvider) {
        return switchPreview2(param, videoProvider);
    }

    private static void sendStartPlayTips(ArrayList<com.norlelor.video.app.player.tip.TipInfo> tipInfoList, OverlayParams param, SourceType sourceType) {
        sendSkipAdTip2(param, findTipCount(tipInfoList, 2), sourceType);
    }

    /**
     * Needs both a current video and a current bitstream before looking at audio streams. Without
     * them hasDolby stays false and nothing is sent.
     */
    public static void sendDolbyTip(OverlayParams param) {
        VideoDataModel dataModel = param.getDataModel();
        if (dataModel != null) {
            boolean hasDolby = false;
            boolean isCurrentDolby = false;
            BitStream bitStream = dataModel.getCurrentBitStream();
            boolean isFreeUser = param.getVideo() != null && bitStream != null;
            if (isFreeUser) {
                List<AudioStream> audioList = dataModel.getAllAudioStreams();

                for (int i = 0; i < audioList.size(); ++i) {
                    AudioStream audioStream = (AudioStream) audioList.get(i);
                    if (audioStream.getAudioType() == 1) {
                        hasDolby = true;
                        break;
                    }
                }

                if (bitStream.getAudioType() == 1) {
                    isCurrentDolby = true;
                }
            }

            LogUtils.d(TAG, new Object[]{"compareCountDolbyToastTemp() hasDolby=", hasDolby, " isCurrentDolby=", isCurrentDolby});
            // Sent only when an audio stream of type 1 exists but the current bitstream's audio
            // type is not 1. It is limited by the daily-only counter under the "dolby" key.
            if (hasDolby && !isCurrentDolby) {
                boolean compareCount = checkDailyTipCount("dolby");
                if (compareCount) {
                    TipInfo tip = (new TipInfo(new TipConfig().setLevel(354),
                            5, (PlayerEventListener) null));
                    LogUtils.d(TAG, new Object[]{"compareCountDolbyToastTemp() tip:", tip});
                    dispatchTip(tip);
                } else {
                    LogUtils.d(TAG, "TipSendHelper want to show checkDolbyToastTemp toast compareCount=false");
                }
            }
        }

    }

    /**
     * Maps a rotation type to its tip-count category: 308→1, 325→3, 350→5, 351→6, 353→7 and 357→8.
     * Category 2 is used by the skip-ad tip. Unknown types return false.
     */
    private static boolean sendTipByType(int type, ArrayList<com.norlelor.video.app.player.tip.TipInfo> tipInfoList, OverlayParams param, SourceType sourceType) {
        boolean isSend = false;
        switch (type) {
            case 308:
                isSend = selectionTip(param, findTipCount(tipInfoList, 1), sourceType);
                break;
            case 325:
                isSend = sendLoginTip2(param, findTipCount(tipInfoList, 3));
                break;
            case 350:
                isSend = sendAIRecognizeTip(type, param, findTipCount(tipInfoList, 5), sourceType);
                break;
            case 351:
                isSend = sendAIRecognizeTip(type, param, findTipCount(tipInfoList, 6), sourceType);
                break;
            case 353:
                com.norlelor.video.app.player.tip.TipInfo airInfo = findTipCount(tipInfoList, 7);
                LogUtils.d(TAG, new Object[]{"sendStartPlayTip PlayerFromH5 = ", param.getTag()});
                // 353 is tried only when the player was opened with the from_h5_airecognize tag.
                // Otherwise it counts as not sent and the rotation moves on.
                if (TextUtils.equals(param.getTag(), "from_h5_airecognize")) {
                    isSend = sendAIRecognizeTip(type, param, airInfo, sourceType);
                }
                break;
            case 357:
                isSend = sendSuikeKeyTip(param, findTipCount(tipInfoList, 8), sourceType);
                break;
            default:
                break;
        }

        return isSend;
    }

    /**
     * Returns the first entry with the given category. It returns null for a null or empty list or
     * when nothing matches, and the senders treat null as "not allowed".
     */
    private static com.norlelor.video.app.player.tip.TipInfo findTipCount(ArrayList<com.norlelor.video.app.player.tip.TipInfo> tipInfoArrayList, int category) {
        com.norlelor.video.app.player.tip.TipInfo needTipInfo = null;
        if (!ListUtils.isEmpty(tipInfoArrayList)) {
            Iterator iter = tipInfoArrayList.iterator();
            while (iter.hasNext()) {
                com.norlelor.video.app.player.tip.TipInfo tipInfoTemp = (com.norlelor.video.app.player.tip.TipInfo) iter.next();
                if (category == tipInfoTemp.getCategory()) {
                    needTipInfo = tipInfoTemp;
                    break;
                }
            }
        }

        return needTipInfo;
    }

    private static boolean sendSkipAdTip2(OverlayParams param, com.norlelor.video.app.player.tip.TipInfo tipInfo, SourceType sourceType) {
        boolean isSend = false;
        LogUtils.d(TAG, new Object[]{"sendSkipAdTip(", param.isEnabled(), ")"});
        // Requires a duration of at least 300000 ms, that is 5 minutes. It also requires a null
        // video or a non-live source.
        if ((param.getVideo() == null || sourceType != SourceType.LIVE) && param.getPlayerManager().getDuration() >= 300000) {
            TipInfo tip;
            // Enabled overlays get level 320. Otherwise level 342 is used, but only when
            // isInteractive is false and the host reports new-user ad-free. Both levels share the
            // "skipad" counter.
            if (param.isEnabled() && param.getPlayerHost() != null) {
                boolean compareCount = checkTipCount("skipad", tipInfo);
                if (compareCount) {
                    tip = (new TipInfo(new TipConfig().setLevel(320).setType(203), 5, (PlayerEventListener) null));
                    LogUtils.d(TAG, new Object[]{"sendSkipAdTip() tip:", tip});
                    dispatchTip(tip);
                    isSend = true;
                } else {
                    LogUtils.d(TAG, "TipSendHelper want to show jumpAdTip toast compareCount=false");
                }
            } else if (param.getPlayerHost() != null) {
                boolean isNewUserFreeAd = param.getPlayerHost().isFreeAd();
                boolean hasFrontAd = param.isInteractive();
                LogUtils.d(TAG, new Object[]{"isNewUserFreeAd =", isNewUserFreeAd});
                LogUtils.d(TAG, new Object[]{"hasFrontAd=", hasFrontAd});
                if (!hasFrontAd && isNewUserFreeAd) {
                    boolean compareCount = checkTipCount("skipad", tipInfo);
                    if (compareCount) {
                        tip = (new TipInfo(new TipConfig().setLevel(342).setType(203), 5, (PlayerEventListener) null));
                        LogUtils.d(TAG, new Object[]{"sendSkipAdTipNewUser() tip:", tip});
                        dispatchTip(tip);
                        isSend = true;
                    } else {
                        LogUtils.d(TAG, "TipSendHelper want to show jumpAdTip toast newUser compareCount=false");
                    }
                }
            }

        }
        return isSend;
    }

    /**
     * param.getVideo() must be non-null; switchPreview2 checks this before calling. For LIVE
     * sources the provider is cast to PreviousVideoProvider, and the tip needs the previous video
     * to allow a trailer. Other sources need the current video to be a preview.
     */
    private static boolean sendPreviewTip2(OverlayParams param, IVideoProvider videoProvider) {
        boolean isTip = false;
        if (param != null && videoProvider != null) {
            LogUtils.d(TAG, new Object[]{"sendPreviewTip() param : ", param.getMarketingData() != null ? param.getMarketingData().detailText : ""});
            SourceType sourceType = videoProvider.getSourceType();
            PlayerEventListener listener = null;
            LogUtils.d(TAG, new Object[]{"sendPreviewTip video.isPreview=", param.getVideo().isPreview()});
            IVideo previousVideo;
            if (sourceType == SourceType.LIVE) {
                previousVideo = ((PreviousVideoProvider) videoProvider).getPreviousVideo();
                if (previousVideo != null) {
                    if (previousVideo.isLiveVipShowTrailer() == false) {
                        return false;
                    } else {
                        listener = param.getUiHost();
                    }
                } else {
                    return false;
                }

            } else {
                if (!param.getVideo().isPreview()) {
                    return false;
                }

                // Restricted source types still get the tip, but without a listener.
                if (!DataUtils.isRestrictedSourceType(sourceType)) {
                    listener = param.getUiHost();
                }
            }

            InteractiveMarketingData data = param.getMarketingData();
            LogUtils.d(TAG, new Object[]{"sendPreviewTip tipTxt : ", data != null ? data.detailText : ""});
            TipInfo tip = (new TipInfo(new TipConfig().setAutoHide(true)
                    .setLevel(301).setDismissible(true), Integer.MAX_VALUE, listener));
            if (data != null) {
                tip.setMarketingData(data);
            }

            dispatchTip(tip);
            isTip = true;
        }

        return isTip;
    }

    /**
     * Looks for a FEATURE_FILM in the playlist that has a different qid but the same qpId and
     * order as the preview. qid and qpid must be non-null, because equals is called on them. The
     * first match wins, and null is returned when there is none.
     */
    private static IVideo findOrderedVideo(String qid, String qpid, int order, List<IVideo> videoList) {
        IVideo videoVip = null;
        if (videoList != null) {
            Iterator iter = videoList.iterator();

            while (iter.hasNext()) {
                IVideo temp = (IVideo) iter.next();
                Album album = temp.getAlbum();
                if (album != null) {
                    String currentQid = album.tvQid;
                    String currentQpid = album.qpId;
                    int curentOrder = album.order;
                    ContentType contentType = album.getContentType();
                    if (!qid.equals(currentQid) && qpid.equals(currentQpid) && curentOrder == order && contentType == ContentType.FEATURE_FILM) {
                        videoVip = temp;
                        break;
                    }
                }
            }
        }

        return videoVip;
    }

    /**
     * True only for a preview with a non-zero order whose matching feature film is VIP for the
     * account and passes checkVipType("0"). A null video or album, order 0 or no match gives
     * false.
     */
    private static boolean isCommonVipVideo(IVideo video, List<IVideo> videoList) {
        boolean isVip = false;
        if (video != null && video.getAlbum() != null) {
            Album album = video.getAlbum();
            LogUtils.i(TAG, new Object[]{"video is vip:", album.isVipForAccount()});
            LogUtils.i(TAG, new Object[]{"album id: ", album.tvQid, ",album contentType: ", album.contentType, ",chanId:", album.chnId, ",vip", album.vipType});
            if (PreviewContentChecker.isPreview(video)) {
                LogUtils.i(TAG, new Object[]{"order id:", album.order});
                if (album.order != 0) {
                    // String.valueOf turns a null tvQid into a non-null string, so the equals call
                    // in findOrderedVideo cannot throw on it.
                    IVideo orderedVideo = findOrderedVideo(String.valueOf(album.tvQid), album.qpId, album.order, videoList);
                    if (orderedVideo != null) {
                        Album orderAlbum = orderedVideo.getAlbum();
                        LogUtils.i(TAG, new Object[]{"real video is vip:", orderAlbum.isVipForAccount(), ",vip type:", orderAlbum.vipType});
                        if (orderAlbum.isVipForAccount() && VIPType.checkVipType("0", orderAlbum)) {
                            isVip = true;
                        } else {
                            LogUtils.i(TAG, "video is not common vip type");
                        }
                    }
                }
            }
        }

        return isVip;
    }

    public static boolean sendPrevueTip(OverlayParams param) {
        VideoDataModel mDataModel = param.getDataModel();
        List<IVideo> videoList = mDataModel == null ? null : mDataModel.getCurrentPlaylist();
        boolean isCommonVip = isCommonVipVideo(param.getVideo(), videoList);
        if (!isCommonVip) {
            return false;
        } else {
            InteractiveMarketingData data = param.getMarketingData();
            // Clears the marketing data on param unless its type is 3. The local reference read
            // above is still attached to this tip, so that data is used for this tip and not kept
            // for later.
            if (data != null && data.type != 3) {
                param.setMarketingData((InteractiveMarketingData) null);
            }
            LogUtils.d(TAG, new Object[]{"sendPrevueTip tipTxt : ", data != null ? data.detailText : ""});
            TipInfo tip = (new TipInfo(
                    (new TipConfig())
                    .setAutoHide(true)
                    .setLevel(352)
                    .setDismissible(true), Integer.MAX_VALUE, param.getUiHost()));
            if (data != null) {
                tip.setMarketingData(data);
            }
            dispatchTip(tip);
            return true;
        }
    }

    public static void sendHDRTip2(Context context, final BitStream bitStream, PlayerEventListener listener) {
        LogUtils.d(TAG, "sendHDRTip(" + bitStream + ")");
        if (bitStream != null) {
            LogUtils.d(TAG, new Object[]{"sendHDRTip bitstream.isPreview=", bitStream.getBenefitType()});
            PlayerEventListener bsListener = null;
            // Only benefit type 2 attaches the listener; other HDR tips have no listener.
            if (bitStream.getBenefitType() == 2) {
                bsListener = listener;
            }
            dispatchTip(new TipInfo(new TipConfig().setAutoHide(true).setLevel(317),
                    Integer.MAX_VALUE, bsListener));
        }

    }

    public static void sendVipBitStreamFailedTip(Context context, IVideo video, PlayerEventListener listener, final BitStream bitStream) {
        if (bitStream != null) {
            LogUtils.d(TAG, new Object[]{"sendVipBitStreamFailedTip bitstream.isPreview=", bitStream.getBenefitType()});
            TipInfo tip = (new TipInfo(new TipConfig().setDismissible(true).setLevel(302),
                    5, listener));
            if (bitStream != null) {
                tip.setBitStream(bitStream);
            }

            dispatchTip(tip);
        }
    }

    public static void sendVipBitStreamSuccessTip(Context context, IVideo video, PlayerEventListener listener, final BitStream bitStream) {
        if (bitStream != null) {
            LogUtils.d(TAG, new Object[]{"sendVipBitStreamSuccessTip bitstream.isPreview=", bitStream.getBenefitType()});
            TipInfo tip = (new TipInfo(new TipConfig().setDismissible(true).setAutoHide(true).setLevel(323),
                    Integer.MAX_VALUE, listener));
            if (bitStream != null) {
                tip.setBitStream(bitStream);
            }

            dispatchTip(tip);
        }
    }

    private static void sendHistoryOrJumpTip(OverlayParams param) {
        LogUtils.d(TAG, "sendHistoryOrJumpTip");
        OverlayContext overlayContext = param.getOverlayContext();
        if (overlayContext == null) {
            LogUtils.i(TAG, "sendHistoryOrJumpTip return because overlayContext is null");
        } else if (!DataUtils.isInteractiveVideo(param.getVideo()) && !DataUtils.isInteractiveBranchVideo(param.getVideo())) {
            boolean startPlayWithHistory = false;
            int historyTime = param.getVideo().getVideoPlayTime();
            startPlayWithHistory = param.getVideo().isStartPlayWithHistory();
            LogUtils.d(TAG, "history time: " + historyTime);
            // A history time of -2 triggers the replay or play-next tip. This does not happen when
            // single-movie loop is on or the video came from a single-video loop.
            if (historyTime == -2 && !overlayContext.getConfigProvider().isSingleMovieLoop() && !param.getVideo().isFromSingleVideoLoop()) {
                sendReplayOrPlayNextTip();
            }

            int headerTime = param.getVideo().getHeaderTime();
            boolean shouldSkip = param.getPlayerHost().isSupportFeature();
            LogUtils.d(TAG, "headerTime: " + headerTime);
            LogUtils.d(TAG, "shouldSkip: " + shouldSkip);
            LogUtils.d(TAG, "startWithHistory: " + startPlayWithHistory);
            // With or without header skipping, the history tip needs a positive history time and a
            // start with history.
            if (shouldSkip) {
                if (historyTime > 0 && startPlayWithHistory) {
                    sendHistoryTip();
                }
            } else if (historyTime > 0 && startPlayWithHistory) {
                sendHistoryTip();
            }

        } else {
            LogUtils.d(TAG, "sendHistoryOrJumpTip return because it's interact video");
        }
    }

    private static void sendHistoryTip() {
        LogUtils.d(TAG, "sendHistoryTip");
        TipInfo tip = (new TipInfo((new TipConfig()).setLevel(305),
                5, (PlayerEventListener) null));
        dispatchTip(tip);
    }

    private static void sendReplayOrPlayNextTip() {
        LogUtils.d(TAG, "sendReplayOrPlayNextTip");
        TipInfo tip = (new TipInfo(new TipConfig().setLevel(304),
                5, (PlayerEventListener) null));
        dispatchTip(tip);
    }

    public static void sendCheckTailTip2(IVideo video, IVideo nextVideo, boolean isSameAlbum, OverlayContext overlayContext, PlayerEventListener listener) {
        LogUtils.d(TAG, new Object[]{">>sendCheckTailTip(nextVideo:", nextVideo, ", isSameAlbum:", isSameAlbum, ")"});
        if (!DataUtils.isInteractiveVideo(video) && !DataUtils.isInteractiveBranchVideo(video)) {
            if (nextVideo != null) {
                SourceType sourceType = overlayContext.getVideoProvider().getSourceType();
                // Skipped for live and carousel sources. With single-movie loop on, it is skipped
                // only when the next video is a preview.
                if (sourceType != SourceType.LIVE && sourceType != SourceType.CAROUSEL && (!overlayContext.getConfigProvider().isSingleMovieLoop() || !nextVideo.isPreview())) {
                    TipInfo tip = (new TipInfo(new TipConfig().setDismissible(true).setLevel(307), 5, listener));
                    if (video != null) {
                        tip.setVideo(video);
                    }

                    tip.setNextVideo(nextVideo);
                    dispatchTip(tip);
                    LogUtils.d(TAG, "即将播放：");
                }
            }
        } else {
            LogUtils.d(TAG, "sendCheckTailTip return because it's interact video");
        }
    }

    private static boolean sendAIRecognizeTip(int type, OverlayParams param, com.norlelor.video.app.player.tip.TipInfo tipCount, SourceType sourceType) {
        boolean isSend = false;

        if (tipCount == null) {
            LogUtils.d(TAG, "sendAIRecognizeTip tipcount is null");
            return isSend;
        } else if (sourceType == SourceType.LIVE) {
            LogUtils.d(TAG, "sendAIRecognizeTip isLive");
            return isSend;
        } else {
            LogUtils.d(TAG, "sendAIRecognizeTip sourceType=" + sourceType);
            if (DataUtils.isRestrictedSourceType(sourceType)) {
                return isSend;
            } else if (param.getVideo().isPreview()) {
                LogUtils.d(TAG, "sendAIRecognizeTip isPreview");
                return isSend;
            } else {
                boolean isTypeOpen = false;
                int channelId = param.getVideo().getChannelId();
                // The person guide (350) is limited to channels 1, 2 and 6. The virtual guide
                // (351) has no channel check.
                if (channelId == 1
                        || channelId == 2
                        || channelId == 6) {
                    isTypeOpen = true;
                }

                if (isTypeOpen && type == 350) {
                    boolean isChannelCommonOpen = AIRecognizeController.getInstance().isPersonGuideAllowed();
                    int alreadyRecognizeCounts = AIRecognizeController.getInstance().getDailyCount();
                    // getType acts as a usage cap. The tip needs a positive cap and today's
                    // recognize count below it.
                    boolean compareUsedCount = (tipCount.getType() > 0
                            && (alreadyRecognizeCounts < tipCount.getType()));
                    boolean compareCountAI = isChannelCommonOpen && compareUsedCount && checkTipCount("airecognize", tipCount);
                    LogUtils.d(TAG, new Object[] {"TipSendHelper want to show Ai Recognize common compareCountAI=",
                            compareCountAI, " compareUsedCount=", compareUsedCount, " isChannelCommonOpen=", isChannelCommonOpen});
                    // A 350 that fails here falls through to the 351 and 353 checks. Those do not
                    // match type 350, so the method returns false.
                    if (isChannelCommonOpen && compareCountAI) {
                        if(compareUsedCount) {
                            TipInfo tip = (new TipInfo(new TipConfig().setLevel(350).setPersistent(true),
                                    8, param.getUiHost()));
                            dispatchTip(tip);
                            sLastTipType = 350;
                            isSend = true;
                            return isSend;
                        }
                    }
                }

                if (type == 351) {
                    boolean isChannelVirtualOpen = AIRecognizeController.getInstance().isVcGuideAllowed();
                    boolean compareCountAI = isChannelVirtualOpen && checkTipCount("airecognize_virtual", tipCount);
                    LogUtils.d(TAG, new Object[] {"TipSendHelper want to show Ai Recognize virtual compareCountAI=",
                            compareCountAI, " isChannelVirtualOpen=", isChannelVirtualOpen});
                    if (isChannelVirtualOpen && compareCountAI) {
                        TipInfo tip = (new TipInfo(new TipConfig().setLevel(351).setPersistent(true),
                                8, param.getUiHost()));
                        dispatchTip(tip);
                        sLastTipType = 351;
                        isSend = true;
                        return isSend;
                    }
                }

                //add aiguide player from h5.
                boolean isChannelPlayerFromH5Open = false;
                boolean isLotteryDrawValid = false;
                if (type == 353) {
                    isChannelPlayerFromH5Open = AIRecognizeController.getInstance().isH5GuideAllowed();
                    isLotteryDrawValid = LotteryDrawConfig.getInstance().isVideoAllowed();

                    int alreadyRecognizeCounts = AIRecognizeController.getInstance().getDailyCount();
                    boolean compareUsedCount = (tipCount.getType() > 0
                            && (alreadyRecognizeCounts < tipCount.getType()));
                    isSend = false;
                    LogUtils.d(TAG, new Object[]{"TipSendHelper want to show Ai Recognize player fromH5 alreadyRecognizeCounts=" + alreadyRecognizeCounts + "; tipcount.getUsedCount()=", tipCount.getType()});
                    boolean compareCountAI = isChannelPlayerFromH5Open && isLotteryDrawValid && compareUsedCount
                            && checkTipCount("airecognize_player_from_h5", tipCount);
                    LogUtils.d(TAG, new Object[]{"TipSendHelper want to show Ai Recognize player fromH5 compareCountAI=", compareCountAI, " isChannelPlayerFromH5Open=", isChannelPlayerFromH5Open, ", isLotteryDrawValid=", isLotteryDrawValid, " compareUsedCount=", compareUsedCount});
                    // All four conditions must hold: H5 guide allowed, lottery draw allowed for
                    // the video, counter slot free and usage below the cap.
                    if (isChannelPlayerFromH5Open && compareCountAI && isLotteryDrawValid && compareUsedCount) {
                        TipInfo tip = (new TipInfo(new TipConfig().setLevel(353).setPersistent(true), 8, param.getUiHost()));
                        dispatchTip(tip);
                        sLastTipType = 353;
                        isSend = true;
                        return isSend;
                    }
                }

                return false;
            }
        }
    }

    private static boolean selectionTip(OverlayParams param, com.norlelor.video.app.player.tip.TipInfo tipCount, SourceType sourceType) {
        boolean isSend = false;
        LogUtils.d(TAG, new Object[]{"sendSelectionTip sourceType=", sourceType});
        if (sourceType == SourceType.LIVE) {
            LogUtils.d(TAG, "sendSelectionTip isLive");
            return isSend;
        } else if (DataUtils.isRestrictedSourceType(sourceType)) {
            return isSend;
        } else if (param.getVideo().isPreview()) {
            LogUtils.d(TAG, "sendSelectionTip isPreview");
            return isSend;
        } else {
            boolean isTypeOpen = false;
            int channelId = param.getVideo().getChannelId();
            boolean isBoDan = sourceType == SourceType.BO_DAN;
            if (channelId == 1 || channelId == 4 || channelId == 15) {
                isTypeOpen = true;
            }

            // Non-series videos in channels 1, 4 and 15 get no selection tip unless the source is
            // BO_DAN. getAlbum() must be non-null here.
            if (!param.getVideo().getAlbum().isSeries() && isTypeOpen && !isBoDan) {
                LogUtils.d(TAG, "sendSelectionTip id=" + channelId);
                return isSend;
            } else if (param.getVideo().getKind() == VideoKind.VIDEO_SINGLE && sourceType != SourceType.BO_DAN && param.getVideo().getVideoSource() != VideoSource.RECOMMEND) {
                LogUtils.d(TAG, "sendSelectionTip return");
                return isSend;
            } else if (param.getPlayerHost().isAutoDefinition()) {
                LogUtils.w(TAG, "sendSelectionTip: selection panel already shown");
                return isSend;
            } else {
                boolean compareCount = checkTipCount("selection", tipCount);
                LogUtils.d(TAG, new Object[]{"TipSendHelper want to show selectionTip compareCount=", compareCount});
                if (compareCount) {
                    TipInfo tip = (new TipInfo(new TipConfig().setLevel(308).setPersistent(true),
                            5, (PlayerEventListener) null));
                    LogUtils.d(TAG, new Object[]{"TipSendHelper want to show selectionTip sendTip=", tip});
                    dispatchTip(tip);
                    sLastTipType = 308;
                    isSend = true;
                }

                return isSend;
            }
        }
    }

    /**
     * Returns false for any non-Suike source, for previews and while the selection panel is open.
     */
    private static boolean sendSuikeKeyTip(OverlayParams param, com.norlelor.video.app.player.tip.TipInfo tipCount, SourceType sourceType) {
        boolean isSend = false;
        if (DataUtils.isSuikeSourceType(sourceType)) {
            if (param.getVideo().isPreview()) {
                LogUtils.d(TAG, "sendSuikeKeyTip isPreview");
                return isSend;
            } else if (param.getPlayerHost().isAutoDefinition()) {
                LogUtils.w(TAG, "sendSuikeKeyTip: selection panel already shown");
                return isSend;
            } else {
                boolean compareCount = checkTipCount("suike", tipCount);
                LogUtils.d(TAG, new Object[]{"TipSendHelper want to show SuiKeTip compareCount=", compareCount});
                if (compareCount) {
                    TipInfo tip = (new TipInfo(new TipConfig().setLevel(357).setPersistent(true),
                            5, (PlayerEventListener) null));
                    LogUtils.d(TAG, new Object[]{"TipSendHelper want to show SuiKeTip sendTip=", tip});
                    dispatchTip(tip);
                    isSend = true;
                }

                return isSend;
            }
        } else {
            return isSend;
        }
    }

    public static void sendMiddleAdReadyTip(Context context) {
        LogUtils.d(TAG, "sendMiddleAdReadyTip");
        TipInfo tip = new TipInfo((new TipConfig().setDismissible(true).setLevel(309)),
                Integer.MAX_VALUE, (PlayerEventListener) null);
        dispatchTip(tip);
    }

    public static void sendCarouselMiddleAdReadyTip(Context context) {
        LogUtils.d(TAG, "sendCarouselMiddleAdReadyTip");
        TipInfo tip = new TipInfo(new TipConfig().setDismissible(true).setLevel(309),
                5, (PlayerEventListener) null);
        dispatchTip(tip);
    }

    public static void sendCarouselAdTip(String desc) {
        LogUtils.d(TAG, "sendCarouselAdTip");
        TipInfo tip = new TipInfo(new TipConfig().setDismissible(true).setLevel(313),
                5, (PlayerEventListener) null);
        tip.setDescription(desc);
        dispatchTip(tip);
    }

    public static void sendBitStreamCheckTip(BitStream bitStream, PlayerEventListener listener, boolean isDefinition) {
        TipInfo tip = (new TipInfo(new TipConfig().setDismissible(true).setLevel(347),
                5, listener));
        tip.setBitStream(bitStream);
        tip.setVisible(isDefinition);
        dispatchTip(tip);
    }

    public static void sendBitStreamSelectTip(BitStream bitStream, PlayerEventListener listener, boolean isDefinition) {
        TipInfo tip = (new TipInfo(new TipConfig().setDismissible(true).setLevel(348),
                5, listener));
        tip.setBitStream(bitStream);
        tip.setVisible(isDefinition);
        dispatchTip(tip);
    }

    public static void sendBitStreamOverlayTip(BitStream bitStream, PlayerEventListener listener, boolean isDefinition) {
        TipInfo tip = (new TipInfo(new TipConfig().setDismissible(true).setLevel(349),
                5, listener));
        tip.setBitStream(bitStream);
        tip.setVisible(isDefinition);
        dispatchTip(tip);
    }

    public static void sendSwitchBitUnableTip(BitStream bitStream, int target, ISwitchBitStreamInfo bitStreamInfo, PlayerEventListener listener, boolean isDefinition) {
        if (bitStream != null) {
            // Target 14 never produces a tip. bitStreamInfo is dereferenced for every other
            // target, so it must be non-null.
            if (target == 14) {
                LogUtils.d(TAG, "sendSwitchBitUnableTip return because targetType==SWITCH_BITSTREAM_TARGET_CLICK_TIP");
            } else {
                String btntipmsg = "";
                String tipmsg = "";
                String promiseTipmsg = "";
                Context context = AppRuntimeEnv.get().getApplicationContext();
                switch (target) {
                    case 10:
                        btntipmsg = context.getString(R.string.tip_msg_open_dolby);
                        promiseTipmsg = context.getString(R.string.tip_btn_open_dolby);
                        break;
                    case 12:
                        btntipmsg = context.getString(R.string.tip_msg_switch_definition);
                        promiseTipmsg = context.getString(R.string.tip_btn_continue_switch);
                        break;
                    case 13:
                        btntipmsg = context.getString(R.string.tip_msg_switch_language);
                        promiseTipmsg = context.getString(R.string.tip_btn_continue_switch);
                        break;
                    case 15:
                        btntipmsg = context.getString(R.string.tip_msg_open_HDR);
                        promiseTipmsg = context.getString(R.string.tip_btn_open_HDR);
                        break;
                    default:
                        break;
                }

                boolean hasDownRate = false;
                BitStream supportBitStream = bitStreamInfo.getSupportedBistream();
                int unSupportedType = bitStreamInfo.unSupportedType();
                if ((unSupportedType & 4) > 0) {
                    tipmsg = context.getString(R.string.tip_msg_will_close_hdr);
                }

                if ((unSupportedType & 2) > 0) {
                    tipmsg = context.getString(R.string.tip_msg_will_close_dolby);
                }

                // Flags are tested in a fixed order, and a later match overwrites the text of an
                // earlier one. The effective text priority is language (8), then definition (16),
                // then rate (1), then Dolby (2), then HDR (4). hasDownRate stays true even when a
                // later flag replaces the rate text. Example: unSupportedType 9 (1|8) shows the
                // language text at level 345.
                if ((unSupportedType & 1) > 0) {
                    tipmsg = context.getString(R.string.tip_msg_will_close_rate);
                    hasDownRate = true;
                }

                if ((unSupportedType & 16) > 0) {
                    tipmsg = context.getString(R.string.tip_msg_will_switch_definition);
                }

                // supportBitStream and its audio stream are dereferenced here, so they must be
                // non-null whenever bit 8 is set.
                if ((unSupportedType & 8) > 0) {
                    String name = supportBitStream.getAudioStream().getLanguageName();
                    tipmsg = ResourceUtil.getStr(R.string.tip_msg_will_switch_language, name);
                }

                // Final description is the promise prefix, then the action text chosen by target,
                // then the consequence text chosen by the flags. An unknown target leaves the
                // action part and the button subtitle empty.
                tipmsg = context.getString(R.string.tip_msg_promis) + btntipmsg + tipmsg;
                int tipLevel = hasDownRate ? 345 : 344;
                LogUtils.d(TAG, new Object[]{"sendSwitchBitUnableTip tipMsg=", tipmsg, " btnMsg=", promiseTipmsg});
                TipInfo tip = (new TipInfo(new TipConfig().setDismissible(true).setLevel(tipLevel),
                        5, listener));
                tip.setBitStream(supportBitStream);
                tip.setVisible(isDefinition);
                tip.setSubtitle(promiseTipmsg);
                tip.setDescription(tipmsg);
                dispatchTip(tip);
            }
        }
    }

    public static void sendBitstreamChangeTip(BitStream toDefinition, String msg) {
        if (toDefinition != null) {
            LogUtils.d(TAG, new Object[]{"sendBitstreamChangeTip, toDefinition.isVip()=", toDefinition.getVideoStream().isVip(), ", playtype=", toDefinition.getBenefitType()});
            TipInfo tip;
            // VIP streams with a benefit type other than 1 get level 315 with type 203 and no
            // description. All other streams get level 312, which carries msg.
            if (toDefinition.getVideoStream().isVip() && toDefinition.getBenefitType() != 1) {
                tip = new TipInfo(new TipConfig().setDismissible(true).setLevel(315)
                        .setType(203), 5, (PlayerEventListener) null);
                tip.setBitStream(toDefinition);
            } else {
                tip = (new TipInfo(new TipConfig().setDismissible(true).setLevel(312),
                        5, (PlayerEventListener) null));
                tip.setBitStream(toDefinition);
                tip.setDescription(msg);
            }

            dispatchTip(tip);
        }
    }

    public static void sendBitStreamHDRToSDR(BitStream toDefinition) {
        LogUtils.d(TAG, "sendBitStreamHDRToSDR");
        TipInfo tip = new TipInfo((new TipConfig().setDismissible(true).setLevel(318)),
                5, (PlayerEventListener) null);
        tip.setBitStream(toDefinition);
        dispatchTip(tip);
    }

    public static void sendHDRBitStreamFailToSDR(BitStream toDefinition) {
        LogUtils.d(TAG, "sendHDRBitStreamFailToSDR");
        TipInfo tip = new TipInfo((new TipConfig().setDismissible(true).setLevel(321)),
                5, (PlayerEventListener) null);
        tip.setBitStream(toDefinition);
        dispatchTip(tip);
    }

    public static void sendBitStreamDowngradeTip(BitStream toDefinition) {
        TipInfo tip = new TipInfo((new TipConfig().setDismissible(true).setLevel(322)),
                5, (PlayerEventListener) null);
        tip.setBitStream(toDefinition);
        dispatchTip(tip);
    }

    public static void sendBitStreamChangedFail() {
        LogUtils.d(TAG, "sendBitStreamChangedFail");
        TipInfo tip = (new TipInfo(new TipConfig().setDismissible(true).setLevel(338),
                5, (PlayerEventListener) null));
        dispatchTip(tip);
    }

    public static void sendBitStreamBecomeHDR(BitStream toDefinition) {
        LogUtils.d(TAG, "sendBitStreamBecomeHDR");
        TipInfo tip = (new TipInfo(new TipConfig().setDismissible(true).setLevel(319)
                .setType(203), 5, (PlayerEventListener) null));
        tip.setBitStream(toDefinition);
        dispatchTip(tip);
    }

    public static void sendBitStreamDolbyTip(PlayerEventListener listener, BitStream bitStream, boolean visible) {
        TipInfo tip = (new TipInfo(new TipConfig().setDismissible(true).setLevel(328),
                10, listener));
        tip.setBitStream(bitStream);
        tip.setVisible(visible);
        dispatchTip(tip);
    }

    public static void sendBitStreamAudioTip(PlayerEventListener listener, BitStream bitStream) {
        // bitStream and its audio stream must be non-null. Benefit type 0 sends level 331 without
        // the bitstream or listener. Any other value sends level 329 with both.
        boolean isFree = bitStream.getAudioStream().getBenefitType() == 0;
        if(isFree) {
            TipInfo tip = (new TipInfo(new TipConfig().setDismissible(true).setLevel(331)
                    .setType(203), 5, (PlayerEventListener) null));
            dispatchTip(tip);
        } else {
            TipInfo tip = (new TipInfo(new TipConfig().setAutoHide(true).setDismissible(true).setLevel(329),
                    Integer.MAX_VALUE, listener));
            tip.setBitStream(bitStream);
            dispatchTip(tip);
        }
    }

    public static void sendBitStreamLimitTip(BitStream bitStream) {
        TipInfo tip = (new TipInfo(new TipConfig().setDismissible(true).setLevel(333)
                .setType(203), 3, (PlayerEventListener) null));
        tip.setBitStream(bitStream);
        dispatchTip(tip);
    }

    public static void sendTrialEndTip() {
        TipInfo tip = (new TipInfo(new TipConfig().setDismissible(true).setLevel(335)
                .setType(203), 3, (PlayerEventListener) null));
        dispatchTip(tip);
    }

    public static void sendVipTrailerTip(PlayerEventListener listener) {
        TipInfo tip = (new TipInfo(new TipConfig().setDismissible(true).setLevel(343),
                8, listener));
        dispatchTip(tip);
    }

    private static boolean sendLoginTip2(OverlayParams param, com.norlelor.video.app.player.tip.TipInfo tipCount) {
        boolean isSended = false;
        LogUtils.d(TAG, "sendLoginTip()");
        // Login tip only when shouldSendDefinitionTip holds; the "login" counter is then consumed.
        if (shouldSendDefinitionTip(param.getVideo(), param.getPlayerHost(), param.getDataModel())) {
            boolean compareCount = checkTipCount("login", tipCount);
            if (compareCount) {
                TipInfo tip = new TipInfo(new TipConfig().setLevel(325).setAnimated(true).setPersistent(true),
                        10, param.getUiHost());
                dispatchTip(tip);
                sLastTipType = 325;
                isSended = true;
            }
        }

        return isSended;
    }

    /**
     * For LIVE sources the tennis check uses the previous video, and there is no tip when none
     * exists. Non-tennis videos try the preview tip first and the prevue tip only as a fallback.
     */
    private static boolean switchPreview2(OverlayParams param, IVideoProvider videoProvider) {
        boolean isTipSended = false;
        if (param.getVideo() != null && videoProvider != null) {
            LogUtils.d(TAG, "switchPreview()");
            IVideo video;
            if (videoProvider.getSourceType() == SourceType.LIVE) {
                video = ((PreviousVideoProvider) videoProvider).getPreviousVideo();
                if (video == null) {
                    return isTipSended;
                }
            } else {
                video = param.getVideo();
            }

            if (video != null) {
                // checkVipType("1") selects the tennis preview path.
                boolean isTennisVideo = VIPType.checkVipType("1", video.getAlbum());
                LogUtils.d(TAG, "switchPreview: isTennis=" + isTennisVideo);
                if (isTennisVideo) {
                    isTipSended = sendTennisPreviewTip(param, videoProvider);
                } else {
                    isTipSended = sendPreviewTip2(param, videoProvider);
                    if (!isTipSended) {
                        isTipSended = sendPrevueTip(param);
                    }
                }
            }

            return isTipSended;
        } else {
            return false;
        }
    }

    private static boolean sendTennisPreviewTip(OverlayParams param, IVideoProvider videoProvider) {
        SourceType sourceType = videoProvider.getSourceType();
        PlayerEventListener listener = null;
        IVideo previousVideo = null;
        if (sourceType == SourceType.LIVE) {
            previousVideo = ((PreviousVideoProvider) videoProvider).getPreviousVideo();
            if (previousVideo != null) {
                if (!previousVideo.isLiveVipShowTrailer()) {
                    return false;
                }
            } else {
                return false;
            }
        } else if (!param.getVideo().isPreview()) {
            return false;
        }

        // The listener is attached for non-restricted previews, or for live sources whose previous
        // video allows a trailer. Otherwise the tip is sent without one.
        if (param.getVideo().isPreview() && !DataUtils.isRestrictedSourceType(sourceType)) {
            listener = param.getUiHost();
        } else if (sourceType == SourceType.LIVE && previousVideo.isLiveVipShowTrailer()) {
            listener = param.getUiHost();
        }

        TipInfo tip = (new TipInfo((new TipConfig()).setAutoHide(true).setLevel(336), Integer.MAX_VALUE, listener));
        dispatchTip(tip);
        return true;
    }

    /**
     * Every tip leaves this class only through MessageManager under this observer name; nothing
     * here touches the UI directly.
     */
    private static void dispatchTip(TipInfo tip) {
        LogUtils.d(TAG, new Object[]{">>sendTip:", tip});
        MessageManager.getInstance().notifyObservers("msg_observer_name_tip_arraived", tip, 0);
    }

    /**
     * Requires a non-preview video and a current definition of 2 or 4. The user must not be logged
     * in, and some video stream must have definition 5 with ctrl type 1. Any null argument gives
     * false.
     */
    private static boolean shouldSendDefinitionTip(IVideo video, PlayerConfig playerConfig, VideoDataModel dataModel) {
        boolean isNeedSend = false;
        if (video != null && playerConfig != null && dataModel != null) {
            if (video.isPreview()) {
                return isNeedSend;
            } else {
                BitStream bitStream = dataModel.getCurrentBitStream();
                boolean is720P = false;
                if (bitStream != null) {
                    int definition = bitStream.getDefinition();
                    is720P = definition == 2 || definition == 4;
                }

                boolean isLogin = playerConfig.isLogin();
                boolean isLoginBitStream = false;
                List<VideoStream> videoList = dataModel.getAllVideoStreams();
                if (!ListUtils.isEmpty(videoList)) {
                    Iterator iter = videoList.iterator();

                    while (iter.hasNext()) {
                        VideoStream bitStreamTemp = (VideoStream) iter.next();
                        if (bitStreamTemp.getDefinition() == 5 && bitStreamTemp.getCtrlType() == 1) {
                            isLoginBitStream = true;
                            break;
                        }
                    }
                }

                LogUtils.d(TAG, new Object[]{"isNeedSend is720P/isLogin/isLoginBitStream:", is720P, "/", isLogin, "/", isLoginBitStream});
                if (is720P && !isLogin && isLoginBitStream) {
                    isNeedSend = true;
                }

                return isNeedSend;
            }
        } else {
            return isNeedSend;
        }
    }

    /**
     * Allows a tip only if the configured caps are usable and both stored counts are below them.
     * Passing this check also increments the stored counts, so call it last, after every other
     * condition has passed. getPriority is the daily cap and getDuration is the total cap.
     * Example: caps 2/5 with saved 1/3 passes and stores the next counts, while saved 2/3 is
     * rejected. A null tip info leaves both caps at 0 and always fails.
     */
    private static boolean checkTipCount(String key, com.norlelor.video.app.player.tip.TipInfo tipInfo) {
        boolean isInCount = false;
        int[] tipCounts = TipCountStore.getCounts(key);
        if (tipCounts != null) {
            int savedDailyCount = tipCounts[0];
            int savedTotalCount = tipCounts[1];
            int nowDailyCount = 0;
            int nowTotalCount = 0;
            if (tipInfo != null) {
                nowDailyCount = tipInfo.getPriority();
                nowTotalCount = tipInfo.getDuration();
            }

            LogUtils.d(TAG, new Object[]{"nowdailycount=", nowDailyCount, ";nowtotalcount=", nowTotalCount, ";saveddailycount=", savedDailyCount, ";savedtotalcount=", savedTotalCount});
            // Both caps must be positive and the daily cap must not exceed the total cap. At least
            // one saved count must be non-negative, and each saved count must be strictly below
            // its cap.
            if (nowDailyCount > 0 && nowTotalCount > 0 && nowDailyCount <= nowTotalCount && (savedDailyCount >= 0 || savedTotalCount >= 0)
                    && savedDailyCount < nowDailyCount && savedTotalCount < nowTotalCount) {
                TipCountStore.increaseCounts(key, savedDailyCount, savedTotalCount);
                isInCount = true;
            }
        }

        return isInCount;
    }

    /**
     * Daily-only variant with a fixed cap of 1. It passes only while the saved daily count is 0
     * and then increments it. The total count is not checked, and 0 is passed for it.
     */
    private static boolean checkDailyTipCount(String key) {
        boolean isInCount = false;
        int nowDailyCount = 1;
        int[] tipCounts = TipCountStore.getCounts(key);
        if (tipCounts != null) {
            int savedDailyCount = tipCounts[0];

            LogUtils.d(TAG, new Object[]{"nowdailycount=", nowDailyCount, ";saveddailycount=", savedDailyCount});
            if (savedDailyCount >= 0 && (savedDailyCount < nowDailyCount)) {
                TipCountStore.increaseCounts(key, savedDailyCount, 0);
                isInCount = true;
            }
        }

        return isInCount;
    }

    public static void sendSingleMovieLoopTip(boolean enable) {
        TipInfo tip = new TipInfo(new TipConfig().setLevel(enable ? 340 : 341),
                3, (PlayerEventListener) null);
        LogUtils.d(TAG, new Object[]{"sendSingleMovieLoopTip use=", enable, " tip=", tip});
        dispatchTip(tip);
    }

    public static void postTip(final TipInfo tipInfo) {
        dispatchTip(tipInfo);
    }

    public static void sendTipById(final int tipId) {
        dispatchTip(new TipInfo(new TipConfig().setLevel(tipId), 5000, (PlayerEventListener) null));
    }

    public static void showDiamondVipSinglePayToast(Context context, OnPreviewInfoEvent previewInfo) {
        String str = null;
        IDynamicResult tDynamic = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
        if (tDynamic != null) {
            str = tDynamic.getDiamondVipSinglePayAuthSuccessToast();
            LogUtils.d(TAG, new Object[]{"showDiamondVipSinglePayAuthSuccessToast: cloudToast=", str});
        }
        String localToast = context.getString(R.string.player_diamondvip_singlepay_auth_success_toast);
        // The dynamic cloud toast text is used when it is non-empty. Otherwise, including when no
        // dynamic model exists, the local string resource is shown.
        ToastManager.getInstance().showEnqueuedToast2(context, StringUtils.isEmpty(str) ? localToast : str, 5000);
    }
}
