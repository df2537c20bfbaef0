package com.norlelor.video.player.feature.interact.player;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.video.player.feature.interact.script.data.ISEPlayBlock;
import com.norlelor.video.player.utils.MediaProxy;

/**
 * 互动视频IMedia模型
 */
public class InteractMedia extends MediaProxy {
    /**
     * The identity hash lets log lines from different instances be told apart.
     */
    private final String TAG = "InteractMedia@" + Integer.toHexString(hashCode());
    /**
     * The second constructor shares the caller's holder, so a setValue made through one media is
     * seen by every media sharing that holder. The first constructor wraps the value in a fresh
     * holder.
     */
    private final ValueHolder<IMedia> mOriginMedia;
    private InteractMediaType mMediaType;
    /**
     * Volatile so a write on one thread is visible to readers on other threads. It starts true.
     */
    private volatile boolean mIsFullStateCycle = true;
    private InteractMedia mNextMedia;
    private boolean mNotifyOnPlayNext = true;
    private ISEPlayBlock mISEPlayBlock;

    InteractMedia(IMedia media, IMedia originMedia, InteractMediaType mediaType) {
        super(media);
        mOriginMedia = new ValueHolder<IMedia>(originMedia);
        mMediaType = mediaType;
    }

    InteractMedia(IMedia media, ValueHolder<IMedia> originMedia, InteractMediaType mediaType) {
        super(media);
        mOriginMedia = originMedia;
        mMediaType = mediaType;
    }

    public ValueHolder<IMedia> getOriginMedia() {
        return mOriginMedia;
    }

    public boolean isFullStateCycle() {
        return mIsFullStateCycle;
    }

    public void setFullStateCycle(boolean fullStateCycle) {
        mIsFullStateCycle = fullStateCycle;
    }

    public InteractMediaType getInteractMediaType() {
        return mMediaType;
    }

    public void setInteractMediaType(InteractMediaType type) {
        mMediaType = type;
    }

    public void setNextMedia(InteractMedia nextMedia) {
        mNextMedia = nextMedia;
    }

    public InteractMedia getNextMedia() {
        return mNextMedia;
    }

    public boolean isNotifyOnPlayNext() {
        return mNotifyOnPlayNext;
    }

    public void setNotifyOnPlayNext(boolean notifyOnPlayNext) {
        mNotifyOnPlayNext = notifyOnPlayNext;
    }

    public ISEPlayBlock getISEPlayBlock() {
        return mISEPlayBlock;
    }

    public void setISEPlayBlock(ISEPlayBlock ISEPlayBlock) {
        mISEPlayBlock = ISEPlayBlock;
    }

    @Override
    public String toString() {
        return TAG + "{ type=[" + mMediaType + " " + mIsFullStateCycle + "], media=" + getMedia() + "}";
    }
}
