package com.norlelor.video.app.epg.home.widget.tabmanager.visibility;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.app.epg.home.widget.tabmanager.base.TabListAdapter;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.List;

public class TabVisibilityAdapter extends TabListAdapter {
    public TabVisibilityAdapter(List<TabModel> tabs) {
        super(tabs);
    }

    /**
     * Listeners are set again on every bind. A recycled view must capture this position and model,
     * not the ones from its previous use.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final TabModel tabModel = getTab(position);
        final TabVisibilityItemView itemView;

        // Size is set only when the view is created. Recycled views keep their size.
        if (convertView == null) {
            itemView = new TabVisibilityItemView(parent.getContext());
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_149dp),
                    ResourceUtil.getDimen(R.dimen.dimen_62dp)));
        } else {
            itemView = (TabVisibilityItemView) convertView;
        }

        itemView.setText(tabModel.getTitle());
        if (tabModel.isShown()) {
            itemView.setStatus(TabVisibilityState.NORMAL_ADDED);
        } else {
            itemView.setStatus(TabVisibilityState.NORMAL_NOT_ADDED);
        }

        itemView.setOnItemFocusChangeListener(new TabVisibilityItemView.OnItemFocusChangeListener() {
            @Override
            public void onItemFocusChanged(View view, boolean hasFocus) {
                // The state follows both focus and whether the tab is shown. A focused shown tab
                // offers removal, and a focused hidden one offers adding.
                if (hasFocus) {
                    if (tabModel.isShown()) {
                        itemView.setStatus(TabVisibilityState.FOCUS_REMOVABLE);
                    } else {
                        itemView.setStatus(TabVisibilityState.FOCUS_ADDIBLE);
                    }
                } else {
                    if (tabModel.isShown()) {
                        itemView.setStatus(TabVisibilityState.NORMAL_ADDED);
                    } else {
                        itemView.setStatus(TabVisibilityState.NORMAL_NOT_ADDED);
                    }
                }
            }
        });

        itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                return handleKeyEvent(parent.getContext(), itemView, position, event);
            }
        });

        itemView.setTextColor(tabModel.isItemViewFocusable() ? R.color.share_color_tab_manage_subtitle_text_light
                : R.color.share_color_tab_manage_item_text_normal);
        itemView.setIvBg(tabModel.isItemViewFocusable() ? R.drawable.epg_tab_manager_tab_visiblity_tag
                : R.drawable.epg_tab_manager_tab_visibility_tag_inactive);

        return itemView;
    }

    /**
     * Consumes DOWN in the last row and RIGHT on the last item, and shakes the view instead of
     * moving focus. All other keys return false, so normal focus search handles them.
     */
    private boolean handleKeyEvent(Context context, View itemView, int position, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {//down event
            if (isInLastRow(position)) {
                AnimationUtil.shakeAnimation(context, itemView, View.FOCUS_UP);
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {//right event
            if (isLastItem(position)) {
                AnimationUtil.shakeAnimation(context, itemView, View.FOCUS_LEFT);
                return true;
            }
        }

        return false;
    }
}
