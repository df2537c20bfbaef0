package com.norlelor.video.app.player.aiwatch;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.lib.share.sdk.player.listener.Predicate;
import com.norlelor.video.share.player.module.aiwatch.AIWatchPlayRecord;
import com.norlelor.video.share.player.module.aiwatch.AIWatchVideoRecord;

/**
 * Stateful predicate, so each scan needs a new instance and the videos must be tested in playlist
 * order. Nothing passes until the given next video is reached. After that each plain video passes.
 * A video with sub videos is rejected and replaced by one of its sub videos.
 */
class PreLoadVideoFilter implements Predicate<IAIWatchVideo> {
    private Predicate<IAIWatchVideo> filter;

    PreLoadVideoFilter(IAIWatchVideo next) {
        if (next != null) {
            // With no next video the filter starts out null, so the scan accepts from the first
            // plain video.
            this.filter = new TvIdFilter(next.getTvId());
        } else {
            LogUtils.w("PreLoadVideoFilter", "PreLoadVideoFilter nextVideo is null");
        }
    }

    // Videos with sub videos are skipped; their recorded (or first) sub video is accepted instead.
    @Override
    public boolean test(IAIWatchVideo video) {
        boolean accepted = false;
        if (this.filter == null) {
            if (video.hasSubVideos()) {
                AIWatchVideoRecord rec = AIWatchPlayRecord.getInstance().getPlayRecordByTvIdString(video.getTvId());
                if (rec != null) {
                    // A play record exists, so only the recorded sub video will match next.
                    this.filter = new TvIdFilter(rec.getFirstValue());
                } else {
                    // No play record, so the very next video tested is accepted, once.
                    this.filter = new FirstOnlyFilter();
                }
            } else {
                accepted = true;
            }
            return accepted;
        } else if (this.filter.test(video)) {
            if (video.getParentVideo() != null) {
                // A sub video was accepted, so its siblings are skipped until a video without a
                // parent comes up.
                this.filter = new NoParentFilter();
                return true;
            } else if (video.hasSubVideos()) {
                AIWatchVideoRecord rec2 = AIWatchPlayRecord.getInstance().getPlayRecordByTvIdString(video.getTvId());
                if (rec2 != null) {
                    this.filter = new TvIdFilter(rec2.getFirstValue());
                } else {
                    this.filter = new FirstOnlyFilter();
                }
                return false;
            } else {
                // Back to accepting any plain video on later calls.
                this.filter = null;
                return true;
            }
        } else {
            // Rejects everything before the awaited video matches.
            return false;
        }
    }

    private static class TvIdFilter implements Predicate<IAIWatchVideo> {
        private String tvId;

        TvIdFilter(String tvId) {
            if (tvId != null) {
                this.tvId = tvId;
            } else {
                // A null id is replaced so that equals() below never throws; it matches only a
                // video whose tvId is that same text.
                this.tvId = "invalid";
            }
        }

        TvIdFilter(long tvId) {
            this.tvId = String.valueOf(tvId);
        }

        @Override
        public boolean test(IAIWatchVideo video) {
            // A video with a null tvId never matches.
            return this.tvId.equals(video.getTvId());
        }
    }

    private static class NoParentFilter implements Predicate<IAIWatchVideo> {
        private NoParentFilter() {
        }

        @Override
        public boolean test(IAIWatchVideo video) {
            return video.getParentVideo() == null;
        }
    }

    /**
     * Returns true on its first call and false on every later call.
     */
    private static class FirstOnlyFilter implements Predicate<IAIWatchVideo> {
        private boolean filtered;

        private FirstOnlyFilter() {
            this.filtered = true;
        }

        @Override
        public boolean test(IAIWatchVideo input) {
            if (!this.filtered) {
                return false;
            }
            this.filtered = false;
            return true;
        }
    }
}
