package com.norlelor.video.app.aiwatch.player.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

public class AIWatchStationListViewItem extends AIWatchBaseListViewItem {

    private int mHighLightTxtColor;
    private int mSelectTxtColor;
    private int mSelectedBgNormalColor;
    private int mSelectedBgFullScreenColor;
    
    public AIWatchStationListViewItem(Context context, boolean isFullScreen) {
        super(context, isFullScreen);
    }

    /**
     * Runs inside the base constructor. These fields have no initializers, so the values set here
     * persist.
     */
    @Override
    protected void initUI() {
        // Normal background is fully transparent. The selected background differs between modes
        // only in alpha: 0x0F in full screen, 0x08 otherwise.
        mItemNormalColorBgResId = Color.parseColor("#00000000");
        mSelectedBgNormalColor = Color.parseColor("#08FFFFFF");
        mSelectedBgFullScreenColor = Color.parseColor("#0FFFFFFF");
        mItemNormalColorTxtResId = Color.parseColor("#B2B2B2");
        mHighLightTxtColor = Color.parseColor("#F8F8F8");
        mSelectTxtColor = ResourceUtil.getColor(R.color.local_common_select_text_color);
    }
    
    @Override
    protected void initWidgets() {
        // Station names are kept to one line.
        mTextProvider.setMaxLines(1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (isFullScreen)
        {
            // Overrides the 19dp text size set by the base class.
            mIconTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.dimen_24dp));
            params.setMargins(ResourceUtil.getDimen(R.dimen.dimen_40dp), 0, ResourceUtil.getDimen(R.dimen.dimen_12dp), 0);
        } else {
            mIconTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.dimen_20dp));
            params.setMargins(ResourceUtil.getDimen(R.dimen.dimen_25dp), 0, 0, 0);
        }
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mIconTextView.setLayoutParams(params);
    }

    public void setHighLightTxtColor() {
        mTextProvider.setTextColor(mHighLightTxtColor);
    }
    
    public void setSelectTxtColor() {
        mTextProvider.setTextColor(mSelectTxtColor);
    }

    public void setSelectedBgColor() {
        if (isFullScreen)
        {
            setBackgroundColor(mSelectedBgFullScreenColor);
        } else {
            setBackgroundColor(mSelectedBgNormalColor);
        }
    }

    /**
     * Focused rows show playingNormalIcon and unfocused rows playingFocusIcon.
     * AIWatchVideoListViewItem uses the opposite mapping.
     */
    @Override
    protected void showPlayIcon(boolean isFocus)
    {
        if(isFocus) {
            mTextProvider.setIcon(playingNormalIcon);
        }else {
            mTextProvider.setIcon(playingFocusIcon);
        }
    }
}
