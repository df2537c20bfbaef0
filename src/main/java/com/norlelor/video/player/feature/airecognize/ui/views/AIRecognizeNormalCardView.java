package com.norlelor.video.player.feature.airecognize.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlelor.video.player.feature.airecognize.ui.RecognizeInfoView;
import com.gitvfoxconn.video.R;

/**
 * Image-only card: it shows a default image until setBitmap is called, and the name is never
 * displayed.
 */
public class AIRecognizeNormalCardView extends FrameLayout implements RecognizeInfoView
{
  private Context context;
  private ImageView cardImage;

  public AIRecognizeNormalCardView(@NonNull Context context) {
    super(context);
    init(context);
  }

  public AIRecognizeNormalCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public AIRecognizeNormalCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    this.context = context;

    LayoutInflater.from(this.context).inflate(R.layout.player_airecognize_normal_card_view, this);
    cardImage = findViewById(R.id.ai_recognize_common_card_img);
    // The default drawable stays visible until setBitmap replaces it.
    cardImage.setImageResource(R.drawable.ai_recognize_commom_card_default);
  }

  @Override
  public void setBitmap(Bitmap bitmap)
  {
    if (cardImage != null)
    {
      cardImage.setImageBitmap(bitmap);
    }
  }

  /**
   * This card has no text view, so the name is dropped.
   */
  @Override
  public void setName(String name) {
  }
}
