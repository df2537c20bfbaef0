package com.norlelor.video.app.epg.home.gift.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlelor.video.lib.share.common.widget.alignmentview.AlignmentTextView;
import com.gitvfoxconn.video.R;

/**
 * Prompt card with a gift image and a text block capped at maxLines lines.
 */
public class TopBarGiftPromptView
  extends RelativeLayout
{
  private static int maxLines = 4;
  private Bitmap bitmap;
  private Context context;
  private ImageView giftImageView;
  private AlignmentTextView promptTextView;
  
  public TopBarGiftPromptView(Context context, Bitmap bitmap)
  {
    super(context);
    // Must be set before initView, which applies it after inflating. The attribute constructors
    // keep the image defined in the layout.
    this.bitmap = bitmap;
    initView(context);
  }
  
  public TopBarGiftPromptView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    initView(context);
  }
  
  public TopBarGiftPromptView(Context context, AttributeSet attributeSet, int defStyleAttr)
  {
    super(context, attributeSet, defStyleAttr);
    initView(context);
  }
  
  private void initView(Context context)
  {
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.epg_layout_top_bar_gift_prompt, this, true);
    this.giftImageView = ((ImageView)findViewById(R.id.image_top_bar_gift));
    if (this.bitmap != null) {
      this.giftImageView.setImageBitmap(this.bitmap);
    }
    this.promptTextView = ((AlignmentTextView)findViewById(R.id.txt_top_bar_prompt));
    this.promptTextView.setMaxLine(maxLines);
    // Lets text that runs past the line limit scroll instead of being lost.
    this.promptTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
  }
  
  public void setBgImage(Bitmap bitmap)
  {
    if (this.giftImageView != null) {
      this.giftImageView.setImageBitmap(bitmap);
    }
  }
  
  public void setPromptText(String text)
  {
    if (this.promptTextView != null) {
      this.promptTextView.setText(text);
    }
  }
}
