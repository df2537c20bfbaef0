package com.norlelor.video.app.epg.home.suikevideo;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;

import java.util.List;

public class SuikeVideoContract {

    /**
     * Implemented by SuikeVideoListItem. attachHost must be called before the other methods, which
     * use the host.
     */
    interface SuikeItemPresenter {
        void attachHost(Context context, SuikeListHost view);

        void onUnbind();

        void onShow();

        void onHide();

        //同步列表视频数据
        void syncVideoList();

        //列表项点击
        void onAlbumClick(Album album, int position, boolean autoPlay);

        //请求、检查数据
        void requestData();
    }

    /**
     * The list view side that the item presenter drives.
     */
    interface SuikeListHost {
        void setVideoList(List<Album> albumList);

        int getPlayingIndex();

        void setPlayingIndex(int playingIndex);
    }
}
