package com.norlelor.video.app.aiwatch.player.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ai.IconTextDrawable;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Base row for the programme lists. The constructor runs initViews, then initUI, then initWidgets.
 * Subclass hooks therefore run before the subclass's own field initializers.
 */
public abstract class AIWatchBaseListViewItem extends RelativeLayout 
{
    /**
     * hashCode is appended so log lines from different rows can be told apart.
     */
    private String mLogTag = "Player/Ui/" + getClass().getSimpleName() + hashCode();
    protected Drawable playingFocusIcon;
    protected Drawable playingNormalIcon;
    protected boolean isFullScreen;
    protected IconTextDrawable mTextProvider;
    protected int mItemNormalColorBgResId;
    protected int mItemNormalColorTxtResId;
    protected int mItemFocusColorBgResId;
    protected AIWatchGradientTextView mIconTextView;
    private Context mContext;
    
    public AIWatchBaseListViewItem(Context context, boolean isFullScreen)
    {
        super(context);
        this.isFullScreen = isFullScreen;
        // Must come before the hooks, since they use mIconTextView and mTextProvider created here.
        initViews(context);
        // Fields set in initUI survive only if the subclass declares them without an initializer.
        // An initializer would run after this and overwrite the value.
        initUI();
        initWidgets();
    }
    
    private void initViews(Context context) 
    {
        this.mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.a_aiwatch_player_programme_item, this);
        mIconTextView = (AIWatchGradientTextView) view.findViewById(R.id.a_aiwatch_text_view);
        mIconTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.dimen_19dp));
        mTextProvider = new IconTextDrawable(mContext, this, mIconTextView);
        mTextProvider.setIconSize(ResourceUtil.getDimen(R.dimen.dimen_24dp));
        // The mode flag only picks which drawable pair is loaded. Which of the two is shown on
        // focus is decided by each subclass's showPlayIcon.
        if(FunctionModeTool.get().isSupportEpisodeListAnimation()) {
            playingFocusIcon = this.mContext.getResources().getDrawable(R.drawable.a_aiwatch_episode_playing_normal);
            playingNormalIcon = this.mContext.getResources().getDrawable(R.drawable.a_aiwatch_episode_playing_selected);
        } else {
            playingFocusIcon = this.mContext.getResources().getDrawable(R.drawable.share_detail_gif_playing_6);
            playingNormalIcon = this.mContext.getResources().getDrawable(R.drawable.share_detail_gif_playing_selected_6);
        }
        // Despite the ResId suffix, this and the other m...ResId fields hold resolved color
        // values, which are passed straight to setBackgroundColor.
        mItemFocusColorBgResId = ResourceUtil.getColor(R.color.local_common_focus_background_start_color);
    }
    
    protected abstract void initUI();
    
    protected abstract void initWidgets();
    
    public void setLabelInfo(String labelName)
    {
        mTextProvider.setText(labelName);
    }
    
    public void setTypeface(Typeface typeface)
    {
        mIconTextView.setTypeface(typeface);
    }
    
    public void setNormalTxtColor()
    {
        mTextProvider.setTextColor(mItemNormalColorTxtResId);
    }
    
    public void setFocusBgColor()
    {
        setBackgroundColor(mItemFocusColorBgResId);
    }
    
    public void setNormalBgColor()
    {
        setBackgroundColor(mItemNormalColorBgResId);
    }
    
    /**
     * When playing is false the icon is removed regardless of isFocus.
     */
    public void setPlaying(boolean playing, boolean isFocus)
    {
        if (playing)
        {
            showPlayIcon(isFocus);
        }
        else
        {
            clearPlayingIcon();
        }
    }
    
    protected abstract void showPlayIcon(boolean isFocus);
    
    private void clearPlayingIcon()
    {
        mTextProvider.setIcon((Drawable)null);
    }
    
    public void setTextViewGradient(int startColor, int endColor)
    {
        LogUtils.e(mLogTag, "setTextViewGradient");
        mIconTextView.setTextViewGradient(startColor, endColor);
    }
    
    public void clearTextViewGradient()
    {
        LogUtils.e(mLogTag, "clearTextViewGradient");
        mIconTextView.clearTextViewGradient();
    }
    
    public void zoomText(boolean isZoom)
    {
        AnimationUtil.zoomAnimation(mIconTextView, isZoom, 1.05f, 300, false);
    }
}
