package com.norlelor.video.app.albumdetail.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.albumdetail.actor.HighLightAdapter;
import com.norlelor.video.app.albumdetail.ui.card.HighlightContract.FocusPositionListener;
import com.norlelor.video.app.albumdetail.ui.card.HighlightContract.HighlightItemContract;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.helper.ViewUtils2;

/**
 * Tile view bound to a HighlightItemContract. It registers itself as the item's focus callback
 * while bound and drops that link on unbind.
 */
public class HighlightView extends LayerHorizontalGridView implements IViewLifecycle<HighlightItemContract>, FocusPositionListener {
    public HighlightView(Context context) {
        super(context);
    }

    public HighlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighlightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBind(HighlightItemContract item) {
        LogUtils.d("HighlightView", "onBind");
        // Registered here and cleared in onUnbind so the contract stops calling a view that has
        // been rebound to another item.
        item.setFocusCallback(this);
        HighLightAdapter adapter = item.getAdapter();
        adapter.setListView(getHorizontalGridView());
        // This calls the base setAdapter directly, so the setItemMarginLeft step in this class's
        // override does not run on bind.
        super.setAdapter(adapter);
        setActionPolicy(item.getActionPolicy());
        // Focus is restored only after the adapter is set, because setFocusPosition refreshes the
        // adapter and decides whether the layer shows.
        setFocusPosition(adapter.getSelectedPosition(), true);
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    public void setAdapter(BlocksView.Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof HighLightAdapter) {
            ((HighLightAdapter) adapter).setItemMarginLeft(getInnerHorizontalMargin());
        }
    }

    @Override
    public void onUnbind(HighlightItemContract tilePlayerContract) {
        if (tilePlayerContract != null) {
            tilePlayerContract.setFocusCallback(null);
        }
    }

    @Override
    public void onShow(HighlightItemContract tilePlayerContract) {
    }

    @Override
    public void onHide(HighlightItemContract tilePlayerContract) {
    }

    @Override
    public void setFocusPosition(int position) {
        if (getHorizontalGridView() != null) {
            setFocusPosition(position, true);
        }
    }

    @Override
    public boolean post(Runnable action) {
        // When ViewUtils2 refuses, the runnable is dropped and false is returned, just as if the
        // post had failed.
        return ViewUtils2.isSafeToPost(this) && super.post(action);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        return ViewUtils2.isSafeToPost(this) && super.postDelayed(action, delayMillis);
    }
}
