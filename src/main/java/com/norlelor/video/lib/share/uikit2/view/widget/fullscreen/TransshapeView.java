package com.norlelor.video.lib.share.uikit2.view.widget.fullscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.norlelor.imageprovider.view.GalaLifecycleImageView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.data.data.Model.TransshapeItemData;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * 横竖屏通用的基础组件
 * 1. 大海报图
 * 2. 大海报右上角角标图
 * 3. 大海报左下角角标图
 * 4. 竖向海报图
 * 5. 正片名称
 * 6. 副标题和热度
 * 7. 简介
 * 8. 推荐语
 *
 */
public class TransshapeView extends FrameLayout {
    // Horizontal image view, like poster image frame, single img
    private ImageView horizontalImage;

    // The corner image view in the right top corner of the horizental image frame
    private ImageView horizontalRightTopCorner;

    // Vertical image view, like poster, single img
    private ImageView verticalImage;

    // Title and score or hot, scrollable
    private TextView scoreHotText;

    // Brief, scrollable
    private TextView briefText;

    // Recommend content, scrollable
    private TextView recommendText;

    // Horizontal left bottom description
    private TextView horLeftBottomDescText;

    // Main title
    private TextView titleText;

    private View textLayout;
    private ViewGroup scrollParentView;
    private ViewGroup recommendView;
    private ValueAnimator briefAnimator;

    /**
     * Created once and reused so removeCallbacks can find the pending post.
     */
    private Runnable hideBriefRunnable;

    private ImageView playingIcon;

    public TransshapeView(Context context) {
        this(context, null);
    }

    public TransshapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransshapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setFocusable(true);
        setClipChildren(false);
        setClipToPadding(false);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        horizontalImage = new GalaLifecycleImageView(getContext());
        horizontalImage.setScaleType(ScaleType.FIT_XY);
        FrameLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(horizontalImage, params);

        horizontalRightTopCorner = new ImageView(getContext());
        horizontalRightTopCorner.setScaleType(ScaleType.FIT_XY);

        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.END;
        // The position of the top right corner is 6px from the right and top edges
        params.topMargin = ResourceUtil.getPx(6);
        params.rightMargin = ResourceUtil.getPx(6);
        addView(horizontalRightTopCorner, params);

        verticalImage = new GalaLifecycleImageView(getContext());
        verticalImage.setScaleType(ScaleType.FIT_XY);
        params = new LayoutParams(ResourceUtil.getPx(187), ResourceUtil.getPx(252));
        // The negative top margin lifts the vertical poster 34px above this view's top edge.
        params.setMargins(ResourceUtil.getPx(11), ResourceUtil.getPx(-34), 0, 0);
        addView(verticalImage, params);

