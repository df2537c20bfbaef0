package com.norlelor.video.app.player.ui.Tip;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.gitvfoxconn.video.R;

/**
 * Places one ad view at the container's bottom-left and switches its visibility.
 */
public class TipAdManager {
    private ViewGroup container;
    private Context context;
    private RelativeLayout adView = null;

    public TipAdManager(ViewGroup container, Context context) {
        this.container = container;
        this.context = context;
    }

    private void clearAd() {
        LogUtils.d("Player/Ui/TipAd", "clearAd()");
        if (this.adView != null) {
            this.container.removeView(this.adView);
            this.adView = null;
        }
    }

    public void showAd(RelativeLayout view, AdShowListener listener) {
        LogUtils.d("Player/Ui/TipAd", "showAd()");
        // Only the first view is attached. While one is held, a new view is ignored, but the held
        // one is still shown and the listener is still called.
        if (this.adView == null) {
            this.adView = view;
            if (this.container instanceof FrameLayout) {
                // The ad box is 180x60 dp, 80 dp above the bottom and 23 dp from the left. Gravity
                // 80 is BOTTOM.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.context.getResources().getDimensionPixelSize(R.dimen.dimen_180dp), this.context.getResources().getDimensionPixelSize(R.dimen.dimen_60dp));
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_80dp);
                params.leftMargin = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_23dp);
                this.container.addView(this.adView, params);
            } else if (this.container instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(this.context.getResources().getDimensionPixelSize(R.dimen.dimen_180dp), this.context.getResources().getDimensionPixelSize(R.dimen.dimen_60dp));
                // Rule 12 is ALIGN_PARENT_BOTTOM, matching the FrameLayout placement.
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params2.bottomMargin = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_80dp);
                params2.leftMargin = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_23dp);
                this.container.addView(this.adView, params2);
            }
        }
        setAdVisible(true);
        if (listener != null) {
            listener.onAdShown();
        }
    }

    public void updateVisibility(boolean isShowIcon, boolean isClearAd) {
        if (this.adView != null) {
            // With the icon shown the ad becomes INVISIBLE and keeps its space. Otherwise it
            // becomes GONE.
            if (isShowIcon) {
                hideAd();
            } else {
                this.adView.setVisibility(View.GONE);
            }
        }
        // Clearing runs after the visibility change and removes the view from the container.
        if (isClearAd) {
            clearAd();
        }
    }

    private void hideAd() {
        // Only a VISIBLE ad is switched to INVISIBLE, so a GONE ad stays GONE.
        if (this.adView != null && this.adView.getVisibility() == View.VISIBLE) {
            this.adView.setVisibility(View.INVISIBLE);
        }
    }

    public void setAdVisible(boolean visible) {
        if (this.adView == null) {
            return;
        }
        if (visible) {
            this.adView.setVisibility(View.VISIBLE);
        } else if (this.adView.getVisibility() == View.VISIBLE) {
            this.adView.setVisibility(View.INVISIBLE);
        }
    }
}
