package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gitvfoxconn.video.R;

/**
 * Frame holding the marquee TextView from no_glitch_layout, with a tip background and padding.
 */
public class MarqueeTextViewWithNoGlitch extends FrameLayout
{
  private TextView marqueeView;

  public MarqueeTextViewWithNoGlitch(Context paramContext)
  {
    this(paramContext, null);
  }

  public MarqueeTextViewWithNoGlitch(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }

  public MarqueeTextViewWithNoGlitch(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    // Must inflate before init, because init looks up R.id.marquee and every setter below uses
    // that view.
    inflate(paramContext, R.layout.no_glitch_layout, this);
    init(paramContext);
  }

  public void init(Context paramContext)
  {
    this.marqueeView = ((TextView)findViewById(R.id.marquee));
    Resources localResources = getResources();
    int i = localResources.getDimensionPixelSize(R.dimen.dimen_14dp);
    int j = localResources.getDimensionPixelSize(R.dimen.dimen_9dp);
    int k = localResources.getDimensionPixelSize(R.dimen.dimen_2dp);
    int l = localResources.getDimensionPixelSize(R.dimen.dimen_2dp);
    // setBackground exists only from API 16.
    if (Build.VERSION.SDK_INT < 16)
      setBackgroundDrawable(localResources.getDrawable(R.drawable.share_top_actionbar_tip_bg));
    else {
      setBackground(localResources.getDrawable(R.drawable.share_top_actionbar_tip_bg));
    }
    // Padding is left 14dp, top 2dp, right 9dp, bottom 2dp.
    setPadding(i, k, j, l);
  }

  public void setMarqueeSelected(boolean paramBoolean)
  {
    // A TextView marquee scrolls only while it is selected or focused.
    this.marqueeView.setSelected(paramBoolean);
  }

  public void modifyEllipsize(TextUtils.TruncateAt paramTruncateAt)
  {
    this.marqueeView.setEllipsize(paramTruncateAt);
  }

  public TextView findMarqueeTextView()
  {
    return this.marqueeView;
  }

  public void setMarqueeText(CharSequence paramCharSequence)
  {
    this.marqueeView.setText(paramCharSequence);
  }

  public void setMarqueeTextSize(int paramInt)
  {
    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is in pixels.
    this.marqueeView.setTextSize(0, paramInt);
  }

  public void setMarqueeTextColor(int paramInt)
  {
    this.marqueeView.setTextColor(paramInt);
  }

  public void setMarqueeVisibility(int paramInt)
  {
    this.marqueeView.setVisibility(paramInt);
  }
}
