package com.norlelor.video.app.epg.home.eldermode.timesharing.model;

import android.util.Pair;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.app.epg.home.eldermode.timesharing.TimeSharingPlayUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;

/**
 * One playable item in the elder-mode time-sharing list, built from server data and corrected
 * against local watch history.
 */
public class TimeSharingPlayData {
    private final int TYPE_DATA_UNKNOWN = 0;
    private final int TYPE_DATA_TIME_SHARING_REC = 1;
    private final int TYPE_DATA_ACTIVE_RECORD = 2;
    private final int TYPE_DATA_PERSONALIZED_FLOWER = 3;
    /**
     * Data type values 0 to 3 map one-to-one from the TSPlayServerData filter constants; any other
     * filter value stays unknown.
     */
    private int dataType = TYPE_DATA_UNKNOWN;

    public static final int TYPE_PLAY_IMAGE = 11;
    public static final int TYPE_PLAY_VIDEO = 12;
    /**
     * Play types 11 and 12 are separate from the data type values; an item plays as video unless
     * set otherwise.
     */
    private int playType = TYPE_PLAY_VIDEO;

    private final String TAG = "Elder/TimeSharingPlayData";

    private String title;

    private String description;

    private String imageUrl;

    private Album album;

    //关联的合辑数据（album为分集时才可能有）
    private Album relationAlbum;

    private boolean playable;

    //BI打点相关
    private int biFilterType;

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A null input clears only the album; title, description, relation album and types keep their
     * earlier values.
     */
    public void initData(TSPlayServerData playServerData) {
        if(playServerData == null) {
            LogUtils.e(TAG, "initData: playServerData is null");
            this.album = null;
        } else {
            this.album = playServerData.toAlbum();
            // Without a parent the relation album is left as it was, not cleared.
            if(playServerData.fatherEpg != null) {
                this.relationAlbum = playServerData.fatherEpg.toAlbum();
            }
            // The type is set before the album refresh, so the title builder, which is handed this
            // object, sees both the final type and the corrected album.
            int biFilterType = playServerData.getBIFilterType();
            initDataType(biFilterType);
            refreshAlbumData();
        }
    }

    /**
     * 刷新album数据，同时初始化title、description
     */
    private void refreshAlbumData() {
        updateAlbumByHistoryRecord();
        initTitleAndDescription();
    }

    /**
     * Unlike initData, this never swaps in the relation album; non-feature-film items are left
     * unchanged.
     */
    public void refreshFeatureFilmData() {
        // 只针对正片
        if(album != null
                && ContentType.FEATURE_FILM == album.getContentType()) {
            updateAlbumByHistoryRecord(album);
            initTitleAndDescription();
        }
    }

    /**
     * 根据本地的历史记录对album对象的数据进行矫正
     */
    private void updateAlbumByHistoryRecord(){
        // A null album leaves everything unchanged.
        if(album != null) {
            // 精确到集
            if(ContentType.FEATURE_FILM == album.getContentType()) {
                updateAlbumByHistoryRecord(album);
            } else {
                if(relationAlbum == null) {
                    LogUtils.e(TAG, "updateAlbumByHistoryRecord: relationAlbum is null");
                } else {
                    // 精确到合并，需要经过一步转换
                    HistoryInfo history = TimeSharingPlayUtils.getAlbumHistory2(relationAlbum.qpId);
                    if(history != null && history.getAlbum() != null) {
                        updateAlbumByHistoryRecord(relationAlbum);
                        this.album = relationAlbum;
                        relationAlbum = null;
                    }
                }
            }
        }
    }

    /**
     * Copies the last-watched episode fields from history into curAlbum in place; nothing changes
     * without a history album.
     */
    private void updateAlbumByHistoryRecord(Album curAlbum) {
        if(curAlbum == null) {
            LogUtils.e(TAG, "updateAlbumByHistoryRecord: curAlbum is null");
        } else {
            HistoryInfo history = TimeSharingPlayUtils.getAlbumHistory2(curAlbum.qpId);

            if(history != null && history.getAlbum() != null) {
                LogUtils.i(TAG, "curAlbum: ", curAlbum);
                LogUtils.i(TAG, "historyInfo: ", history);

                // History whose tvId is empty or not positive is ignored, so a bad record never
                // overwrites the episode fields.
                if(isValidTvId(history.getTvId())) {
                    Album album = history.getAlbum();
                    curAlbum.tvQid = album.tvQid;
                    curAlbum.tvName = album.tvName;
                    curAlbum.time = album.time;
                    curAlbum.playTime = album.playTime;
                    curAlbum.order = album.order;
                    curAlbum.drm = album.drm;
                } else {
                    LogUtils.d(TAG, "fetch album local history failed. error:not validTvId");
                }
            }
        }
    }

    /**
     * 判断tvId是否为有效的Id
     */
    private boolean isValidTvId(String tvId){
        // Parsing falls back to -1, so "123" passes while "", "0", "-5" and "abc" fail.
        boolean valid = (!StringUtils.isEmpty(tvId)) && StringUtils.parse(tvId, -1L) > 0;
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "isValidTvId(", tvId, ") return ", valid);
        }
        return valid;
    }

    /**
     * 根据album的contentType和名字，生成title、description
     */
    private void initTitleAndDescription() {
        // Derives title and description from the current album and type; the player variant below
        // passes mode true.
        Pair<String, String> pairTitleAndDesc = TimeSharingPlayUtils.buildTitleDescPair(this);
        title = pairTitleAndDesc.first;
        description = pairTitleAndDesc.second;
    }

    public void updateTitleAndDesByPlayer() {
        Pair<String, String> pairTitleAndDesc = TimeSharingPlayUtils.buildTitleDescPairWithMode(this, true);
        title = pairTitleAndDesc.first;
        description = pairTitleAndDesc.second;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public boolean isPlayable() {
        return playable;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public boolean isTimeSharingRecType() {
        return TYPE_DATA_TIME_SHARING_REC == dataType;
    }

    public boolean isActiveRecorderType() {
        return TYPE_DATA_ACTIVE_RECORD == dataType;
    }

    public boolean isPersonalizedFlowerType() {
        return TYPE_DATA_PERSONALIZED_FLOWER == dataType;
    }

    public Album getRelationAlbum() {
        return relationAlbum;
    }

    public void setRelationAlbum(Album relationAlbum) {
        this.relationAlbum = relationAlbum;
    }

    /**
     * The raw filter value is kept for BI reporting even when it maps to unknown.
     */
    private void initDataType(int filterType) {
        this.biFilterType = filterType;
        switch (filterType) {
            case TSPlayServerData.FILTER_TYPE_TIME_SHARING_REC: {
                dataType = TYPE_DATA_TIME_SHARING_REC;
                break;
            } case TSPlayServerData.FILTER_TYPE_ACTIVE_RECORD: {
                dataType = TYPE_DATA_ACTIVE_RECORD;
                break;
            } case TSPlayServerData.FILTER_TYPE_PERSONALIZED_FLOWER: {
                dataType = TYPE_DATA_PERSONALIZED_FLOWER;
                break;
            } default: {
                dataType = TYPE_DATA_UNKNOWN;
            }
        }
    }

    public String getDescription() {
        return description;
    }

    public int getBiFilterType() {
        return biFilterType;
    }

    @Override
    public String toString() {
        return "TimeSharingPlayData{" +
                "dataType=" + dataType +
                ", playType=" + playType +
                ", TAG='" + TAG + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", album=" + album +
                ", relationAlbum=" + relationAlbum +
                ", playable=" + playable +
                ", biFilterType=" + biFilterType +
                '}';
    }
}
