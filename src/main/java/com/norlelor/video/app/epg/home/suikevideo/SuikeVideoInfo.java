package com.norlelor.video.app.epg.home.suikevideo;

import com.norlelor.tvapi.tv2.model.Album;

import java.util.List;

/**
 * Holds the data for one Suike list: the tag, page, tab name, first albums and an active state.
 */
public class SuikeVideoInfo {
    private String suikeTag;//随刻标签
    /**
     * Holds the page id. SuikeVideoListItem uses it as pageId.
     */
    private String title;//父页面ID
    private String subtitle;//二级标题 - 父页面tab名称
    private List<Album> albums;//列表数据
    private int state;

    /**
     * Only a state of 1 is active. The default of 0 is inactive and disables loading more data.
     */
    public boolean isActive() {
        return state == 1;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    public String getSuikeTag() {
        return suikeTag;
    }

    public void setSuikeTag(String suikeTag) {
        this.suikeTag = suikeTag;
    }
}
