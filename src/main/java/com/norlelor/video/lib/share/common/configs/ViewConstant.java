package com.norlelor.video.lib.share.common.configs;

public class ViewConstant
{
    /**
     * Adding or reordering constants changes the ordinal() of every constant after it.
     */
    public static enum AlbumViewType
    {
        VERTICAL,
        HORIZONTAL,
        RECOMMEND_VERTICAL,
        RECOMMEND_HORIZONTAL,
        DETAIL_HORIZONAL,
        DETAIL_VERTICAL,
        PLAYER_HORIZONAL,
        EXITDIALOG_VERTICAL,
        SEARCH_RESULT_VERTICAL,
        AI_RECOGNIZE_RECOMMEND_VIEW;

        private AlbumViewType() {}
    }
}
