package com.norlelor.video.app.epg.ui.search.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.norlelor.tileui.group.TileGroup;
import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.TextTile;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.epg.ui.search.builder.IntentQueryUtils;
import com.norlelor.video.lib.share.tileui.LocalStyles;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

public class IntentHeaderView extends TileGroup {

    private EPGData epgData;
    private ImageTile dividerView;
    private TextTile titleView;

    public IntentHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public IntentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IntentHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The style is applied before remeasure() looks up the tiles by id, and both lookups
        // depend on it.
        setLocalStyle(LocalStyles.HEADERVIEW_SEARCH_INTENT);
        init();
        remeasure();
    }

    private void init() {
        setFocusable(false);
        setClipToPadding(false);
    }

    /**
     * Looks up the divider and title tiles by id and fills the divider with a solid color.
     */
    private void remeasure() {
        dividerView = getImageTile("ID_DIVIDER_BOTTOM");
        dividerView.setImage(new ColorDrawable(ResourceUtil.getColor(R.color.color_search_result_intent_divide_line)));

        titleView = getTextTile("ID_TITLE");
    }

    public void updateData(EPGData data) {
        // Null data leaves the previous title and epgData in place.
        if (data != null) {
            epgData = data;

            titleView.setText(IntentQueryUtils.formatTermQuery(epgData.termQuery));
        }
    }
}
