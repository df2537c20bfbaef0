package com.norlelor.video.app.player.airecognize;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.PlayerActivity;
import com.norlelor.video.app.player.common.PlayerEventDispatcher2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.web.utils.WebUtils;
import com.norlelor.video.lib.share.pingback.PingbackRouterBase;
import com.norlelor.video.lib.share.sdk.event.SpecialEventConstants;
import com.norlelor.video.lib.share.sdk.event.SpecialEventListener;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.utils.PlayerPageLauncher;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeRelationInfo;
import com.norlelor.video.player.feature.airecognize.bean.config.LotteryDrawConfig;
import com.norlelor.video.player.feature.airecognize.controller.ResultFilter;
import com.norlelor.video.player.feature.airecognize.controller.RecognizeListener;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;
import com.norlelor.video.player.feature.airecognize.ui.AIRecognizeResultJumpType;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.OnPlayerHooks;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnStarPointChangedEvent;

import java.lang.ref.WeakReference;

/**
 * Turns recognize-controller events into navigation and playback actions. It reports star-point
 * and rate changes back through the ResultFilter given to registerListener.
 */
public class AIRecognizeEventsTransfer implements RecognizeListener {
    /**
     * The context is held weakly so this listener does not keep an activity alive. Each navigation
     * method returns early once the context has been collected.
     */
    private final WeakReference<Context> contextRef;
    private ResultFilter callback;
    private SpecialEventListener listener = null;
    private final OverlayContext overlayContext;
    private final PlayParams playParams;
    private final PlayerEventDispatcher2 playerConfig;
    private final EventReceiver<OnStarPointChangedEvent> starReceiver = new EventReceiver<OnStarPointChangedEvent>() {
        @Override
        public void onReceive(OnStarPointChangedEvent event) {
            handleStarPointChanged(event);
        }

        // callback is used without a null check, so registerListener must run before any
        // star-point or rate event arrives.
        public void handleStarPointChanged(OnStarPointChangedEvent event) {
            // A non-empty star id reports 4099 and an empty or null one reports 4100.
            // onRateChanged sends the same two codes.
            if (!TextUtils.isEmpty(event.getStarId())) {
                AIRecognizeEventsTransfer.this.callback.check(4099, 0, null);
            } else {
                AIRecognizeEventsTransfer.this.callback.check(4100, 0, null);
            }
        }
    };

    AIRecognizeEventsTransfer(Context context, OverlayContext overlayContext2, PlayerEventDispatcher2 playerConfig2, PlayParams playParams2) {
        this.contextRef = new WeakReference<>(context);
        this.overlayContext = overlayContext2;
        this.playParams = playParams2;
        this.playerConfig = playerConfig2;
        this.overlayContext.registerReceiver(OnStarPointChangedEvent.class, this.starReceiver);
        this.overlayContext.addOnPlayerHooks(new AIRecognizePlayerHooks());
    }

    @Override // com.norlelor.video.player.feature.airecognize.controller.RecognizeListener
    public void registerListener(ResultFilter callback2) {
        this.callback = callback2;
    }

    @Override // com.norlelor.video.player.feature.airecognize.controller.RecognizeListener
    public void onEvent(int feature, int action, Object value) {
        // Feature codes: 8200 switches playback to the given Album, 8201 and 8202 open the lottery
        // page, 8203 opens a campaign URL, 8193 opens a star page and 8194 a recommend page. Any
        // other code is ignored.
        if (feature == 8200) {
            // The switch is skipped once the overlay context is released, or when value is not an
            // Album.
            if ((value instanceof Album) && !this.overlayContext.isReleased()) {
                PlayerEventDispatcher2 playerEventDispatcher2 = this.playerConfig;
                if (playerEventDispatcher2 != null) {
                    // The tag is set before switchVideo runs.
                    playerEventDispatcher2.setTVs2("airecog_comic_epi");
                }
                this.overlayContext.getPlayerManager().switchVideo(this.overlayContext.getVideoProvider().createVideo((Album) value));
            }
        } else if (feature == 8201) {
            toH5LotteryPage();
        } else if (feature == 8202) {
            toH5LotteryPage();
        } else if (feature == 8203) {
            toH5CampaignsPage(value);
        } else if (feature == 8193) {
            toStarPage(action, value);
        } else if (feature == 8194) {
            toRecommendPage(value);
        }
    }

    /**
     * A rate of 100 reports 4100 and any other rate 4099, the inverse mapping of the star-point
     * receiver.
     */
    private void onRateChanged(int rate) {
        LogUtils.i("AIRecognizeController_EventsTransfer", "onRateChanged :", Integer.valueOf(rate));
        if (rate == 100) {
            this.callback.check(4100, 0, null);
        } else {
            this.callback.check(4099, 0, null);
        }
    }

    public void setListener(SpecialEventListener listener2) {
        this.listener = listener2;
    }

