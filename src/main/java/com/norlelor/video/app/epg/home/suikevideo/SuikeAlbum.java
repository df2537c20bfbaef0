package com.norlelor.video.app.epg.home.suikevideo;

import com.norlelor.tvapi.tv2.model.Album;

/**
 * A placeholder row of the Suike video list, shown as "loading" until the real videos arrive.
 */
public class SuikeAlbum extends Album {
}
