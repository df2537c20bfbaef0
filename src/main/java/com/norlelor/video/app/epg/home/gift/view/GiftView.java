package com.norlelor.video.app.epg.home.gift.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.common.widget.DetailExpandButton;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.FocusThemeUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Top-bar gift button: an expandable button holding an icon and text, plus a separate hint view.
 * The layout modes set gravity, margins and the focus background.
 */
public class GiftView extends FrameLayout
{
  private ImageView giftImageView;
  private TextView giftTextView;
  private View hintView;
  private DetailExpandButton ll_gift;
  private View rootView;
  
  public GiftView(@NonNull Context context)
  {
    this(context, null);
  }
  
  public GiftView(@NonNull Context context, @Nullable AttributeSet attributeSet)
  {
    this(context, attributeSet, 0);
  }
  
  public GiftView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr)
  {
    super(context, attributeSet, defStyleAttr);
    initViews();
  }
  
  private void applyCenteredGiftLayout()
  {
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER;
    // Paddings are saved first because setting a background can replace them with the drawable's
    // own. They are restored after it.
    int paddingLeft = this.ll_gift.getPaddingLeft();
    int paddingTop = this.ll_gift.getPaddingTop();
    int paddingRight = this.ll_gift.getPaddingRight();
    int paddingBottom = this.ll_gift.getPaddingBottom();
    this.ll_gift.setBackgroundDrawable(FocusThemeUtils.getInstance().getFocusBackground());
    this.ll_gift.setLayoutParams(layoutParams);
    this.ll_gift.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    this.ll_gift.setGravity(Gravity.CENTER);
    layoutParams = (LinearLayout.LayoutParams)this.giftImageView.getLayoutParams();
    // Margins are in pixels.
    layoutParams.leftMargin = 17;
    layoutParams.rightMargin = 17;
    layoutParams.gravity = Gravity.CENTER_VERTICAL;
    this.giftImageView.setLayoutParams(layoutParams);
  }
  
  /**
   * Layout used before the expand animation: a 22 px left margin on the icon and a 22 px right
   * margin on the text.
   */
  private void applyCompactGiftLayout()
  {
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER_VERTICAL;
    LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams)this.giftImageView.getLayoutParams();
    childParams.gravity = Gravity.CENTER_VERTICAL;
    childParams.leftMargin = 22;
    childParams.rightMargin = 0;
    this.giftImageView.setLayoutParams(childParams);
    childParams = (LinearLayout.LayoutParams)this.giftTextView.getLayoutParams();
    childParams.rightMargin = 22;
    this.giftTextView.setLayoutParams(childParams);
    this.ll_gift.setBackgroundDrawable(FocusThemeUtils.getInstance().getFocusBackground());
    this.ll_gift.setLayoutParams(layoutParams);
  }
  
  /**
   * Same margins as the compact layout. Unlike the centered layout, it also resets the text
   * margin.
   */
  private void applyDefaultGiftLayout()
  {
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER_VERTICAL;
    this.ll_gift.setLayoutParams(layoutParams);
    layoutParams = (LinearLayout.LayoutParams)this.giftImageView.getLayoutParams();
    layoutParams.leftMargin = 22;
    layoutParams.rightMargin = 0;
    layoutParams.gravity = Gravity.CENTER_VERTICAL;
    this.giftImageView.setLayoutParams(layoutParams);
    layoutParams = (LinearLayout.LayoutParams)this.giftTextView.getLayoutParams();
    layoutParams.rightMargin = 22;
    this.giftTextView.setLayoutParams(layoutParams);
    this.ll_gift.setBackgroundDrawable(FocusThemeUtils.getInstance().getFocusBackground());
  }
  
  private void initViews()
  {
    // With attachToRoot true, inflate returns this view, so the lookups below search its children.
    this.rootView = LayoutInflater.from(getContext()).inflate(R.layout.epg_home_top_bar_gift_view, this, true);
    this.ll_gift = ((DetailExpandButton)this.rootView.findViewById(R.id.ll_gift));
    this.giftImageView = ((ImageView)this.rootView.findViewById(R.id.gift_imageView));
    this.giftTextView = ((TextView)this.rootView.findViewById(R.id.epg_top_bar_text));
    this.hintView = this.rootView.findViewById(R.id.epg_top_bar_has_gift);
  }
  
  public void bindGiftLayoutNextFocusDownId(int id)
  {
    this.ll_gift.setNextFocusDownId(id);
  }
  
  public void bindGiftLayoutNextFocusLeftId(int id)
  {
    this.ll_gift.setNextFocusLeftId(id);
  }
  
  public void bindGiftLayoutNextFocusRightId(int id)
  {
    this.ll_gift.setNextFocusRightId(id);
  }
  
  public int getGiftLayoutId()
  {
    return this.ll_gift.getId();
  }
  
  public ImageView getGiftImageView()
  {
    return this.giftImageView;
  }
  
  public int[] getIconLocation()
  {
    int[] screenLocation = new int[2];
    int[] iconLocation = new int[2];
    this.giftImageView.getLocationOnScreen(screenLocation);
    // Both offsets subtract half the measured width. For example, the icon at (100, 40) with width
    // 32 gives (84, 24).
    iconLocation[0] = (screenLocation[0] - this.giftImageView.getMeasuredWidth() / 2);
    iconLocation[1] = (screenLocation[1] - this.giftImageView.getMeasuredWidth() / 2);
    return iconLocation;
  }
  
  public void hideGiftButtonView()
  {
    this.ll_gift.setVisibility(View.GONE);
  }
  
  public void hideGiftImageView()
  {
    this.giftImageView.setVisibility(View.GONE);
  }
  
  public void hideGiftTextView()
  {
    this.giftTextView.setVisibility(View.GONE);
  }
  
  public void hideHintView()
  {
    this.hintView.setVisibility(View.GONE);
  }
  
  public boolean isGiftLayoutVisible()
  {
    return this.ll_gift.getVisibility() == View.VISIBLE;
  }
  
  public void playImageAnimator(View view)
  {
    // Fades the view in from fully transparent over 1.3 s.
    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[] { 0.0F, 1.0F });
    animator.setInterpolator(new AccelerateDecelerateInterpolator());
    animator.setDuration(1300L);
    animator.start();
  }
  
  /**
   * Shows the button without the hint. Empty text hides the text view instead of showing it blank.
   */
  public void setAvailableGiftView(String text)
  {
    showGiftButtonView();
    hideHintView();
    if (!TextUtils.isEmpty(text))
    {
      showGiftTextView();
      this.giftTextView.setText(text);
      return;
    }
    hideGiftTextView();
  }
  
  public void setCanExpand(boolean canExpand)
  {
    this.ll_gift.setCanExpand(canExpand);
  }
  
  public void setGiftAnimationInitShow(String text)
  {
    showGiftButtonView();
    if (!TextUtils.isEmpty(text))
    {
      showGiftTextView();
      // Text starts invisible so playImageAnimator can fade it in during the expansion.
      this.giftTextView.setAlpha(0.0F);
      this.giftTextView.setText(text);
      return;
    }
    hideGiftTextView();
  }
  
  /**
   * Both the centered flag and type 4 take the centered layout. Every other type gets the default
   * layout.
   */
  public void setGiftBackground(int type, boolean centered)
  {
    if (centered) {
      applyCenteredGiftLayout();
    } else if (type == 4) {
      applyCenteredGiftLayout();
    } else {
      applyDefaultGiftLayout();
    }
  }
  
  public void setGiftBackground(Drawable drawable)
  {
    this.ll_gift.setBackgroundDrawable(drawable);
  }
  
  public void setGiftText(String text)
  {
    this.giftTextView.setText(text);
  }
  
  public void setGiftTextColor(@ColorInt int color)
  {
    this.giftTextView.setTextColor(color);
  }
  
  public void setOnClickListenerToExpandLayout(View.OnClickListener listener)
  {
    this.ll_gift.setOnClickListener(listener);
  }
  
  public void setOnFocusListenerToExpandLayout(View.OnFocusChangeListener listener)
  {
    this.ll_gift.setOnFocusChangeListener(listener);
  }
  
  public void setOnKeyListenerToExpandLayout(View.OnKeyListener listener)
  {
    this.ll_gift.setOnKeyListener(listener);
  }
  
  /**
   * Like setAvailableGiftView, but with the hint view shown.
   */
  public void setTakeGiftView(String text)
  {
    showGiftButtonView();
    showHintView();
    if (!TextUtils.isEmpty(text))
    {
      showGiftTextView();
      this.giftTextView.setText(text);
      return;
    }
    hideGiftTextView();
  }
  
  public void showGiftButtonView()
  {
    this.ll_gift.setVisibility(View.VISIBLE);
  }
  
  public void showGiftImageView()
  {
    this.giftImageView.setVisibility(View.VISIBLE);
  }
  
  public void showGiftTextView()
  {
    this.giftTextView.setVisibility(View.VISIBLE);
  }
  
  public void showGiftToolbarAnimation(String text)
  {
    // 64dp is the collapsed width the expansion starts from.
    this.ll_gift.setSrcWidth(ResourceUtil.getDimensionPixelSize(R.dimen.dimen_64dp));
    this.ll_gift.setCanExpand(true);
    applyCompactGiftLayout();
    setGiftAnimationInitShow(text);
    // Posted so the measurement reflects the layout with the new text. That full width becomes the
    // expansion target.
    this.ll_gift.post(new Runnable()
    {
      @Override
      public void run()
      {
        GiftView.this.ll_gift.setDstWidth(GiftView.this.ll_gift.getMeasuredWidth());
        GiftView.this.ll_gift.setExpandDuration(1000);
        GiftView.this.ll_gift.expandDelayed(300);
        // The text fade starts at the same time the delayed expansion is scheduled.
        GiftView.this.playImageAnimator(GiftView.this.giftTextView);
      }
    });
  }
  
  public void showHintView()
  {
    this.hintView.setVisibility(View.VISIBLE);
  }
}
