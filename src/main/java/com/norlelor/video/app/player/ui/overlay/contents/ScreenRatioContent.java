/*
 * Keeps a list of (value, string resource) pairs and a selected value, and builds a horizontal row
 * of buttons from them once getView has made the layout. Setters called before that only store
 * state, which the first getView turns into items. A click marks the value locally, then reports
 * it to the item listener with its position. setSelectedValue recolours the existing buttons when
 * the row matches the options and rebuilds the row otherwise.
 */
package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.app.player.ui.config.popup.BadgeStyle;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.widget.waterfall.mode.WaterFallItemMode;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of choices (value, name string): the screen ratios of the menu panel. The selected value
 * is marked; choosing one reports it as clicked.
 */
public class ScreenRatioContent extends AbsTabContent<List<Pair<Integer, Integer>>, Integer> {
    private final String title;
    /**
     * first is the value and second a string resource id given to setText; each value must be
     * non-null, since equals is called on it.
     */
    private final List<Pair<Integer, Integer>> options = new ArrayList<Pair<Integer, Integer>>();
    /**
     * Null marks no item, because no value equals it.
     */
    private Integer selectedValue;
    private LinearLayout layout;
    private ItemListener<Integer> itemListener;
    private WaterFallItemMode waterFallItem;

    public ScreenRatioContent(Context context, BadgeStyle config, String title) {
        super(context, config);
        this.title = title;
    }

    public void setOptions(List<Pair<Integer, Integer>> options) {
        this.options.clear();
        // The argument must not be null, since addAll needs a list.
        this.options.addAll(options);
        refreshItems();
    }

    public void setSelectedValue(Integer value) {
        this.selectedValue = value;
        // Fast path: with 3 options and 3 buttons, only the colours change. A count mismatch, or
        // no layout yet, goes to refreshItems, which returns early when there is no layout.
        if (layout != null && layout.getChildCount() == options.size()) {
            for (int i = 0; i < options.size(); i++) {
                ((TextView) layout.getChildAt(i)).setTextColor(
                        options.get(i).first.equals(selectedValue) ? textColorSelect : textColorUnselect);
            }
            return;
        }
        refreshItems();
    }

    private void refreshItems() {
        if (layout == null) {
            return;
        }
        layout.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            final Pair<Integer, Integer> option = options.get(i);
            final int index = i;
            TextView item = new TextView(context);
            item.setText(option.second);
            item.setGravity(Gravity.CENTER);
            item.setFocusable(true);
            item.setBackgroundResource(R.drawable.player_content_btn_bg);
            item.setTextColor(option.first.equals(selectedValue) ? textColorSelect : textColorUnselect);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mark moves before the listener hears of it, so the listener sees the new
                    // selection already drawn.
                    setSelectedValue(option.first);
                    if (itemListener != null) {
                        // Here the index is also the child position, since the row holds no extra
                        // items.
                        itemListener.onItemClicked(option.first, index);
                    }
                }
            });
            layout.addView(item, new LinearLayout.LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_170dp),
                    ResourceUtil.getDimen(R.dimen.dimen_53dp)));
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public View getView() {
        if (layout == null) {
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            contentView = layout;
            refreshItems();
        }
        return layout;
    }

    @Override
    public View getFocusableView() {
        // The whole row takes focus, and is built first if needed.
        return getView();
    }

    @Override
    public List<Pair<Integer, Integer>> getContentData() {
        return options;
    }

    @Override
    public void setData(List<Pair<Integer, Integer>> data) {
        setOptions(data);
    }

    @Override
    public void setSelection(Integer item) {
        setSelectedValue(item);
    }

    @Override
    public void setItemListener(ItemListener<Integer> listener) {
        this.itemListener = listener;
    }

    @Override
    public ItemListener<Integer> getItemListener() {
        return itemListener;
    }

    @Override
    public WaterFallItemMode getWaterFallItemMode() {
        if (waterFallItem == null) {
            waterFallItem = new WaterFallItemMode();
        }
        waterFallItem.titleString = getTitle();
        waterFallItem.contentView = getView();
        // Same 134dp card height as the definition card.
        waterFallItem.contentHeight = ResourceUtil.getDimen(R.dimen.dimen_134dp);
        return waterFallItem;
    }
}
