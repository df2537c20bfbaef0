package com.norlelor.video.player.feature.interact.recorder.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlelor.sdk.player.interact.StoryLineNode;

public class IVStoryLineBlockBean implements Parcelable, StoryLineNode, Cloneable {

    public static final Creator<IVStoryLineBlockBean> CREATOR = new Creator<IVStoryLineBlockBean>() {
        @Override
        public IVStoryLineBlockBean createFromParcel(Parcel in) {
            return new IVStoryLineBlockBean(in);
        }

        @Override
        public IVStoryLineBlockBean[] newArray(int size) {
            return new IVStoryLineBlockBean[size];
        }
    };

    /**
     * Reads the fields in the same order writeToParcel writes them (playbackBlock, preBlockId,
     * nextBlockId). Changing the order on one side only misaligns the parcel.
     */
    protected IVStoryLineBlockBean(Parcel in) {
        playbackBlock = in.readParcelable(IVHistoryBlockInfo.class.getClassLoader());
        preBlockId = in.readString();
        nextBlockId = in.readString();
    }

    private IVHistoryBlockInfo playbackBlock;
    private String preBlockId;
    private String nextBlockId;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(playbackBlock, flags);
        dest.writeString(preBlockId);
        dest.writeString(nextBlockId);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public String getBlockId() {
        // Each StoryLineNode getter delegates to playbackBlock. When it is null they fall back to
        // "", false, or "unknown" for the type, so a bean from the no-arg constructor still
        // answers.
        return playbackBlock == null ? "" : playbackBlock.getBlockId();
    }

    @Override
    public String getTvid() {
        return playbackBlock == null ? "" : playbackBlock.getTvid();
    }


    @Override
    public String getCurrenttime() {
        return playbackBlock == null ? "" : playbackBlock.getPlaytime();
    }

    @Override
    public String getDes() {
        return playbackBlock == null ? "" : playbackBlock.getDes();
    }

    @Override
    public boolean isEndingBlock() {
        return playbackBlock == null ? false : playbackBlock.isEndingBlock();
    }

    @Override
    public String getType() {
        return playbackBlock == null ? "unknown" : playbackBlock.getType();
    }

    public IVStoryLineBlockBean() {
    }

    public IVStoryLineBlockBean(IVHistoryBlockInfo playbackBlock, String preBlockId, String nextBlockId) {
        this.playbackBlock = playbackBlock;
        this.preBlockId = preBlockId;
        this.nextBlockId = nextBlockId;
    }

    /**
     * Sets only the neighbour ids. The playback block comes from IVHistoryBlockInfo.nullObject()
     * instead of staying null, which clone() needs.
     */
    public static IVStoryLineBlockBean create(String preBlockId, String nextBlockId) {
        IVStoryLineBlockBean bean = new IVStoryLineBlockBean();
        bean.setPreBlockId(preBlockId);
        bean.setNextBlockId(nextBlockId);
        bean.setPlaybackBlock(IVHistoryBlockInfo.nullObject());
        return bean;
    }

    public IVHistoryBlockInfo getPlaybackBlock() {
        return playbackBlock;
    }

    public void setPlaybackBlock(IVHistoryBlockInfo playbackBlock) {
        this.playbackBlock = playbackBlock;
    }

    public String getPreBlockId() {
        return preBlockId;
    }

    public void setPreBlockId(String preBlockId) {
        this.preBlockId = preBlockId;
    }

    public String getNextBlockId() {
        return nextBlockId;
    }

    public void setNextBlockId(String nextBlockId) {
        this.nextBlockId = nextBlockId;
    }

    /**
     * Copies playbackBlock through its own clone(), so playbackBlock must not be null here. The id
     * strings are shared.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        IVStoryLineBlockBean bean = new IVStoryLineBlockBean();
        bean.setPlaybackBlock((IVHistoryBlockInfo) this.playbackBlock.clone());
        bean.setPreBlockId(this.preBlockId);
        bean.setNextBlockId(this.nextBlockId);
        return bean;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("IVStoryLineBlockBean{")
                .append("playbackBlock=  ").append(playbackBlock)
                .append(", preBlockId= ").append(preBlockId)
                .append(", nextBlockId= ").append(nextBlockId)
                .append('}');
        return sb.toString();
    }
}
