package com.norlelor.video.app.player.adplayer;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.ui.ad.AlternatelView;
import com.norlelor.video.player.ui.ad.frontad.AdViewIds;
import com.norlelor.video.player.ui.ad.frontad.AdViewPositionManager;
import com.norlelor.video.player.ui.ad.frontad.FrontAdView;
import com.norlelor.video.player.ui.ad.frontad.ResourceHelper;
import com.norlelor.video.player.utils.ViewAnimUtils;
import com.gitvfoxconn.video.R;

/**
 * Builds the ad tip box: a container pinned to the parent's top-right that holds an AlternatelView
 * with a jump tip, a close tip or both. Nothing is built unless setAdTipParams turned on at least
 * one tip before setAdItem runs.
 */
public class AdTipController implements FrontAdView {
    private AlternatelView adTipView;
    private Context context;
    private String logTag = "player/ad/ui/AdTipContent";
    private ViewGroup parent;
    /**
     * -1 means switchScreen has not been called yet; updateTipLayout does nothing until then.
     */
    private float screenScale = -1;
    private int topMargin;
    private int rightMargin;
    private boolean jumpTipEnabled = false;
    private boolean closeTipEnabled = false;
    private RelativeLayout tipContainer;

    public AdTipController(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
        // These defaults are the same as the non-land margins in setAdTipParams.
        topMargin = ResourceHelper.getDimen(this.context, R.dimen.dimen_42dp);
        rightMargin = ResourceHelper.getDimen(this.context, R.dimen.dimen_40dp);
    }

    @Override
    public void setSize(int width, int height) {
    }

    @Override
    public void setAdItem(AdItem item) {
        // The item is not read here; the tip views are built from the flags already set, then
        // shown.
        addTipViews();
        show();
    }

    @Override
    public void show() {
        LogUtils.d(logTag, "show");
        // Both checks are needed: the flags can be on before addTipViews has created the views.
        if (isTipEnabled() && adTipView != null) {
            LogUtils.d(logTag, "showed");
            tipContainer.setVisibility(View.VISIBLE);
            adTipView.start();
        }
    }

    @Override
    public void hide() {
        LogUtils.d(logTag, "hide");
        // tipContainer and adTipView are always created together in addTipViews, so a non-null
        // container means adTipView is set too.
        if (tipContainer != null) {
            tipContainer.setVisibility(View.GONE);
            adTipView.release();
        }
    }

    @Override
    public void hideTemporarily() {
        if (tipContainer != null) {
            tipContainer.setVisibility(View.GONE);
            // Unlike hide(), this stops the alternating view instead of releasing it.
            adTipView.stop();
        }
    }

    @Override
    public void switchScreen(boolean isPlayerOverlayShows, float screenScale) {
        LogUtils.d(logTag, "switchScreen +" + screenScale);
        this.screenScale = screenScale;
        updateTipLayout();
    }

    @Override
    public void setAdIndex(int index) {
    }

    private void updateTipLayout() {
        // Only the -1 check reads screenScale. The margins applied are the current ones, which
        // setAdTipParams may have changed since the views were built.
        if (screenScale != -1 && adTipView != null) {
            // The cast needs the parent to keep RelativeLayout params, so the parent must be a
            // RelativeLayout; the ALIGN_PARENT_RIGHT rule also relies on that.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)tipContainer.getLayoutParams();
            layoutParams.topMargin = topMargin;
            layoutParams.rightMargin = rightMargin;
            LogUtils.d(logTag, "adjustSize +" + layoutParams.topMargin + "?" + layoutParams.rightMargin);
            tipContainer.setLayoutParams(layoutParams);
        }
    }
    
