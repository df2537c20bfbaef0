package com.norlelor.video.player.feature.airecognize.ui.viewcontroller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResManager;
import com.norlelor.video.lib.share.ifimpl.dynamic.ILoadCallback;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeController;
import com.norlelor.video.player.feature.airecognize.ui.PageListener;
import com.norlelor.video.player.feature.airecognize.ui.OnTabEventListener;
import com.norlelor.video.player.feature.airecognize.ui.views.AIRecognizeRectView;
import com.norlelor.video.player.feature.airecognize.ui.views.ScreenShotAnimationView;
import com.norlelor.video.player.feature.airecognize.utils.AIRecognizePingbackUtils;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.widget.util.AnimationUtils;
import com.norlelor.video.widget.view.AIRecognizeLoadingView;
import com.norlelor.video.widget.view.AIRecognizeStrokeImageView;
import com.gitvfoxconn.video.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AIRecognizingViewController
{
  private String TAG = "AIRecognizingViewController";
  private AIRecognizeRectView rectView;
  private AIRecognizeStrokeImageView strokeImageView;
  private ImageView layoutWatermarkView;
  private ImageView addedWatermarkView;
  private ScreenShotAnimationView screenShotView;
  private TextView remindView;
  private TextView keyRemindView;
  private TextView blurryRemindView;
  private RelativeLayout containerLayout;
  private AIRecognizeLoadingView loadingView;
  private Context context;
  private TextView keyRemindButton;
  private View rootView;
  private AIRecognizeState state = AIRecognizeState.IDLE;
  private OnTabEventListener callback;
  private int errorStringRes = 0;
  private int failCode = 0;
  private PageListener controller;
  private IMedia media;
  private boolean hiding = false;
  private boolean screenshotUpdatable = true;
  private final PlayerViewController overlayController;

  public AIRecognizingViewController(Context context, View rootView, PlayerViewController overlayController)
  {
    this.overlayController = overlayController;
    // With a null context or root view no views are looked up, and every view field stays null.
    if ((context != null) && (rootView != null))
    {
      this.context = context;
      this.rootView = rootView;
      initViews();
    }
  }

  private void initViews()
  {
    LogUtils.d(this.TAG, new Object[] { "initViews", this.state });
    this.strokeImageView = ((AIRecognizeStrokeImageView)this.rootView.findViewById(R.id.player_airecognizing_img));
    this.strokeImageView.setShape(0);
    this.layoutWatermarkView = ((ImageView)this.rootView.findViewById(R.id.iv_watermark));
    this.containerLayout = ((RelativeLayout)this.rootView.findViewById(R.id.player_airecognize_container));
    this.remindView = ((TextView)this.rootView.findViewById(R.id.player_airecognizing_remind));
    if (!"".equals("manufacturer"))
    {
      Typeface typeface = FontManager.getInstance().getSerifTypeface();
      if (typeface != null)
        this.remindView.setTypeface(typeface);
    }
    this.keyRemindView = ((TextView)this.rootView.findViewById(R.id.player_airecognizing_key_remind));
    this.blurryRemindView = ((TextView)this.rootView.findViewById(R.id.player_airecognizing_blurry_remind));
    this.loadingView = ((AIRecognizeLoadingView)this.rootView.findViewById(R.id.player_airecognizing_loading));

    this.loadingView.setmOffsetY(this.context.getResources().getDimensionPixelSize(R.dimen.dimen_12dp));
    this.loadingView.setmTotalMovement(this.context.getResources().getDimensionPixelSize(R.dimen.dimen_54dp));
    this.loadingView.setmmIntervalTime(70);
    this.loadingView.setmTotalTime(2000);
    this.loadingView.setmTotalWidth(this.context.getResources().getDimensionPixelSize(R.dimen.dimen_208dp));
    // Pivot for the success zoom: left edge, 100dp from the top.
    this.containerLayout.setPivotX(0.0F);
    this.containerLayout.setPivotY(this.context.getResources().getDimensionPixelSize(R.dimen.dimen_100dp));
    this.keyRemindButton = ((TextView)this.rootView.findViewById(R.id.player_airecognizing_key_remind_btn));
    this.keyRemindButton.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      public void onFocusChange(View v, boolean hasFocus)
      {
        AnimationUtils.zoomAnimation(AIRecognizingViewController.this.keyRemindButton, hasFocus, 1.1F, 300, true, null);
      }
    });
    this.keyRemindButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // Only fail code 2 retries on click, and not while a hide is in progress. For any other
        // code the click closes overlay view 7 if it is showing.
        if (AIRecognizingViewController.this.failCode == 2)
        {
          if (!AIRecognizingViewController.this.hiding)
            AIRecognizingViewController.this.retryRecognize(true);
        }
        else if (AIRecognizingViewController.this.overlayController.getViewStatus(7) == IShowController.ViewStatus.STATUS_SHOW)
          AIRecognizingViewController.this.overlayController.hide(7);
      }
    });
  }

  private void addWatermarkView()
  {
    LogUtils.d(this.TAG, ">>initRectView add Imageview");
    if (this.addedWatermarkView == null)
    {
      this.addedWatermarkView = new ImageView(this.context);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.context.getResources().getDimensionPixelSize(R.dimen.dimen_250dp), this.context.getResources().getDimensionPixelSize(R.dimen.dimen_28dp));

      params.gravity = Gravity.BOTTOM;
      params.bottomMargin = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_41dp);
      params.leftMargin = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_28dp);
      this.addedWatermarkView.setLayoutParams(params);
      this.addedWatermarkView.setVisibility(View.INVISIBLE);
      this.addedWatermarkView.setImageDrawable(ResourceUtil.getDrawable(R.drawable.ai_recognize_watermark));
      ((FrameLayout)this.rootView).addView(this.addedWatermarkView);
    }
  }

  public void showWatermark()
  {
    String key = "watermark_key2";
    // isVip is only read when the VIP logo is supported, and in that case media must already be
    // set.
    if (GetInterfaceTools.getLogoImageDownloadHelper().isSupportVipLogo() && this.media.isVip())
      key = "watermark_vip_key2";
    LogUtils.d(this.TAG, ">>show AiRecognize watermark : " + key);
    DynamicResManager.get().loadByCloud(key, new ILoadCallback()
    {
      public void onResponse(Bitmap response)
      {
        // A null bitmap from the load leaves the watermark hidden.
        if ((response != null) && (AIRecognizingViewController.this.layoutWatermarkView != null))
        {
          AIRecognizingViewController.this.layoutWatermarkView.setVisibility(View.VISIBLE);
          AIRecognizingViewController.this.layoutWatermarkView.setImageBitmap(response);
        }
      }
    });
  }

  public void showRectView(List<AIRecognizeResult> results)
  {
    LogUtils.d(this.TAG, "initRectView");
    // The rect view is created and attached once, initially INVISIBLE (4). Later calls only
    // reinitialize it with new results.
    if (this.rectView == null)
    {
      this.rectView = new AIRecognizeRectView(this.context);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.context.getResources().getDimensionPixelSize(R.dimen.dimen_424dp), this.context.getResources().getDimensionPixelSize(R.dimen.dimen_240dp));

      params.gravity = Gravity.BOTTOM;
      params.bottomMargin = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_80dp);
      params.leftMargin = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_28dp);
      this.rectView.setLayoutParams(params);
      this.rectView.setVisibility(View.INVISIBLE);
      ((FrameLayout)this.rootView).addView(this.rectView);
    }
    // Same 424x240dp size as its layout params.
    int[] size = { this.context.getResources().getDimensionPixelSize(R.dimen.dimen_424dp), this.context.getResources().getDimensionPixelSize(R.dimen.dimen_240dp) };

    this.rectView.initViews(results, size);
    if ("manufacturer".equals(""))
      addWatermarkView();
  }

  public void initScreenShotView()
  {
    LogUtils.d(this.TAG, new Object[] { ">>initScreenShotAnimationView mScreenshotAnimationAiew = ", this.screenShotView });
    // Created once. It is added to the root view's parent at size 0x0 with gravity 80 (BOTTOM).
    if (this.screenShotView == null)
    {
      this.screenShotView = new ScreenShotAnimationView(this.rootView.getContext());
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);

      params.gravity = Gravity.BOTTOM;
      this.screenShotView.setLayoutParams(params);
      ((FrameLayout)this.rootView.getParent()).addView(this.screenShotView);
    }
  }

  public void setMedia(IMedia media)
  {
    LogUtils.e(this.TAG, new Object[] { "setMedia, media=", media });
    this.media = media;
  }

  public void showWithDefaultPic()
  {
    LogUtils.d(this.TAG, new Object[] { "showWithDefaultPic", this.state });
    // Only starts from IDLE, so repeated calls during a session are ignored.
    if (this.state != AIRecognizeState.IDLE)
      return;

    this.state = AIRecognizeState.RECOGNIZING;
    // Focus moves onto the remind text, so keys land here while recognizing.
    this.remindView.setFocusable(true);
    this.remindView.requestFocus();

    this.loadingView.setImageResource(R.drawable.ai_recognize_loading_bg);
    // The loading content drawable is reloaded when missing or when its bitmap was recycled.
    if ((this.loadingView.getmLoadingContent() == null) || (this.loadingView.getmLoadingContent().isRecycled()))
    {
      this.loadingView.setmLoadingContent(this.context.getResources().getDrawable(R.drawable.ai_recognize_loading_content), this.context.getResources().getDimensionPixelSize(R.dimen.dimen_177dp), this.context.getResources().getDimensionPixelSize(R.dimen.dimen_43dp));
    }
    this.loadingView.setVisibility(View.VISIBLE);
    this.loadingView.startLoading();
    resetImageViews();
    this.remindView.setText(R.string.airecognize_recognizing_remind);
    this.remindView.setVisibility(View.VISIBLE);
    this.keyRemindView.setText(Html.fromHtml(ResourceUtil.getStr(R.string.airecognize_recognizing_key_remind)));

    this.keyRemindView.setVisibility(View.VISIBLE);

    this.keyRemindButton.setText("");
    this.keyRemindButton.setVisibility(View.GONE);
    reportShowEvent();
  }

  public void takeScreenShot()
  {
    if (this.screenShotView == null)
      initScreenShotView();
    // The flag passed is the inverse of whether recognition is currently allowed.
    this.screenShotView.startScreenShot(!AIRecognizeController.getInstance().canRecognize());
  }

  public void updateScreenshot(Bitmap bitmap, AIRecognizeResult result)
  {
    LogUtils.d(this.TAG, new Object[] { "updateScreenshot mState = ", this.state, "; bitmap = ", bitmap });
    // Frames that arrive while IDLE are dropped.
    if ((this.state != AIRecognizeState.RECOGNIZING) && (this.state != AIRecognizeState.SUCCESSFULL) && (this.state != AIRecognizeState.FAIL))
      return;

    if ((bitmap != null) && (!bitmap.isRecycled()))
    {
      // Opaque black fills the letterbox area left by FIT_CENTER.
      this.strokeImageView.setBackgroundColor(Color.BLACK);
      this.strokeImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      this.strokeImageView.setImageBitmap(bitmap);
      // The rect and blur overlays are drawn only while updates are allowed and a result exists.
      // Otherwise just the picture changes.
      if ((this.screenshotUpdatable) && (result != null))
      {
        updateRectView(result);
        updateBlurryRemind(result);
      }
    }
    else
    {
      this.strokeImageView.setImageBitmap(null);
      this.strokeImageView.setImageResource(R.drawable.ai_recognize_screenshot_error);
      // On a missing or recycled bitmap the overlays are hidden only while updates are allowed and
      // the rect view exists.
      if ((!this.screenshotUpdatable) || (this.rectView == null))
        return;
      if (this.rectView != null)
        this.rectView.setVisibility(View.GONE);
      this.blurryRemindView.setVisibility(View.GONE);
    }
  }

  public void resetScreenshot()
  {
    this.strokeImageView.setImageBitmap(null);
    this.strokeImageView.setImageResource(R.drawable.share_default_image);
    if (this.rectView != null)
      this.rectView.setVisibility(View.GONE);
    this.blurryRemindView.setVisibility(View.GONE);
  }

  public void updateRectView(AIRecognizeResult result)
  {
    if (this.rectView != null)
    {
      LogUtils.d(this.TAG, "updateRectView");
      this.rectView.setVisibility(View.VISIBLE);
      this.rectView.showSelectView(result);
    }
  }

  public void updateBlurryRemind(AIRecognizeResult result)
  {
    if (result.getType() == 1)
      this.blurryRemindView.setVisibility(View.VISIBLE);
    else
      this.blurryRemindView.setVisibility(View.GONE);
  }

  public void onAiRecognizeSuccess()
  {
    LogUtils.d(this.TAG, new Object[] { "aiRecognizeSuccess", this.state });
    this.state = AIRecognizeState.SUCCESSFULL;
    this.remindView.setFocusable(false);

    this.loadingView.setVisibility(View.GONE);
    this.remindView.setVisibility(View.GONE);
    this.keyRemindView.setVisibility(View.GONE);
    this.keyRemindButton.setVisibility(View.GONE);
    // The zoom runs from 1.0 to 2.4 over 300 ms. It grows from the pivot set in initViews, the
    // left edge 100dp down.
    AnimationUtil.scaleAnimation(this.containerLayout, 1.0F, 2.4F, 300L, true, new AnimationUtil.AnimationCallback()
    {
      public void onAnimationCancel()
      {
      }

      // The watermark, the page reset and re-enabling screenshot updates all wait for the zoom to
      // finish. A cancelled animation runs none of them.
      public void onAnimationEnd()
      {
        AIRecognizingViewController.this.showWatermark();
        AIRecognizingViewController.this.controller.onPageReset();
        AIRecognizingViewController.this.screenshotUpdatable = true;
      }
    });
    LogUtils.d(this.TAG, new Object[] { "AIRecognize success at:", Long.valueOf(System.currentTimeMillis()) });
  }

  public void onAiRecognizeError(int failCode)
  {
    LogUtils.d(this.TAG, new Object[] { "aiRecognizeError", this.state });
    // Errors are accepted only while recognizing, so a late error after success or hide is
    // ignored.
    if (this.state != AIRecognizeState.RECOGNIZING)
      return;

    this.state = AIRecognizeState.FAIL;
    handleFail(failCode);
  }

  public void hide()
  {
    LogUtils.d(this.TAG, new Object[] { "hide mState = ", this.state });

    this.state = AIRecognizeState.IDLE;
    // Clears the hiding flag set through setHiding, which blocks retries while it is true.
    this.hiding = false;
    this.loadingView.setVisibility(View.GONE);
    // Blocks screenshot overlays from a late updateScreenshot until the next success animation
    // ends.
    this.screenshotUpdatable = false;
    resetImageViews();
    if (this.rectView != null)
      this.rectView.hide();
    if (this.addedWatermarkView != null)
      this.addedWatermarkView.setVisibility(View.GONE);
    if (this.layoutWatermarkView != null)
      this.layoutWatermarkView.setVisibility(View.GONE);
    if (this.blurryRemindView != null)
      this.blurryRemindView.setVisibility(View.GONE);
  }

  public void setHiding(boolean hiding)
  {
    LogUtils.d(this.TAG, new Object[] { "hiding isHiding = ", Boolean.valueOf(hiding) });
    this.hiding = hiding;
  }

  public boolean dispatchKeyEvent(KeyEvent event)
  {
    LogUtils.d(this.TAG, new Object[] { "dispatchKeyEvent event = ", event });
    if (!canHandleKeyEvent())
      return false;

    // repeated key events are consumed without handling
    if (event.getRepeatCount() != 0)
      return true;

    // This first pass only sends click or back pingbacks and never
    // consumes the key.
    if (event.getAction() == KeyEvent.ACTION_DOWN)
    {
      switch (event.getKeyCode())
      {
      case KeyEvent.KEYCODE_BACK:
        if (this.state == AIRecognizeState.FAIL)
          reportClick("back");
        if (this.state == AIRecognizeState.RECOGNIZING)
          reportBackEvent();
        break;
      case KeyEvent.KEYCODE_DPAD_UP:
        if (this.state == AIRecognizeState.FAIL)
          reportClick("up");
        break;
      case KeyEvent.KEYCODE_DPAD_CENTER:
      case KeyEvent.KEYCODE_ENTER:
        if (this.state == AIRecognizeState.FAIL)
          reportClick("ok");
        break;
      default:
        break;
      }
    }
    // Second pass does the handling, after the first pass has reported the press. Key codes are
    // the Android KEYCODE values: 19 up, 20 down, 21/22 left/right, 23 and 66 center/enter, 82
    // menu. A true return consumes the key. Back always falls through to false, so it reaches the
    // caller after being reported.
    if (event.getAction() == KeyEvent.ACTION_DOWN)
    {
      switch (event.getKeyCode())
      {
      case KeyEvent.KEYCODE_DPAD_UP:
        if ((this.state == AIRecognizeState.FAIL) && (!this.hiding))
          retryRecognize(false);
        return true;
      case KeyEvent.KEYCODE_DPAD_DOWN:
      // 130 is View.FOCUS_DOWN, which gives a vertical shake. In FAIL only the button shakes, and
      // only while it holds focus.
      case KeyEvent.KEYCODE_MENU:
        if (this.state == AIRecognizeState.FAIL)
        {
          if (this.keyRemindButton.hasFocus())
            shakeRemindView(this.keyRemindButton, 130);
          return true;
        }
        shakeRemindView(this.keyRemindView, 17);
        return true;
      case KeyEvent.KEYCODE_DPAD_LEFT:
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        if (this.state == AIRecognizeState.FAIL)
        {
          if (this.keyRemindButton.hasFocus())
            shakeRemindView(this.keyRemindButton, 17);
          return true;
        }
        shakeRemindView(this.keyRemindView, 17);
        return true;
      // In FAIL this breaks out and returns false, so the key reaches the focused retry button and
      // its click listener. In any other handled state it is consumed with a shake.
      case KeyEvent.KEYCODE_DPAD_CENTER:
      case KeyEvent.KEYCODE_ENTER:
        if (this.state != AIRecognizeState.FAIL)
        {
          shakeRemindView(this.keyRemindView, 17);
          return true;
        }
        break;
      default:
        break;
      }
    }
    return false;
  }

  private void shakeRemindView(View view, int focusDirection)
  {
    LogUtils.d(this.TAG, new Object[] { "shakeRemindMessage ", this.state });
    // 17 and 66 are View.FOCUS_LEFT and FOCUS_RIGHT, which give a horizontal shake. Any other
    // direction gives a vertical one.
    if ((focusDirection == 17) || (focusDirection == 66))
      AnimationUtil.horizontalTingleAnimation(view, 500);
    else
      AnimationUtil.verticalTingleAnimation(view, 500);
  }

  /**
   * Keys are handled only while RECOGNIZING or FAIL.
   */
  private boolean canHandleKeyEvent()
  {
    LogUtils.d(this.TAG, new Object[] { "canHandleKeyEvent ", this.state });

    return (this.state != AIRecognizeState.IDLE) && (this.state != AIRecognizeState.SUCCESSFULL);
  }

  private void handleFail(int code)
  {
    LogUtils.d(this.TAG, new Object[] { "handleFail ", this.state, Integer.valueOf(code) });
    this.failCode = code;

    this.loadingView.setImageResource(R.drawable.ai_recognize_error);
    this.loadingView.setVisibility(View.GONE);
    this.keyRemindView.setVisibility(View.GONE);
    this.keyRemindView.clearAnimation();
    this.keyRemindButton.setVisibility(View.VISIBLE);
    this.keyRemindButton.requestFocus();
    this.errorStringRes = R.string.airecognize_recognize_key_error;
    // Every code uses the plain key-error label except 2, which uses the retry variant. Unknown
    // codes show the same text as 3.
    switch (code)
    {
    case 2:
      this.remindView.setText(R.string.airecognize_recognize_net_time_out);
      this.errorStringRes = R.string.airecognize_recognize_key_error_retry;
      break;
    case 3:
      this.remindView.setText(R.string.airecognize_recognize_no_data);
      break;
    case 4:
      this.remindView.setText(R.string.airecognize_result_no_person_in_screenshot);
      break;
    case 5:
      this.remindView.setText(R.string.airecognize_result_no_person_in_database);
      break;
    case 6:
      this.remindView.setText(R.string.airecognize_result_error_person_unreliable);
      break;
    case 7:
      this.remindView.setText(R.string.airecognize_result_error_person_indistinct);
      break;
    default:
      this.remindView.setText(R.string.airecognize_recognize_no_data);
    }
  }

  public void updateCloseTime(int time)
  {
    LogUtils.d(this.TAG, new Object[] { "updateCloseTime ", this.state, "; time = ", Integer.valueOf(time) });
    if (time == -1)
    {
      if (this.keyRemindButton != null) {
        this.keyRemindButton.setText(R.string.airecognize_recognize_key_error);
      }
    } else if ((this.state == AIRecognizeState.FAIL) && (this.keyRemindButton != null) && (this.errorStringRes != 0))
      this.keyRemindButton.setText(
        this.context.getResources().
        getString(this.errorStringRes) + " " + time + "S");
  }

  private void retryRecognize(boolean isForce)
  {
    int pageID = isForce ? 4103 : 4101;
    // State must go back to IDLE first, because showWithDefaultPic returns early in any other
    // state. pageID is 4103 when forced from the button and 4101 from the up key.
    this.state = AIRecognizeState.IDLE;
    resetImageViews();
    showWithDefaultPic();
    // The screenshot is taken directly here only when the capture animation is disabled.
    if (!AIRecognizeController.getInstance().isAnimEnabled())
      takeScreenShot();
    this.controller.onPageSelected(pageID);
  }

  private void resetImageViews()
  {
    this.containerLayout.setScaleX(1.0F);
    this.containerLayout.setScaleY(1.0F);
    this.strokeImageView.setImageBitmap(null);
    this.strokeImageView.setBackgroundColor(Color.TRANSPARENT);
    this.strokeImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    this.strokeImageView.setImageResource(R.drawable.share_default_image);
  }

  public void setVisibilityChangedListener(AIRecognizeStrokeImageView.IVisibilityChangedListener listener)
  {
    if (this.strokeImageView != null)
      this.strokeImageView.setOnVisibilityChangedListener(listener);
  }

  public void setController(PageListener controller)
  {
    this.controller = controller;
  }

  public void setCallback(OnTabEventListener listener)
  {
    this.callback = listener;
  }

  private void reportClick(String rSeat)
  {
    // Nothing is sent without a callback or with an empty seat name.
    if ((this.callback != null) && (!rSeat.equals("")))
    {
      Map<String, String> params = new HashMap<>();
      params.put("rseat", rSeat);
      this.callback.onEvent(1, params);
    }
  }

  private void reportShowEvent()
  {
    String selectedIds = buildSelectedIds();
    // Missing media sends "0" for channel, tv and album ids.
    AIRecognizePingbackUtils.sendIngPingback((this.media != null) ? this.media.getChannelId() + "" : "0", (this.media != null) ? this.media.getTvId() : "0", selectedIds, (this.media != null) ? this.media.getAlbumId() : "0");
  }

  private void reportBackEvent()
  {
    String selectedIds = buildSelectedIds();
    AIRecognizePingbackUtils.sendBackPingback((this.media != null) ? this.media.getChannelId() + "" : "0", (this.media != null) ? this.media.getTvId() : "0", selectedIds, (this.media != null) ? this.media.getAlbumId() : "0");
  }

  private String buildSelectedIds()
  {
    StringBuilder ids = new StringBuilder();
    
    // Ids are joined with commas only when the guide is shown, otherwise the result is empty. For
    // example, ids a and b give "a,b".
    if (AIRecognizeController.getInstance().shouldShowGuide()) {
        boolean first = true;
        for (String s : AIRecognizeController.getInstance().getDynamicConfig().getEnabledControls()) {
            if (!first) {
                ids.append(",");
            }
            ids.append(s);
            first = false;
        }
    }
    
    return ids.toString();
  }

  public static enum AIRecognizeState
  {
    IDLE, 

    RECOGNIZING, 

    SUCCESSFULL, 

    FAIL;
  }
}
