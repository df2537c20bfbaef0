package com.norlelor.video.lib.share.data.albumprovider;

/* shell */
public class AlbumProviderApi {
}
