package com.norlelor.video.player.feature.airecognize.ui.viewcontroller;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.airecognize.controller.RecognizeController;
import com.norlelor.video.player.feature.airecognize.controller.ResultFilter;
import com.norlelor.video.player.feature.airecognize.controller.ScreenshotRequester;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeRequestResult;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;
import com.norlelor.video.player.feature.airecognize.data.BaseResult;
import com.norlelor.video.player.feature.airecognize.data.GuideBean;
import com.norlelor.video.player.feature.airecognize.utils.AIRecognizePingbackUtils;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;

import java.util.List;

/**
 * Bridges recognition callbacks to the player overlays, and intercepts keys while the result
 * overlay is showing. The interface method names do not always match the work done. Each method's
 * comment describes what its body actually does.
 */
public class AIRecognizeShowController implements RecognizeController, KeyEventInterceptor
{
    /**
     * The identity hash in the tag lets log lines from separate instances be told apart.
     */
    private String logTag = "Player/Ui/AIRecognizeShowController@" + Integer.toHexString(hashCode());
    private Context context;
    private ViewGroup container;
    private final PlayerViewController overlayController;
    private AIRecognizeOverlay resultController;
    private AIRecognizeGuideController axisGuide;
    private AIRecognizeFixedGuideViewController fixedGuide;
    private AIRecognizeBgmGuideViewController bgmGuide;
    private FixedGuideController contentGuide;
    private IMedia media;

    public AIRecognizeShowController(Context context, ViewGroup container, PlayerViewController controller)
    {
        this.context = context;
        this.container = container;
        overlayController = controller;
        init();
    }

    /**
     * Runs once, from the constructor, so every view field is non-null after construction. All
     * views share the same context, container and overlay controller.
     */
    private void init()
    {
        LogUtils.d(logTag, "init()");
        OverlayKeyManager.getInstance().registerKeyController("RECOGNITSTION_VIEW", this);
        resultController = new AIRecognizeOverlay(context, container, overlayController);
        axisGuide = new AIRecognizeGuideController(context, container);
        fixedGuide = new AIRecognizeFixedGuideViewController(context, container, overlayController);
        bgmGuide = new AIRecognizeBgmGuideViewController(context, container, overlayController);
        contentGuide = new FixedGuideController(context, container, overlayController);
    }

    /**
     * The same filter becomes the axis guide's callback and the result overlay's recognize data.
     */
    @Override
    public void setResultFilter(ResultFilter resultFilter)
    {
        LogUtils.d(logTag, "onIAIRecognizeControllerReady() controller : ", resultFilter);
        axisGuide.setCallback(resultFilter);
        resultController.setResultFilter(resultFilter);
    }

    /**
     * Only hideType 1 counts as user-triggered for the axis guide. Overlay 17 is always hidden
     * with 2, while overlay 36 receives the caller's hideType.
     */
    @Override
    public void setPlayerState(int hideType)
    {
        LogUtils.d(logTag, "hideGuide() hideType:", Integer.valueOf(hideType));
        boolean isUserTriggered = hideType == 1;
        axisGuide.hideGuide(isUserTriggered);
        overlayController.hide(17, 2);
        overlayController.hide(36, hideType);
    }

    private void showCommonGuide(GuideBean guideData)
    {
        // A resType of "star" picks a person guide, with the BP variant when the guide is a
        // business one. Any other type gets the default guide.
        if (TextUtils.equals(guideData.getResType(), "star"))
        {
            if (guideData.isBusiness())
                axisGuide.showBPPersonGuide(guideData);
            else
                axisGuide.showPersonGuide(guideData);
        }
        else
        {
            axisGuide.showDefaultGuide(guideData);
        }
        if (guideData != null)
        {
            // The pingback id is resType_resId, with an "sg_" prefix for business guides. For
            // example, "star" and "12" give "star_12", or "sg_star_12".
            String resId = guideData.getResType() + "_" + guideData.getResId();
            if (guideData.isBusiness())
                resId = "sg_" + resId;
            sendGuideShowPingback(resId);
        }
    }

    private void showContentGuide(GuideBean goodsGuideData)
    {
        // Data is set before the overlay is shown, so the view has it on first display.
        contentGuide.setData(goodsGuideData);
        overlayController.show(36, 1000);
    }

    private void showBgmGuide(GuideBean bgmGuideData)
    {
        LogUtils.d(logTag, "showBGMGuide() bgmGuideData : ", bgmGuideData);
        // Media is null here until setMedia has been called.
        bgmGuide.setData(bgmGuideData, media);
        overlayController.show(17, 0);
    }

    /**
     * Shows overlay 7 with argument 1000; stop() hides the same overlay.
     */
    @Override
    public void release()
    {
        LogUtils.d(logTag, "startRecognize()");
        overlayController.show(7, 1000);
    }

