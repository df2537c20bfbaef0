package com.norlelor.video.app.player.airecognize;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.feature.airecognize.controller.PlayerMediaCondition;
import com.gitvfoxconn.video.R;

/**
 * Decides per video whether recognition may run. Media that is not an IVideo is rejected by both
 * checks.
 */
public class AIRecognizeConditionChecker implements PlayerMediaCondition {
    private String cartoonKey;
    private SourceType sourceType;

    public AIRecognizeConditionChecker(Context context, SourceType sourceType2) {
        this.cartoonKey = context.getResources().getString(R.string.airecognize_recognize_key_cartoon);
        this.sourceType = sourceType2;
    }

    @Override // com.norlelor.video.player.feature.airecognize.controller.PlayerMediaCondition
    public boolean shouldRecognize(IMediaPlayer player, IMedia media) {
        if (!(media instanceof IVideo)) {
            return false;
        }
        IVideo mediaVideo = (IVideo) media;
        LogUtils.d("AIRecognizeController_callback", "#### current source type:", this.sourceType);
        // Live trailers and flower videos are never recognized, whatever the source type.
        if (mediaVideo.isLiveTrailer() || mediaVideo.isFlower()) {
            LogUtils.d("AIRecognizeController_callback", "video is trailer or flower: ");
            return false;
        }
        return true;
    }

    @Override // com.norlelor.video.player.feature.airecognize.controller.PlayerMediaCondition
    public boolean shouldSkip(IMediaPlayer player, IMedia media) {
        if (!(media instanceof IVideo)) {
            return false;
        }
        LogUtils.i("AIRecognizeController_callback", "isRecognizeAllowed() mSourceType:", this.sourceType);
        IVideo video = (IVideo) media;
        // True only for source type VOD, BO_DAN or OPEN_API when the album's businessTypes does
        // not contain "4". A null source type gives false. contains is a substring test, so "14"
        // also matches.
        if (this.sourceType == null || ((video.getAlbum() != null && !TextUtils.isEmpty(video.getAlbum().businessTypes) && video.getAlbum().businessTypes.contains("4")) || !(this.sourceType == SourceType.VOD || this.sourceType == SourceType.BO_DAN || this.sourceType == SourceType.OPEN_API))) {
            return false;
        }
        return true;
    }
}
