package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.util.AttributeSet;

import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.HorizontalGridView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.helper.ViewUtils2;
import com.norlelor.video.lib.share.uikit2.contract.PolicyContract;
import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.util.Collections;

/**
 * Horizontal grid bound to a PolicyHolder. The holder's presenter serves as the adapter, and its
 * action policy receives every grid callback.
 */
public class IpRecommendView extends HorizontalGridView
  implements IViewLifecycle<PolicyContract.PolicyHolder>, PolicyContract.PolicyShowCallback
{
  public IpRecommendView(Context context)
  {
    this(context, null);
  }

  public IpRecommendView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public IpRecommendView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);

    setupGrid();
  }

  private void setupGrid() {
    // Lets children draw outside the grid's bounds and padding.
    setClipToPadding(false);
    setClipChildren(false);
    setFocusMode(1);
    setScrollRoteScale(1.7F, 1.5F, 2.8F);
    setQuickFocusLeaveForbidden(false);
    setFocusLoop(83);
  }

  public void onBind(PolicyContract.PolicyHolder holder) {
    LogUtils.d("IpRecommendView", "onBind");
    holder.bindShowCallback(this);
    // Rebinding the same presenter only refreshes the data instead of setting the adapter again.
    if ((getAdapter() != null) && (getAdapter() == holder.getPolicyPresenter()))
    {
      getAdapter().notifyDataSetChanged();
    }
    else {
      setAdapter(holder.getPolicyPresenter());
    }
    bindListeners(holder);
    // Runs on every bind so that the single ListLayout matches the presenter's current item count.
    configureLayout(holder);
  }

  private void bindListeners(PolicyContract.PolicyHolder holder) {
    setOnScrollListener(holder.getActionPolicy());

    setOnItemClickListener(holder.getActionPolicy());

    setOnItemFocusChangedListener(holder.getActionPolicy());

    setOnItemStateChangeListener(holder.getActionPolicy());

    setOnFirstLayoutListener(holder.getActionPolicy());

    setOnFocusPositionChangedListener(holder.getActionPolicy());

    setOnMoveToTheBorderListener(holder.getActionPolicy());

    setOnAttachStateChangeListener(holder.getActionPolicy());

    setOnFocusLostListener(holder.getActionPolicy());

    setOnLayoutFinishedListener(holder.getActionPolicy());

    setOnFocusSearchListener(holder.getActionPolicy());
  }

  private void configureLayout(PolicyContract.PolicyHolder holder) {
    int horizontalMargin = ResourceUtil.getPx(48);
    setHorizontalMargin(horizontalMargin);
    showPositionInfo(false);
    ListLayout listLayout = new ListLayout();
    listLayout.setItemCount(holder.getPolicyPresenter().getCount());
    getLayoutManager().setLayouts(Collections.singletonList(listLayout));
  }

  public void onUnbind(PolicyContract.PolicyHolder holder)
  {
    if (holder != null) {
      // A null holder is tolerated here.
      holder.bindShowCallback(null);
    }
  }

  public void onShow(PolicyContract.PolicyHolder holder)
  {
    show(holder);
  }

  public void show(PolicyContract.PolicyHolder holder) {
    if (getChildCount() > 0)
    {
      int first = getFirstAttachedPosition();
      int last = getLastAttachedPosition();
      // Walks from the first to the last attached position, both inclusive. Positions without a
      // view holder are skipped.
      for (int position = first; position <= last; position++) {
        BlocksView.ViewHolder viewHolder = getViewHolder(position);
        if ((viewHolder != null) && 
          (holder.getPolicyPresenter() != null))
          holder.getPolicyPresenter().loadImageForHolder(viewHolder, position);
      }
    }
  }

  public void onHide(PolicyContract.PolicyHolder holder)
  {
    if (getChildCount() > 0)
    {
      int first = getFirstAttachedPosition();
      int last = getLastAttachedPosition();
      for (int position = first; position <= last; position++) {
        BlocksView.ViewHolder viewHolder = getViewHolder(position);
        if ((viewHolder != null) && 
          (holder.getPolicyPresenter() != null))
          holder.getPolicyPresenter().resetImage(viewHolder, position);
      }
    }
  }

  protected void onDetachedFromWindow() {
    // Drops the policy listeners so a detached grid holds no reference to the action policy. Only
    // onBind sets them again.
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

  public boolean post(Runnable action)
  {
    // Returns false without queuing when ViewUtils2.isSafeToPost rejects this view.
    return (ViewUtils2.isSafeToPost(this)) && (super.post(action));
  }

  public boolean postDelayed(Runnable action, long delayMillis)
  {
    return (ViewUtils2.isSafeToPost(this)) && (super.postDelayed(action, delayMillis));
  }
}
