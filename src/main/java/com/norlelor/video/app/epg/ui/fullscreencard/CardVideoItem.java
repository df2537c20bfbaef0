package com.norlelor.video.app.epg.ui.fullscreencard;

import com.norlelor.tvapi.tv2.model.Album;

/**
 * One entry of the full-screen list. imagePath stays null until the cover at imageUrl has been
 * downloaded; after that it holds the local file path, so later loads skip the download.
 */
public class CardVideoItem {

    /**
     * 资源图片地址
     */
    private String imageUrl;
    /**
     * 视频信息
     */
    private Album album;
    /**
     * 封面图下载路径
     */
    private String imagePath;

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

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
