package com.norlelor.video.lib.share.uikit2.card;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardBody;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.CardStyle;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.widget.IViewLayoutViewDecoration;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Card whose header holds a timeline item, labelled with one title per item among the first
 * "column" body items.
 */
public class TimeLineCard extends MoreEntryCard {
    private static final String TAG = "TimeLineCard";

    private com.norlelor.video.lib.share.uikit2.timeline.TimeLineAdapter timelineAdapter;
    private Drawable focusDrawable;
    private IViewLayoutViewDecoration layoutDecoration;
    /**
     * Rebuilt on every setModel and handed to the adapter as a copy.
     */
    private List<String> timeLineTitles = new ArrayList<String>(6);

    @Override
    public void setModel(final CardInfoModel model) {
        super.setModel(model);
        // Cleared first so titles from an earlier model do not pile up when the card is bound
        // again.
        timeLineTitles.clear();

        // Column stays 0 if the style is missing or unparsable, so no titles are collected and the
        // header is cleared.
        int column = 0;
        int spaceH = 0;
        int maxTextW = 0;
        int maxChildW = 0;

        CardBody body = model.getBody();
        if (body != null) {

            CardStyle style = body.getStyle();
            if (style != null) {
                String columnStr = style.getColumn();
                if (!TextUtils.isEmpty(columnStr)) {
                    // Only the first value counts; with "6,6" the timeline takes 6 titles.
                    String[] columns = style.getColumn().split(",");
                    try {
                        column = Integer.parseInt(columns[0]);
                    } catch (NumberFormatException e) {
                        LogUtils.e(TAG, "get column error, column=", columnStr);
                    }

                }

                spaceH = style.getSpace_h();
            }

            List<ItemInfoModel> items = body.getItems();
            if (items != null) {

                // Caps titles at the first row; with column 6 and 12 items, only items 0 to 5 give
                // titles.
                final int size = Math.min(column, items.size());
                for (int i = 0; i < size; i++) {
                    ItemInfoModel item = items.get(i);
                    if (item != null) {
                        // Only the first non-null item sets both widths; later items only add
                        // titles.
                        if (maxTextW == 0) {
                            maxTextW = getItemWidth(item);
                            maxChildW = item.getStyle().getW();
                        }
                        String title = item.getCuteShowValue("special_data", "key_special_data_timelinetitle");

                        timeLineTitles.add(title);
                    }
                }
            }
        }

        // With no titles there is nothing to show, so the whole header is dropped.
        if (timeLineTitles.isEmpty()) {
            this.getHeader().clear();
        } else {
            // The header item count decides the margins below: two or more items means the
            // timeline sits under another header item.
            int count = getHeaderItems().size();
            com.norlelor.video.lib.share.uikit2.view.widget.timeline.TimeLineItem timeLine = getTimelineView();
            if (timeLine != null) {
                if (timelineAdapter == null) {
                    // Created once and reused across rebinds; later calls only refresh its data
                    // and widths.
                    timelineAdapter = new com.norlelor.video.lib.share.uikit2.timeline.TimeLineAdapter(getContext(), "");
                }

                // Copied so that clearing timeLineTitles on rebind or destroy leaves the adapter's
                // data untouched.
                timelineAdapter.setTabData(new ArrayList<String>(timeLineTitles));
                timelineAdapter.setTimeTextMaxWidth(maxTextW);
                timelineAdapter.setChildMaxWidth(maxChildW);
                timeLine.setAdapter(timelineAdapter);

                if (focusDrawable == null) {
                    focusDrawable = new com.norlelor.video.lib.share.uikit2.widget.LineDrawable();
                }
                // Built once, so only the space_h of the first model reaches the divider spacing;
                // later models keep that value.
                if(layoutDecoration == null) {
                    layoutDecoration = new com.norlelor.video.lib.share.uikit2.widget.DividerDecoration(
                            spaceH, 0, focusDrawable);
                }

                timeLine.setDecoration(layoutDecoration);

                // The top margin is offset by the first header item's bottom margin. For example,
                // with 18px from getPx(18) and a gap of 6, mg_t becomes 12.
                if (count >= 2) {
                    Item firstHeaderItem = getHeaderItems().get(0);
                    if (firstHeaderItem != null && firstHeaderItem.getModel() != null) {
                        int gap = firstHeaderItem.getModel().getStyle().getMg_b();
                        timeLine.getModel().getStyle().setMg_t(ResourceUtil.getPx(Math.abs(18)) - gap);
                    } else {
                        LogUtils.w(TAG, "firstHeaderItem is invalid");
                        timeLine.getModel().getStyle().setMg_t(0);
                    }
                    timeLine.getModel().getStyle().setMg_b(ResourceUtil.getPx(Math.abs(4)));
                    timeLine.setTopMargin(ResourceUtil.getPx(15));
                }
                else {
                    // When the timeline is the only header item, all extra spacing is removed.
                    timeLine.getModel().getStyle().setMg_t(0);
                    timeLine.getModel().getStyle().setMg_b(0);
                    timeLine.setTopMargin(0);
                }

            }
        }
    }

    /**
     * Returns the first TimeLineItem among the header items, or null if the header has none.
     */
    public com.norlelor.video.lib.share.uikit2.view.widget.timeline.TimeLineItem getTimelineView() {
        com.norlelor.video.lib.share.uikit2.view.widget.timeline.TimeLineItem timeLineItem = null;
        List<Item> headerItems = getHeaderItems();
        if (headerItems != null) {
            for (Item item : headerItems) {
                if (item instanceof com.norlelor.video.lib.share.uikit2.view.widget.timeline.TimeLineItem) {
                    timeLineItem = (com.norlelor.video.lib.share.uikit2.view.widget.timeline.TimeLineItem) item;
                    break;
                }
            }
        }

        return timeLineItem;
    }

    /**
     * get item width by orientation: landscape items are wider than portrait ones
     */
    private int getItemWidth(final ItemInfoModel model) {
        int w = model.getStyle().getW();
        int h = model.getStyle().getH();

        return w > h ? ResourceUtil.getPx(300) : ResourceUtil.getPx(180);
    }

    /**
     * Mirrors body focus onto the timeline so the matching title is highlighted.
     */
    public class TimeLineActionPolicy extends com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy {

        public TimeLineActionPolicy(Card card) {
            super(card);
        }

        @Override
        public void onFocusPositionChanged(ViewGroup parent, int position, boolean hasFocus) {
            com.norlelor.video.lib.share.uikit2.view.widget.timeline.TimeLineItem timelineItem = getTimelineView();
            if (timelineItem != null) {
                int dataIndex;
                if (hasFocus) {
                    // Converts the adapter position to an index within this card. For example,
                    // position 25 with the card starting at 20 highlights title 5; -1 clears the
                    // highlight.
                    dataIndex = position - TimeLineCard.this.getBody().getBlockLayout().getFirstPosition();
                } else {
                    dataIndex = -1;
                }
                timelineItem.notifySubViewSelected(dataIndex);
            }
        }

        @Override
        public void onFocusLost(ViewGroup parent, BlocksView.ViewHolder holder) {
            com.norlelor.video.lib.share.uikit2.view.widget.timeline.TimeLineItem timelineItem = getTimelineView();
            if (timelineItem != null) {
                timelineItem.notifySubViewSelected(-1);
            }

        }

    }

    @Override
    public UserActionPolicy createActionPolicy() {
        return new TimeLineActionPolicy(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timeLineTitles.clear();
    }
}
