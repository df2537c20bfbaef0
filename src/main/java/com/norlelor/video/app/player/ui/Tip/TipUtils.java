package com.norlelor.video.app.player.ui.Tip;

import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.TipConfig;
import com.norlelor.video.lib.share.sdk.player.TipInfo;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.datamodel.VideoDataModel;

public class TipUtils {
    /**
     * Returns 0 for a null or text-less tip. Checks run in order: listed codes with a callback
     * give 4 or 5, and text plus a style with a positive marginTop and a label gives 3. Otherwise
     * text with a positive start time gives 2 and plain text gives 1.
     */
    public static int getTipType(TipInfo tipInfo) {
        int tipType = 0;
        if (tipInfo != null) {
            if ((tipInfo.getType().getLevel() == 308 || tipInfo.getType().getLevel() == 357) && tipInfo.getCallback() != null) {
                tipType = 4;
            } else if ((tipInfo.getType().getLevel() == 350 || tipInfo.getType().getLevel() == 351 || tipInfo.getType().getLevel() == 353) && tipInfo.getCallback() != null) {
                tipType = 5;
            } else if (tipInfo.getText() == null || tipInfo.getStyle() == null || tipInfo.getStyle().getMarginTop() <= 0 || tipInfo.getStyle().getLabel() == null) {
                if (tipInfo.getText() != null && tipInfo.getStartTime() > 0) {
                    tipType = 2;
                } else if (tipInfo.getText() != null) {
                    tipType = 1;
                }
            } else {
                tipType = 3;
            }
        }
        return tipType;
    }

    public static boolean isSupportClick(TipInfo tipInfo) {
        // A runnable and a style are both required before TipConfig decides.
        if (tipInfo == null || tipInfo.getRunnable() == null || tipInfo.getStyle() == null) {
            return false;
        }
        boolean supportClick = TipConfig.isBlockingType(tipInfo);
        LogUtils.d("Player/Ui/TipUtils", "isSupportClick() supportClick=", Boolean.valueOf(supportClick));
        return supportClick;
    }

    public static boolean isSpecialTip(TipInfo tipInfo) {
        return tipInfo != null && tipInfo.getView() != null && tipInfo.getType().getLevel() == 312;
    }

    public static boolean isFreeTip(TipInfo tipInfo) {
        return tipInfo != null && (tipInfo.getType().getLevel() == 317 || tipInfo.getType().getLevel() == 301 || tipInfo.getType().getLevel() == 323 || tipInfo.getType().getLevel() == 329 || tipInfo.getType().getLevel() == 336 || tipInfo.getType().getLevel() == 500);
    }

    /**
     * True for a preview on a supported source type, meaning the current bitstream has benefit
     * type 2 or the video is a preview. Also true for a LIVE source whose value 1000 reports a VIP
     * trailer.
     */
    public static boolean isTrailerTip(TipInfo tipInfo, VideoDataModel videoData, SourceType type) {
        if (tipInfo == null || tipInfo.getVideo() == null || videoData == null) {
            return false;
        }
        IVideo video = tipInfo.getVideo();
        boolean isPreview = (videoData.getCurrentBitStream() != null && videoData.getCurrentBitStream().getBenefitType() == 2) || video.isPreview();
        boolean isVipPriview = isPreview;
        if (!isVipPriview || DataUtils.isUnsupportedSourceType(type)) {
            isVipPriview = false;
        }
        boolean isVipLiveTrailer = false;
        IVideo liveData = (IVideo) video.getValue(1000);
        if (type == SourceType.LIVE && liveData != null && liveData.isLiveVipShowTrailer()) {
            isVipLiveTrailer = true;
        }
        if (isVipPriview || isVipLiveTrailer) {
            return true;
        }
        return false;
    }

    /**
     * Requires a video and a source type that DataUtils does not mark as unsupported.
     */
    public static boolean isVideoAvailable(TipInfo tipInfo, SourceType type) {
        return tipInfo != null && tipInfo.getVideo() != null && !DataUtils.isUnsupportedSourceType(type);
    }
}
