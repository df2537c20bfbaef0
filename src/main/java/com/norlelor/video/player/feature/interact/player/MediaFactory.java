package com.norlelor.video.player.feature.interact.player;

import android.os.ConditionVariable;

import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.interact.InteractMediaCreator;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.utils.BackgroundThread;

import java.util.ArrayList;
import java.util.List;

public class MediaFactory {
    private final InteractMediaCreator creator;
    private final List<String> mediaIds;
    private final IMedia media;
    private final int mediaType;

    public MediaFactory(InteractMediaCreator creator, List<String> mediaIds, IMedia media, int mediaType) {
        this.creator = creator;
        this.media = media;
        this.mediaType = mediaType;
        this.mediaIds = mediaIds;
    }

    /**
     * Creates one media per id, strictly one after another, on a single max-priority background
     * thread. Results arrive in id order. onComplete still fires for an empty id list.
     */
    public void createMedia(final MediaCallback<IMedia> callback) {
        LogUtils.d("MediaFactory: ", "createMedia list size=" + mediaIds.size());
        List<Runnable> runnables = new ArrayList<>();
        for (String mid : mediaIds) {
            runnables.add(new MediaCreatorRunnable(creator, mid, callback));
        }
        BackgroundThread t = new BackgroundThread(new TaskChain(runnables, new TaskChain.TaskChainCallback() {
            @Override
            public void onFinish() {
                callback.onComplete();
            }
        }));
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();
    }

    private class MediaCreatorRunnable implements Runnable {
        private final InteractMediaCreator creator;
        private final String mediaId;
        private MediaCallback<IMedia> callback;

        MediaCreatorRunnable(InteractMediaCreator creator, String mediaId,
                             MediaCallback<IMedia> callback) {
            this.creator = creator;
            this.mediaId = mediaId;
            this.callback = callback;
        }

        @Override
        public void run() {
            LogUtils.d("MediaFactory: ", "MediaCreatorRunnable.run start "  + mediaId);
            // Each task waits on this until acceptData opens it. So the next id is not requested
            // until this one is delivered. If the creator never calls acceptData, the chain stalls
            // and onComplete never fires.
            final ConditionVariable condition = new ConditionVariable();
            creator.createInteractiveMedia(mediaId, mediaType, media, new DataConsumer() {
                @Override
                public void acceptData(Object data) {
                    // data must be an IMedia, or the cast throws.
                    onMediaAccepted((IMedia) data);
                }

                public void onMediaAccepted(IMedia media) {
                    LogUtils.d("MediaFactory: ", "MediaCreatorRunnable.run acceptData media=" + media);
                    // Opened before the callback, so the background thread may already request the
                    // next id while onResult is still running.
                    condition.open();
                    if (null != callback) {
                        callback.onResult(media);
                    }
                }
            });
            condition.block();
            LogUtils.d("MediaFactory: ", "MediaCreatorRunnable.run end "  + mediaId);
        }
    }
}
