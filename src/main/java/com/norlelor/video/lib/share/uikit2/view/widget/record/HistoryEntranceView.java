package com.norlelor.video.lib.share.uikit2.view.widget.record;

import android.content.Context;

import com.norlelor.video.lib.share.uikit2.utils.StyleNameResolver;
import com.norlelor.video.lib.share.uikit2.view.BaseItemView;

public class HistoryEntranceView extends BaseItemView {
    /**
     * The style name joins the "historyentrance" base with the skin suffix, so the theme selects
     * the layout.
     */
    public void setStyleWithTheme(String skinEndsWith) {
        String styleName = StyleNameResolver.resolveStyleName("historyentrance", skinEndsWith);
        setStyle(styleName);
    }

    public HistoryEntranceView(Context context) {
        super(context);

    }
}
