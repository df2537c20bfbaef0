package com.norlelor.video.app.epg.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlelor.video.app.epg.uikit.view.widget.AnimatedPolygonButton;
import com.norlelor.video.app.epg.widget.WidgetListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Static tip variant: no delayed show, no animation and no overlay; the timers and feedback only
 * forward to the presenter.
 */
public class BIRecommTipsView extends BaseBiTipView {

    public BIRecommTipsView(Context context) {
        super(context);
    }

    public BIRecommTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BIRecommTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getLogTag() {
        return "BIRecommTipsView";
    }

    @Override
    protected AnimatedPolygonButton.OnFeedbackListener getOnFeedBackListener() {
        return new AnimatedPolygonButton.OnFeedbackListener() {
            @Override
            public void onFeedback() {
                presenter.dismissAd();
            }
        };
    }

    @Override
    protected WidgetListener getPositiveOnTimerCountDownListener() {
        return new WidgetListener() {
            @Override
            public void onRefresh() {
                LogUtils.d("BIRecommTipsView", "onPositiveCutDownEnd");
                if (null != presenter) {
                    presenter.dismissAd();
                }
            }

            @Override
            public void onPositionChanged(int i) {
            }
        };
    }

    @Override
    protected WidgetListener getNegativeOnTimerCountDownListener() {
        return new WidgetListener() {
            @Override
            public void onRefresh() {
                LogUtils.d("BIRecommTipsView", "onNegativeCutDownEnd");
                if (null != presenter) {
                    presenter.hideAd();
                }
            }

            @Override
            public void onPositionChanged(int i) {
            }
        };
    }

    @Override
    protected void transformViewState() {
        initView();
    }

    private void initView() {
        setBackgroundColor(ResourceUtil.getColor(R.color.color_epg_bi_tab_feedback_cover_bg));
        // Fully opaque from the start because this view runs no fade-in.
        titleView.setAlpha(1.0f);
        likeButton.setAlpha(1.0f);
        unlikeButton.setAlpha(1.0f);

        // Two 125dp dots: one at top-left with 30dp margins, the other at bottom-right with 30dp
        // margins.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_125dp), ResourceUtil.getDimen(R.dimen.dimen_125dp));
        lp.leftMargin = ResourceUtil.getDimen(R.dimen.dimen_30dp);
        lp.topMargin = ResourceUtil.getDimen(R.dimen.dimen_30dp);
        ImageView dot1 = new ImageView(getContext());
        dot1.setLayoutParams(lp);
        dot1.setBackgroundResource(R.drawable.epg_bi_tab_tip_view_dot_shape);
        // Every call adds six more children, so this must run once per view or the decorations
        // stack.
        addView(dot1);
        lp = new RelativeLayout.LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_125dp), ResourceUtil.getDimen(R.dimen.dimen_125dp));
        lp.rightMargin = ResourceUtil.getDimen(R.dimen.dimen_30dp);
        lp.bottomMargin = ResourceUtil.getDimen(R.dimen.dimen_30dp);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ImageView dot2 = new ImageView(getContext());
        dot2.setLayoutParams(lp);
        dot2.setBackgroundResource(R.drawable.epg_bi_tab_tip_view_dot_shape);
        addView(dot2);

        // Four 42dp corner images drawn over the dots; with no rules this first one sits at
        // top-left, and the rest go to top-right, bottom-right and bottom-left.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_42dp), ResourceUtil.getDimen(R.dimen.dimen_42dp));
        ImageView corner1 = new ImageView(getContext());
        corner1.setLayoutParams(lp1);
        corner1.setBackgroundResource(R.drawable.epg_bi_tab_tip_view_corner_1);
        addView(corner1);

        lp1 = new RelativeLayout.LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_42dp), ResourceUtil.getDimen(R.dimen.dimen_42dp));
        ImageView corner2 = new ImageView(getContext());
        corner2.setBackgroundResource(R.drawable.epg_bi_tab_tip_view_corner_2);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        corner2.setLayoutParams(lp1);
        addView(corner2);

        lp1 = new RelativeLayout.LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_42dp), ResourceUtil.getDimen(R.dimen.dimen_42dp));
        ImageView corner3 = new ImageView(getContext());
        corner3.setBackgroundResource(R.drawable.epg_bi_tab_tip_view_corner_3);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        corner3.setLayoutParams(lp1);
        addView(corner3);

        lp1 = new RelativeLayout.LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_42dp), ResourceUtil.getDimen(R.dimen.dimen_42dp));
        ImageView corner4 = new ImageView(getContext());
        corner4.setBackgroundResource(R.drawable.epg_bi_tab_tip_view_corner_4);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        corner4.setLayoutParams(lp1);
        addView(corner4);
    }

}
