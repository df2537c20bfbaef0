package com.norlelor.video.lib.share.data.albumprovider.logic.source.base;

/* shell */
public class BaseAlbumSource {
}
