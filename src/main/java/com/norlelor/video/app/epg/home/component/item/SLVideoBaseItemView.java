package com.norlelor.video.app.epg.home.component.item;

import android.content.Context;
import android.graphics.Rect;

import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.uikit2.view.BaseItemView;
import com.gitvfoxconn.video.R;

/**
 * Base for item views driven by a presenter of type T. Focus drawing values are kept as view tags
 * for CardFocusHelper.
 */
public abstract class SLVideoBaseItemView<T extends SLVideoItemContract.ItemPresenter> extends BaseItemView implements
        IViewLifecycle<T>, SLVideoItemContract.ItemPresenterListener {
    protected T mPresenter;
    protected String TAG = LogRecordUtils.buildLogTag(this, "SLBaseItemView");

    public SLVideoBaseItemView(Context context) {
        super(context);
    }

    @Override
    public void onBind(T model) {
        LogUtils.d(TAG, "onBind: presenter=", model);
        // The presenter is stored before the check so that isIllegalPresenter sees it. A null
        // presenter or model leaves the view unattached and its tags unchanged.
        mPresenter = model;
        if (isIllegalPresenter()) {
            return;
        }

        mPresenter.setPresenter(this);
        init();
        setTag(R.id.focus_res_ends_with, model.getTheme());
    }

    @Override
    public void onUnbind(T model) {
        LogUtils.d(TAG, "onUnbind: presenter=", model);
        removeAllTile();
        // With the presenter cleared, later focus changes skip remeasure.
        mPresenter = null;
    }

    @Override
    public void onShow(T model) {
        boolean focused = hasFocus();
        LogUtils.d(TAG, "onShow: focused=", focused, " presenter=", model);
    }

    @Override
    public void onHide(T model) {
        boolean focused = hasFocus();
        LogUtils.d(TAG, "onHide: focused=", focused, " presenter=", model);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // This runs after super, so every focus gain or loss refreshes the focus drawing from the
        // presenter.
        remeasure();
    }

    protected final boolean isIllegalPresenter() {
        return mPresenter == null || mPresenter.getModel() == null;
    }

    private void init() {
        // Binding resets the resource, padding, size and height tags to null, and remeasure fills
        // them in on focus change.
        setTag(CardFocusHelper.TAG_FOCUS_RES_ENDS_WITH, mPresenter.getTheme());
        setTag(CardFocusHelper.TAG_FOCUS_RES, null);
        setTag(CardFocusHelper.TAG_RESOURCE_PADDING, null);
        setTag(CardFocusHelper.TAG_SIZE_DIFF, null);
        setTag(CardFocusHelper.TAG_ITEM_DELTA_HIGH, null);
    }

    private void remeasure() {
        if (isIllegalPresenter()) {
            return;
        }

        // Children are measured before the focus tags are rewritten and the redraw is requested.
        measureChildrenNow();

        // update focus drawing
        setTag(CardFocusHelper.TAG_FOCUS_RES_ENDS_WITH, mPresenter.getTheme());
        setTag(CardFocusHelper.TAG_FOCUS_RES, mPresenter.getFocusRes());
        setTag(CardFocusHelper.TAG_RESOURCE_PADDING, null);
        setTag(CardFocusHelper.TAG_SIZE_DIFF, 0);
        setTag(CardFocusHelper.TAG_ITEM_DELTA_HIGH, 0);
        CardFocusHelper.updateFocusDraw(getContext());
    }
}
