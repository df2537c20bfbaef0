package com.norlelor.video.player.feature.airecognize.ui.viewcontroller;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.player.feature.airecognize.data.GuideBean;
import com.norlelor.video.player.feature.airecognize.ui.views.BgmGuideAnimView;
import com.norlelor.video.player.feature.airecognize.utils.AIRecognizePingbackUtils;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.gitvfoxconn.video.R;

import java.util.HashSet;

/**
 * Overlay controller for the background-music guide. The constructor registers it with the manager
 * under id 17, and the manager then drives it through the IShowController callbacks.
 */
public class AIRecognizeBgmGuideViewController implements IShowController
{
    /**
     * The hex hash code keeps log lines from separate instances apart.
     */
    private final String logTag = "Player/Ui/AIRecognizeBgmGuideViewController@" + Integer.toHexString(this.hashCode());
    private Context context;
    private ViewGroup container;
    private View guideView;
    private TextView contentView;
    private TextView subContentView;
    private GuideBean guideData;
    private IMedia media;
    private BgmGuideAnimView animView;

    //指引需要显示的区域
    private final HashSet<Integer> regionSet = new HashSet<Integer>()
    {
        {
            // getRegion returns this same set for every type, so a caller that changes it changes
            // every later answer.
            this.add(97);
            this.add(98);
            this.add(99);
        }
    };

    //构造函数
    public AIRecognizeBgmGuideViewController(Context context, ViewGroup container,
                                             PlayerViewController controllerManager)
    {
        this.context = context;
        this.container = container;
        controllerManager.registerView(17,
                this);
    }

    //初始化指引资源
    private void initView()
    {
        LogUtils.d(this.logTag, "initView()");
        // The view is looked up by tag first, so repeated show and onShowReady calls reuse one
        // inflated layout instead of stacking copies in the container.
        this.guideView = this.container
                .findViewWithTag("tag_ai_recognize_bgm_guide_view");
        if (this.guideView == null)
        {
            this.guideView = LayoutInflater.from(this.context).inflate(
                    R.layout.player_airecognize_bgm_guide_layout, this.container, false);
            this.guideView.setTag("tag_ai_recognize_bgm_guide_view");
            this.container.addView(this.guideView);
        }

        // Child lookups run on every call, so the fields always point into the view that is
        // currently attached.
        this.contentView = (TextView) this.guideView
                .findViewById(R.id.content);

        this.subContentView = (TextView) this.guideView
                .findViewById(R.id.sub_content);

        this.animView = (BgmGuideAnimView) this.guideView.findViewById(R.id.animview);
    }

    //设置UI显示数据
    public void setData(GuideBean data, IMedia media)
    {
        LogUtils.d(this.logTag, "setData() data = ", data);
        // Only stored here; nothing changes on screen until the next show().
        this.guideData = data;
        this.media = media;
    }

    //显示指引
    @Override
    public void show(int type, Bundle bundle)
    {
        LogUtils.d(this.logTag, "show()");
        // show() initialises the view itself, so it does not rely on onShowReady having run.
        this.initView();
        this.guideView.setVisibility(View.VISIBLE);
        AnimationUtil
                .fadeInAnimation(this.guideView, 0, 300, new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        // The music animation starts only after the 300 ms fade-in has finished.
                        AIRecognizeBgmGuideViewController.this.animView.startAnim();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {
                    }
                });

        // With no data the guide is still shown, with whatever text its views already held, and no
        // pingback is sent.
        if (this.guideData != null)
        {
            String content = this.guideData.getGuideContent();
            String subContent = this.guideData.getGuideSubContent();
            // Empty content falls back to a plain string resource. The sub-content fallback goes
            // through Html.fromHtml, so that resource may carry markup.
            this.contentView.setText(StringUtils.isEmpty(content) ?
                    this.context.getString(R.string.airecognize_recognize_guide_bgm_content) :
                    Html.fromHtml(content));
            this.subContentView.setText(StringUtils.isEmpty(subContent) ? Html.fromHtml(
                    this.context.getString(R.string.airecognize_recognize_guide_bgm_subcontent))
                    : Html.fromHtml(subContent));
            // The pingback type joins resType and shortName with "_"; for example "3" and "abc"
            // give "3_abc".
            this.sendShowPingback(this.guideData.getResType() + "_" + this.guideData.getShortName());
        }
    }

    //隐藏指引
    @Override
    public void hide(int type)
    {
        LogUtils.d(this.logTag, "hide() type = ", type);

        // The view is looked up again because hide can run before this instance has shown
        // anything.
        this.guideView = this.container
                .findViewWithTag("tag_ai_recognize_bgm_guide_view");
        // isShown() is false when the view or any ancestor is not visible, so hiding a guide that
        // is already hidden does nothing.
        if (this.guideView != null && this.guideView.isShown())
        {
            // Type 1 fades out over 300 ms and only then sets GONE and stops the animation. Any
            // other type does both at once.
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
                                AIRecognizeBgmGuideViewController.this.guideView.setVisibility(View.GONE);
                                AIRecognizeBgmGuideViewController.this.animView.stopAnim();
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
                this.animView.stopAnim();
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
                .findViewWithTag("tag_ai_recognize_bgm_guide_view");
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

    private void sendShowPingback(String resType)
    {
        LogUtils.d(this.logTag, ">>sendAIRecognizeGuideShowPingback");

        // Without media there are no channel, album or tv ids, so the pingback is skipped.
        if (this.media == null)
        {
            LogUtils.e(this.logTag, "sendAIRecognizeGuideShowPingback mIMedia is null");
            return;
        }

        String channelId = String.valueOf(this.media.getChannelId());
        String albumId = this.media.getAlbumId();
        AIRecognizePingbackUtils
                .sendTipPingback(channelId, this.media.getTvId(), resType, albumId);
    }

}
