package com.norlelor.video.lib.share.ifimpl.ucenter.history.impl;

/* shell */
public class HistoryAlbumHelper {
}
