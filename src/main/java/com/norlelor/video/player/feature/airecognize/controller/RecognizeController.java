package com.norlelor.video.player.feature.airecognize.controller;

import android.graphics.Bitmap;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeRequestResult;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;
import com.norlelor.video.player.feature.airecognize.data.BaseResult;
import com.norlelor.video.player.feature.airecognize.data.GuideBean;

import java.util.List;

/**
 * Receives recognize and screenshot results and takes player state, media, guide options, filter,
 * screenshot requester and timeout. release and stop are separate calls.
 */
public interface RecognizeController {
    void onRecognizeResult(AIRecognizeRequestResult<List<AIRecognizeResult>> result);

    void onScreenshotResult(AIRecognizeRequestResult<Bitmap> result);

    void release();

    void setGuideOption(GuideBean guideBean);

    void setMedia(IMedia media);

    void setPlayerEventListener(BaseResult baseResult);

    void setPlayerState(int state);

    void setRecognizeOption(GuideBean guideBean);

    void setResultFilter(ResultFilter resultFilter);

    void setScreenshotRequester(ScreenshotRequester screenshotRequester);

    void setTimeout(int timeout);

    void stop();
}