    @Override
    public void stop()
    {
        LogUtils.d(logTag, "hideRecognize()");
        overlayController.hide(7);
    }

    /**
     * Kept for the BGM guide and pingbacks, and also forwarded to the result overlay.
     */
    @Override
    public void setMedia(IMedia mMedia)
    {
        media = mMedia;
        resultController.setMedia(media);
    }

    @Override
    public void setPlayerEventListener(BaseResult result)
    {
        LogUtils.d(logTag, "onRequestDataReady() result : ", result);
        // Null results are dropped without reaching the overlay.
        if (result != null)
            resultController.onDataReady2(result);
    }

    @Override
    public boolean onInterceptKeyEvent(KeyEvent event)
    {
        boolean ret = false;
        // Keys are claimed only while the result overlay is showing; otherwise they pass through.
        if (isShowing())
        {
            ret = true;
            LogUtils.d(logTag, "onInterceptKeyEvent true");
        }
        return ret;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean ret = false;
        if (!isShowing())
        {
            LogUtils.d(logTag, "onInterceptKeyEvent true");
        }
        else
        {
            LogUtils.d(logTag, "dispatchKeyEvent() event=", event);
            // Only ACTION_DOWN is routed. Up events fall through and return false.
            if (event.getAction() == KeyEvent.ACTION_DOWN)
                switch (event.getKeyCode())
                {
                    // ESCAPE (111) and BACK (4) go to the overlay first so it can react. Overlay 7
                    // is then hidden and the key is consumed, whatever the overlay returned.
                    case KeyEvent.KEYCODE_ESCAPE:
                    case KeyEvent.KEYCODE_BACK:
                        resultController.dispatchKeyEvent3(event);
                        overlayController.hide(7);
                        return true;
                    default:
                        ret = resultController.dispatchKeyEvent3(event);
                        break;
                }
            LogUtils.d(logTag, "dispatchKeyEvent() handled = ", Boolean.valueOf(ret));
        }
        return ret;
    }

    /**
     * Showing state comes only from the result overlay, not from any guide.
     */
    public boolean isShowing()
    {
        return resultController.getCurrentState() == IShowController.ViewStatus.STATUS_SHOW;
    }

    @Override
    public void setGuideOption(GuideBean goodsGuideData)
    {
        LogUtils.d(logTag, "showFixedGuide() goodsGuideData = ", goodsGuideData);
        // Fixed guide data is set before overlay 12 is shown; setTimeout hides the same overlay.
        fixedGuide.setData(goodsGuideData);
        overlayController.show(12, 1000);
    }

    @Override
    public void setTimeout(int hideType)
    {
        LogUtils.d(logTag, "hideFixedGuide() hideType = ", Integer.valueOf(hideType));
        overlayController.hide(12, hideType);
    }

    @Override
    public void setScreenshotRequester(ScreenshotRequester requester)
    {
        resultController.setScreenshotRequester(requester);
    }

    @Override
    public void setRecognizeOption(GuideBean guideBean)
    {
        // guideBean must not be null, since it is dereferenced here. "bgm" wins even when an axis
        // is present. A null axis routes to the content guide, and everything else to the common
        // guide.
        LogUtils.d(logTag, "showGuide ", guideBean, " axis = ", guideBean.getAxis());
        if (TextUtils.equals(guideBean.getResType(), "bgm"))
            showBgmGuide(guideBean);
        else if (guideBean.getAxis() == null)
            showContentGuide(guideBean);
        else
            showCommonGuide(guideBean);
    }

    @Override
    public void onScreenshotResult(AIRecognizeRequestResult<Bitmap> result)
    {
        LogUtils.d(logTag, "onRecognizeScreenshotReady screenshot=", result);
        resultController.onScreenshotReady(result);
    }

    @Override
    public void onRecognizeResult(AIRecognizeRequestResult<List<AIRecognizeResult>> result)
    {
        LogUtils.d(logTag, "onRecognizeResultReady result=", result);
        resultController.onRecognizeResult(result);
    }

    private void sendGuideShowPingback(String from)
    {
        LogUtils.d(logTag, ">>sendAIRecognizeGuideShowPingback");
        String tvId, aid;
        // Without media, the pingback is skipped and only an error is logged.
        if (media == null)
        {
            LogUtils.e(logTag, "sendAIRecognizeGuideShowPingback mIMedia is null");
        }
        else
        {
            String channelId = String.valueOf(media.getChannelId());
            aid = media.getAlbumId();
            tvId = media.getTvId();
            AIRecognizePingbackUtils.sendTipPingback(channelId, tvId, from, aid);
        }
    }
}
