package com.norlelor.video.app.player.ui.Tip;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IPlayerCapabilityManager;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.tvapi.tv2.model.VIPType;
import com.norlelor.video.app.player.data.provider.PreviousVideoProvider;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.ui.overlay.ToastManager;
import com.norlelor.video.app.player.utils.PlayerDataUtils;
import com.norlelor.video.app.player.utils.TipTextUtils;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.vipapi.AccountUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.sdk.player.GuideTipBuilder;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.TipInfo;
import com.norlelor.video.lib.share.sdk.player.TipStyle;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.InteractiveMarketingData;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class TipUIHelper {
    private static final String TAG = "Player/Ui/TipUIHelper";
    private volatile static TipUIHelper instance;
    /**
     * Taken once when the singleton is built. Every resource lookup and toast uses this
     * application context.
     */
    private Context appContext = AppRuntimeEnv.get().getApplicationContext();

    private TipUIHelper() {

    }

    /**
     * Double-checked locking. The field is volatile so a thread that skips the lock never sees a
     * partly built instance.
     */
    public static TipUIHelper getInstance() {
        if (instance == null) {
            synchronized (TipUIHelper.class) {
                if (instance == null)
                    instance = new TipUIHelper();
            }
        }
        return instance;
    }

    // Types without a decorator yield null.
    public TipInfo decorateTip(TipInfo originTip, OverlayContext overlayContext, IVideo currentVideo) {
        TipInfo decoratedTip = null;
        int typeId = originTip.getType().getLevel();
        LogUtils.d(TAG, ">> decorateTip type=", typeId, ";origintip=", originTip);

        switch (typeId) {
            case 301:
                decoratedTip = decoratePreview(originTip, overlayContext, currentVideo); // 预览结束
                break;
            case 302:
            case 323:
                decoratedTip = decorateTennis4kTip(originTip, overlayContext, currentVideo);
                break;
            case 304:
                decoratedTip = decorateReplay(originTip, currentVideo); // 重播提示
                break;
            case 307:
                decoratedTip = decorateNext(originTip, currentVideo, overlayContext); // 预览结束播放视频
                break;
            case 308:
                decoratedTip = decorateSelectionPanelTip(originTip);
                break;
            case 317:
                decoratedTip = decorateLiveTrial(originTip, overlayContext, currentVideo);
                break;
            case 319:
                decoratedTip = showWillBecomeHdrTip(originTip);
                break;
            case 325:
                decoratedTip = decorateLoginTip(originTip, currentVideo);
                break;
            case 328:
                decoratedTip = decorateDolbyExperience(originTip, currentVideo);
                break;
            case 329:
                decoratedTip = decorateDolbyTryPlay(originTip, overlayContext, currentVideo);
                break;
            case 335:
                decoratedTip = decorateDolbyExperComplete(originTip, currentVideo);
                break;
            case 336:
                decoratedTip = decorateTennisPreview(originTip, overlayContext, currentVideo);
                break;
            case 343:
                decoratedTip = decorateJustCareStar(originTip, currentVideo);
                break;
            case 344:
            case 345:
                decoratedTip = decorateCustomActionTip(originTip, currentVideo);
                break;
            case 347:
                decoratedTip = decorateDolbyWillClose(originTip, currentVideo);
                break;
            case 348:
                decoratedTip = decorateHdrWillClose(originTip, currentVideo);
                break;
            case 349:
                decoratedTip = decorateDefinitionWillClose(originTip, currentVideo);
                break;
            case 350:
                decoratedTip = decorateAiRecognizeCommon(originTip);
                break;
            case 351:
                decoratedTip = decorateAiRecognizeVirtual(originTip);
                break;
            case 352:
                decoratedTip = decoratePrevue(originTip, currentVideo);
                break;
            case 353:
                decoratedTip = decorateAiRecognizeFromH5(originTip);
                break;
            case 357:
                decoratedTip = decorateSuikeGuide(originTip);
                break;
            case 500:
                decoratedTip = decorateLiveVipTip(originTip, currentVideo);
                break;
            default:
                break;
        }
        LogUtils.d(TAG, "<< decorateTip origintip=" + decoratedTip);
        return decoratedTip;
    }


    /**
     * Toast helpers like this one show their message directly and return null, so callers receive
     * no overlay tip.
     */
    public TipInfo showAdSkipToast(TipInfo originTip) {
        // nextInt(5) yields 0 to 4, matching the five entries. Index 2 picks "90". The bound must
        // change with the array.
        String[] durations = new String[]{"60", "75", "90", "105", "120"};
        String duration = durations[new Random().nextInt(5)];
        String description = appContext.getResources().getString(R.string.already_jump)
                + duration + appContext.getResources().getString(R.string.second_ad);
        CharSequence text = TipTextUtils.toSpannable(description);
        ToastManager.getInstance().showEnqueuedToast2(appContext, text, 1);
        return null;
    }

    public TipInfo showDolbyToast(TipInfo originTip) {
        CharSequence text = appContext.getResources().getString(R.string
                .tip_startplay_dolby_toast);
        ToastManager.getInstance().showEnqueuedToast2(appContext, text, 1);
        return null;
    }

    public TipInfo showNewUserAdToast(TipInfo originTip) {
        // Same random pick as showAdSkipToast. The free-ad day count is then appended after the
        // seconds text.
        String[] durations = new String[]{"60", "75", "90", "105", "120"};
        String duration = durations[new Random().nextInt(5)];
        int days = GetInterfaceTools.getFreeAdManager().getFreeAdDays();
        String description = appContext.getResources().getString(R.string.already_jump_newuser)
                + duration + appContext.getResources().getString(R.string.second_ad_newuser)
                + days + appContext.getResources().getString(R.string.day_unit);
        CharSequence text = description;
        ToastManager.getInstance().showEnqueuedToast2(appContext, text, 1);
        return null;
    }


    public TipInfo showStreamChangedTip(TipInfo originTip) {
        LogUtils.d(TAG, "TipUIHelper 已切换至 ", originTip);
        BitStream bitStream = originTip.getBitStream();
        // The tip description is placed before the highlighted message as a plain prefix.
        String streamIndex = originTip.getDescription();
        String message = appContext.getResources().getString(R.string.has_change_stream)
                + PlayerDataUtils.getBitStreamString(appContext, bitStream);
        // The highlighted part is the same bitstream name that ends the message, so both must come
        // from the same bitstream.
        CharSequence text = TipTextUtils.toHighlight(message, PlayerDataUtils.getBitStreamString(appContext, bitStream));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(streamIndex).append(text);
        ToastManager.getInstance().showUnqueuedToast2(appContext, builder, 1);
        return null;
    }

    public TipInfo showHdrToSdrTip(TipInfo originTip) {
        BitStream bitStream = originTip.getBitStream();
        String message = String.format(appContext.getResources().getString(R.string.hdr_to_sdr_stream1), PlayerDataUtils.getBitStreamString(appContext, bitStream));
        // The highlight target combines the literal "非HDR-" with the bitstream name. The literal
        // must stay in step with the hdr_to_sdr_stream1 text.
        CharSequence text = TipTextUtils.toHighlight(message, "非HDR-" + PlayerDataUtils.getBitStreamString(appContext, bitStream));
        ToastManager.getInstance().showUnqueuedToast2(appContext, text, 1);
        return null;
    }

    public TipInfo showHdrChangeErrorTip(TipInfo originTip) {
        CharSequence text = appContext.getResources().getString(R.string.hdr_change_error);
        ToastManager.getInstance().showUnqueuedToast2(appContext, text, 1);
        return null;
    }

    public TipInfo show4kToSdrTip(TipInfo originTip) {
        BitStream bitStream = originTip.getBitStream();
        String message = String.format(appContext.getResources().getString(R.string.definition4k_to_sdr_stream),
                PlayerDataUtils.getBitStreamString(appContext, bitStream));
        ToastManager.getInstance().showUnqueuedToast2(appContext, message, 1);
        return null;
    }

    /**
     * Reached from case 319. It only shows a toast and returns null, so decorateTip also yields
     * null for this type.
     */
    private TipInfo showWillBecomeHdrTip(TipInfo originTip) {
        BitStream bitStream = originTip.getBitStream();
        String message = String.format(appContext.getResources().getString(R.string.will_become_hdr_stream),
                PlayerDataUtils.getBitStreamString(appContext, bitStream));
        CharSequence text = TipTextUtils.toSpannable(message);
        ToastManager.getInstance().showUnqueuedToast2(appContext, text, 1);
        return null;
    }

    public TipInfo showVipStreamChangedTip(TipInfo originTip) {
        BitStream bitStream = originTip.getBitStream();
        String message = appContext.getResources().getString(R.string.has_change_vip_stream)
                + PlayerDataUtils.getBitStreamString(appContext, bitStream);
        CharSequence text = TipTextUtils.toSpannable(message);
        ToastManager.getInstance().showUnqueuedToast2(appContext, text, 1);
        return null;
    }

    public TipInfo showMiddleAdTip(TipInfo originTip) {
        String message = appContext.getString(R.string.middle_ad_tip);

        ToastManager.getInstance().showUnqueuedToast2(appContext, message, 1);

        return null;
    }

    private TipInfo decorateSelectionPanelTip(TipInfo originTip) {
        LogUtils.d(TAG, "TipUIHelper 按下键，可快速选集哦 ", originTip);
        String message = appContext.getString(R.string.selection_panel_tip).toString();

        // The highlight string must occur within the selection message for the emphasis to land on
        // it.
        CharSequence text = TipTextUtils.toHighlight(message,
                appContext.getResources().getString(R.string
                        .selection_highlight_tip));


        TipInfo tipInfo = originTip.setText(text);
        GuideTipBuilder callback = new GuideTipBuilder().setImage(R.drawable.player_guide_tip)
                .setFlashyImage(R.drawable.player_guide_flashy);
        LogUtils.d("TipView", "TipUIHelper 按下键，可快速选集哦");
        return tipInfo.setCallback(callback);
    }

    private TipInfo decorateSuikeGuide(TipInfo originTip) {
        LogUtils.d(TAG, "TipUIHelper 【上下键】可切换视频", originTip);
        // The guide is image-only. The text is set to empty so the decorated tip carries no label.
        CharSequence text = "";
        TipInfo tipInfo = originTip.setText(text);
        GuideTipBuilder callback = new GuideTipBuilder().setImage(R.drawable.player_suike_guide_tip)
                .setFlashyImage(R.drawable.player_suike_guide_flashy);
        return tipInfo.setCallback(callback);
    }

    private TipInfo decorateAiRecognizeCommon(TipInfo originTip) {
        LogUtils.d(TAG, "TipUIHelper decorateAIRecognizeCommon ", originTip);
        CharSequence text = "";
        TipInfo tipInfo = originTip.setText(text);
        GuideTipBuilder callback = new GuideTipBuilder().setImage(R.drawable.ai_recognize_guide_tip_left)
                .setRightImage(R.drawable.ai_recognize_guide_tip_right)
                .setDuration(350);
        return tipInfo.setCallback(callback);
    }

    private TipInfo decorateAiRecognizeVirtual(TipInfo originTip) {
        LogUtils.d(TAG, "TipUIHelper decorateAIRecognizeVirtual ", originTip);
        CharSequence text = "";
        TipInfo tipInfo = originTip.setText(text);
        GuideTipBuilder callback = new GuideTipBuilder().setImage(R.drawable.ai_recognize_guide_tip_left)
                .setRightImage(R.drawable.ai_recognize_guide_tip_vc_right)
                .setDuration(351);
        return tipInfo.setCallback(callback);
    }

    private TipInfo decorateAiRecognizeFromH5(TipInfo originTip) {
        LogUtils.d(TAG, "TipUIHelper decorateAIRecognizePlayerFromH5 ", originTip);
        CharSequence text = "";
        TipInfo tipInfo = originTip.setText(text);
        GuideTipBuilder callback = new GuideTipBuilder().setImage(R.drawable.ai_recognize_guide_tip_left)
                .setRightImage(R.drawable.ai_recognize_guide_tip_right)
                .setDuration(353);
        return tipInfo.setCallback(callback);
    }

    public TipInfo showCarouselNextTip(TipInfo originTip) {
        String title = originTip.getDescription();
        String message = appContext.getResources().getString(R.string.carousel_playing_next)
                + title;
        // The title comes from the tip description and is appended to the carousel text before
        // colouring.
        CharSequence text = TipTextUtils.highlightColor(message,
                appContext.getResources().getString(R.string
                        .continue_play_next_color));
        ToastManager.getInstance().showUnqueuedToast2(appContext, text, 1);
        return null;
    }

    private TipInfo decorateNextEpisode(TipInfo originTip, IVideo currentVideo, OverlayContext
            overlayContext) {
        IVideo video = originTip.getNextVideo();
        // Without a next video there is nothing to announce, so no tip is produced.
        if (video == null)
            return null;
        SourceType sourceType = overlayContext.getVideoProvider().getSourceType();
        String albumName = video.getAlbumName();
        String name = video.getTvName();
        // The episode name defaults to the TV name, falling back to the album name when that is
        // empty.
        String episodeName = StringUtils.isEmpty(name) ? albumName : name;

        // AIWATCH sources use the short name instead of the album name when there is no TV name.
        if (sourceType == SourceType.AIWATCH) {
            if (!StringUtils.isEmpty(video.getTvName())) {
                episodeName = video.getTvName();
            } else {
                albumName = video.getShortName();
                episodeName = albumName;
            }
        }

        int messageId = R.string.continue_play_next;
        // Single-movie loop replaces the next-episode text, except for AIWATCH. There the next tip
        // is kept for the tail text.
        boolean innerDecorateCheckLoop = overlayContext.getConfigProvider().isSingleMovieLoop();
        if (innerDecorateCheckLoop && sourceType != SourceType.AIWATCH) {//for aiwatch, keep next tip for tail text
            LogUtils.d(TAG, "innerDecorateCheckTail=true");
            messageId = R.string.continue_play_single_movie_loop;
        } else {
            LogUtils.d(TAG, "innerDecorateCheckTail=false");
            messageId = R.string.continue_play_next;
            // A switch button is added only when the tip carries a runnable to act on. Without
            // one, the tip is text only.
            if (originTip.getRunnable() != null) {
                TipStyle tipStyle = new TipStyle();
                tipStyle.setLabel(appContext.getString(R.string.tip_btn_txt_switch_next_simple))
                        .setMarginTop(R.drawable.player_play_next_tip)
                        .setMarginBottom(TipTextUtils.MARGIN_BOTTOM);
                originTip.setStyle(tipStyle);
            }
        }

        // The chosen string resource is formatted with the episode name as its single argument.
        String messages = appContext.getString(messageId, episodeName).toString();
        CharSequence text = TipTextUtils.highlightColor(messages,
                appContext.getString(R.string.continue_play_next_color));

        return originTip.setText(text).setVideo(currentVideo);
    }

    public TipInfo decorateNext(TipInfo originTip, IVideo currentVideo, OverlayContext
            overlayContext) {
        // Public entry point that simply delegates to decorateNextEpisode.
        return decorateNextEpisode(originTip, currentVideo, overlayContext);
    }

    private TipInfo decorateReplay(TipInfo originTip, IVideo currentVideo) {
        CharSequence text = appContext.getString(R.string.video_replay);
        return originTip.setText(text).setVideo(currentVideo);
    }

    public TipInfo showHistoryTip(TipInfo originTip, IVideo currentVideo) {
        if (currentVideo == null) {
            LogUtils.d(TAG, "decorateHistory mVideo = ", currentVideo);
            return null;
        }
        CharSequence text;
        // Play time is in milliseconds. Under one minute a fixed text is shown. Otherwise it is
        // truncated to whole minutes, so 150000 becomes 2.
        int videoPlayTime = currentVideo.getVideoPlayTime();
        LogUtils.d(TAG, "videoPlayTime:" + videoPlayTime);
        boolean isTV = currentVideo.isTvSeries();
        int plalyOrder = currentVideo.getPlayOrder();
        LogUtils.d(TAG, "isTV:" + isTV + " plalyOrder:" + plalyOrder);

        // The episode number is prefixed only for TV series with a positive play order. Other
        // videos show the minutes alone.
        if (isTV && plalyOrder > 0) {
            if (videoPlayTime < 60000) {
                text = appContext.getString(R.string.video_history_continue_play_in_1_minute);
            } else {
                int totalSecs = videoPlayTime / 60000;
                String episodeStr = String.format(appContext.getString(R.string.play_order), plalyOrder);
                String timeStr = String.format(appContext.getString(R.string.play_time), totalSecs);
                String playInfo = episodeStr + timeStr;
                CharSequence episodeHistoryString = appContext.getString(R.string
                        .episode_history_continue_play2, playInfo);
                text = TipTextUtils.highlightColor(episodeHistoryString.toString(),
                        appContext.getString(R.string.episode_history_continue_play2_color));
            }
        } else {
            if (videoPlayTime < 60000)
                text = appContext.getString(R.string.video_history_continue_play_in_1_minute);
            else {
                int totalSecs = videoPlayTime / 60000;
                String timeStr = String.format(appContext.getString(R.string.play_time), totalSecs);
                CharSequence videoHistoryStringplus = appContext.getString(R.string
                        .episode_history_continue_play2,
                        timeStr);
                text = TipTextUtils.highlightColor(videoHistoryStringplus.toString(),
                        appContext.getString(R.string.episode_history_continue_play2_color));
            }
        }

        // Shown as an enqueued toast. The method returns null, so no overlay tip follows.
        ToastManager.getInstance().showEnqueuedToast2(appContext, text, 1);
        return null;
    }

    private TipInfo decorateTennis4kTip(TipInfo originTip, OverlayContext overlayContext,
                                                IVideo currentVideo) {
        if (currentVideo == null) {
            return null;
        }
        // VIP albums get the purchase tip. Other videos get a try-play tip naming the bitstream. A
        // null video produces nothing.
        if (isVipVideo(currentVideo, overlayContext)) {
            BitStream bitStream = originTip.getBitStream();
            CharSequence tip = appContext.getString(R.string.tennis_4k_tip_need_buy);
            TipStyle tipStyle = new TipStyle();
            tipStyle.setLabel(appContext.getString(R.string
                    .tennis_purchase_tip_button))
                    .setMarginTop(R.drawable.player_tennis_button)
                    .setMarginBottom(TipTextUtils.MARGIN_BOTTOM);
            return originTip.setText(tip).setStyle(tipStyle).setVideo(currentVideo);
        } else {
            BitStream bitStream = originTip.getBitStream();
            String tipContent = String.format(appContext.getString(R
                    .string.tryplay_vip_bitstream_tip), PlayerDataUtils.getBitStreamString
                    (appContext, bitStream));
            TipStyle tipStyle = new TipStyle();
            tipStyle.setLabel(appContext.getString(R.string.player_tip_default_button))
                    .setMarginTop(R.drawable.player_purchase_button)
                    .setMarginBottom(Color.parseColor("#652b00"));
            return originTip.setText(tipContent).setStyle(tipStyle).setVideo(currentVideo);
        }
    }

    /**
     * A null video yields no tip. Otherwise a purchase button is always attached.
     */
    private TipInfo decoratePrevue(TipInfo originTip, IVideo currentVideo) {
        if (currentVideo == null) {
            LogUtils.d(TAG, "decoratePrevue mVideo is null ");
            return null;
        }
        String message = appContext.getString(R.string.player_tip_prevue_nonvip);

        // The marketing detailText replaces the default prevue text only when market info is
        // enabled and the text is non-empty.
        if (TipTextUtils.isMarketInfoEnabled()) {
            InteractiveMarketingData markInfo =
                    originTip.getMarketingData();
            if (markInfo != null && !TextUtils.isEmpty(markInfo.detailText)) {
                message = markInfo.detailText;
            }
        }

        TipStyle tipStyle = new TipStyle();
        tipStyle.setLabel(appContext.getString(R.string.player_tip_nonvip_button))
                .setMarginBottom(Color.parseColor("#652b00"))
                .setMarginTop(R.drawable.player_purchase_button);
        return originTip.setText(message).setStyle(tipStyle).setVideo(currentVideo);
    }

    /**
     * 进入预告环节
     */
    private TipInfo decoratePreview(TipInfo originTip, OverlayContext overlayContext,
                                            IVideo currentVideo) {
        // Requires both a video and its album, because the branches below read album flags.
        // Without them no tip is produced.
        if (currentVideo == null || currentVideo.getAlbum() == null) {
            LogUtils.w(TAG, "decoratePreview: mVideo or album is null!");
            return null;
        }
        LogUtils.d(TAG, "decoratePreview: mVideo=", currentVideo.toStringBrief());
        boolean decoratePreviewCheckSource = TipTextUtils.isMarketInfoEnabled();
        LogUtils.d(TAG, "decoratePreview: showMarketInfo=", decoratePreviewCheckSource);

        CharSequence text;
        TipStyle tipStyle = null;
        boolean isKnowledgePay = false;
        LogUtils.d(TAG, "decoratePreview showMarketInfo : ", decoratePreviewCheckSource);
        // VIP-push sources take precedence over everything else, including the preview checks.
        // This path sets no button style, so the tip is returned with a null style.
        if (DataUtils.isVipPushSource(overlayContext.getVideoProvider().getSourceType())) {//推荐的vip影片
            String vipText = appContext.getString(R.string.tryplay_tip_vip_push);
            String tipstr = TipTextUtils.getMarketVipPushText();
            text = !decoratePreviewCheckSource || StringUtils.isEmpty(tipstr) ? vipText : tipstr;
        } else {
            if (currentVideo.isPreview()) {//以下是普通预告的判断逻辑
                // Button and tip texts are parsed from market JSON on every call. Entries are
                // picked by id: 1 for VIP-for-account and the fallback, 2 for coupon, 3 for single
                // pay.
                ArrayList<PreviewVipInfo> previewVipInfos =
                        PreviewInfoFilter.parseButtonInfos(TipTextUtils.getMarketButtonJson());
                ArrayList<PreviewMarketInfo> previewMarketInfos =
                        PreviewInfoFilter.parseTipInfos(TipTextUtils.getMarketTipJson());
                boolean isVipUser = AccountUtils.isVipUser(appContext);
                tipStyle = new TipStyle();
                PreviewVipInfo vipInfo;
                PreviewMarketInfo marketInfo;
                // The album checks run in a fixed order: VIP-for-account, then coupon, then single
                // pay. An album matching more than one check is handled by the first match only.
                if (currentVideo.getAlbum().isVipForAccount()) {//vip
                    LogUtils.d(TAG, "decoratePreview isVipForAccount=true");
                    vipInfo = findPreviewVipInfo(previewVipInfos, 1);
                    marketInfo = findPreviewMarketInfo(previewMarketInfos, 1);
                    // Each text falls back to a string resource when market info is off, no entry
                    // has the id, or the entry's text is empty. The button label follows the same
                    // rule, checked separately.
                    if (!decoratePreviewCheckSource || vipInfo == null || StringUtils.isEmpty(vipInfo.getCommonText())) {
                        // Preview time is in milliseconds and the division truncates toward zero,
                        // so 359999 gives 5 minutes. Any value from -59999 to 59999 gives 0, which
                        // still produces a tip. Only -60000 or lower makes min negative, and then
                        // the text is null.
                        int min = currentVideo.getPreviewTime() / 60000;
                        text = min >= 0 ? appContext.getString(R.string.player_tip_nonvip_time, min) : null;
                    } else {
                        text = vipInfo.getCommonText();
                    }
                    if (!decoratePreviewCheckSource || marketInfo == null || StringUtils.isEmpty(marketInfo.getCommonText())) {
                        tipStyle.setLabel(appContext.getString(R.string.player_tip_nonvip_button));
                    } else {
                        tipStyle.setLabel(marketInfo.getCommonText());
                    }
                } else if (currentVideo.getAlbum().isCoupon()) {    //查看单视频
                    vipInfo = findPreviewVipInfo(previewVipInfos, 2);
                    marketInfo = findPreviewMarketInfo(previewMarketInfos, 2);
                    if (!isVipUser) {
                        LogUtils.d(TAG, "decoratePreview isCoupon isVipUser=false");
                        if (!decoratePreviewCheckSource || vipInfo == null || StringUtils.isEmpty(vipInfo.getCommonText())) {
                            text = appContext.getString(R.string.player_tip_cupon_nonvip);
                        } else {
                            text = vipInfo.getCommonText();
                        }
                        if (!decoratePreviewCheckSource || marketInfo == null || StringUtils.isEmpty(marketInfo.getCommonText())) {
                            tipStyle.setLabel(appContext.getString(R.string.player_tip_cupon_nonvip_button));
                        } else {
                            tipStyle.setLabel(marketInfo.getCommonText());
                        }
                    } else {
                        LogUtils.d(TAG, "decoratePreview isCoupon isVipUser=true");
                        if (!decoratePreviewCheckSource || vipInfo == null || StringUtils.isEmpty(vipInfo.getVipText())) {
                            text = appContext.getString(R.string.player_tip_cupon_vip);
                        } else {
                            text = vipInfo.getVipText();
                        }
                        if (!decoratePreviewCheckSource || marketInfo == null || StringUtils.isEmpty(marketInfo.getVipText())) {
                            tipStyle.setLabel(appContext.getString(R.string.player_tip_cupon_vip_button));
                        } else {
                            tipStyle.setLabel(marketInfo.getVipText());
                        }
                    }
                } else if (currentVideo.getAlbum().isSinglePay()) {      //付费类型
                    // Only the exact businessTypes string "3" counts as knowledge pay. This flag
                    // fixes the text in both user branches and also turns off the marketing
                    // override after the branches.
                    isKnowledgePay = "3".equals(currentVideo.getAlbum().businessTypes);
                    vipInfo = findPreviewVipInfo(previewVipInfos, 3);
                    marketInfo = findPreviewMarketInfo(previewMarketInfos, 3);
                    if (!isVipUser) {
                        LogUtils.d(TAG, "decoratePreview isSinglePay isVipUser=false");
                        if (isKnowledgePay) {//知识付费
                            text = appContext.getString(R.string.player_tip_knowledge_pay);
                        } else if (!decoratePreviewCheckSource || vipInfo == null || StringUtils.isEmpty(vipInfo.getCommonText())) {
                            text = appContext.getString(R.string.player_tip_pay_nonvip);
                        } else {
                            text = vipInfo.getCommonText();
                        }
                        if (!decoratePreviewCheckSource || marketInfo == null || StringUtils.isEmpty(marketInfo.getCommonText())) {
                            tipStyle.setLabel(appContext.getString(R.string.player_tip_pay_nonvip_button));
                        } else {
                            tipStyle.setLabel(marketInfo.getCommonText());
                        }
                    } else {
                        LogUtils.d(TAG, "decoratePreview isSinglePay isVipUser=true");
                        if (isKnowledgePay) {
                            text = appContext.getString(R.string.player_tip_knowledge_pay);
                        } else if (!decoratePreviewCheckSource || vipInfo == null || StringUtils.isEmpty(vipInfo.getVipText())) {
                            text = appContext.getString(R.string.player_tip_pay_vip);
                        } else {
                            text = vipInfo.getVipText();
                        }
                        if (!decoratePreviewCheckSource || marketInfo == null || StringUtils.isEmpty(marketInfo.getVipText())) {
                            tipStyle.setLabel(appContext.getString(R.string.player_tip_pay_vip_button));
                        } else {
                            tipStyle.setLabel(marketInfo.getVipText());
                        }
                    }
                } else {//容错 按普通预告显示
                    LogUtils.d(TAG, "decoratePreview 容错");
                    vipInfo = findPreviewVipInfo(previewVipInfos, 1);
                    marketInfo = findPreviewMarketInfo(previewMarketInfos, 1);
                    if (!decoratePreviewCheckSource || vipInfo == null || StringUtils.isEmpty(vipInfo.getCommonText())) {
                        // Same minute arithmetic as the VIP branch. A negative minute count leaves
                        // the text null.
                        int min = currentVideo.getPreviewTime() / 60000;
                        text = min >= 0 ? appContext.getString(R.string.player_tip_nonvip_time, min) : null;
                    } else {
                        text = vipInfo.getCommonText();
                    }
                    if (!decoratePreviewCheckSource || marketInfo == null || StringUtils.isEmpty(marketInfo.getCommonText())) {
                        tipStyle.setLabel(appContext.getString(R.string.player_tip_nonvip_button));
                    } else {
                        tipStyle.setLabel(marketInfo.getCommonText());
                    }
                }
                // The purchase button drawable and colour are set once here and shared by every
                // preview branch. Each branch sets only its label.
                tipStyle.setMarginTop(R.drawable.player_purchase_button)
                        .setMarginBottom(Color.parseColor("#652b00"));
            } else {
                // LIVE sources must be PreviousVideoProvider instances. The cast throws for any
                // other provider. The trailer decision is made on the previous video, not on
                // currentVideo.
                if (overlayContext.getVideoProvider().getSourceType() == SourceType.LIVE) {
                    IVideo realVideo = ((PreviousVideoProvider) overlayContext.getVideoProvider()).getPreviousVideo();
                    if (realVideo != null && realVideo.isLiveVipShowTrailer()) {
                        String tipstr = TipTextUtils.getMarketLiveTrailerText();
                        if (!decoratePreviewCheckSource || StringUtils.isEmpty(tipstr)) {
                            tipstr = appContext.getString(R.string.live_tryplay_tip_need_buy);
                        }
                        text = tipstr;
                        LogUtils.d(TAG, "decoratePreview: live tip msg=", text);
                        tipStyle = new TipStyle();
                        tipStyle.setLabel(appContext.getString(R.string.live_tryplay_tip_need_buy_button)).setMarginTop(R.drawable.player_purchase_button).setMarginBottom(Color.parseColor("#652b00"));
                    } else {
                        String vipText = appContext.getString(R.string.tryplay_tip_only_see);
                        String tipstr = TipTextUtils.getMarketTryPlayText();
                        // The try-play text takes the market string whenever it is non-empty. This
                        // branch sets no button style.
                        text = StringUtils.isEmpty(tipstr) ? vipText : tipstr;
                    }
                } else {
                    String vipText = appContext.getString(R.string.tryplay_tip_only_see);
                    String tipstr = TipTextUtils.getMarketTryPlayText();
                    text = StringUtils.isEmpty(tipstr) ? vipText : tipstr;
                }
            }
        }
        // Runs after every branch above has chosen its text. When market info is enabled and the
        // tip carries marketing data with a non-empty detailText, that text replaces whatever the
        // branch chose. Knowledge-pay albums are the exception: they keep their fixed text.
        if (!isKnowledgePay && decoratePreviewCheckSource) {
            InteractiveMarketingData markInfo =
                    originTip.getMarketingData();
            if (markInfo != null && !StringUtils.isEmpty(markInfo.detailText)) {
                text = markInfo.detailText;
            }
        }
        // This build switch is applied last, so it overrides both the branch text and the
        // marketing text. If it is moved above the marketing override, marketing copy would win on
        // these builds.
        if (Project.getInstance().getBuild().isOpenApkMixShieldVipBuy()) {
            text = appContext.getString(R.string.player_tip_nonvip_shield_buy_vip);
        }
        return originTip.setText(text).setStyle(tipStyle).setVideo(currentVideo);
    }

    private TipInfo decorateLiveVipTip(TipInfo originTip, IVideo currentVideo) {
        TipStyle tipStyle = new TipStyle();
        tipStyle.setLabel(appContext.getString(R.string
                .live_tryplay_tip_need_buy_button))
                .setMarginTop(R.drawable.player_purchase_button)
                .setMarginBottom(Color.parseColor("#652b00"));
        CharSequence tip = appContext.getString(R.string.live_vip_need_buy);
        return originTip.setText(tip).setStyle(tipStyle).setVideo(currentVideo);
    }

    private TipInfo decorateLiveTrial(TipInfo originTip, OverlayContext overlayContext,
                                              IVideo currentVideo) {

        // A null video yields no tip.
        if (currentVideo != null) {

            SourceType sourceType = overlayContext.getVideoProvider().getSourceType();
            IVideo realVideo = null;
            if (sourceType == SourceType.LIVE) {
                realVideo = ((PreviousVideoProvider) overlayContext.getVideoProvider()).getPreviousVideo();
            }

            String tip;
            TipStyle style = null;

            // VIP-push sources get text only, with a null style.
            if (DataUtils.isVipPushSource(sourceType)) {
                String vipText = appContext.getString(R.string.tryplay_tip_vip_push);
                String tipstr = TipTextUtils.getMarketVipPushText();
                tip = StringUtils.isEmpty(tipstr) ? vipText : tipstr;
            } else {
                // When the previous live video shows a VIP trailer, no tip is produced at all; the
                // preview path handles that case instead.
                boolean isLiveVipShowTrailer = (null != realVideo && realVideo.isLiveVipShowTrailer());
                if (isLiveVipShowTrailer) {
                    return null;
                } else {
                    tip = this.appContext.getString(R.string.hdr_tip_need_buy);
                    style = new TipStyle();
                    style.setLabel(appContext.getString(R.string
                            .player_tip_default_button))
                            .setMarginBottom(Color.parseColor("#652b00"))
                            .setMarginTop(R.drawable.player_purchase_button);
                }
            }
            return originTip.setText(tip).setStyle(style).setVideo(currentVideo);
        }
        return null;
    }

    private TipInfo decorateLoginTip(TipInfo originTip, IVideo currentVideo) {
        LogUtils.d(TAG, "TipUIHelper decorateLogin 登录后可免费观看1080P高清内容 ", originTip);
        String baseMessage = appContext.getResources().getString(R.string.player_login_tip);
        TipStyle tipStyle = new TipStyle();
        tipStyle.setLabel(appContext.getString(R.string.player_tip_login_button))
                .setMarginTop(R.drawable.player_login_button)
                .setMarginBottom(TipTextUtils.MARGIN_BOTTOM);
        return originTip.setText(baseMessage).setStyle(tipStyle).setVideo(currentVideo);
    }

    public TipInfo decorateCustomActionTip(TipInfo originTip, IVideo currentVideo) {
        originTip.getBitStream();
        CharSequence text = originTip.getDescription();
        TipStyle tipStyle = new TipStyle();
        // Both the text and the button label come from the incoming tip: description and subtitle
        // respectively.
        tipStyle.setLabel(originTip.getSubtitle())
                .setMarginBottom(TipTextUtils.MARGIN_BOTTOM)
                .setMarginTop(R.drawable.player_ta);
        return originTip.setText(text).setStyle(tipStyle).setVideo(currentVideo);
    }

    public TipInfo decorateDolbyWillClose(TipInfo originTip, IVideo currentVideo) {
        originTip.getBitStream();
        CharSequence text = appContext.getResources().getString(R.string
                .tip_open_rate_will_close_dolby);
        TipStyle tipStyle = new TipStyle();
        tipStyle.setLabel(appContext.getString(R.string
                .tip_btn_open_rate))
                .setMarginBottom(TipTextUtils.MARGIN_BOTTOM)
                .setMarginTop(R.drawable.player_ta);
        return originTip.setText(text).setStyle(tipStyle).setVideo(currentVideo);
    }


    public TipInfo decorateHdrWillClose(TipInfo originTip, IVideo currentVideo) {
        originTip.getBitStream();
        CharSequence text = appContext.getResources().getString(R.string
                .tip_open_rate_will_close_HDR);
        TipStyle tipStyle = new TipStyle();
        tipStyle.setLabel(appContext.getString(R.string
                .tip_btn_open_rate))
                .setMarginBottom(TipTextUtils.MARGIN_BOTTOM)
                .setMarginTop(R.drawable.player_ta);
        return originTip.setText(text).setStyle(tipStyle).setVideo(currentVideo);
    }


    public TipInfo decorateDefinitionWillClose(TipInfo originTip, IVideo currentVideo) {
        originTip.getBitStream();
        CharSequence text = appContext.getResources().getString(R.string
                .tip_open_rate_will_close_definition);
        TipStyle tipStyle = new TipStyle();
        tipStyle.setLabel(appContext.getString(R.string
                        .tip_btn_open_rate))
                .setMarginBottom(TipTextUtils.MARGIN_BOTTOM)
                .setMarginTop(R.drawable.player_ta);
        return originTip.setText(text).setStyle(tipStyle).setVideo(currentVideo);
    }


    private TipInfo decorateDolbyExperience(TipInfo originTip, IVideo currentVideo) {
        BitStream bitStream = originTip.getBitStream();
        // Expects a tip carrying a bitstream with an audio stream. Its preview time in
        // milliseconds becomes whole minutes, so 180000 is passed as "3".
        String message = appContext.getResources().getString(R.string
                .tryplay_tip_exper_dolby, (bitStream.getAudioStream().getPreviewTime() /60000)+ "");
        TipStyle tipStyle = new TipStyle();
        tipStyle.setLabel(appContext.getString(R.string
                .tryplay_tip_expernow_button))
                .setMarginBottom(Color.parseColor("#652b00"))
                .setMarginTop(R.drawable.player_purchase_button);
        return originTip.setText(message).setStyle(tipStyle).setVideo(currentVideo);
    }

    private TipInfo decorateDolbyTryPlay(TipInfo originTip, OverlayContext overlayContext, IVideo currentVideo) {
        // VIP albums, judged by isVipVideo, get the tennis purchase button. All other videos get
        // the Dolby try-play text with its highlight.
        if (isVipVideo(currentVideo, overlayContext)) {
            CharSequence tip = appContext.getString(R.string.tennis_dobly_tip_need_buy);
            TipStyle tipStyle = new TipStyle();
            tipStyle.setLabel(appContext.getString(R.string
                    .tennis_purchase_tip_button))
                    .setMarginTop(R.drawable.player_tennis_button)
                    .setMarginBottom(TipTextUtils.MARGIN_BOTTOM);
            return originTip.setText(tip).setStyle(tipStyle).setVideo(currentVideo);
        } else {
            String message = appContext.getResources().getString(R.string.tryplay_tip_changed_to_dolby);
            CharSequence text = TipTextUtils.toHighlight(message,
                    appContext.getResources().getString(R.string.vip_dolby_highlight));
            TipStyle tipStyle = new TipStyle();
            tipStyle.setLabel(appContext.getString(R.string
                            .tryplay_tip_changed_to_dolby_btn))
                    .setMarginBottom(Color.parseColor("#652b00"))
                    .setMarginTop(R.drawable.player_purchase_button);
            return originTip.setText(text).setStyle(tipStyle).setVideo(currentVideo);
        }
    }

    public TipInfo showDolbyClosedToast(TipInfo originTip) {
        String message = appContext.getResources().getString(R.string
                .tip_closed_dolby);
        CharSequence text = message;
        ToastManager.getInstance().showUnqueuedToast2(appContext, text, 1);
        return null;
    }

    public TipInfo showVipChangedToDolbyToast(TipInfo originTip) {
        IPlayerCapabilityManager manager = PlayerSdk.getInstance().getPlayerCapabilityManager();
        // Dolby is assumed supported unless a capability manager exists and reports 0 for
        // "vodDolby". Only then is the alternate message chosen.
        boolean isSupportDolby = true;
        if (manager != null) {
            int code = manager.getDefaultCapability("vodDolby");
            if (code == 0) isSupportDolby = false;
        }
        String message = isSupportDolby ? appContext.getResources().getString(R.string
                .tip_vip_changed_to_dolby) : appContext.getResources().getString(R.string
                .tip_vip_changed_to_dolby_support);
        CharSequence text = TipTextUtils.toHighlight(message,
                appContext.getResources().getString(R.string.vip_dolby_highlight));
        ToastManager.getInstance().showUnqueuedToast2(appContext, text, 1);
        return null;
    }

    private TipInfo decorateDolbyExperComplete(TipInfo originTip, IVideo currentVideo) {
        String message = appContext.getResources().getString(R.string.tryplay_tip_dolby_exper_complete);
        CharSequence text = message;
        return originTip.setText(text).setVideo(currentVideo);
    }

    public TipInfo decorateBitstreamChangeFail(TipInfo originTip, IVideo currentVideo) {
        String message = appContext.getResources().getString(R.string.bitstream_change_fail);
        CharSequence text = message;
        return originTip.setText(text).setVideo(currentVideo);
    }

    private TipInfo decorateTennisPreview(TipInfo originTip, OverlayContext overlayContext,
                                                  IVideo currentVideo) {
        CharSequence text;
        TipStyle tipStyle = null;
        // overlayContext is read without a null check, so callers must always pass one.
        SourceType sourceType = overlayContext.getVideoProvider().getSourceType();
        IVideo realVideo = null;
        if (sourceType == SourceType.LIVE) {
            realVideo = ((PreviousVideoProvider)overlayContext.getVideoProvider()).getPreviousVideo();
        }

        // Branch priority: VIP-push source first, then a live VIP trailer on the previous video,
        // then the generic tennis preview.
        if (DataUtils.isVipPushSource(sourceType)) {
            String vipText = appContext.getString(R.string.tryplay_tip_vip_push);
            String tipstr = TipTextUtils.getMarketVipPushText();
            text = StringUtils.isEmpty(tipstr) ? vipText : tipstr;
        } else if (realVideo != null && realVideo.isLiveVipShowTrailer()) {
            text = appContext.getString(R.string.tennis_live_preview_tip);
            tipStyle = new TipStyle();
            tipStyle.setLabel(appContext.getString(R.string.tennis_live_preview_tip_button))
                    .setMarginBottom(TipTextUtils.MARGIN_BOTTOM)
                    .setMarginTop(R.drawable.player_tennis_button);
        } else {
            text = appContext.getString(R.string.tennis_preview_tip);
            tipStyle = new TipStyle();
            tipStyle.setLabel(appContext.getString(R.string
                    .tennis_preview_tip_button))
                    .setMarginBottom(TipTextUtils.MARGIN_BOTTOM)
                    .setMarginTop(R.drawable.player_tennis_button);
        }

        // Marketing detailText replaces the button label here, not the tip text. It is applied
        // only in the branches that build a style, so VIP-push tips are unaffected.
        if (tipStyle != null) {
            InteractiveMarketingData markInfo =
                    originTip.getMarketingData();
            if (markInfo != null && !StringUtils.isEmpty(markInfo.detailText)) {
                tipStyle.setLabel(markInfo.detailText);
            }
        }
        return originTip.setText(text).setStyle(tipStyle).setVideo(currentVideo);
    }

    /**
     * Returns the first entry whose id matches, so with duplicate ids the earliest wins. A null or
     * empty list, or no match, yields null.
     */
    private static PreviewVipInfo findPreviewVipInfo(ArrayList<PreviewVipInfo> list, int id) {
        if (!ListUtils.isEmpty(list)) {
            Iterator<PreviewVipInfo> iterator = list.iterator();
            PreviewVipInfo info;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                info = iterator.next();
            } while (id != info.getId());
            return info;
        }
        return null;
    }

    /**
     * Same contract as findPreviewVipInfo: first match wins, and null is returned when the list is
     * empty or has no match.
     */
    private static PreviewMarketInfo findPreviewMarketInfo(ArrayList<PreviewMarketInfo> list, int id) {
        if (!ListUtils.isEmpty(list)) {
            Iterator<PreviewMarketInfo> it = list.iterator();
            while (it.hasNext()) {
                PreviewMarketInfo info = it.next();
                if (id == info.getId()) {
                    return info;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * A null video counts as non-VIP. For LIVE sources the previous video's album is checked, and
     * a missing previous video also counts as non-VIP.
     */
    private boolean isVipVideo(IVideo currentVideo, OverlayContext overlayContext) {
        boolean isInVip = false;
        if (currentVideo != null) {
            IVideo video;
            if (overlayContext.getVideoProvider().getSourceType() == SourceType.LIVE) {
                video = ((PreviousVideoProvider) overlayContext.getVideoProvider()).getPreviousVideo();
                if (null == video) {
                    return false;
                }
            } else {
                video = currentVideo;
            }
            // The album is passed to the type check as is, without a null guard.
            isInVip = VIPType.checkVipType("1", video.getAlbum());
        }
        return isInVip;
    }

    public CharSequence showSingleMovieLoopTip(TipInfo originTip, boolean useful) {
        LogUtils.d(TAG, "TipUIHelper decorateSingle use=", useful, " tip=", originTip);
        // The resource differs by the useful flag, and only the useful variant is highlighted.
        // This method returns the text, while the other show methods return null.
        CharSequence text = ResourceUtil.getStr(useful ? R.string.tip_single_movie_loop_use
                : R.string.tip_single_movie_loop_nouse);
        if (useful)
            text = TipTextUtils.toHighlight(text.toString(), ResourceUtil.getStr(R.string
                    .tip_single_movie_loop_highlight));

        ToastManager.getInstance().showUnqueuedToast2(appContext, text, 1);
        return text;
    }

    private TipInfo decorateJustCareStar(TipInfo originTip, IVideo currentVideo) {
        LogUtils.d(TAG, "TipUIHelper decorateJustCareStarOnVideoChange ", originTip);

        CharSequence text = appContext.getResources().getString(R.string.tip_just_care_star_video_change);

        TipStyle tipStyle = new TipStyle();
        tipStyle.setLabel(appContext.getString(R.string
                .tip_btn_txt_switch_next))
                .setMarginTop(R.drawable.player_ta)
                .setMarginBottom(TipTextUtils.MARGIN_BOTTOM);

        return originTip.setText(text).setStyle(tipStyle).setVideo(currentVideo);
    }

    public TipInfo showVipUnlockToast(TipInfo originTip) {
        CharSequence text = appContext.getResources().getString(R.string.player_detail_vip_unlock_toast_text);
        // These unlock toasts pass 5000 where the other toasts pass 1.
        ToastManager.getInstance().showEnqueuedToast2(appContext, text, 5000);
        return null;
    }
    
    public TipInfo showDiamodeVipUnlockToast(TipInfo originTip) {
        CharSequence text = appContext.getResources().getString(R.string.player_detail_diamode_vip_unlock_toast_text);
        ToastManager.getInstance().showEnqueuedToast2(appContext, text, 5000);
        return null;
    }

}