    private void addTipViews() {
        if (isTipEnabled()) {
            tipContainer = new RelativeLayout(context);
            tipContainer.setBackgroundResource(R.drawable.ad_imaxad_tip_bg);
            RelativeLayout.LayoutParams containerRLParams = 
                    new RelativeLayout.LayoutParams(
                    ResourceHelper.getDimen(context, R.dimen.dimen_281dp),
                    ResourceHelper.getDimen(context, R.dimen.dimen_50dp));
            containerRLParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            containerRLParams.topMargin = topMargin;
            containerRLParams.rightMargin = rightMargin;
            
            adTipView = new AlternatelView(context);
            RelativeLayout.LayoutParams rlParams =
                    new RelativeLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            ResourceHelper.getDimen(context, R.dimen.dimen_45dp));
            rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
            rlParams.leftMargin = ResourceHelper.getDimen(context,R.dimen.dimen_15dp);
            LogUtils.d(logTag, "init +" + rlParams.topMargin + "?" + rlParams.rightMargin);

            // Starts hidden; show() makes it visible and starts the alternation.
            tipContainer.setVisibility(View.GONE);
            tipContainer.setId(AdViewIds.SPARE_ID_5.get());
            tipContainer.addView(adTipView, rlParams);
            
            // The same id is passed so the position manager can pick this container's child index.
            int resId = AdViewPositionManager.getInstance().findInsertPosition(parent, AdViewIds.SPARE_ID_5.get());
            // If no position is found (negative result), insert at index 0, the first-drawn child.
            if (resId < 0) {
                resId = 0;
            }
            
            parent.addView(tipContainer, resId, containerRLParams);
            
            if (jumpTipEnabled) {
                TextView forwadAd = new TextView(context);
                // LayoutParams here is FrameLayout.LayoutParams, from the import.
                LayoutParams lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                forwadAd.setSingleLine(true);
                forwadAd.setIncludeFontPadding(false);
                forwadAd.setTextColor(ResourceHelper.getColor(context, R.color.ad_imaxtip_txt_color));
                SpannableString styledText = new SpannableString(ResourceHelper.getString(context, R.string.imax_ad_jump));
                // Colors characters 1 to 5 (the end index 6 is exclusive). The string resource
                // must have at least 6 characters, or setSpan throws IndexOutOfBoundsException.
                styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB400")), 1, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  
                forwadAd.setText(styledText);
                // Pixel units, so the dimension from getDimen is applied as is.
                forwadAd.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimen(context,R.dimen.dimen_20dp));
                lParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                lParams.leftMargin = ResourceHelper.getDimen(context,R.dimen.dimen_10dp);
                adTipView.addView(forwadAd, lParams);
            }
            
            if (closeTipEnabled) {
                TextView forwadAd = new TextView(context);
                LayoutParams lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                forwadAd.setSingleLine(true);
                forwadAd.setIncludeFontPadding(false);
                forwadAd.setTextColor(ResourceHelper.getColor(context, R.color.ad_imaxtip_txt_color));
                SpannableString styledText = new SpannableString(ResourceHelper.getString(context, R.string.imax_ad_close));
                styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB400")), 1, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  
                forwadAd.setText(styledText);
                forwadAd.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimen(context,R.dimen.dimen_20dp));
                lParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                lParams.leftMargin = ResourceHelper.getDimen(context,R.dimen.dimen_10dp);
                adTipView.addView(forwadAd, lParams);
            
                // With both tips present, the close tip starts hidden and the view alternates between them
                if (jumpTipEnabled) {
                    // Alpha 0 keeps the close tip invisible at first.
                    forwadAd.setAlpha(0);
                    adTipView.setMode(1);
                }
            }
        }
    }
    
    private boolean isTipEnabled() {
        // Non-short-circuit OR; the result is the same as with ||.
        return (closeTipEnabled | jumpTipEnabled);
    }
    
    public void shakeAdTip() {
        if (adTipView != null) {
            ViewAnimUtils.shakeView(adTipView.getContext(), adTipView,
                    17,
                    500, 3, 4);
        }
    }

    /**
     * Call before setAdItem: the flags decide what addTipViews builds. New margins reach an
     * existing container only through switchScreen.
     */
    public void setAdTipParams(boolean hasClose, boolean hasJump, boolean forLand) {
        closeTipEnabled = hasClose;
        jumpTipEnabled = hasJump;
        if(forLand)
        {
        	topMargin = ResourceHelper.getDimen(context, R.dimen.dimen_23dp);
        	rightMargin = ResourceHelper.getDimen(context, R.dimen.dimen_24dp);
        }
        else
        {
        	topMargin = ResourceHelper.getDimen(context, R.dimen.dimen_42dp);
            rightMargin = ResourceHelper.getDimen(context, R.dimen.dimen_40dp);
        }
    }
}
