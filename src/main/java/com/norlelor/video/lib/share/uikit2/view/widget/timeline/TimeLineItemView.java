package com.norlelor.video.lib.share.uikit2.view.widget.timeline;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.utils.LogUtils;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.uikit.widget.ViewLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.common.widget.compat.GalaCompatLinearLayout;
import com.norlelor.video.lib.share.uikit2.timeline.TimeLineAdapter;
import com.norlelor.video.lib.share.uikit2.view.widget.timeline.TimeLineItemContract.TimeLineItemPresenter;
import com.norlelor.video.lib.share.utils.ResourceUtil;

/**
 * Row that hosts a single ViewLayout fed by the presenter's TimeLineAdapter. The row and its
 * children never take focus; selection arrives through setSubViewSelected.
 */
public class TimeLineItemView extends GalaCompatLinearLayout implements IViewLifecycle<TimeLineItemPresenter>,
        TimeLineItemContract.SubViewSelectListener {

    private String tag = "TimeLineItemView";
    private ViewLayout layout;
    private TimeLineItemPresenter presenter;

    public TimeLineItemView(@NonNull Context context) {
        this(context, null);
    }

    public TimeLineItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The hash suffix tells log lines from different instances apart.
        tag = "TimeLineItemView@" + Integer.toHexString(this.hashCode());

        setFocusable(false);
    }

    @Override
    public void onBind(TimeLineItemPresenter presenter) {
        LogUtils.i(tag, "onBind");
        this.presenter = presenter;
        // With no presenter or model, binding stops here and any existing layout is left as it
        // was.
        if (isModelMissing()) {
            return;
        }
        presenter.setSelectionListener(this);
        final TimeLineAdapter adapter = presenter.getAdapter();
        LogUtils.d(tag, "adapter=" + adapter);
        if (adapter != null) {
            // The ViewLayout is created once and reused across binds. The first bind adds it;
            // later binds update its params in place.
            if (layout == null) {
                layout = new ViewLayout(getContext());
            }
            Rect pad = presenter.getPadding();
            // Width is the scaled 1920 px design width minus horizontal padding. Height is the
            // presenter height minus vertical padding. For example, 62 px with 5 px top and bottom
            // padding leaves 52 px.
            final int viewLayoutWidth = ResourceUtil.getPx(1920)  - pad.left - pad.right;
            final int viewLayoutHeight = presenter.getHeight() - pad.top - pad.bottom;
            LinearLayout.LayoutParams lp;
            LogUtils.d(tag, "getHeight() = ", presenter.getHeight(), " rect = ", pad,
                    " viewLayoutWidth = ", viewLayoutWidth, " viewLayoutHeight = ", viewLayoutHeight);
            if (layout.getParent() == null) {
                lp = new LinearLayout.LayoutParams(viewLayoutWidth, viewLayoutHeight);
            } else {
                lp = (LinearLayout.LayoutParams)layout.getLayoutParams();
                lp.width = viewLayoutWidth;
                lp.height = viewLayoutHeight;
            }
            lp.leftMargin = pad.left;
            lp.rightMargin = pad.right;
            lp.topMargin = presenter.getTopMargin();
            layout.setDecoration(presenter.getDecoration());
            if (layout.getParent() == null) {
                addView(layout, lp);
            } else {
                layout.setLayoutParams(lp);
            }
            layout.setAdapter(adapter);
            layout.setFocusable(false);
            // Keeps focus on the enclosing list instead of the timeline's sub-views.
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

            applyMargins(presenter);
        } else {
            removeView(layout);
        }
    }

    @Override
    public void onUnbind(TimeLineItemPresenter presenter) {
        // Detaches the listener so the presenter stops pushing selection into a view that may be
        // recycled.
        this.presenter.setSelectionListener(null);
        this.presenter = null;
    }

    @Override
    public void onShow(TimeLineItemPresenter presenter) {}

    @Override
    public void onHide(TimeLineItemPresenter presenter) {}

    @Override
    public void setSubViewSelected(int index) {
        if (layout != null) {
            layout.setSelectedIndex(index);
        }
    }

    /**
     * Copies only the vertical margins from the model style. Nothing changes unless the parent's
     * params are BlocksView.LayoutParams.
     */
    private void applyMargins(TimeLineItemPresenter presenter) {
        ItemInfoModel model = presenter.getModel();
        if (model != null) {
            int top = model.getStyle().getMg_t();
            int bottom = model.getStyle().getMg_b();
            // Apply the model's vertical margins to this item in its BlocksView
            if (getLayoutParams() != null && getLayoutParams() instanceof BlocksView.LayoutParams) {
                BlocksView.LayoutParams params = (BlocksView.LayoutParams) getLayoutParams();
                params.topMargin = top;
                params.bottomMargin = bottom;
            }
        } else {
            LogUtils.w(tag, "itemInfoModel is null");
        }
    }

    private boolean isModelMissing() {
        return presenter == null || presenter.getModel() == null;
    }
}
