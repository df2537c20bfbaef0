package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.lib.share.uikit2.contract.BlocksAdapterContract;

import java.util.Collections;

/**
 * Block list bound to a BlocksAdapterHolder. Unbind, show and hide do nothing, so the listeners
 * stay set after unbind.
 */
@Deprecated
public class ListView extends BlocksView
  implements IViewLifecycle<BlocksAdapterContract.BlocksAdapterHolder>
{
  public ListView(Context context)
  {
    super(context);
  }

  public ListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public ListView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  /**
   * Only delegates to BlocksView.
   */
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
  }

  public void onBind(BlocksAdapterContract.BlocksAdapterHolder holder)
  {
    setFocusPlace(LayoutManager.FocusPlace.FOCUS_CENTER);
    setFocusMode(1);
    setBackgroundColor(Color.GREEN);
    setAdapter(holder.getBlocksAdapter());
    setFocusMemorable(true);

    // The adapter must be set first, because the single ListLayout takes its item count from
    // getAdapter().
    ListLayout listLayout = new ListLayout();
    listLayout.setItemCount(getAdapter().getCount());
    getLayoutManager().setLayouts(Collections.singletonList(listLayout));

    // Every callback goes to the holder's policy.
    setOnScrollListener(holder.getPolicy());

    setOnItemClickListener(holder.getPolicy());

    setOnItemFocusChangedListener(holder.getPolicy());

    setOnItemStateChangeListener(holder.getPolicy());

    setOnFirstLayoutListener(holder.getPolicy());

    setOnFocusPositionChangedListener(holder.getPolicy());

    setOnMoveToTheBorderListener(holder.getPolicy());

    setOnAttachStateChangeListener(holder.getPolicy());

    setOnFocusLostListener(holder.getPolicy());

    setOnLayoutFinishedListener(holder.getPolicy());
  }

  public void onUnbind(BlocksAdapterContract.BlocksAdapterHolder holder)
  {
  }

  public void onShow(BlocksAdapterContract.BlocksAdapterHolder holder)
  {
  }

  public void onHide(BlocksAdapterContract.BlocksAdapterHolder holder)
  {
  }
}
