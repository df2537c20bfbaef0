package com.norlelor.video.app.player.ui.carousel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;
import com.gitvfoxconn.video.R;

public class CarouseLabelListViewItem extends RelativeLayout
{
  private int backgroundResId;
  private Context context;
  protected String TAG;
  private TextView labelView;

  public CarouseLabelListViewItem(Context context)
  {
    super(context);
    this.context = context;
    initViews();
  }

  public CarouseLabelListViewItem(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    initViews();
  }

  public CarouseLabelListViewItem(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
    initViews();
  }

  private void initBackground()
  {
    this.backgroundResId = R.drawable.player_carousel_btn_transparent;
  }

  private void initViews()
  {
    // The hex hash code makes each instance's tag distinct in logs.
    this.TAG = ("CarouseLabelListViewItem@" + Integer.toHexString(hashCode()));
    initBackground();
    this.labelView = new TextView(this.context);
    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the already-resolved pixel size is applied without
    // further scaling.
    this.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(R.dimen.dimen_30dp));
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
    params.leftMargin = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_27dp);
    // Rule 15 is RelativeLayout.CENTER_VERTICAL; together with WRAP_CONTENT (-2) the label stays
    // vertically centred.
    params.addRule(RelativeLayout.CENTER_VERTICAL);
    addView(this.labelView, params);
    // Max width, single line and END ellipsis together cut long tag names with a trailing
    // ellipsis.
    this.labelView.setMaxWidth(this.context.getResources().getDimensionPixelSize(R.dimen.dimen_120dp));
    this.labelView.setEllipsize(TextUtils.TruncateAt.END);
    this.labelView.setSingleLine(true);
    this.labelView.setIncludeFontPadding(false);
    this.labelView.setTextColor(this.context.getResources().getColor(R.color.player_ui_text_color_default));
    setBackgroundResource(this.backgroundResId);
  }

  public TextView getLabelView()
  {
    return this.labelView;
  }

  public void setLabelInfo(TVChannelCarouselTag tag)
  {
    // A null tag throws here; only the view is checked.
    if (this.labelView != null)
      this.labelView.setText(tag.name);
  }

  public void setSelectedColor()
  {
    if (this.labelView != null)
    {
      // Text color and background change together.
      this.labelView.setTextColor(this.context.getResources().getColor(R.color.player_ui_carousel_item_channel_selected));
      setBackgroundResource(R.drawable.player_carousel_label_spread);
    }
  }
}
