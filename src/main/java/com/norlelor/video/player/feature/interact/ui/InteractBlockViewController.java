package com.norlelor.video.player.feature.interact.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.interact.InteractBlockInfo;
import com.norlelor.sdk.player.interact.InteractButtonInfo;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;

/**
 * Keeps one block view inside parentView and swaps it when the block's UI type changes. Values
 * given through the setters reach the view only on the next showBlockView().
 */
public class InteractBlockViewController
{
    private final String tag = "InteractBlockViewController";
    private Context context;
    private ViewGroup parentView;
    private InteractBlockInfo blockInfo;
    private InteractView blockView;
    private ViewVisibleListener viewVisibleListener;
    private DataConsumer<InteractButtonInfo> buttonClickListener;
    private String videoImageUrl;
    private IMedia media;
    private String blockId;
    private GuideViewVisibleListener guideVisibleListener;
    private SourceType sourceType;

    public InteractBlockViewController(Context context, ViewGroup parentView, SourceType sourceType)
    {
        this.context = context;
        this.parentView = parentView;
        this.sourceType = sourceType;
    }

    public void setBlockInfo(InteractBlockInfo blockInfo)
    {
        this.blockInfo = blockInfo;
    }

    public void setPingbackInfo(IMedia media, String blockId)
    {
        this.media = media;
        this.blockId = blockId;
    }

    public void showBlockView(int type)
    {
        LogUtils.d(this.tag, new Object[] { "showInteracView type = ", Integer.valueOf(type) });
        // With no block info, showing does nothing, and the visibility listener is not updated
        // either.
        if (this.blockInfo != null)
        {
            if (this.blockView != null)
            {
                // The current view is reused only when it accepts the new UI type. Otherwise it is
                // removed from parentView and replaced.
                if (this.blockView.isAdaptable(this.blockInfo.getInteractUIType()))
                {
                    this.blockView.setVideoImageUrl(this.videoImageUrl);
                    this.blockView.setData(this.blockInfo);
                    this.blockView.setOnButtonClicklisenter(this.buttonClickListener);
                    this.blockView.setGuideViewVisibleListener(this.guideVisibleListener);
                    this.blockView.setPingbackInfo(this.media, this.blockId);
                }
                else
                {
                    this.parentView.removeView(this.blockView.getView());
                    this.blockView = createBlockView();

                    this.blockView.setVideoImageUrl(this.videoImageUrl);
                    this.blockView.setData(this.blockInfo);
                    this.blockView.setOnButtonClicklisenter(this.buttonClickListener);
                    this.blockView.setGuideViewVisibleListener(this.guideVisibleListener);
                    this.blockView.setPingbackInfo(this.media, this.blockId);
                }
            }
            else
            {
                this.blockView = createBlockView();

                this.blockView.setVideoImageUrl(this.videoImageUrl);
                this.blockView.setData(this.blockInfo);
                this.blockView.setOnButtonClicklisenter(this.buttonClickListener);
                this.blockView.setGuideViewVisibleListener(this.guideVisibleListener);
                this.blockView.setPingbackInfo(this.media, this.blockId);
            }
            // Set on every show, so a listener changed since the last show takes effect.
            this.blockView.setViewVisibleListener(this.viewVisibleListener);
            this.blockView.showInteracView(type);
        }
    }

    /**
     * Does nothing before the first showBlockView().
     */
    public void hideBlockView(int type)
    {
        if (this.blockView != null) {
            this.blockView.hideInteractView(type);
        }
    }

    public void setOnButtonClickListener(DataConsumer<InteractButtonInfo> listener)
    {
        this.buttonClickListener = listener;
    }

    public void setVideoImageUrl(String videoImageUrl)
    {
        this.videoImageUrl = videoImageUrl;
    }

    public boolean isBlockViewShown()
    {
        if (this.blockView != null) {
            return this.blockView.isViewShown();
        }
        return false;
    }

    public void setViewVisibleListener(ViewVisibleListener listener)
    {
        this.viewVisibleListener = listener;
    }

    public void setGuideViewVisibleListener(GuideViewVisibleListener listener)
    {
        this.guideVisibleListener = listener;
    }

    private InteractView createBlockView()
    {
        Object view;
        // "UI0005" and "UI0011" get the probe view. Every other type, including null, gets the
        // branch view.
        if ((TextUtils.equals(this.blockInfo.getInteractUIType(), "UI0005")) || (TextUtils.equals(this.blockInfo.getInteractUIType(), "UI0011")))
        {
            LogUtils.d("InteractBlockViewController", "generateBlockView PROB");
            view = new InteractBlockProbeView(this.context, this.parentView);
        }
        else
        {
            LogUtils.d("InteractBlockViewController", "generateBlockView BRANCH");
            view = new InteractBlockBranchView(this.context, this.parentView, this.sourceType);
        }
        return (InteractView)view;
    }
}
