package com.norlelor.video.widget.episode;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.widget.util.LogUtils;

/**
 * Episode item showing its text with an optional playing icon to the right. Icon drawables come
 * either as resource ids, loaded on first show, or as ready Drawables.
 */
public class PlayIconEpisodemItemView extends BaseEpisodeItemView {
    /**
     * -2 matches ViewGroup.LayoutParams.WRAP_CONTENT. init only writes a size into the icon's
     * layout params when it is above 0.
     */
    private int mIconSize = -2;
    private ImageView mPlayingIconImageview;
    private TextView mTextView;
    @DrawableRes
    private int mPlayingIconDrawableId;
    @DrawableRes
    private int mPlayingIconFocusDrawableId;
    private Drawable mPlayingIconDrawable;
    private Drawable mPlayingIconFocusDrawable;

    public PlayIconEpisodemItemView(Context context) {
        super(context);
    }

    public PlayIconEpisodemItemView(Context context, @DrawableRes int playingIconDrawableRes, @DrawableRes int playingIconFocusDrawableRes, int size) {
        super(context);
        this.mPlayingIconDrawableId = playingIconDrawableRes;
        this.mPlayingIconFocusDrawableId = playingIconFocusDrawableRes;
        init(size);
    }

    public PlayIconEpisodemItemView(Context context, Drawable playingIconDrawable, Drawable playingIconFocusDrawable, int size) {
        super(context);
        this.mPlayingIconDrawable = playingIconDrawable;
        this.mPlayingIconFocusDrawable = playingIconFocusDrawable;
        init(size);
    }

    private void init(int size) {
        this.setGravity(Gravity.CENTER);
        // A size of 0 or less keeps the current value, so the icon keeps its wrap-content params.
        mIconSize = (size <= 0) ? mIconSize : size;
        if (mPlayingIconImageview != null && mIconSize > 0) {
            ViewGroup.LayoutParams params = mPlayingIconImageview.getLayoutParams();
            params.height = mIconSize;
            params.width = mIconSize;
        }
    }

    @Override
    protected TextView getEpisodeTextView() {
        return mTextView;
    }

    @Override
    protected void initView(Context context) {
        // Ids come from the shared CHILD_ID counter so the icon can be placed with RIGHT_OF
        // relative to the text view's id.
        final int titleViewId = CHILD_ID.getAndIncrement();
        final int playingIconViewId = CHILD_ID.getAndIncrement();

        mTextView = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mTextView.setId(titleViewId);
        mTextView.setLayoutParams(params);
        this.addView(mTextView);

        // 播放icon位于剧集文案右侧
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.RIGHT_OF, titleViewId);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        mPlayingIconImageview = new ImageView(context);
        mPlayingIconImageview.setId(playingIconViewId);
        mPlayingIconImageview.setLayoutParams(params2);
        mPlayingIconImageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Starts hidden and becomes visible only through showPlayingIcon.
        mPlayingIconImageview.setVisibility(GONE);
        this.addView(mPlayingIconImageview);
    }

    @Override
    protected void changeItemStyle(int type) {
        // Type 1 shows the normal icon and 3 the focused icon. Type 2 and any other value hide it.
        switch (type) {
            case 1:
                showPlayingIcon(false);
                break;
            case 2:
                hidePlayingIcon();
                break;
            case 3:
                showPlayingIcon(true);
                break;
            default:
                hidePlayingIcon();
                break;
        }
    }

    private void showPlayingIcon(boolean focus) {
        if (mPlayingIconImageview != null) {
            // Lazy load from the ids. Context.getDrawable needs API 21, so older devices go
            // through Resources.getDrawable.
            if (mPlayingIconDrawable == null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    mPlayingIconDrawable = getContext().getDrawable(mPlayingIconDrawableId);
                } else {
                    mPlayingIconDrawable = getContext().getResources().getDrawable(mPlayingIconDrawableId);
                }
            }
            if (mPlayingIconFocusDrawable == null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    mPlayingIconFocusDrawable = getContext().getDrawable(mPlayingIconFocusDrawableId);
                } else {
                    mPlayingIconFocusDrawable = getContext().getResources().getDrawable(mPlayingIconFocusDrawableId);
                }
            }
            Drawable drawable;
            Drawable ohterDrawable;
            if (focus) {
                drawable = mPlayingIconFocusDrawable;
            } else {
                drawable = mPlayingIconDrawable;
            }
            if (!focus) {
                ohterDrawable = mPlayingIconFocusDrawable;
            } else {
                ohterDrawable = mPlayingIconDrawable;
            }
            // Stop the drawable that is not being shown, so at most one of the two keeps
            // animating.
            if (ohterDrawable instanceof AnimationDrawable) {
                ((AnimationDrawable) ohterDrawable).stop();
            }
            if (drawable != null) {
                mPlayingIconImageview.setVisibility(VISIBLE);
                mPlayingIconImageview.setImageDrawable(drawable);
                if (drawable instanceof AnimationDrawable) {
                    LogUtils.d(TAG, "isRunning:" + ((AnimationDrawable) drawable).isRunning());
                    ((AnimationDrawable) drawable).start();
                }
            }
        }
    }

    /**
     * Stops any running frame animation before the drawable is detached and the view is gone.
     */
    private void hidePlayingIcon() {
        Drawable drawable = mPlayingIconImageview.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        mPlayingIconImageview.setImageDrawable(null);
        mPlayingIconImageview.setVisibility(GONE);
    }
}
