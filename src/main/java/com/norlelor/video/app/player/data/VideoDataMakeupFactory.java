package com.norlelor.video.app.player.data;

import com.norlelor.video.lib.share.common.base.DataMakeupFactory;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IData;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class VideoDataMakeupFactory extends DataMakeupFactory {
    public static VideoDataMakeupFactory create() {
        return new VideoDataMakeupFactory();
    }

    @Override
    protected IData dataMakeup(Object obj, QLayoutKind qKind, int showIndex, Object tag) {
        // Only IVideo inputs are wrapped as CornerData. Any other object, including null, yields
        // null, so callers must check the result.
        if (obj instanceof IVideo) {
            return makeVideoData((IVideo) obj, qKind);
        }
        return null;
    }

    private static IData<IVideo> makeVideoData(IVideo video, QLayoutKind qKind) {
        return new CornerData(video, qKind);
    }
}