        titleText = new TextView(getContext());
        titleText.setTypeface(FontManager.getInstance().getSerifTypeface());
        params = new LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_220dp), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The text column starts at 224. The vertical poster spans 11 to 198, which leaves a 26px
        // gap.
        params.setMargins(ResourceUtil.getPx(224), ResourceUtil.getPx(26), 0, 0);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.dimen_28dp));
        titleText.setLines(1);
        titleText.setEllipsize(TruncateAt.END);
        addView(titleText, params);

        textLayout = LayoutInflater.from(getContext()).inflate(R.layout.share_transshape_view_text_layout,
                this, false);
        params = new LayoutParams(ResourceUtil.getPx(300), ViewGroup.LayoutParams.MATCH_PARENT);
        // Placed below the title
        params.setMargins(ResourceUtil.getPx(224), ResourceUtil.getPx(26) +
                ResourceUtil.getDimensionPixelSize(R.dimen.dimen_41dp), 0, 0);
        addView(textLayout, params);
        scrollParentView = textLayout.findViewById(R.id.transshape_scroll_parent_view);
        recommendView = textLayout.findViewById(R.id.transshape_recommend_view);
        scoreHotText = textLayout.findViewById(R.id.transshape_score_hot_textview);
        briefText = textLayout.findViewById(R.id.transshape_brief_textview);
        recommendText = textLayout.findViewById(R.id.transshape_recommend_textview);
    }

    /**
     * 根据数据设置UI
     * @param data
     */
    public void setData(TransshapeItemData data) {
        // Null data leaves every text as it was.
        if (data != null) {
            titleText.setText(data.mTitle);
            scoreHotText.setText(data.mScrollAndHotDes);
            recommendText.setText(data.mRecommendDes);
            briefText.setText(data.mBerifDes);

            // 水平左下描述
            if (! TextUtils.isEmpty(data.mHorizontalLeftBottomDescStr)) {
                int color = data.leftBottomCornerIsScore ? ResourceUtil.getColor(R.color.uk_titleout_scor_ft_cor) :
                        ResourceUtil.getColor(R.color.uk_titlein_deslb_ft_cor);

                if (horLeftBottomDescText == null) {
                    addHorLeftBottomDescView();
                }
                horLeftBottomDescText.setTextColor(color);
                horLeftBottomDescText.setText(data.mHorizontalLeftBottomDescStr);
                // Reapplied every time because an empty description clears the background to none.
                horLeftBottomDescText.setBackgroundResource(R.drawable.uk_titlein_deslb_bg_val);
            }else if (horLeftBottomDescText != null) {
                horLeftBottomDescText.setText("");
                horLeftBottomDescText.setBackgroundResource(0);
            }
        }
    }

    private void addHorLeftBottomDescView() {
        LogUtils.d("TransshapeView", "#addHorLeftBottomDescView");
        horLeftBottomDescText = new TextView(getContext());
        FrameLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ResourceUtil.getPx(66));
        params.gravity = Gravity.BOTTOM | Gravity.START;
        horLeftBottomDescText.setPadding(ResourceUtil.getPx(8), 0, 0, ResourceUtil.getPx(6));
        horLeftBottomDescText.setTextColor(ResourceUtil.getColor(R.color.uk_titlein_deslb_ft_cor));
        horLeftBottomDescText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getPx(17));
        horLeftBottomDescText.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        horLeftBottomDescText.setBackgroundResource(R.drawable.uk_titlein_deslb_bg_val);
        horLeftBottomDescText.setLines(1);
        horLeftBottomDescText.setEllipsize(TruncateAt.END);
        addView(horLeftBottomDescText, params);
    }

    private void addPlayingIcon() {
        LogUtils.d("TransshapeView", "#addPlayingIcon");
        playingIcon = new ImageView(getContext());
        playingIcon.setScaleType(ScaleType.FIT_XY);
        playingIcon.setImageDrawable(ResourceUtil.getDrawable(R.drawable.share_playing_gif));
        FrameLayout.LayoutParams params = new LayoutParams(ResourceUtil.getPx(75),
                ResourceUtil.getPx(75));
        // Playing icon at (66, 62)
        params.setMargins(ResourceUtil.getPx(66), ResourceUtil.getPx(62), 0, 0);
        addView(playingIcon, params);
    }

    public ImageView getHorizontalImageView() {
        return horizontalImage;
    }

    public ImageView getVerticalImageView() {
        return verticalImage;
    }

    public ImageView getHorizontalRightTopCornerView() {
        return horizontalRightTopCorner;
    }

    /**
     * 设置不同的式样
     * @param styleType
     */
    public void setStyleType(int styleType) {
        // The first step: to cancel the animation, the text layout back to the original position
        cancelAnimations();
        // The second step: to show or hide the elements
        switch (styleType) {
        // Style 1 shows the horizontal poster only. Styles 2 and 3 show the vertical poster, the
        // playing icon and the texts in unfocused or focused colors. Other values only cancel
        // animations.
        case 1: // normal
            horizontalImage.setVisibility(VISIBLE);
            horizontalRightTopCorner.setVisibility(VISIBLE);
            if (horLeftBottomDescText != null) {
                horLeftBottomDescText.setVisibility(VISIBLE);
            }
            verticalImage.setVisibility(INVISIBLE);

            // Preset color
            setBackgroundColor(Color.TRANSPARENT);

            if (playingIcon != null) {
                playingIcon.setVisibility(INVISIBLE);
                // The playing drawable must be an AnimationDrawable, or this cast throws.
                AnimationDrawable ad = (AnimationDrawable) playingIcon.getDrawable();
                if (ad != null) {
                    ad.stop();
                }
            }
            titleText.setVisibility(INVISIBLE);
            // Hiding the whole text column also covers any brief left visible by a cancelled
            // slide.
            textLayout.setVisibility(INVISIBLE);
            verticalImage.setVisibility(INVISIBLE);
            verticalImage.setVisibility(INVISIBLE);

            break;
        case 2: // unfocused
            horizontalImage.setVisibility(INVISIBLE);
            horizontalRightTopCorner.setVisibility(GONE);
            if (horLeftBottomDescText != null) {
                horLeftBottomDescText.setVisibility(GONE);
            }
            verticalImage.setVisibility(VISIBLE);

            // The icon is added on the first unfocused or focused style and reused after that.
            if (playingIcon == null) {
                addPlayingIcon();
            }

            playingIcon.setVisibility(VISIBLE);
            AnimationDrawable ad = (AnimationDrawable) playingIcon.getDrawable();
            if (ad != null) {
                ad.start();
            }
            // Resets the brief slide, so the score and recommend texts show again after each style
            // change.
            showTextViews();

            titleText.setTextColor(ResourceUtil.getColor(R.color.share_transshape_titleview_unfocus_cor));
            titleText.setTypeface(FontManager.getInstance().getSerifTypeface());
            scoreHotText.setTextColor(ResourceUtil.getColor(R.color.share_transshape_des_unfocus_cor));
            briefText.setTextColor(ResourceUtil.getColor(R.color.share_transshape_des_unfocus_cor));
            recommendText.setTextColor(ResourceUtil.getColor(R.color.share_transshape_des_unfocus_cor));

            verticalImage.setVisibility(VISIBLE);

            setBackgroundColor(ResourceUtil.getColor(R.color.share_transshape_unfocus_bg));
            break;
        case 3: // focused
            horizontalImage.setVisibility(INVISIBLE);
            horizontalRightTopCorner.setVisibility(GONE);
            if (horLeftBottomDescText != null) {
                horLeftBottomDescText.setVisibility(GONE);
            }
            verticalImage.setVisibility(VISIBLE);

            if (playingIcon == null) {
                addPlayingIcon();
            }

            playingIcon.setVisibility(VISIBLE);
            ad = (AnimationDrawable) playingIcon.getDrawable();
            if (ad != null) {
                ad.start();
            }
            showTextViews();

            titleText.setTextColor(ResourceUtil.getColor(R.color.share_transshape_titleview_focus_cor));
            titleText.setTypeface(FontManager.getInstance().getSerifTypeface());
            scoreHotText.setTextColor(ResourceUtil.getColor(R.color.share_transshape_des_focus_cor));
            briefText.setTextColor(ResourceUtil.getColor(R.color.share_transshape_des_focus_cor));
            recommendText.setTextColor(ResourceUtil.getColor(R.color.share_transshape_des_focus_cor));

            verticalImage.setVisibility(VISIBLE);

            setBackgroundColor(ResourceUtil.getColor(R.color.share_transshape_focus_bg));
            // Start a timer to slide the brief text
            if (! TextUtils.isEmpty(briefText.getText())) {
                if (hideBriefRunnable == null) {
                    hideBriefRunnable = new Runnable() {
                        @Override
                        public void run() {
                            animateAndShowBriefText();
                        }
                    };
                }
                postDelayed(hideBriefRunnable, 3000);
            }
            break;
        default:
            break;
        }
    }

    private void cancelAnimations() {
        if (briefAnimator != null) {
            // Cancelling also fires onAnimationEnd, so a slide in progress jumps to its end state.
            // Styles 2 and 3 then reset it through showTextViews.
            briefAnimator.cancel();
        }
        if (hideBriefRunnable != null) {
            removeCallbacks(hideBriefRunnable);
        }
    }

    // Scroll the score/hot and recommend texts out and the brief text in
    private void animateAndShowBriefText() {
        // The height is zero before layout. In that case no slide runs and the brief stays hidden.
        final int totalDistance = (scrollParentView != null) ? scrollParentView.getHeight() : 0;
        if (totalDistance > 0) {
            // Built once. Its listeners keep the distance measured on this first run for every
            // later start.
            if (briefAnimator == null) {
                briefAnimator = ValueAnimator.ofFloat(0, 1);
                briefAnimator.setDuration(600);
                briefAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // With totalDistance 120 at fraction 0.5, scrollY is 60. The recommend
                        // block has moved 60px up, and the brief, which started 120px below, is
                        // 60px from its place.
                        final int scrollY = (int) ((Float) animation.getAnimatedValue() * totalDistance);
                        if (recommendView != null) {
                            recommendView.setScrollY(scrollY);
                        }
                        if (briefText != null) {
                            briefText.setScrollY(scrollY - totalDistance);
                        }
                    }
                });
                briefAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (briefText != null) {
                            // The brief starts one full distance below its resting position before
                            // it becomes visible.
                            briefText.setScrollY(-totalDistance);
                            briefText.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // In the final state the score and recommend texts are hidden, the brief
                        // is shown, and all scroll offsets are back at zero.
                        if (scoreHotText != null) {
                            scoreHotText.setVisibility(INVISIBLE);
                        }
                        if (recommendText != null) {
                            recommendText.setVisibility(INVISIBLE);
                        }
                        if (recommendView != null) {
                            recommendView.setScrollY(0);
                        }
                        if (briefText != null) {
                            briefText.setVisibility(VISIBLE);
                            briefText.setScrollY(0);
                        }
                    }
                });
            }
            briefAnimator.start();
        } else {
            LogUtils.i("TransshapeView", "animateAndShowBriefText: totalDistance=", totalDistance);
        }
    }

    private void showTextViews() {
        if (titleText != null) {
            titleText.setVisibility(VISIBLE);
        }
        if (textLayout != null) {
            textLayout.setVisibility(VISIBLE);
        }
        if (scoreHotText != null) {
            scoreHotText.setVisibility(VISIBLE);
        }
        if (recommendText != null) {
            recommendText.setVisibility(VISIBLE);
        }
        if (recommendView != null) {
            recommendView.setScrollY(0);
        }
        if (briefText != null) {
            briefText.setVisibility(INVISIBLE);
            briefText.setScrollY(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops the pending slide post and stops the animator so nothing runs after detach.
        cancelAnimations();
    }
}
