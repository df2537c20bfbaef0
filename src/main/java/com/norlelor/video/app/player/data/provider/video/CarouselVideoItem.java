package com.norlelor.video.app.player.data.provider.video;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.video.app.player.utils.AbTestUtils;
import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.List;

/**
 * Video item for carousel channels. It adds the program list, the channel info and the program
 * that is currently on air. VideoUtils.createVideo builds it for SourceType.CAROUSEL.
 */
class CarouselVideoItem extends VideoItem
        implements CarouselVideo {
    private static final long serialVersionUID = -3151368508101331363L;
    private String TAG = "Player/Lib/Data/CarouselVideoItem@" + Integer.toHexString(hashCode());
    private List<IVideo> mCarouseProgramList; // 轮播节目列表
    private TVChannelCarousel mChannelCarousel; // 轮播频道信息
    private Album mCurrentCarouseProgram; // 当前轮播节目信息
    
    CarouselVideoItem(Album album) {
        super(album);
    }

    /**
     * The list is stored as given, then the first program whose live window contains the server
     * time becomes current. If none matches, or the list is null or empty, the previous current
     * program is kept.
     */
    @Override
    public void setCarouseProgramList(List<IVideo> mCarouseProgramList) {
        this.mCarouseProgramList = mCarouseProgramList;
        if (!ListUtils2.isEmpty(this.mCarouseProgramList)) {
            // 选出当前服务器时间处于直播时段内的第一个节目
            for (IVideo video : mCarouseProgramList) {
                long currentTime = DeviceUtils.getServerTimeMillis();
                Album album = video.getAlbum();
                if (album != null) {
                    // A missing start time defaults to -1 and passes. A missing end time defaults
                    // to -1 and never matches. Example: start 1000, end 2000, now 1500 selects the
                    // program; now 2500 skips it.
                    if (AbTestUtils.valueOrDefault(album.sliveTime, -1L) <= currentTime
                            && currentTime <= AbTestUtils.valueOrDefault(album.eliveTime, -1L)) {
                    	setCurrentCarouselProgram(album);
                        LogUtils.d(TAG, "setCurrentCarouselProgram() video.album=", album, ", programId=",
                                album.program_id);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public List<IVideo> getCarouseProgramList() {
        return mCarouseProgramList;
    }


	@Override
	public TVChannelCarousel getCarouselChannel() {
		return mChannelCarousel;
	}

	@Override
	public void setCarouselChannel(TVChannelCarousel channelCarousel) {
		mChannelCarousel = channelCarousel;
	}

	@Override
	public Album getCurrentCarouselProgram() {
		return mCurrentCarouseProgram;
	}

	@Override
	public void setCurrentCarouselProgram(Album currentCarouseProgram) {
		mCurrentCarouseProgram = currentCarouseProgram;
	}
	
}
