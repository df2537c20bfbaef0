package com.norlelor.video.app.albumdetail.ui.overlay.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norlelor.video.lib.share.common.widget.PopupHelper;
import com.gitvfoxconn.video.R;

/*包含跟视图有关的操作*/
public class PopGuideProxy {
    private Guide guide;
    private Context context;
    private GuideManager manager;
    private final String tag = "PopGuideProxy";
    private final LayoutInflater inflater;

    public PopGuideProxy(Context context, GuideManager manager, Guide guide) {
        this.context = context;
        this.manager = manager;
        this.guide = guide;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The inflated view is passed in the parameter named anchor. SharedPrefGuide hands it to
     * PopupHelper together with the view given at construction.
     */
    public void showSubscribeGuide(PopupHelper.OnShowListener listener,
            int xoff, int yoff, int contentId) {
        View popView = inflater.inflate(R.layout.player_detail_subscribe, null);
        TextView content = (TextView) popView.findViewById(R.id.detail_subscribe_guide);
        // setText(int) treats contentId as a string resource id.
        content.setText(contentId);
        manager.showGuideDropDown(guide, listener, popView, xoff, yoff);
    }

    public void showHomeTopGuide(PopupHelper.OnShowListener listener,
                                 int xoff, int yoff, String content) {
        View popView = inflater.inflate(R.layout.player_detail_home_topbar_guide,
                null);
        TextView contentTV = (TextView) popView
                .findViewById(R.id.detail_home_topbar_guide_txt);
        contentTV.setText(content);
        manager.showGuideDropDownCenter(guide, listener, popView, xoff, yoff);
    }

    public void showInteractGuide(PopupHelper.OnShowListener listener) {
        View popView = inflater.inflate(R.layout.player_detail_interact_fullscreen_guide, null);
        TextView content = (TextView) popView.findViewById(R.id.detail_interact_guide);
        // Fixed offsets come from dimension resources, converted to pixels.
        int xoff = context.getResources().getDimensionPixelSize(R.dimen.dimen_0110dp);
        int yoff = context.getResources().getDimensionPixelSize(R.dimen.dimen_1dp);
        manager.showGuideDropDown(guide, listener, popView, xoff, yoff);
    }

    /**
     * True only when this guide is the manager's current one and its window is up.
     */
    public boolean isShowing() {
        return manager.isGuideShowing(guide);
    }

    /**
     * Acts on the manager's current guide, which may be a different guide than this one.
     */
    public void dismissAfter(long delay) {
        manager.dismissGuide(delay);
    }

    public int getClickCount() {
        return guide.getClickCount();
    }

    public int getShowTimes() {
        return guide.getShowTimes();
    }

    public boolean shouldShow() {
        return guide.shouldShow();
    }

    /**
     * Only records a click; closing the window goes through dismissAfter.
     */
    public void dismiss() {
        guide.recordClick();
    }
}
