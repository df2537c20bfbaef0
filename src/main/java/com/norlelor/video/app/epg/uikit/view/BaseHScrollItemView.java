package com.norlelor.video.app.epg.uikit.view;

import android.content.Context;
import android.util.AttributeSet;

import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.HorizontalGridView;
import com.norlelor.video.app.epg.uikit.contract.CardContract2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.helper.ViewUtils2;

import java.util.Collections;

/**
 * 横向item view
 */

public class BaseHScrollItemView extends HorizontalGridView implements IViewLifecycle<CardContract2.CardPresenter>, CardContract2.FocusListener {

    public BaseHScrollItemView(Context context) {
        this(context, null);
    }

    public BaseHScrollItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseHScrollItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init(){
        // With clipping off, focused or scaled items can draw past the row's bounds.
        setClipToPadding(false);
        setClipChildren(false);
        setFocusMode(1);
        setScrollRoteScale(1.7f, 1.5f, 2.8f);
        setQuickFocusLeaveForbidden(false);
        // Focus wraps around at both horizontal ends.
        setFocusLoop(FOCUS_LEFT | FOCUS_RIGHT);
    }

    @Override
    public void onBind(final CardContract2.CardPresenter presenter) {
        LogUtils.d("BaseHScrollItemView", "onBind");

        presenter.setFocusListener(this);

        // If the same binder is bound again, only its data is refreshed, and the adapter is not
        // reset.
        if (getAdapter() != null && getAdapter() == presenter.getDataBinder()) {
            getAdapter().notifyDataSetChanged();
        } else {
            setAdapter(presenter.getDataBinder());
        }

        // Every listener is set again on each bind, which restores the ones cleared in
        // onDetachedFromWindow.
        bindListeners(presenter);
        configureLayout(presenter);
    }

    private void bindListeners(final CardContract2.CardPresenter presenter) {
        setOnScrollListener(presenter.getActionPolicy());
        setOnItemClickListener(presenter.getActionPolicy());
        setOnItemFocusChangedListener(presenter.getActionPolicy());
        setOnItemStateChangeListener(presenter.getActionPolicy());
        setOnFirstLayoutListener(presenter.getActionPolicy());
        setOnFocusPositionChangedListener(presenter.getActionPolicy());
        setOnMoveToTheBorderListener(presenter.getActionPolicy());
        setOnAttachStateChangeListener(presenter.getActionPolicy());
        setOnFocusLostListener(presenter.getActionPolicy());
        setOnLayoutFinishedListener(presenter.getActionPolicy());
        setOnFocusSearchListener(presenter.getActionPolicy());
    }

    private void configureLayout(final CardContract2.CardPresenter presenter){
        final CardInfoModel cardModel = presenter.getCardModel();

        // With no card model the spacing falls back to 48. A present model must have a body and a
        // style.
        int space_h = cardModel != null ? cardModel.getBody().getStyle().getSpace_h() : 48;

        setHorizontalMargin((int) space_h);
        showPositionInfo(false);

        // A single list layout is rebuilt on each bind, so its item count follows the binder's
        // current count.
        ListLayout layout = new ListLayout();
        layout.setItemCount(presenter.getDataBinder().getCount());

        getLayoutManager().setLayouts(Collections.singletonList(layout));
    }

    @Override
    public void onUnbind(final CardContract2.CardPresenter presenter) {
        if (presenter != null) {
            // Only the focus listener is cleared. The adapter and the action listeners stay until
            // detach.
            presenter.setFocusListener(null);
        }
    }

    @Override
    public void onShow(CardContract2.CardPresenter presenter) {
        show(presenter);
    }

    public void show(CardContract2.CardPresenter presenter) {
        int count = getChildCount();
        // Only attached positions are reported, and a position without a holder is skipped.
        if (count > 0) {
            int start = getFirstAttachedPosition();
            int end = getLastAttachedPosition();
            for (int index = start; index <= end; ++index) {
                BlocksView.ViewHolder holder = getViewHolder(index);
                if (holder != null && presenter.getDataBinder() != null) {
                    presenter.getDataBinder().onItemShow(holder, index);
                }
            }
        }
    }

    @Override
    public void onHide(CardContract2.CardPresenter presenter) {
        int count = getChildCount();
        if (count > 0) {
            int start = getFirstAttachedPosition();
            int end = getLastAttachedPosition();
            for (int index = start; index <= end; ++index) {
                BlocksView.ViewHolder holder = getViewHolder(index);
                if (holder != null && presenter.getDataBinder() != null) {
                    presenter.getDataBinder().onItemHide(holder, index);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        setOnScrollListener(null);
        setOnItemClickListener(null);
        setOnItemFocusChangedListener(null);
        setOnItemStateChangeListener(null);
        setOnFirstLayoutListener(null);
        setOnFocusPositionChangedListener(null);
        setOnMoveToTheBorderListener(null);
        setOnAttachStateChangeListener(null);
        setOnFocusLostListener(null);
        setOnLayoutFinishedListener(null);
    }

    @Override
    public boolean post(Runnable action) {
        // When isSafeToPost is false the action is dropped, super is not called, and the method
        // returns false.
        return ViewUtils2.isSafeToPost(this) && super.post(action);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        return ViewUtils2.isSafeToPost(this) && super.postDelayed(action, delayMillis);
    }

}
