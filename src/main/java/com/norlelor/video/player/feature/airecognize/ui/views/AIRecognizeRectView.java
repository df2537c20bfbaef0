package com.norlelor.video.player.feature.airecognize.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlelor.video.lib.framework.core.utils.DisplayUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;
import com.norlelor.video.player.feature.airecognize.ui.GuideUtils;
import com.norlelor.video.player.feature.airecognize.utils.RecognizeAxisUtils;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Draws one rectangle per recognition result. Absolute positions are scaled from screen size down
 * to the display area.
 */
public class AIRecognizeRectView extends RelativeLayout
{

  private Context context;

  private int screenWidth;
  private int screenHeight;

  private float widthRatio;
  private float heightRatio;

  private boolean hasSelection;

  private List<View> rectViews;

  public AIRecognizeRectView(Context context)
  {
    super(context);
    this.hasSelection = false;
    this.rectViews = new ArrayList<>();
    init(context);
  }

  public AIRecognizeRectView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.hasSelection = false;
    this.rectViews = new ArrayList<>();
    init(context);
  }

  public AIRecognizeRectView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.hasSelection = false;
    this.rectViews = new ArrayList<>();
    init(context);
  }

  /**
   * Starts GONE. Screen size is read once here, so later ratios use the size at construction time.
   */
  private void init(Context context)
  {
    LogUtils.d("Player/Ui/AIRecognizeRectView", "init()");
    this.context = context;
    setWillNotDraw(false);
    screenWidth = DisplayUtils.getScreenWidth();
    screenHeight = DisplayUtils.getScreenHeight();
    setVisibility(View.GONE);
  }

  /**
   * displaySize is {width, height}. For example, 960x540 on a 1920x1080 screen gives ratios of 0.5
   * and 0.5. Views are rebuilt from scratch but stay hidden until showSelectView.
   */
  public void initViews(List<AIRecognizeResult> beans, int[] displaySize)
  {
    int guideViewWidth = displaySize[0];
    int guideViewHeight = displaySize[1];

    LogUtils.d("Player/Ui/AIRecognizeRectView", new Object[] { "show mGuideViewWidth:", Integer.valueOf(guideViewWidth), "; mGuideViewHeight:", Integer.valueOf(guideViewHeight), "mSupplyViewWidth :", Integer.valueOf(screenWidth), " mSupplyViewHeight:", Integer.valueOf(screenHeight) });

    LogUtils.d("Player/Ui/AIRecognizeRectView", new Object[] { "show list:", Integer.valueOf(beans.size()) });
    widthRatio = ((float) guideViewWidth / screenWidth);
    heightRatio = ((float) guideViewHeight / screenHeight);

    removeAllViews();
    rectViews.clear();
    createRectViews(beans);
  }

  /**
   * Emptying rectViews makes showSelectView a no-op until initViews runs again.
   */
  public void hide() {
    setVisibility(View.GONE);
    if (rectViews.isEmpty()) {
      return;
    }
    for (View view : rectViews) {
      view.setVisibility(View.GONE);
    }
    rectViews.clear();
    removeAllViews();
  }

  /**
   * Only rectangles whose millis tag equals the bean's millis become visible, and a null bean
   * matches millis 0. The one whose resId tag matches the bean is drawn as selected.
   */
  public void showSelectView(AIRecognizeResult bean)
  {
    LogUtils.d("Player/Ui/AIRecognizeRectView", new Object[] { "showSelectView(): bean:", bean });
    if (rectViews.isEmpty()) {
      return;
    }
    setVisibility(View.VISIBLE);
    hasSelection = true;
    for (View view : rectViews)
    {
      long beanTag = bean == null ? 0L : bean.getMillis();
      // The tag was stored as a Long in createRectViews, so the cast always holds.
      if (beanTag == ((Long)view.getTag(R.id.airecognize_result_video_pos)).longValue())
      {
        view.setVisibility(View.VISIBLE);
        int surfaceAbsWidth;
        int surfaceAbsHeight;
        // Width 0 means the view has not been laid out yet, so the size is recomputed from the
        // bean's axis.
        if ((view.getWidth() == 0) && (bean != null))
        {
          int[] tmpAxis = getActualAxis(bean);
          surfaceAbsWidth = tmpAxis[2];
          surfaceAbsHeight = tmpAxis[3];
        }
        else
        {
          surfaceAbsWidth = view.getWidth();
          surfaceAbsHeight = view.getHeight();
        }
        if ((bean != null) && (TextUtils.equals(view.getTag().toString(), bean.getResId())))
        {
          // A size of at least 58 in both dimensions, or an unknown 0, gets the large drawable;
          // smaller rectangles get the normal one.
          if (((surfaceAbsWidth >= 58) && (surfaceAbsHeight >= 58)) || (surfaceAbsWidth == 0) || (surfaceAbsHeight == 0))
          {
            ((ImageView)view).setImageResource(R.drawable.ai_recognize_rect_select);
          }
          else
          {
            ((ImageView)view).setImageResource(R.drawable.ai_recognize_rect_normal_select);
          }
        }
        else if (((surfaceAbsWidth >= 58) && (surfaceAbsHeight >= 58)) || (surfaceAbsWidth == 0) || (surfaceAbsHeight == 0))
        {
          ((ImageView)view).setImageResource(R.drawable.ai_recognize_rect_unselect);
        }
        else
        {
          ((ImageView)view).setImageResource(R.drawable.ai_recognize_rect_normal_unselect);
        }
      }
      else
      {
        view.setVisibility(View.GONE);
      }
    }
  }

  private void createRectViews(List<AIRecognizeResult> beans)
  {
    for (AIRecognizeResult aiRecognizeResult : beans)
    {
      // Results are skipped when null, when the axis is missing or not length 4, or when the raw
      // width or height is 0.
      if ((aiRecognizeResult == null) || (aiRecognizeResult.getAxis() == null) || (aiRecognizeResult.getAxis().length != 4))
        continue;
      if ((aiRecognizeResult.getAxis()[2] == 0) || (aiRecognizeResult.getAxis()[3] == 0))
        continue;
      LogUtils.d("Player/Ui/AIRecognizeRectView", new Object[] { "createRectViews Type=", Integer.valueOf(aiRecognizeResult.getType()), "; AbsAxis=", Arrays.toString(aiRecognizeResult.getAxis()) });

      int[] axis = getActualAxis(aiRecognizeResult);

      ImageView view = new ImageView(context);
      // The plain tag holds resId for the selection match, and the keyed tag holds millis for the
      // visibility match.
      view.setTag(aiRecognizeResult.getResId());
      view.setTag(R.id.airecognize_result_video_pos, Long.valueOf(aiRecognizeResult.getMillis()));
      if ((axis[2] >= 58) && (axis[3] >= 58))
      {
        view.setImageResource(R.drawable.ai_recognize_rect_unselect);
      }
      else
      {
        view.setImageResource(R.drawable.ai_recognize_rect_normal_unselect);
      }
      view.setScaleType(ImageView.ScaleType.FIT_XY);
      rectViews.add(view);
      setRectViewProperty(view, axis);

      addView(view);
    }
  }

  private void setRectViewProperty(View view, int[] faceAbs)
  {
    LogUtils.d("Player/Ui/AIRecognizeRectView", new Object[] { "setRectViewProperty(): faceAbs:", Arrays.toString(faceAbs) });
    // Width and height come from axis[2] and axis[3], and the top-left offset from the margins
    // axis[0] and axis[1].
    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(new RelativeLayout.LayoutParams(faceAbs[2], faceAbs[3]));
    params.setMargins(faceAbs[0], faceAbs[1], 0, 0);
    view.setLayoutParams(new RelativeLayout.LayoutParams(params));
  }

  /**
   * Converts to absolute, then scales. For example, [100,200,300,400] at ratio 0.5 becomes
   * [50,100,150,200], with the int casts truncating. "product" results keep the scaled box; other
   * types go through computeAnchorPosition.
   */
  private int[] getActualAxis(AIRecognizeResult tmpData)
  {
    LogUtils.d("Player/Ui/AIRecognizeRectView", new Object[] { "getActAxis(): tmpData ", Arrays.toString(tmpData.getAxis()) });
    int[] rawAxis = tmpData.getAxis();

    int[] axis = RecognizeAxisUtils.getAbsoluteRect(rawAxis);

    int x = (int)(axis[0] * widthRatio);
    int y = (int)(axis[1] * heightRatio);
    int w = (int)(axis[2] * widthRatio);
    int h = (int)(axis[3] * heightRatio);

    int[] result = new int[4];
    if (TextUtils.equals(tmpData.getResType(), "product"))
    {
      result[0] = x;
      result[1] = y;
      result[2] = w;
      result[3] = h;
    }
    else
    {
      result = GuideUtils.computeAnchorPosition(x, y, w, h);
    }
    return result;
  }
}
