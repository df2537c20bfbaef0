package com.norlelor.video.app.epg.home.childmode.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.norlelor.video.lib.framework.core.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertically sliding image carousel over the two ImageViews created by makeView. It wraps at both
 * ends and ignores navigation while an in-animation is running.
 */
public class VerticalFlipperView extends ViewSwitcher implements ViewSwitcher.ViewFactory {
    private boolean animating = false;
    private Context context;
    private int currentIndex = 0;
    private List<Drawable> drawables = new ArrayList<>();
    private ItemShowListener itemShowListener;

    public interface ItemShowListener {
        void onItemShown(int i);
    }

    public VerticalFlipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VerticalFlipperView(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        this.context = context;
        setupFactory();
    }

    private void setupFactory() {
        setFactory(this);
    }

    /**
     * direction -1 brings the new view up from one view height below while the old one leaves
     * upward. direction 1 does the reverse. getHeight() is 0 before layout, so no slide is visible
     * then.
     */
    private void setAnimation(int direction) {
        TranslateAnimation translateIn = new TranslateAnimation(0.0f, 0.0f, (float) ((-direction) * getHeight()), 0.0f);
        translateIn.setDuration(700);
        translateIn.setInterpolator(new AccelerateDecelerateInterpolator());
        TranslateAnimation translateOut = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) ((-direction) * (-getHeight())));
        translateOut.setDuration(700);
        translateOut.setInterpolator(new AccelerateDecelerateInterpolator());
        setInAnimation(translateIn);
        setOutAnimation(translateOut);
        translateIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                VerticalFlipperView.this.animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                VerticalFlipperView.this.animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Slides the new view in while the outgoing view only fades to 0.8 alpha, with no movement.
     */
    private void setNextAnimation(int direction) {
        TranslateAnimation translateIn = new TranslateAnimation(0.0f, 0.0f, (float) ((-direction) * getHeight()), 0.0f);
        translateIn.setDuration(700);
        translateIn.setInterpolator(new AccelerateDecelerateInterpolator());
        AlphaAnimation alphaOut = new AlphaAnimation(1.0f, 0.8f);
        alphaOut.setDuration(700);
        alphaOut.setInterpolator(new AccelerateDecelerateInterpolator());
        setInAnimation(translateIn);
        setOutAnimation(alphaOut);
        alphaOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                VerticalFlipperView.this.animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                VerticalFlipperView.this.animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * The incoming view fades from 0.8 to full alpha and keeps it (fillAfter), while the outgoing
     * view slides away.
     */
    private void setPreviousAnimation(int direction) {
        AlphaAnimation alphaIn = new AlphaAnimation(0.8f, 1.0f);
        alphaIn.setDuration(700);
        alphaIn.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaIn.setFillAfter(true);
        TranslateAnimation translateOut = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) ((-direction) * (-getHeight())));
        translateOut.setDuration(700);
        translateOut.setInterpolator(new AccelerateDecelerateInterpolator());
        setInAnimation(alphaIn);
        setOutAnimation(translateOut);
        alphaIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                VerticalFlipperView.this.animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                VerticalFlipperView.this.animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Fills the view that the next switch will show. It must run after currentIndex is updated and
     * before super.showNext/showPrevious.
     */
    private void updateNextView() {
        ((ImageView) getNextView()).setImageDrawable(this.drawables.get(this.currentIndex));
    }

    protected void onItemShow(int index) {
        if (this.itemShowListener != null) {
            this.itemShowListener.onItemShown(index);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showFirstItem();
    }

    /**
     * Does nothing for an empty list. Otherwise it puts item 0 into the current view and reports
     * index 0, whatever currentIndex holds.
     */
    private void showFirstItem() {
        if (!ListUtils.isEmpty(this.drawables)) {
            ((ImageView) getCurrentView()).setImageDrawable(this.drawables.get(0));
            onItemShow(0);
        }
    }

    @Override
    public View makeView() {
        ImageView imageView = new ImageView(this.context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // -1 is MATCH_PARENT for both width and height.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void showNext() {
        int count = ListUtils.getCount(this.drawables);
        // Ignored while a slide is running or the list is empty. Past the last item it wraps: with
        // 3 items, index 2 goes to 0.
        if (!this.animating && count != 0) {
            if (this.currentIndex < count - 1) {
                setAnimation(-1);
            } else {
                this.currentIndex = -1;
                setAnimation(-1);
            }
            this.currentIndex++;
            updateNextView();
            onItemShow(this.currentIndex);
            super.showNext();
        }
    }

    @Override
    public void showPrevious() {
        int count = ListUtils.getCount(this.drawables);
        // Wraps before the first item: with 3 items, index 0 goes to 2.
        if (!this.animating && count != 0) {
            if (this.currentIndex > 0) {
                setAnimation(1);
            } else {
                this.currentIndex = count;
                setAnimation(1);
            }
            this.currentIndex--;
            updateNextView();
            onItemShow(this.currentIndex);
            super.showPrevious();
        }
    }

    /**
     * Keeps the given list itself, not a copy. Later appendData calls add to the caller's list.
     */
    public void setData(@NonNull List<Drawable> results) {
        this.drawables = results;
        this.currentIndex = 0;
        showFirstItem();
    }

    public void appendData(@NonNull Drawable drawable) {
        this.drawables.add(drawable);
    }

    /**
     * An index equal to or beyond the size appends at the end. currentIndex is not shifted when
     * inserting before it.
     */
    public void appendData(@NonNull Drawable drawable, int index) {
        if (this.drawables.size() > index) {
            this.drawables.add(index, drawable);
        } else {
            this.drawables.add(drawable);
        }
    }

    public int getCount() {
        return this.drawables.size();
    }

    public void setItemShowListener(ItemShowListener showListener) {
        this.itemShowListener = showListener;
    }
}
