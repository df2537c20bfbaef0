package com.norlelor.video.player.feature.airecognize.ui.viewcontroller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.airecognize.data.GuideBean;
import com.norlelor.video.player.feature.airecognize.ui.GuideUtils;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.gitvfoxconn.video.R;

import java.util.HashSet;

/**
 * 电商引导图
 */

public class FixedGuideController implements IShowController {

  /**
   * Resolved once when the class loads. Goods images wider than this are centred as if they were
   * exactly this wide.
   */
  private static final int maxGoodsWidth = ResourceUtil.getDimen(R.dimen.dimen_120dp);
  private Context context;
  private ViewGroup container;
  private ImageView goodsImage;
  private TextView contentText;
  private TextView subContentText;
  private View guideView;
  private GuideBean guideData;
  private final PlayerViewController overlayManager;
  /**
   * getRegion returns this same instance for every type, so any change made through it affects
   * every later call.
   */
  private final HashSet<Integer> regionSet = new HashSet<Integer>() {{
    add(97);
    add(98);
    add(99);
  }};
  private String logTag = "Player/Ui/AIRecognizeFixedGuideViewController" + '@'
      + Integer.toHexString(hashCode());


  /**
   * Registers with the overlay manager straight away, so the manager can call show or hide before
   * setData has supplied anything.
   */
  public FixedGuideController(Context context, ViewGroup player_layout,
      PlayerViewController overlayManager) {
    this.context = context;
    this.container = player_layout;
    this.overlayManager = overlayManager;
    this.overlayManager.registerView(36, this);
  }

  /**
   * Reuses a guide view already in the container under the tag, so repeated show or onShowReady
   * calls never add a second copy. The child views are looked up again each time.
   */
  private void initView() {
    LogUtils.d(this.logTag, "initView()");
    this.guideView = this.container.findViewWithTag("tag_ai_recognize_non_axis_guide_view");
    if (this.guideView == null) {
      this.guideView = LayoutInflater.from(this.context)
          .inflate(R.layout.player_airecognize_fixedguide_layout, this.container, false);
      this.guideView.setTag("tag_ai_recognize_non_axis_guide_view");
      this.container.addView(this.guideView);
    }

    this.goodsImage = (ImageView) this.guideView.findViewById(R.id.img_goods);
    this.contentText = (TextView) this.guideView.findViewById(R.id.content);
    this.subContentText = (TextView) this.guideView.findViewById(R.id.sub_content);
  }

  public void setData(GuideBean data) {
    LogUtils.d(this.logTag, "setData() data = ", data);
    this.guideData = data;
  }

  /**
   * Fades in even when guideData is null. In that case the image and texts keep whatever they last
   * held.
   */
  public void show(int state, Bundle bundle) {
    LogUtils.d(this.logTag, "show()");
    initView();
    this.guideView.setVisibility(View.VISIBLE);
    AnimationUtil.fadeInAnimation(guideView, 0, 300);
    if (this.guideData != null) {
      String goodsUrl = this.guideData.getGuidePoster();
      String content = this.guideData.getGuideContent();
      String subContent = this.guideData.getGuideSubContent();

      loadGoodsImage(goodsUrl);
      LogUtils.d(this.logTag, "show(): goodsUrl:", goodsUrl, "; content:", content,
          "; subContent:", subContent);
      // Null or empty content becomes an empty string. Anything else is rendered as HTML markup.
      this.contentText.setText(
          StringUtils.isEmpty(content) ? "" : Html.fromHtml(content));
      this.subContentText.setText(
          StringUtils.isEmpty(subContent) ? "" : Html.fromHtml(subContent));
    }

    //延迟消失
    new Handler().postDelayed(new Runnable() {
      // Runs 10000 ms after show, on the looper of the thread that called show.
      public void run() {
        overlayManager.hide(12);
      }
    }, 1000 * 10);
  }

