package com.norlelor.sdk.player.carousel;

import com.norlelor.data.carousel.CarouselProgram;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.UniPlayerSdk;

import java.util.Map;

/**
 * 电视轮播某个Channel中的某个Program对应IMedia的实现
 */
public class CarouselProgramMedia implements IMedia {
    private final CarouselProgram mProgram;
    /**
     * Supplies the live channel id, DRM type and extra map, so it must be non-null when those are
     * read.
     */
    private final IMedia mChannel;
    /**
     * playLength and isVip are the only values that can be set. The other setters discard their
     * argument.
     */
    private long playLength;
    private boolean isVip;

    public CarouselProgramMedia(CarouselProgram program, IMedia channel) {
        mProgram = program;
        mChannel = channel;
    }

    public CarouselProgram getProgram() {
        return mProgram;
    }

    @Override
    public String getAlbumId() {
        return String.valueOf(mProgram.getAlbumId());
    }

    @Override
    public String getTvId() {
        return String.valueOf(mProgram.getVodQid());
    }

    @Override
    public int getChannelId() {
        return 0;
    }

    @Override
    public int getStartPosition() {
        // 服务器时间处于节目时间段内时，起始点为距节目开始的毫秒数
        long now = UniPlayerSdk.getInstance().getServerTimeMillis();
        int startPosition = 0;
        // A program from 10:00 to 11:00 read at 10:15 starts at 900000 ms. Outside the program's
        // span, including before it begins, playback starts at 0.
        if (now >= mProgram.getBeginTime() && now <= mProgram.getEndTime()) {
            // The int cast holds offsets up to Integer.MAX_VALUE ms, about 24.8 days.
            startPosition = (int) (now - mProgram.getBeginTime());
        }
        return startPosition;
    }

    @Override
    public String getLiveChannelId() {
        return mChannel.getLiveChannelId();
    }

    @Override
    public String getLiveProgramId() {
        // The live program id comes from this program, not from the channel.
        return String.valueOf(mProgram.getId());
    }

    @Override
    public long getPlayLength() {
        return playLength;
    }

    @Override
    public int getLiveType() {
        return 3;
    }

    @Override
    public int getDrmType() {
        return mChannel.getDrmType();
    }

    @Override
    public boolean isVip() {
        return isVip;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public int getMediaType() {
        return 0;
    }

    @Override
    public Map<String, Object> getExtra() {
        return mChannel.getExtra();
    }

    @Override
    public boolean isOffline() {
        return false;
    }

    @Override
    public void setAlbumId(String value) {
    }

    @Override
    public String getVid() {
        return null;
    }

    @Override
    public void setTvId(String value) {
    }

    @Override
    public void setChannelId(int value) {
    }

    @Override
    public void setStartPosition(int value) {
    }

    @Override
    public void setLiveChannelId(String value) {
    }

    @Override
    public void setLiveProgramId(String value) {
    }

    @Override
    public void setLiveType(int value) {
    }

    @Override
    public void setDrmType(int value) {
    }

    @Override
    public void setIsVip(boolean value) {
        isVip = value;
    }

    @Override
    public void setIsLive(boolean value) {
    }

    @Override
    public void setMediaType(int value) {
    }

    @Override
    public void setExtra(Map<String, Object> value) {
    }

    @Override
    public void setPlayLength(long value) {
        playLength = value;
    }

    @Override
    public String getDirectUrl() {
        return null;
    }

    @Override
    public void setDirectUrl(String url) {
    }

    @Override
    public int getMediaSource() {
        return 0;
    }

    @Override
    public void setMediaSource(int mediaSource) {
    }

    @Override
    public int getInteractType() {
        return 0;
    }

    @Override
    public void setInteractType(int interactType) {
    }
}
