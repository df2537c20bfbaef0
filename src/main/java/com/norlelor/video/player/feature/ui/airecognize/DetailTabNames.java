package com.norlelor.video.player.feature.ui.airecognize;

import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

public class DetailTabNames {

    /**
     * Each label is read through ResourceUtil once, when this class is initialized; being final,
     * it keeps that text even if resources change later.
     */
    public static final String airecognizeResult = ResourceUtil.getStr(R.string.detail_tab_content_airecognize_result);
    public static final String airecognizeRecomVideo = ResourceUtil.getStr(R.string.detail_tab_content_airecognize_recom_video);
    public static final String airecognizeRelation = ResourceUtil.getStr(R.string.detail_tab_content_airecognize_relation);
    public static final String airecognizeDebutEpisode = ResourceUtil.getStr(R.string.detail_tab_content_airecognize_debut_episode);
    public static final String airecognizeRelationMusic = ResourceUtil.getStr(R.string.detail_tab_content_airecognize_relation_music);
}
