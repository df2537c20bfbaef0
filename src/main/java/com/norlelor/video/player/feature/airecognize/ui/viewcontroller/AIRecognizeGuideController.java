package com.norlelor.video.player.feature.airecognize.ui.viewcontroller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.ViewPositionManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.airecognize.controller.ResultFilter;
import com.norlelor.video.player.feature.airecognize.data.GuideBean;
import com.norlelor.video.player.feature.airecognize.ui.views.AIRecognizeGuideView;
import com.norlelor.video.player.feature.airecognize.utils.RecognizeAxisUtils;

/**
 * Manages one guide overlay per container, found by its tag, so repeated show calls reuse the same
 * view instead of stacking copies.
 */
public class AIRecognizeGuideController {
    private AIRecognizeGuideView guideView;
    private String logTag = "Player/Ui/AIRecognizeDynamicGuideOverlay@" + Integer.toHexString(hashCode());
    private Context context;
    private ResultFilter callback;
    private ViewGroup container;

    public AIRecognizeGuideController(Context context, ViewGroup viewGroup) {
        this.context = context;
        this.container = viewGroup;
    }

    private void initView() {
        this.guideView = new AIRecognizeGuideView(this.context);
        this.guideView.setTag("tag_ai_recognize_guide_view");
        // The overlay fills the container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The view is added hidden and appears only through a show call.
        this.guideView.setVisibility(View.INVISIBLE);
        // The insertion index is taken from ViewPositionManager rather than appending, so the
        // overlay does not simply land on top of every other child.
        int position = ViewPositionManager.getPosition(this.container, 2);
        LogUtils.d(this.logTag, "initView() index = ", Integer.valueOf(position));
        this.container.addView(this.guideView, position, layoutParams);
    }

    public void setCallback(ResultFilter resultFilter) {
        this.callback = resultFilter;
    }

    public void showPersonGuide(GuideBean guideBean) {
        LogUtils.d(this.logTag, "showPersonGuide() personGuideData:", guideBean);
        if (guideBean != null) {
            int[] absoluteRect = RecognizeAxisUtils.getAbsoluteRect(guideBean.getAxis());
            // Rects wider or taller than 500 are dropped with no guide shown. The axis must give
            // at least four values, or indexing throws.
            if (isWithinSizeLimit(absoluteRect)) {
                // Looked up by tag on every call, because the view may have been removed from the
                // container since the last call. A stale field would otherwise skip re-adding it.
                this.guideView = (AIRecognizeGuideView) this.container.findViewWithTag("tag_ai_recognize_guide_view");
                LogUtils.d(this.logTag, "showPersonGuide() mAIRecognizeGuideView : ", this.guideView);
                if (this.guideView == null) {
                    initView();
                }
                this.guideView.showPersonView(absoluteRect, guideBean.getGuideContent(), guideBean.getGuideSubContent());
            }
        }
    }

    public void showBPPersonGuide(GuideBean guideBean) {
        LogUtils.d(this.logTag, "showBPPersonGuide() bpPersonGuideData:", guideBean);
        if (guideBean != null) {
            int[] absoluteRect = RecognizeAxisUtils.getAbsoluteRect(guideBean.getAxis());
            if (isWithinSizeLimit(absoluteRect)) {
                this.guideView = (AIRecognizeGuideView) this.container.findViewWithTag("tag_ai_recognize_guide_view");
                LogUtils.d(this.logTag, "showBPPersonGuide() mAIRecognizeGuideView : ", this.guideView);
                if (this.guideView == null) {
                    initView();
                }
                this.guideView.showBPPersonView(absoluteRect, guideBean.getGuidePoster(), guideBean.getGuideContent(), guideBean.getGuideSubContent());
            }
        }
    }

    public void showDefaultGuide(GuideBean guideBean) {
        LogUtils.d(this.logTag, "showDefaultGuide() goodsGuideData:", guideBean);
        if (guideBean != null) {
            int[] absoluteRect = RecognizeAxisUtils.getAbsoluteRect(guideBean.getAxis());
            if (isWithinSizeLimit(absoluteRect)) {
                this.guideView = (AIRecognizeGuideView) this.container.findViewWithTag("tag_ai_recognize_guide_view");
                LogUtils.d(this.logTag, "showDefaultGuide() mAIRecognizeGuideView : ", this.guideView);
                if (this.guideView == null) {
                    initView();
                }
                this.guideView.showGoodsView(absoluteRect, guideBean.getGuidePoster(), guideBean.getGuideContent(), guideBean.getGuideSubContent());
            }
        }
    }

    public void hideGuide(boolean needAnimation) {
        // If no guide was ever added, the lookup returns null and this does nothing.
        this.guideView = (AIRecognizeGuideView) this.container.findViewWithTag("tag_ai_recognize_guide_view");
        LogUtils.d(this.logTag, "hideGuide() needAnimation:", Boolean.valueOf(needAnimation), "; mAIRecognizeGuideView:", this.guideView);
        AIRecognizeGuideView aIRecognizeGuideView = this.guideView;
        if (aIRecognizeGuideView != null) {
            aIRecognizeGuideView.hide(needAnimation);
        }
    }

    // Width and height (indices 2 and 3) must not exceed 500
    private boolean isWithinSizeLimit(int[] rect) {
        return rect[2] <= 500 && rect[3] <= 500;
    }
}
