package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gitvfoxconn.video.R;

/**
 * Frame holding the marquee TextView from no_glitch_layout, with a tip background and padding.
 */
public class MarqueeTextViewWithNoGlitch extends FrameLayout
{
  private TextView marqueeView;

  public MarqueeTextViewWithNoGlitch(Context context)
  {
    this(context, null);
  }

  public MarqueeTextViewWithNoGlitch(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public MarqueeTextViewWithNoGlitch(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    // Must inflate before init, because init looks up R.id.marquee and every setter below uses
    // that view.
    inflate(context, R.layout.no_glitch_layout, this);
    init(context);
  }

  public void init(Context context)
  {
    this.marqueeView = ((TextView)findViewById(R.id.marquee));
    Resources res = getResources();
    int paddingLeft = res.getDimensionPixelSize(R.dimen.dimen_14dp);
    int paddingRight = res.getDimensionPixelSize(R.dimen.dimen_9dp);
    int paddingTop = res.getDimensionPixelSize(R.dimen.dimen_2dp);
    int paddingBottom = res.getDimensionPixelSize(R.dimen.dimen_2dp);
    // setBackground exists only from API 16.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
      setBackgroundDrawable(res.getDrawable(R.drawable.share_top_actionbar_tip_bg));
    else {
      setBackground(res.getDrawable(R.drawable.share_top_actionbar_tip_bg));
    }
    // Padding is left 14dp, top 2dp, right 9dp, bottom 2dp.
    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
  }

  public void setMarqueeSelected(boolean selected)
  {
    // A TextView marquee scrolls only while it is selected or focused.
    this.marqueeView.setSelected(selected);
  }

  public void modifyEllipsize(TextUtils.TruncateAt truncateAt)
  {
    this.marqueeView.setEllipsize(truncateAt);
  }

  public TextView findMarqueeTextView()
  {
    return this.marqueeView;
  }

  public void setMarqueeText(CharSequence text)
  {
    this.marqueeView.setText(text);
  }

  public void setMarqueeTextSize(int size)
  {
    // The size is in pixels.
    this.marqueeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
  }

  public void setMarqueeTextColor(int color)
  {
    this.marqueeView.setTextColor(color);
  }

  public void setMarqueeVisibility(int visibility)
  {
    this.marqueeView.setVisibility(visibility);
  }
}
