package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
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
  public ListView(Context paramContext)
  {
    super(paramContext);
  }

  public ListView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public ListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  /**
   * Only delegates to BlocksView.
   */
  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
  }

  public void onBind(BlocksAdapterContract.BlocksAdapterHolder paramBlocksAdapterHolder)
  {
    setFocusPlace(LayoutManager.FocusPlace.FOCUS_CENTER);
    setFocusMode(1);
    // -16711936 is 0xFF00FF00, opaque green.
    setBackgroundColor(-16711936);
    setAdapter(paramBlocksAdapterHolder.getBlocksAdapter());
    setFocusMemorable(true);

    // The adapter must be set first, because the single ListLayout takes its item count from
    // getAdapter().
    ListLayout localListLayout = new ListLayout();
    localListLayout.setItemCount(getAdapter().getCount());
    getLayoutManager().setLayouts(Collections.singletonList(localListLayout));

    // Every callback goes to the holder's policy.
    setOnScrollListener(paramBlocksAdapterHolder.getPolicy());

    setOnItemClickListener(paramBlocksAdapterHolder.getPolicy());

    setOnItemFocusChangedListener(paramBlocksAdapterHolder.getPolicy());

    setOnItemStateChangeListener(paramBlocksAdapterHolder.getPolicy());

    setOnFirstLayoutListener(paramBlocksAdapterHolder.getPolicy());

    setOnFocusPositionChangedListener(paramBlocksAdapterHolder.getPolicy());

    setOnMoveToTheBorderListener(paramBlocksAdapterHolder.getPolicy());

    setOnAttachStateChangeListener(paramBlocksAdapterHolder.getPolicy());

    setOnFocusLostListener(paramBlocksAdapterHolder.getPolicy());

    setOnLayoutFinishedListener(paramBlocksAdapterHolder.getPolicy());
  }

  public void onUnbind(BlocksAdapterContract.BlocksAdapterHolder paramBlocksAdapterHolder)
  {
  }

  public void onShow(BlocksAdapterContract.BlocksAdapterHolder paramBlocksAdapterHolder)
  {
  }

  public void onHide(BlocksAdapterContract.BlocksAdapterHolder paramBlocksAdapterHolder)
  {
  }
}
