package com.norlelor.video.lib.share.ifimpl.ucenter.recommendRecord;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.io.Serializable;

/**
 * One recent-play record. It is Serializable because the record list is stored in the disk cache.
 */
public class RecommendRecordModel implements Serializable {
    public Album album;
    public int lastCount;
    public String lastSet;
    private boolean hasUpdate = false;
    private boolean needShow = true;
    private boolean isEnd = false;

    /**
     * Used by copy, which fills in every field itself.
     */
    private RecommendRecordModel() {
        this.lastSet = "";
        this.lastCount = 0;
    }

    /**
     * A lastCount of 0 falls back to album.tvCount. When len is not numeric it stays -1, so only
     * the playTime == 0 test can mark the record as ended.
     */
    public RecommendRecordModel(Album album, String lastSet, int lastCount) {
        this.lastSet = "";
        this.lastCount = 0;
        this.lastSet = lastSet;
        this.lastCount = lastCount == 0 ? album.tvCount : lastCount;
        this.album = album;
        int duration = -1;
        try {
            duration = Integer.parseInt(album.len);
        } catch (NumberFormatException e) {
        }
        int playTime = album.playTime;
        // Records with chnId 15 or 29 are never marked ended, and chnId 12 leaves isEnd false.
        if (album.chnId == 15 || album.chnId == 29) {
            this.isEnd = false;
        } else if (album.chnId == 12) {
            // Near-end example: len "1800" and playTime 1600 give 200, which is below 300.
            if (playTime == 0 || (duration > 0 && duration - album.playTime < 300)) {
                this.isEnd = false;
            }
        } else if (playTime == 0 || (duration > 0 && duration - album.playTime < 300)) {
            if (!album.isSeries()) {
                this.isEnd = true;
            } else if (album.isSourceType()) {
                if (StringUtils.isEmpty(lastSet)) {
                    this.isEnd = true;
                } else if (lastSet.equals(album.time)) {
                    this.isEnd = true;
                } else {
                    this.isEnd = false;
                }
            } else if (album.order == album.tvCount) {
                this.isEnd = true;
            }
        }
        checkNeedShow();
    }

    public RecommendRecordModel(Album album) {
        this(album, "", 0);
    }

    /**
     * Clears isEnd, recomputes hasUpdate against the fresh album, then re-derives isEnd. An
     * exception stops the refresh where it happens, and fields already set keep their new values.
     */
    public void refreshAlbum(Album album) {
        try {
            this.needShow = true;
            this.isEnd = false;
            if (album.isSourceType()) {
                if (StringUtils.isEmpty(this.lastSet)) {
                    setHasUpdate(false);
                } else if (!album.time.equals(this.lastSet)) {
                    setHasUpdate(true);
                }
                this.lastSet = album.time == null ? "" : album.time;
            } else {
                // A lastCount of 0 means there was no baseline, so no update is flagged.
                if (album.tvCount != this.lastCount && this.lastCount != 0) {
                    setHasUpdate(true);
                }
                if (this.album.tvCount == 0) {
                    this.album.tvCount = album.tvCount;
                }
                this.lastCount = album.tvCount;
            }
            int duration = -1;
            try {
                duration = Integer.parseInt(this.album.len);
            } catch (NumberFormatException e) {
            }
            int playTime = this.album.playTime;
            if (this.album.chnId == 15 || this.album.chnId == 29) {
                this.isEnd = false;
            } else if (this.album.chnId == 12) {
                if (playTime == 0 || (duration > 0 && duration - this.album.playTime < 300)) {
                    this.isEnd = false;
                }
            } else if (playTime == 0 || (duration > 0 && duration - this.album.playTime < 300)) {
                if (!this.album.isSeries()) {
                    setEnd(true);
                } else if (this.album.isSourceType()) {
                    if (this.album.time.equals(album.time)) {
                        setEnd(true);
                    }
                } else if (this.album.order == album.tvCount) {
                    setEnd(true);
                }
            }
            checkNeedShow();
        } catch (Exception e) {
        }
    }

    /**
     * Only ever raises tvCount, never lowers it.
     */
    public void setTvCount(int tvCount) {
        if (this.album != null && this.album.tvCount < tvCount) {
            this.album.tvCount = tvCount;
        }
    }

    private void setNeedShowFlag(Boolean bool) {
        this.needShow = bool.booleanValue();
    }

    public boolean needShow() {
        return this.needShow;
    }

    public boolean hasUpdate() {
        return this.hasUpdate;
    }

    /**
     * The setters recompute needShow so it stays equal to !(isEnd && !hasUpdate).
     */
    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
        checkNeedShow();
    }

    public boolean isEnd() {
        return this.isEnd;
    }

    private void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
        checkNeedShow();
    }

    /**
     * A record is hidden only when it has ended and has no update.
     */
    private boolean checkNeedShow() {
        boolean show;
        if (isEnd() && !hasUpdate()) {
            setNeedShowFlag(false);
            show = false;
        } else {
            setNeedShowFlag(true);
            show = true;
        }
        return show;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.album == null) {
            sb.append("[album = null");
        } else {
            sb.append("[qpid = ").append(this.album.qpId).append(", name = ").append(this.album.name).append(", tvqid = ").append(this.album.tvQid).append(", isSeries = ").append(this.album.isSeries()).append(", tvSet = ").append(this.album.tvsets).append(", tvCount = ").append(this.album.tvCount).append(", time = ").append(this.album.time).append(", playTime = ").append(this.album.playTime).append(", len = ").append(this.album.len).append(", lastSet = ").append(this.lastSet).append(", lastCount = ").append(this.lastCount);
        }
        sb.append(", hasUpdate = ").append(this.hasUpdate).append(", needShow = ").append(this.needShow).append(", isEnd = ").append(this.isEnd).append("]");
        return sb.toString();
    }

    /**
     * Flags are copied as they are, not recomputed, and album is shared with the original.
     */
    public RecommendRecordModel copy() {
        RecommendRecordModel recommendRecordModel = new RecommendRecordModel();
        recommendRecordModel.album = this.album;
        recommendRecordModel.lastSet = this.lastSet;
        recommendRecordModel.lastCount = this.lastCount;
        recommendRecordModel.hasUpdate = this.hasUpdate;
        recommendRecordModel.isEnd = this.isEnd;
        recommendRecordModel.needShow = this.needShow;
        return recommendRecordModel;
    }
}
