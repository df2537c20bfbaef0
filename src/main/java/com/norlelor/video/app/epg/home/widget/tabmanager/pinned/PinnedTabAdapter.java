package com.norlelor.video.app.epg.home.widget.tabmanager.pinned;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norlelor.video.app.epg.home.widget.tabmanager.base.TabListAdapter;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.List;

/**
 * List adapter of pinned tab
 *
 */
public class PinnedTabAdapter extends TabListAdapter {

    public PinnedTabAdapter(List<TabModel> data) {
        super(data);
    }

    /**
     * Reuses convertView when one is given, and it must then be a TabPinnedItemView. New views get
     * a fixed size and a 20dp right margin; reused views keep the parameters they already have.
     */
    public TabPinnedItemView getPinnedItemView(int position, View convertView, ViewGroup parent) {
        TabModel data = getTab(position);
        TabPinnedItemView view;
        if (convertView == null) {
            view = new TabPinnedItemView(parent.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ResourceUtil.getDimen(R.dimen.dimen_149dp), ResourceUtil.getDimen(R.dimen.dimen_75dp));
            layoutParams.rightMargin = ResourceUtil
                    .getDimen(R.dimen.dimen_20dp);
            view.setLayoutParams(layoutParams);
        } else {
            view = (TabPinnedItemView) convertView;
        }
        view.setText(data.getTitle());
        // Focusable tabs use the lighter subtitle colour and others the normal item colour. Every
        // bind sets it again, so a recycled view does not keep the previous tab's colour.
        view.setTextColor(data.isItemViewFocusable()
                ? R.color.share_color_tab_manage_subtitle_text_light
                : R.color.share_color_tab_manage_item_text_normal);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getPinnedItemView(position, convertView, parent);
    }

}
