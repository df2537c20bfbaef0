/*
 * Reuses the detail page's TopActionBarAdapter unchanged with the given items and context. The
 * only difference is the pingback: the constructor replaces the inherited mActionBarPingback with
 * an AlbumActionBarPingback right after the super constructor runs.
 */
package com.norlelor.video.app.albumlist.message.adapter;

import android.content.Context;

import com.norlelor.video.app.albumdetail.ui.overlay.actionbar.TopActionBarAdapter;
import com.norlelor.video.app.albumlist.message.pingback.AlbumActionBarPingback;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarItemInfo;

import java.util.List;

/**
 * The message centre's top bar: the top bar buttons of the detail page, with the message
 * centre's items and pingbacks.
 */
public class FocusedPlayItemContract extends TopActionBarAdapter {
    public FocusedPlayItemContract(List<ActionBarItemInfo> itemInfos, Context context) {
        super(itemInfos, context);
        mActionBarPingback = new AlbumActionBarPingback();
    }
}
