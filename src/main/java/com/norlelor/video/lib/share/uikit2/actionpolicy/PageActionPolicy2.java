package com.norlelor.video.lib.share.uikit2.actionpolicy;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.page.Page;
import com.norlelor.uikit.utils.Constants;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.OffLightController;

public class PageActionPolicy2  extends UserActionPolicy
{
  private Page page;

  public PageActionPolicy2(Page page)
  {
    this.page = page;
  }

  @Override
  public void afterItemFocusChanged(ViewGroup host, BlocksView.ViewHolder holder, boolean focused, boolean isItemAnimating)
  {
    // While an item animates, focus is not retriggered here; onItemAnimatorFinished retriggers it
    // on the focused view instead.
    if (!isItemAnimating) {
      View target = getFocusTarget(holder);
      // Tags are copied before triggerFocus so CardFocusHelper reads this item's own scales and
      // duration.
      copyFocusTags(target);

       CardFocusHelper.triggerFocus(target, focused);
    }
  }

  @Override
  public void onMoveToTheBorder(ViewGroup host, View focused, int moveDirection)
  {
    boolean willLoadMore = (this.page.shouldLoadMore()) && (moveDirection == 130 || moveDirection == 66);        //130:向下，66:向右
    // When the move can load more, the edge effect is shorter: 350 ms with 1.0F and 12F, against
    // 500 ms with 3.0F and 4F otherwise.
    CardFocusHelper.edgeEffect(host.getContext(), moveDirection, willLoadMore ? 350L : 500L, willLoadMore ? 1.0F : 3.0F, willLoadMore ? 12F : 4F);
    OffLightController.getInstance().hide();
  }

  @Override
  public void onItemAnimatorStart(ViewGroup host)
  {
    // The highlight is hidden only when it is visible and drawn on the view that now holds focus
    // in host.
    boolean isLostFocus = (CardFocusHelper.isVisible(host.getContext())) && (CardFocusHelper.getLastFocus(host.getContext()) == host.findFocus());
    if (isLostFocus) {
      CardFocusHelper.forceInvisible(host.getContext());
    }
    super.onItemAnimatorStart(host);
  }


  //动画结束后
  @Override
  public void onItemAnimatorFinished(ViewGroup host)
  {
    View target = host.findFocus();
    if (target != null) {
      // TAG_NOT_ANIM is set true before refocusing here, while copyFocusTags resets it to false on
      // ordinary focus changes.
      target.setTag(CardFocusHelper.TAG_NOT_ANIM, Boolean.valueOf(true));
      CardFocusHelper.triggerFocus(target, true);
    }
    super.onItemAnimatorFinished(host);
  }

  /**
   * Copies the uikit focus tags onto CardFocusHelper's tag keys. Absent tags default to scale 1.0
   * and 400 ms. A tag of another type than Float or Integer throws ClassCastException.
   */
  public static void copyFocusTags(View target) {
    Object startScaleObj = target.getTag(Constants.FOCUS_START_SCALE);
    float startScale = 1.0F;
    if (startScaleObj != null) {
      startScale = ((Float)startScaleObj).floatValue();
    }

    Object endScaleObj = target.getTag(Constants.FOCUS_END_SCALE);
    float endScale = 1.0F;
    if (endScaleObj != null) {
      endScale = ((Float)endScaleObj).floatValue();
    }

    Object timeObj = target.getTag(Constants.FOCUS_START_DURATION);
    int focusAnimTime = 400;
    if (timeObj != null) {
      focusAnimTime = ((Integer)timeObj).intValue();
    }

    target.setTag(CardFocusHelper.TAG_FOCUS_START_SCALE, Float.valueOf(startScale));
    target.setTag(CardFocusHelper.TAG_FOCUS_END_SCALE, Float.valueOf(endScale));
    target.setTag(CardFocusHelper.TAG_FOCUS_ANIMATION_TIME, Integer.valueOf(focusAnimTime));
    target.setTag(CardFocusHelper.TAG_NOT_ANIM, Boolean.valueOf(false));
  }

  /**
   * For a group item, its focused child is the target; otherwise, or with no focused child, the
   * item view itself.
   */
  public static View getFocusTarget(BlocksView.ViewHolder holder) {
    View target = holder.itemView;

    if ((holder.itemView instanceof ViewGroup)) {
      View findFocus = ((ViewGroup)holder.itemView).getFocusedChild();
      if (findFocus != null) {
        target = findFocus;
      }
    }
    return target;
  }

  @Override
  public void onLayoutFinished(ViewGroup host)
  {
    CardFocusHelper.updateFocusDraw(host.getContext());
  }
}
