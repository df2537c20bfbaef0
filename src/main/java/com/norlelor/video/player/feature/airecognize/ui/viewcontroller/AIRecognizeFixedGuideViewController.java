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
 * Overlay controller for the fixed guide, showing a goods image and two text lines. It registers
 * under id 12 and asks the manager to hide it 10 s after each show.
 */
public class AIRecognizeFixedGuideViewController implements IShowController
{
    private final String logTag = "Player/Ui/AIRecognizeFixedGuideViewController@" + Integer.toHexString(this.hashCode());
    private Context context;
    private ViewGroup container;
    private View guideView;
    private ImageView goodsImage;
    private TextView contentView;
    private TextView subContentView;
    private GuideBean guideData;
    /**
     * Computed once when the class loads. It caps only the margin calculation in
     * setGoodsViewProperty, not the image size.
     */
    private final static int maxGoodsWidth = ResourceUtil.getDimen(R.dimen.dimen_120dp);

    //指引需要显示的区域
    private final HashSet<Integer> regionSet = new HashSet<Integer>()
    {
        {
            this.add(97);
            this.add(98);
            this.add(99);
        }
    };

    //整个界面的控制类
    private final PlayerViewController controllerManager;

    //构造函数
    public AIRecognizeFixedGuideViewController(Context context, ViewGroup container,
                                          PlayerViewController controllerManager)
    {
        this.context = context;
        this.container = container;
        // Kept because the delayed auto-hide goes through the manager rather than calling hide()
        // directly.
        this.controllerManager = controllerManager;
        this.controllerManager.registerView(12,
                this);
    }

    //初始化指引资源
    private void initView()
    {
        LogUtils.d(this.logTag, "initView()");
        // The view is looked up by tag first, so repeated calls reuse one inflated layout instead
        // of adding copies.
        this.guideView = this.container
                .findViewWithTag("tag_ai_recognize_fixed_guide_view");
        if (this.guideView == null)
        {
            this.guideView = LayoutInflater.from(this.context).inflate(
                    R.layout.player_airecognize_fixedguide_layout, this.container, false);
            this.guideView.setTag("tag_ai_recognize_fixed_guide_view");
            this.container.addView(this.guideView);
        }

        this.goodsImage = (ImageView) this.guideView.findViewById(R.id.img_goods);

        this.contentView = (TextView) this.guideView
                .findViewById(R.id.content);

        this.subContentView = (TextView) this.guideView
                .findViewById(R.id.sub_content);
    }

    //设置UI显示数据
    public void setData(GuideBean data)
    {
        LogUtils.d(this.logTag, "setData() data = ", data);
        this.guideData = data;
    }

