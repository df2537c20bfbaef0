package com.norlelor.video.player.feature.interact.ui;

import android.view.View;

import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.interact.InteractBlockInfo;
import com.norlelor.sdk.player.interact.InteractButtonInfo;

/**
 * Contract for a block view managed by InteractBlockViewController. isAdaptable() tells whether an
 * instance can show a block of the given UI type, and that decides between reuse and replacement.
 */
public abstract interface InteractView
{
    public abstract void setData(InteractBlockInfo blockInfo);
    
    public abstract void showInteracView(int type);
    
    public abstract void hideInteractView(int type);
    
    public abstract void setOnButtonClicklisenter(DataConsumer<InteractButtonInfo> listener);
    
    public abstract View getView();
    
    public abstract void setVideoImageUrl(String url);
    
    public abstract boolean isViewShown();
    
    public abstract void setViewVisibleListener(ViewVisibleListener listener);
    
    public abstract void setGuideViewVisibleListener(GuideViewVisibleListener listener);
    
    public abstract void setPingbackInfo(IMedia media, String blockId);
    
    public abstract boolean isAdaptable(String interactUIType);
}
