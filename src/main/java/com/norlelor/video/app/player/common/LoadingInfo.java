package com.norlelor.video.app.player.common;

public class LoadingInfo {

    private String title;
    private String albumId;
    private String mHelpText;

    public String getTitle() {
        return title;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setHelpText(String helpText) {
        this.mHelpText = helpText;
    }

    /**
     * Starts with an empty title and album id, so the getters return non-null until set to null.
     */
    public LoadingInfo() {
        this("", "");
    }

    public LoadingInfo(String title, String aid) {
        this.title = title;
        this.albumId = aid;
    }
}
