package com.norlelor.video.player.feature.airecognize.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.player.feature.airecognize.ui.RecognizeInfoView;
import com.gitvfoxconn.video.R;

/**
 * A card with an image and a name, both inflated from the activity card layout.
 */
public class AIRecognizeActivityCardView extends FrameLayout implements RecognizeInfoView
 {
  private Context context;
  private ImageView cardImage;
  private TextView nameText;

  public AIRecognizeActivityCardView(@NonNull Context context) {
    super(context);
    init(context);
  }

  public AIRecognizeActivityCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public AIRecognizeActivityCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * Every constructor funnels here. The layout is inflated into this frame, so the findViewById
   * lookups only succeed after the inflate.
   */
  private void init(Context context) {
    this.context = context;

    LayoutInflater.from(this.context).inflate(R.layout.player_airecognize_activity_card_view, this);
    cardImage = findViewById(R.id.ai_recognize_activity_card_img);
    nameText = findViewById(R.id.ai_recognize_activity_card_name);
  }

  @Override
  public void setBitmap(Bitmap bitmap)
   {
    // Both setters do nothing if the layout lacked the expected id.
    if (cardImage != null)
     {
      cardImage.setImageBitmap(bitmap);
    }
  }

  @Override
  public void setName(String name) {
    if (nameText != null)
     {
      nameText.setText(name);
    }
  }
}
