package com.norlelor.video.lib.share.uikit2.view.widget.timeline;

import android.graphics.Rect;

import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.ItemStyle;
import com.norlelor.uikit.widget.IViewLayoutViewDecoration;
import com.norlelor.video.lib.share.uikit2.timeline.TimeLineAdapter;
import com.norlelor.video.lib.share.uikit2.view.widget.timeline.TimeLineItemContract.SubViewSelectListener;
import com.norlelor.video.lib.share.uikit2.view.widget.timeline.TimeLineItemContract.TimeLineItemPresenter;
import com.norlelor.video.lib.share.utils.ResourceUtil;

/**
 * Presenter for a timeline row with type 102, width -1 and a scaled height of 62 px. The adapter,
 * decoration and top margin are set from outside before binding.
 */
public class TimeLineItem extends Item implements TimeLineItemPresenter {

    private int topMargin;
    private IViewLayoutViewDecoration decoration;
    private TimeLineAdapter adapter;
    private SubViewSelectListener selectionListener;

    @Override
    public void setSelectionListener(SubViewSelectListener listener) {
        selectionListener = listener;
    }

    @Override
    public int getType() {
        return 102;
    }

    @Override
    public int getWidth() {
        return -1;
    }

    @Override
    public int getHeight() {
        // This height includes padding; the view subtracts the top and bottom padding from it.
        return ResourceUtil.getPx(62);
    }

    @Override
    public TimeLineAdapter getAdapter() {
        return adapter;
    }

    @Override
    public IViewLayoutViewDecoration getDecoration() {
        return this.decoration;
    }

    @Override
    public Rect getPadding() {
        // Needs a bound model, because getModel() is dereferenced directly. The style paddings map
        // to the Rect in left, top, right, bottom order.
        ItemStyle style = getModel().getStyle();
        return new Rect(style.getPd_l(), style.getPd_t(), style.getPd_r(), style.getPd_b());
    }

    public void setAdapter(TimeLineAdapter adapter) {
        this.adapter = adapter;
    }

    public void setDecoration(IViewLayoutViewDecoration decoration) {
        this.decoration = decoration;
    }

    /**
     * Does nothing until a view registers as the listener, and again after onUnbind clears it.
     */
    public void notifySubViewSelected(int index) {
        if (selectionListener != null) {
            selectionListener.setSubViewSelected(index);
        }
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    @Override
    public int getTopMargin() {
        return topMargin;
    }
}
