package com.norlelor.video.app.epg.uikit.item;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.video.app.epg.giantad.GiantScreenAdJumpHandler;
import com.norlelor.video.app.epg.giantad.GiantScreenAdModel;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ngiantad.NewGiantAdSaver;
import com.norlelor.video.lib.share.pingback.HomeAdPingbackModel;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.uikit2.contract.GiantScreenAdContract;
import com.norvabex.ads.constants.AdEvent;
import com.norvabex.ads.constants.EventProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * Listener for the image form of the giant-screen ad. The constructor switches the view into IMAGE
 * mode at once.
 */
public class GiantScreenImageAdItem implements GiantScreenAdContract.AdViewListener {

    private GiantScreenAdModel adModel;
    private GiantScreenAdContract.AdView view;
    private Context context;
    private GiantScreenAdItem host;
    private GiantScreenAdJumpHandler adJumper = new GiantScreenAdJumpHandler();

    private static String TAG = "GiantScreenImageAdItem";

    public GiantScreenImageAdItem(GiantScreenAdModel adModel,
                                  GiantScreenAdContract.AdView reportItem, Context context, GiantScreenAdItem host) {
        super();
        this.adModel = adModel;
        view = reportItem;
        this.context = context;
        this.host = host;
        view.setView(GiantScreenAdContract.GiantScreenAdType.IMAGE);
    }

    @Override
    public void onViewClick(View view) {
        if (adModel == null) {
            LogUtils.w(TAG, "onClick, ad click info is null!");
        } else {
            // A click only jumps while the host reports the ad as attached. Otherwise it is
            // dropped without a log.
            if (host.isAdAttached()) {

                HomeAdPingbackModel pingbackModel = new HomeAdPingbackModel();

                // Every possible destination (H5, play list, video, carousel) gets from "ad_jump"
                // and source "tab_" plus the current tab name. Whichever target the jump handler
                // picks then carries the same attribution.
                pingbackModel.setH5EnterType(1 << 4);
                pingbackModel.setH5From("ad_jump");
                pingbackModel.setH5TabSrc("tab_"
                        + PingBackUtils.getTabName());
                pingbackModel.setPlFrom("ad_jump");
                pingbackModel.setPlTabSrc("tab_"
                        + PingBackUtils.getTabName());
                pingbackModel.setVideoFrom("ad_jump");
                pingbackModel.setVideoTabSource("tab_" + PingBackUtils.getTabName());
                pingbackModel.setVideoBuySource("");
                pingbackModel.setCarouselFrom("ad_jump");
                pingbackModel.setCarouselTabSource("tab_"
                        + PingBackUtils.getTabName());

                // The income source is set globally before the jump, so the jump handler sees
                // "others".
                PingBackCollectionFieldUtils.setIncomeSrc("others");

                adJumper.onClickAd(context, adModel, pingbackModel);
            }
        }
    }

    @Override
    public void onKeyEvent(KeyEvent event) {
        sendClickPingback(event);
    }

    @Override
    public void onPlayCompleted() {
        // sessionFlag is static and shared by all instances. The show pingback and AD_EVENT_START
        // go out only on the first completion in a session, and clearing the flag stops later
        // completions from repeating them. The countdown starts on every completion.
        if (GiantScreenAdItem.sessionFlag) {
            LogUtils.i(TAG, "send to ad sdk first play.");
            GiantScreenAdItem.sessionFlag = false;
            sendShowPingback();
            // The start event is sent only for IMAGE-type models. It carries cache creative "0"
            // and render type "image".
            if (adModel != null && adModel.giantAdType == GiantScreenAdContract.GiantScreenAdType.IMAGE) {
                Map<String, Object> extra = new HashMap<>();
                extra.put(EventProperty.KEY_CACHE_CREATIVE.value(), "0");
                extra.put(EventProperty.KEY_REAL_RENDER_TYPE.value(), "image");
                host.sendAdEvent(AdEvent.AD_EVENT_START, extra);
            }
        }
        setCountDown(true);
    }

    @Override
    public void onDestroyed() {
        setCountDown(false);
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onViewFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    private void setCountDown(boolean autoStart) {
        view.setCountDownSeconds(autoStart);
    }


    @Override
    public void onPlayStarted() {
        view.shakeAlternateTips();
    }

    @Override
    public void onPlayStateChange(boolean isPlaying) {
        if (isPlaying) {
            view.setCoverImage(host.getShowDrawable());
        }
    }

    /**
     * Block name shared by the show and click pingbacks. It is "ad_imax_pic" when no jump is
     * attached, otherwise it has a suffix per jump type. A type not listed yields "NA".
     */
    private String getClickBlock() {
        String block;
        if (!host.isAdAttached()) {
            block = "ad_imax_pic";
        } else {
            switch (host.getJumpType()) {
                case H5:
                    block = "ad_imax_pic_jump_h5";
                    break;
                case IMAGE:
                    block = "ad_imax_pic_jump_pic";
                    break;
                case VIDEO_PLAY:
                    block = "ad_imax_pic_jump_play";
                    break;
                case PLAY_LIST:
                    block = "ad_imax_pic_jump_plid";
                    break;
                case CAROUSEL:
                    block = "ad_imax_pic_jump_carousel";
                    break;
                case DEFAULT:
                    block = "ad_jump_defalt";
                    break;
                default:
                    block = "NA";
                    LogUtils.i(TAG, "unsupported click type");
                    break;
            }
        }
        return block;
    }

    /**
     * send image ad show pingback
     */
    private void sendShowPingback() {
        LogUtils.i(TAG, "send image ad show pingback.");
        PingBackParams params = new PingBackParams();
        params.add("t", "21")
                .add("bstp", "1")
                .add("qtcurl", "ad_imax")
                .add("block", getClickBlock())
                .add("isact", "NA")
                .add("continue", NewGiantAdSaver.getInstance().getShownFlag())
                .add("td", String.valueOf(adModel.prepareTime));
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /**
     * send image ad click pingback for navigation, back and ok keys
     */
    private void sendClickPingback(KeyEvent event) {
        LogUtils.i(TAG, "send image ad click pingback.");
        // Only arrow, back/escape and enter/center keys produce a click pingback; other keys send
        // nothing. BACK and ESCAPE both map to rseat "back", and ENTER and DPAD_CENTER both map to
        // "ok".
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                || event.getKeyCode() == KeyEvent.KEYCODE_BACK
                || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                || event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            String rseat = "";
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                rseat = "down";
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                rseat = "right";
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                    || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
                rseat = "back";
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                rseat = "left";
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                rseat = "up";
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                rseat = "ok";
            }
            if (adModel != null) {
                PingBackParams params = new PingBackParams();
                params.add("t", "20")
                        .add("rt", "i")
                        .add("rpage", "ad_imax").add("block", getClickBlock())
                        .add("rt", "i")
                        .add("isact", this.host.isAdAttached() ? "1" : "0")
                        .add("continue", NewGiantAdSaver.getInstance().getShownFlag())
                        .add("td", String.valueOf(adModel.prepareTime))
                        .add("rseat", rseat);
                PingBack.getInstance().postPingBackToLongYuan(params.build());
            }
        }
    }

}
