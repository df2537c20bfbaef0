package com.norlelor.video.player.feature.airecognize.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.norlelor.video.player.feature.airecognize.ui.RecognizeInfoView;
import com.gitvfoxconn.video.R;

/**
 * A layout-only card: both setters are empty, so any bitmap or name passed in is ignored.
 */
public class AIRecognizeWhiteCardView extends FrameLayout implements RecognizeInfoView
{

  private Context context;

  public AIRecognizeWhiteCardView(@NonNull Context context) {
    super(context);
    init(context);
  }

  public AIRecognizeWhiteCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public AIRecognizeWhiteCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * All three constructors inflate the same white card layout into this frame.
   */
  private void init(Context context) {
    this.context = context;

    LayoutInflater.from(this.context).inflate(R.layout.player_airecognize_white_card_view, this);
  }

  @Override
  public void setBitmap(Bitmap bitmap)
  {
  }

  @Override
  public void setName(String name) {
  }
}
