package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.norlelor.uikit.core.BinderViewHolder;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.albumlist.widget.HorizontalGridView;
import com.norlelor.video.lib.share.uikit2.contract.CardAdapterContract;

import java.util.Collections;

/**
 * Horizontal card row. Bind, show, hide and unbind are forwarded to the view holders at attached
 * positions.
 */
public class HScrollView extends HorizontalGridView implements IViewLifecycle<CardAdapterContract.CardAdapterHolder>, CardAdapterContract.ShowCallback {

    public HScrollView(Context context) {
        this(context, null);
    }

    public HScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureScroll();
    }

    /**
     * Children and padding are not clipped, so items may draw beyond the row bounds.
     */
    private void configureScroll() {
        setClipToPadding(false);
        setClipChildren(false);
        setFocusMode(1);
        setScrollRoteScale(1.7f, 1.5f, 2.8f);
        setQuickFocusLeaveForbidden(false);

        setFocusLoop(Gravity.LEFT | Gravity.BOTTOM);
    }


    @Override
    public void onBind(CardAdapterContract.CardAdapterHolder presenter) {
        // Registers this view as the show callback, so the holder can trigger show() on the
        // attached items.
        presenter.bindShowCallback(this);
        setAdapter(presenter.getAdapter());
        bindListeners(presenter);
        bindLayout(presenter);
    }

    private void bindListeners(CardAdapterContract.CardAdapterHolder presenter) {
        // One action policy object receives every scroll, focus, click and layout event.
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

    private void bindLayout(CardAdapterContract.CardAdapterHolder presenter) {
        CardInfoModel cardInfoModel = presenter.getCardInfo();
        // Spacing comes from the card style, or 48 when there is no card info.
        setHorizontalMargin(cardInfoModel != null ? cardInfoModel.getBody().getStyle().getSpace_h() : 48);
        showPositionInfo(false);

        // A single list layout covers all items. The count is read only here, at bind time.
        ListLayout layout = new ListLayout();
        layout.setItemCount(presenter.getAdapter().getCount());
        getLayoutManager().setLayouts(Collections.singletonList(layout));
    }

    @Override
    public void onUnbind(CardAdapterContract.CardAdapterHolder presenter) {
        // Only attached positions are visited. The child-count check avoids reading positions from
        // an empty row.
        if (getChildCount() > 0) {
            int start = getFirstAttachedPosition();
            int end = getLastAttachedPosition();

            for (int i = start; i <= end; ++i) {
                // Every holder is expected to be a BinderViewHolder; null holders are skipped.
                BinderViewHolder vh = (BinderViewHolder) getViewHolder(i);
                if (vh != null) {
                    vh.unbind();
                }
            }
        }
    }

    @Override
    public void onShow(CardAdapterContract.CardAdapterHolder presenter) {
        show();
    }

    @Override
    public void onHide(CardAdapterContract.CardAdapterHolder presenter) {
        if (getChildCount() > 0) {
            int start = getFirstAttachedPosition();
            int end = getLastAttachedPosition();

            for (int i = start; i <= end; ++i) {
                BinderViewHolder vh = (BinderViewHolder) getViewHolder(i);
                if (vh != null) {
                    vh.hide();
                }
            }
        }
    }

    /**
     * Entry point of the show callback, also used by onShow. It reaches only the holders that are
     * currently attached.
     */
    @Override
    public void show() {
        if (getChildCount() > 0) {
            int start = getFirstAttachedPosition();
            int end = getLastAttachedPosition();

            for (int i = start; i <= end; ++i) {
                BinderViewHolder vh = (BinderViewHolder) getViewHolder(i);
                if (vh != null) {
                    vh.show();
                }
            }
        }
    }
}