    /**
     * When playback was opened from the H5 recognize page, this returns there instead of opening a
     * new page. It finishes the PlayerActivity, or clears overlays and asks the listener to switch
     * to the small window.
     */
    private void toH5LotteryPage() {
        Context context = this.contextRef.get();
        if (context == null) {
            LogUtils.w("AIRecognizeController_EventsTransfer", "toH5LotteryPage error, context is null");
            return;
        }
        PlayParams playParams2 = this.playParams;
        boolean isFromH5Page = playParams2 != null && "from_h5_airecognize".equals(playParams2.fromH5);
        LogUtils.d("AIRecognizeController_EventsTransfer", "toH5LotteryPage isFromH5Page = ", Boolean.valueOf(isFromH5Page));
        if (isFromH5Page) {
            if (context instanceof PlayerActivity) {
                ((PlayerActivity) context).finish();
                return;
            }
            this.overlayContext.clearShowingOverlay();
            LogUtils.d("AIRecognizeController_EventsTransfer", "toH5LotteryPage switch to small window");
            // Posted to the main looper so the listener runs on the UI thread, whatever thread
            // delivered the event.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (AIRecognizeEventsTransfer.this.listener != null) {
                        AIRecognizeEventsTransfer.this.listener.onSpecialEvent(SpecialEventConstants.SWITCH_TO_SMALLWINDOW, null);
                    }
                }
            });
            return;
        }
        LogUtils.d("AIRecognizeController_EventsTransfer", "toH5LotteryPage  to h5 = ");
        this.overlayContext.clearShowingOverlay();
        // The business params are built from the current lottery activity's JSON.
        ARouter.getInstance().build("/web/common").withBoolean("needPlayFunc", true).withInt("play_type", 2).withInt("currentPageType", 16).withString("from", "airecog_collect").withString("businessParams", WebUtils.generateBusinessParams("distributionActivity", "activityDetail", JSONObject.parseObject(LotteryDrawConfig.getInstance().getCurrentActivityJson()))).navigation(context);
    }

    private void toH5CampaignsPage(Object extra) {
        Context context = this.contextRef.get();
        if (context == null) {
            LogUtils.w("AIRecognizeController_EventsTransfer", "toH5CampaignsPage error, context is null");
            return;
        }
        // extra must be a String or null. Any other type throws ClassCastException here.
        String url = (String) extra;
        if (TextUtils.isEmpty(url)) {
            LogUtils.w("AIRecognizeController_EventsTransfer", "toH5CampaignsPage error, url is null");
            return;
        }
        LogUtils.d("AIRecognizeController_EventsTransfer", "toH5CampaignsPage  to h5 = ", url);
        ARouter.getInstance().build("/web/common").withString("pageUrl", url).navigation(context);
    }

    private void toStarPage(int type, Object extraParam) {
        LogUtils.w("AIRecognizeController_EventsTransfer", "toStarPage type:", Integer.valueOf(type), "; extraParam:", extraParam);
        Context context = this.contextRef.get();
        if (context == null) {
            LogUtils.w("AIRecognizeController_EventsTransfer", "toStarPage error, context is null");
        } else if (extraParam == null) {
            LogUtils.w("AIRecognizeController_EventsTransfer", "toStarPage error, extraParam is null");
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tv_itemSource", "TV");
            AIRecognizeResultJumpType resultJumpType = AIRecognizeResultJumpType.STAR_DETAIL;
            // If valueOf throws for this type, STAR_DETAIL is kept.
            try {
                resultJumpType = AIRecognizeResultJumpType.valueOf(type);
            } catch (Exception e) {
                LogUtils.i("AIRecognizeController_EventsTransfer", e);
            }
            PingbackRouterBase pingbackRouterBase = new PingbackRouterBase();
            switch (resultJumpType) {
                case STAR_DETAIL: {
                    pingbackRouterBase.setFrom("airecog_st_detail");
                    // The cast of extraParam depends on the jump type: AIRecognizeResult for
                    // STAR_DETAIL and AIRecognizeRelationInfo for STAR_RELATION.
                    AIRecognizeResult result = (AIRecognizeResult) extraParam;
                    jsonObject.put("name", result.getShortName());
                    jsonObject.put("pic", result.getPic());
                    jsonObject.put("qipuId", result.getResId());
                    PlayerPageLauncher.launchStarPage(context, pingbackRouterBase, jsonObject);
                    break;
                }
                case STAR_RELATION: {
                    pingbackRouterBase.setFrom("airecog_st_relation");
                    AIRecognizeRelationInfo relationInfo = (AIRecognizeRelationInfo) extraParam;
                    jsonObject.put("name", relationInfo.getName());
                    jsonObject.put("pic", relationInfo.getRelationType());
                    jsonObject.put("qipuId", relationInfo.getId());
                    PlayerPageLauncher.launchStarPage(context, pingbackRouterBase, jsonObject);
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void toRecommendPage(Object extraParam) {
        LogUtils.w("AIRecognizeController_EventsTransfer", "toRecommendPage extraParam:", extraParam);
        Context context = this.contextRef.get();
        if (context == null) {
            LogUtils.w("AIRecognizeController_EventsTransfer", "toRecommendPage error, context is null");
        } else if (extraParam == null) {
            LogUtils.w("AIRecognizeController_EventsTransfer", "toRecommendPage error, extraParam is null");
        } else {
            Album album = (Album) extraParam;
            new Intent().setFlags(335544320);
            PlayerPageLauncher.launchAlbumDetailWithFrom(context, album, "airecog_st_recom", new PlayParams());
        }
    }

    /**
     * Only rate changes that were actually applied (isSet) are forwarded.
     */
    private class AIRecognizePlayerHooks extends OnPlayerHooks {
        private AIRecognizePlayerHooks() {
        }

        @Override // com.norlelor.video.share.player.framework.OnPlayerHooks
        public void afterSetRate(int rate, boolean isSet) {
            if (isSet) {
                AIRecognizeEventsTransfer.this.onRateChanged(rate);
            }
        }
    }
}