  /**
   * The argument works as a mode: 1 fades out over 300 ms and then sets GONE, and any other value
   * hides at once. Nothing happens if no tagged view exists or it is not shown.
   */
  public void hide(int delayTime) {
    LogUtils.d(this.logTag, "hide() type = ", delayTime);
    this.guideView = this.container.findViewWithTag("tag_ai_recognize_non_axis_guide_view");
    if ((this.guideView != null) && (this.guideView.isShown())) {
      if (delayTime == 1) {//hide
        AnimationUtil.fadeOutAnimation(this.guideView, 1, 300, new Animation.AnimationListener() {
          public void onAnimationStart(Animation animation) {
          }

          public void onAnimationEnd(Animation animation) {
            guideView.setVisibility(View.GONE);
            if (goodsImage != null) {
              // Dropping the bitmap keeps the previous poster from flashing on the next show
              // before the new one loads.
              goodsImage.setImageBitmap(null);
            }
          }

          public void onAnimationRepeat(Animation animation) {
          }
        });
      } else {
        this.guideView.setVisibility(View.GONE);
        if (this.goodsImage != null) {
          this.goodsImage.setImageBitmap(null);
        }
      }
    }
  }

  public boolean isNeedShow(int type, Bundle bundle) {
    return false;
  }

  public IShowController.ViewStatus getCurrentState() {
    this.guideView = this.container.findViewWithTag("tag_ai_recognize_non_axis_guide_view");
    if ((this.guideView != null) && this.guideView.isShown()) {
      return IShowController.ViewStatus.STATUS_SHOW;
    }
    return IShowController.ViewStatus.STATUS_HIDE;
  }

  /**
   * Matches the 300 ms fade-out used by hide(1).
   */
  public int getHideDelayTime() {
    return 300;
  }

  public void onShowReady(int status, Bundle trigger) {
    initView();
  }

  public HashSet<Integer> getRegion(int type) {
    return this.regionSet;
  }

  public int getPriority(int type) {
    return 4;
  }

  public boolean isNeedClear() {
    return true;
  }

  /**
   * A null or empty URL skips loading and leaves the current bitmap in place. Load failures are
   * ignored. RGB_565 uses 2 bytes per pixel and has no alpha channel.
   */
  private void loadGoodsImage(String url) {
    LogUtils.d(this.logTag, "getGoodsImage url : ", url);
    if (!StringUtils.isEmpty(url)) {
      ImageRequest request = new ImageRequest(url);
      request.setDecodeConfig(Bitmap.Config.RGB_565);
      Activity activity = GalaContextCompatHelper.toActivity(this.context);
      ImageProviderApi.getImageProvider()
          .loadImage(request, activity, new IImageCallbackV2() {
            public void onSuccess(ImageRequest request, Bitmap bitmap) {
              LogUtils.d(FixedGuideController.this.logTag, "getGoodsImage onSuccess : ", bitmap);
              if ((bitmap != null) && (goodsImage != null)) {
                int[] bitmapSize = GuideUtils.getGoodsImageSize(bitmap);
                goodsImage.setImageBitmap(bitmap);
                setGoodsLayout(goodsImage, bitmapSize);
              }
            }

            public void onFailure(ImageRequest request, Exception e) {
            }
          });
    }
  }

  /**
   * 商品图尺寸
   */
  private void setGoodsLayout(View view, int[] bitmapSize){
    LogUtils.d(this.logTag, "setGoodsViewProperty(): width:", bitmapSize[0], "; height:", bitmapSize[1]);
    int count = ResourceUtil.getDimen(R.dimen.dimen_373dp);
    int rightMargin = bitmapSize[0] > maxGoodsWidth ? (count - maxGoodsWidth / 2) : (count - bitmapSize[0] / 2);
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(bitmapSize[0], bitmapSize[1]);
    lp.setMargins(0, 0, rightMargin, 0);
    lp.addRule(RelativeLayout.CENTER_VERTICAL);
    // -1 is RelativeLayout.TRUE.
    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
    view.setLayoutParams(lp);
  }
}
