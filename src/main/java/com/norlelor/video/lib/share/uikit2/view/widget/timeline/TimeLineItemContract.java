package com.norlelor.video.lib.share.uikit2.view.widget.timeline;

import android.graphics.Rect;

import com.norlelor.uikit.contract.ItemContract;
import com.norlelor.uikit.widget.IViewLayoutViewDecoration;
import com.norlelor.video.lib.share.uikit2.timeline.TimeLineAdapter;

/**
 * Contract between TimeLineItem as the presenter and TimeLineItemView as the view.
 */
public class TimeLineItemContract {

    public interface TimeLineItemPresenter extends ItemContract.Presenter {

        /**
         * Full row height including padding.
         */
        int getHeight();

        TimeLineAdapter getAdapter();

        void setSelectionListener(SubViewSelectListener listener);

        IViewLayoutViewDecoration getDecoration();

        int getTopMargin();

        Rect getPadding();
    }

    public interface SubViewSelectListener {

        /**
         * The index refers to an item of the row's TimeLineAdapter.
         */
        void setSubViewSelected(int index);

    }
}
