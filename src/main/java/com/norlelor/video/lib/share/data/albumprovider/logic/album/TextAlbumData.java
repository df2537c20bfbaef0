package com.norlelor.video.lib.share.data.albumprovider.logic.album;

/* shell */
public class TextAlbumData {
}
