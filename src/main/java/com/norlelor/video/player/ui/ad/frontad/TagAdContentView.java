package com.norlelor.video.player.ui.ad.frontad;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.utils.LogUtils;
import com.gitvfoxconn.video.R;

/**
 * 角标广告
 */
public class TagAdContentView implements FrontAdView {
    private static String TAG;
    private Context context;
    private ViewGroup container;

    private AdItem adItem;

    private TextView tagView;

    public TagAdContentView(Context context, ViewGroup container) {
        // TAG is static, so the newest instance's hash labels the logs of all instances.
        TAG = "TagContent@" + Integer.toHexString(hashCode());
        this.context = context;
        this.container = container;
        initTagView();
    }


    /**
     * Built once. The size is a fixed 53dp by 25dp and is not rescaled, since switchScreen does
     * nothing here.
     */
    private void initTagView() {
        if (tagView == null) {
            //add Ad tag view
            tagView = new TextView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ResourceHelper.getDimen(context, R.dimen.dimen_53dp),
                    ResourceHelper.getDimen(context, R.dimen.dimen_25dp));

            tagView.setTextColor(Color.parseColor("#F1F1F1"));
            tagView.setGravity(Gravity.CENTER);
            tagView.setBackgroundColor(Color.parseColor("#BF000000"));
            tagView.setText(context.getResources().getString(R.string.ad_tag_text));

            tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimen(context, R.dimen.dimen_16dp));

            tagView.setId(AdViewIds.TAG_VIEW_ID.get());
            // TAG_VIEW_ID is higher than the QR and push-tip ids, so the badge sorts after them;
            // -1 is clamped to 0.
            int tagPosition = AdViewPositionManager.getInstance().findInsertPosition(container, AdViewIds.TAG_VIEW_ID.get());
            LogUtils.d(TAG, "position:" + tagPosition);
            if (tagPosition < 0) {
                tagPosition = 0;
            }
            container.addView(tagView, tagPosition, params);
            tagView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAdItem(AdItem item) {
        // Only stores the item: it neither hides the old badge nor shows a new one until show() is
        // called.
        adItem = item;
    }

    @Override
    public void show() {
        LogUtils.d(TAG, "show() enableShow"+isBadgeEnabled());
        if (isBadgeEnabled() && tagView != null) {
            tagView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        if (tagView != null) {
            tagView.setVisibility(View.GONE);
        }
        // A cleared item makes later show() calls do nothing until setAdItem runs again.
        adItem = null;
    }

    private boolean isBadgeEnabled() {
        // Null-safe, so show() after hide() stays hidden; type 10 never gets a badge.
        return adItem !=null && adItem.isNeedAdBadge() && adItem.getType() != 10;
    }

    @Override
    public void switchScreen(boolean fullScreen, float scale) {

    }

    @Override
    public void setSize(int width, int height) {

    }

    @Override
    public void setAdIndex(int index) {

    }

    @Override
    public void hideTemporarily() {

    }
}
