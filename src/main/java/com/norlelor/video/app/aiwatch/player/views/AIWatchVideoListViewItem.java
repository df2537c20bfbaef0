package com.norlelor.video.app.aiwatch.player.views;

import android.content.Context;
import android.graphics.Color;

import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * This mLogTag is separate from the base class's private one and is set only after the base
 * constructor returns.
 */
public class AIWatchVideoListViewItem extends AIWatchBaseListViewItem {
    private String mLogTag = "Player/Ui/" + getClass().getSimpleName() + hashCode();
    private int mPlayingTxtColor;
    
    public AIWatchVideoListViewItem(Context context, boolean isFullScreen) {
        super(context, isFullScreen);
    }
    
    @Override
    protected void initUI() {
        mItemNormalColorBgResId = Color.parseColor("#0FFFFFFF");
        mItemNormalColorTxtResId = Color.parseColor("#F8F8F8");
        mPlayingTxtColor = ResourceUtil.getColor(R.color.local_common_select_text_color);
    }
    
    @Override
    protected void initWidgets() {
        if (isFullScreen)
        {
            mIconTextView.setPadding(ResourceUtil.getDimen(R.dimen.dimen_20dp), ResourceUtil.getDimen(R.dimen.dimen_5dp), ResourceUtil.getDimen(R.dimen.dimen_15dp), ResourceUtil.getDimen(R.dimen.dimen_5dp));
        } else {
            mIconTextView.setPadding(ResourceUtil.getDimen(R.dimen.dimen_16dp), ResourceUtil.getDimen(R.dimen.dimen_5dp), ResourceUtil.getDimen(R.dimen.dimen_12dp), ResourceUtil.getDimen(R.dimen.dimen_5dp));
        }
        // Applied during construction, so a new row starts with the normal background and a
        // two-line limit.
        setNormalBgColor();
    }
    
    public void setPlayingTxtColor() {
        mTextProvider.setTextColor(mPlayingTxtColor);
    }
    
    /**
     * Focused rows allow three lines and normal rows two. The line limit always changes together
     * with the background.
     */
    @Override
    public void setFocusBgColor() {
        super.setFocusBgColor();
        mTextProvider.setMaxLines(3);
    }

    @Override
    public void setNormalBgColor() {
        super.setNormalBgColor();
        mTextProvider.setMaxLines(2);
    }
    
    /**
     * Focused rows show playingFocusIcon. This is the reverse of the mapping in
     * AIWatchStationListViewItem.
     */
    @Override
    protected void showPlayIcon(boolean isFocus)
    {
        if(isFocus) {
            mTextProvider.setIcon(playingFocusIcon);
        }else {
            mTextProvider.setIcon(playingNormalIcon);
        }
    }
}
