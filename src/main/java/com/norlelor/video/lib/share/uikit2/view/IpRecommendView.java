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
  public IpRecommendView(Context paramContext)
  {
    this(paramContext, null);
  }

  public IpRecommendView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }

  public IpRecommendView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);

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

  public void onBind(PolicyContract.PolicyHolder paramPolicyHolder) {
    LogUtils.d("IpRecommendView", "onBind");
    paramPolicyHolder.bindShowCallback(this);
    // Rebinding the same presenter only refreshes the data instead of setting the adapter again.
    if ((getAdapter() != null) && (getAdapter() == paramPolicyHolder.getPolicyPresenter()))
    {
      getAdapter().notifyDataSetChanged();
    }
    else {
      setAdapter(paramPolicyHolder.getPolicyPresenter());
    }
    bindListeners(paramPolicyHolder);
    // Runs on every bind so that the single ListLayout matches the presenter's current item count.
    configureLayout(paramPolicyHolder);
  }

  private void bindListeners(PolicyContract.PolicyHolder paramPolicyHolder) {
    setOnScrollListener(paramPolicyHolder.getActionPolicy());

    setOnItemClickListener(paramPolicyHolder.getActionPolicy());

    setOnItemFocusChangedListener(paramPolicyHolder.getActionPolicy());

    setOnItemStateChangeListener(paramPolicyHolder.getActionPolicy());

    setOnFirstLayoutListener(paramPolicyHolder.getActionPolicy());

    setOnFocusPositionChangedListener(paramPolicyHolder.getActionPolicy());

    setOnMoveToTheBorderListener(paramPolicyHolder.getActionPolicy());

    setOnAttachStateChangeListener(paramPolicyHolder.getActionPolicy());

    setOnFocusLostListener(paramPolicyHolder.getActionPolicy());

    setOnLayoutFinishedListener(paramPolicyHolder.getActionPolicy());

    setOnFocusSearchListener(paramPolicyHolder.getActionPolicy());
  }

  private void configureLayout(PolicyContract.PolicyHolder paramPolicyHolder) {
    int i = ResourceUtil.getPx(48);
    setHorizontalMargin(i);
    showPositionInfo(false);
    ListLayout localListLayout = new ListLayout();
    localListLayout.setItemCount(paramPolicyHolder.getPolicyPresenter().getCount());
    getLayoutManager().setLayouts(Collections.singletonList(localListLayout));
  }

  public void onUnbind(PolicyContract.PolicyHolder paramPolicyHolder)
  {
    if (paramPolicyHolder != null) {
      // A null holder is tolerated here.
      paramPolicyHolder.bindShowCallback(null);
    }
  }

  public void onShow(PolicyContract.PolicyHolder paramPolicyHolder)
  {
    show(paramPolicyHolder);
  }

  public void show(PolicyContract.PolicyHolder paramPolicyHolder) {
    if (getChildCount() > 0)
    {
      int i = getFirstAttachedPosition();
      int j = getLastAttachedPosition();
      // Walks from the first to the last attached position, both inclusive. Positions without a
      // view holder are skipped.
      for (int k = i; k <= j; k++) {
        BlocksView.ViewHolder localViewHolder = getViewHolder(k);
        if ((localViewHolder != null) && 
          (paramPolicyHolder.getPolicyPresenter() != null))
          paramPolicyHolder.getPolicyPresenter().loadImageForHolder(localViewHolder, k);
      }
    }
  }

  public void onHide(PolicyContract.PolicyHolder paramPolicyHolder)
  {
    if (getChildCount() > 0)
    {
      int i = getFirstAttachedPosition();
      int j = getLastAttachedPosition();
      for (int k = i; k <= j; k++) {
        BlocksView.ViewHolder localViewHolder = getViewHolder(k);
        if ((localViewHolder != null) && 
          (paramPolicyHolder.getPolicyPresenter() != null))
          paramPolicyHolder.getPolicyPresenter().resetImage(localViewHolder, k);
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
