package com.norlelor.video.lib.share.data.albumprovider.base;

/* shell */
public interface IAlbumSet {
}
