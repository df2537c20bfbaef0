package com.norlelor.video.lib.share.pingback2;

import android.content.Context;

import com.norlelor.uikit.item.Item;

import java.util.Map;

public interface PingMapComposer {

    /**
     * sourceType may be empty.
     */
    Map<String, String> composePingMap(Context context, String pageName, Item item, Object... sourceType);

}
