package com.norlelor.video.widget.episode;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.norlelor.video.widget.util.LogUtils;

/**
 * Episode list whose child items can show a playing icon.
 *
 */
public class EpisodeListView extends AbsEpisodeListView {

    private Drawable playingIconDrawable;
    private Drawable playingIconFocusDrawable;
    private int mNoFocusResId;
    private int mFocusResId;
    private boolean mIsShown = false;
    private int mIconSize;

    public EpisodeListView(Context context) {
        this(context, null);
    }

    public EpisodeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpisodeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setDimens(DimensParamBuilder param) {
        super.setDimens(param);
        // Only child items created after this call receive the new icon size.
        mIconSize = param.mChildIconSize;
    }

    @Override
    BaseEpisodeItemView getEpisodeParentItem() {
        return new PlayIconEpisodemItemView(mContext);
    }

    @Override
    BaseEpisodeItemView getEpisodeChildItem() {
        LogUtils.d(TAG, "getEpisodeChildItem =mIconSize" + mIconSize);
        PlayIconEpisodemItemView item;
        // Both drawables must be set to use them. Otherwise the icons come from the resource ids
        // in mItemStyleParam.
        if (playingIconDrawable != null && playingIconFocusDrawable != null) {
            // Each child gets its own mutated copy. Without it, children built from one constant
            // state would share state, so a level, alpha or bounds change on one item would show
            // on all of them.
            Drawable playingIconDrawable1 = playingIconDrawable.getConstantState().newDrawable()
                    .mutate();
            Drawable playingIconFocusDrawable1 = playingIconFocusDrawable.getConstantState()
                    .newDrawable().mutate();
            item = new PlayIconEpisodemItemView(mContext,
                    playingIconDrawable1, playingIconFocusDrawable1, mIconSize);
        } else {
            item = new PlayIconEpisodemItemView(mContext,
                    mItemStyleParam.getPlayingIconDrawableId(), mItemStyleParam.getPlayingIconFocusDrawableId(), mIconSize);
        }
        return item;
    }

    public void setPlayingIconDrawable(Drawable playingIconDrawable,
            Drawable playingIconFocusDrawable) {
        this.playingIconDrawable = playingIconDrawable;
        this.playingIconFocusDrawable = playingIconFocusDrawable;
    }

    public void setPlayingIconResId(int noFocusedId, int focuseId) {
        mNoFocusResId = noFocusedId;
        mFocusResId = focuseId;
    }

}