    //显示指引
    @Override
    public void show(int type, Bundle bundle)
    {
        LogUtils.d(this.logTag, "show()");
        this.initView();
        this.guideView.setVisibility(View.VISIBLE);
        AnimationUtil.fadeInAnimation(this.guideView, 0, 300);

        if (this.guideData != null)
        {
            String goodsUrl = this.guideData.getGuidePoster();
            String content = this.guideData.getGuideContent();
            String subContent = this.guideData.getGuideSubContent();
            // The image loads asynchronously, so the text below is set before the bitmap arrives.
            this.loadGoodsImage(goodsUrl);
            LogUtils.d(this.logTag, "show(): goodsUrl:", goodsUrl, "; content:", content,
                    "; subContent:", subContent);
            // Empty content clears the text; unlike the music guide, there is no default string.
            this.contentView.setText(StringUtils.isEmpty(content) ? ""
                    : Html.fromHtml(content));

            this.subContentView.setText(StringUtils.isEmpty(subContent) ? ""
                    : Html.fromHtml(subContent));

        }

        // new Handler() binds to the calling thread's Looper, so show() must run on a thread that
        // has one. Each show posts its own hide(12), and none is removed, so every post fires 10 s
        // after the show that made it.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                 AIRecognizeFixedGuideViewController.this.controllerManager.hide(12);
            }
        }, 10 * 1000);
    }

    //隐藏指引
    @Override
    public void hide(int type)
    {
        LogUtils.d(this.logTag, "hide() type = ", type);

        this.guideView = this.container
                .findViewWithTag("tag_ai_recognize_fixed_guide_view");
        // isShown() is false when the view or any ancestor is hidden, so a second hide does
        // nothing.
        if (this.guideView != null && this.guideView.isShown())
        {
            if (type == 1)
            {
                AnimationUtil.fadeOutAnimation(this.guideView, 1, 300,
                        new Animation.AnimationListener()
                        {
                            @Override
                            public void onAnimationStart(Animation animation)
                            {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation)
                            {
                                AIRecognizeFixedGuideViewController.this.guideView.setVisibility(View.GONE);
                                // Clearing the bitmap means a later show with an empty poster URL
                                // shows no image, since loadGoodsImage makes no request then.
                                if (AIRecognizeFixedGuideViewController.this.goodsImage != null)
                                {
                                    AIRecognizeFixedGuideViewController.this.goodsImage.setImageBitmap(null);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation)
                            {
                            }
                        });
            }
            else
            {
                this.guideView.setVisibility(View.GONE);
                if (this.goodsImage != null)
                {
                    this.goodsImage.setImageBitmap(null);
                }
            }
        }
    }

    @Override
    public boolean isNeedShow(int type, Bundle bundle)
    {
        return false;
    }

    //获取当前显示状态
    @Override
    public IShowController.ViewStatus getCurrentState()
    {
        this.guideView = this.container
                .findViewWithTag("tag_ai_recognize_fixed_guide_view");
        return (this.guideView != null && this.guideView.isShown()) ? IShowController.ViewStatus.STATUS_SHOW
                : IShowController.ViewStatus.STATUS_HIDE;
    }

    //隐藏延时
    @Override
    public int getHideDelayTime()
    {
        // Matches the 300 ms fade-out in hide().
        return 300;
    }

    @Override
    public void onShowReady(int type, Bundle bundle)
    {
        this.initView();
    }

    //返回需要刷新的区域
    @Override
    public HashSet<Integer> getRegion(int type)
    {
        return regionSet;
    }

    //优先级
    @Override
    public int getPriority(int type)
    {
        return 4;
    }

    @Override
    public boolean isNeedClear()
    {
        return true;
    }

    //加载产品图片资源
    private void loadGoodsImage(String url)
    {
        LogUtils.d(this.logTag, "getGoodsImage url : ", url);
        // With an empty URL no request is made, and the image view keeps whatever it last held.
        if (!StringUtils.isEmpty(url))
        {
            final ImageRequest imageRequest = new ImageRequest(url);
            imageRequest.setDecodeConfig(Bitmap.Config.RGB_565);
            Activity act = GalaContextCompatHelper.toActivity(this.context);
            ImageProviderApi.getImageProvider().loadImage(imageRequest, act,
                    new IImageCallbackV2()
                    {
                        @Override
                        public void onSuccess(ImageRequest request, final Bitmap bitmap)
                        {
                            LogUtils.d(AIRecognizeFixedGuideViewController.this.logTag, "getGoodsImage onSuccess : ", bitmap);
                            // goodsImage is null until initView has run.
                            if (bitmap != null && AIRecognizeFixedGuideViewController.this.goodsImage != null)
                            {
                                // size[0] is used as the width and size[1] as the height.
                                int[] size = GuideUtils.getGoodsImageSize(bitmap);
                                AIRecognizeFixedGuideViewController.this.goodsImage.setImageBitmap(bitmap);
                                AIRecognizeFixedGuideViewController.this.setGoodsViewProperty(AIRecognizeFixedGuideViewController.this.goodsImage, size);
                            }

                        }

                        // A failed load leaves the image view unchanged.
                        @Override
                        public void onFailure(ImageRequest request, Exception e)
                        {
                        }
                    });

        }
    }

    //设置图片的大小，位置
    private void setGoodsViewProperty(View view, int[] size)
    {
        LogUtils.d(this.logTag, "setGoodsViewProperty(): width:", size[0],
                "; height:", size[1]);
        // Centres the image on a point dimen_373dp in from the parent's right edge, using half its
        // width. Widths above maxGoodsWidth use half the cap instead. With a cap of 120 and an
        // offset of 373 in the same units, a width of 100 gives 323 and a width of 200 gives 313.
        int rightMargin = (size[0] > maxGoodsWidth) ? ResourceUtil.getDimen(R.dimen.dimen_373dp) - (maxGoodsWidth / 2)
                : ResourceUtil.getDimen(R.dimen.dimen_373dp) - (size[0] / 2);
        // These params replace the ones from the layout, so the view takes the computed size even
        // when that is wider than the cap.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size[0], size[1]);
        params.setMargins(0, 0, rightMargin, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // -1 is RelativeLayout.TRUE, which turns the rule on.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        view.setLayoutParams(params);
    }
}
