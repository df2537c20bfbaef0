package com.norlelor.video.app.albumlist.message.mvpl.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.norlelor.video.app.albumlist.message.adapter.FocusedPlayItemContract;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.actionbar.VipAnimationView;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarDataFactory;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarLayout;

public class ActionBarPresenter {
    private FocusedPlayItemContract adapter;
    private ActionBarLayout actionBar;
    private Context context;
    private VipAnimationView vipAnimationView;

    public ActionBarPresenter(Context context, ActionBarLayout actionBar, VipAnimationView vipAnimationView) {
        this.context = context;
        this.actionBar = actionBar;
        this.vipAnimationView = vipAnimationView;
        setupActionBar();
    }

    private void setupActionBar() {
        this.adapter = new FocusedPlayItemContract(ActionBarDataFactory.buildActionBarMsgCenterData(), this.context);
        this.actionBar.setAdapter(this.adapter);
        // The cast assumes the bar sits in a RelativeLayout. With null params, the adapter keeps
        // its default left margin.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.actionBar.getLayoutParams();
        if (lp != null) {
            LogUtils.d("DetailTopPresenter", "leftMargin: ", Integer.valueOf(lp.leftMargin));
            this.adapter.mActionBarLayoutLeftMargin = lp.leftMargin;
        }
        // 0 is View.VISIBLE.
        this.actionBar.setVisibility(View.VISIBLE);
        // The VIP animation shares this adapter instance rather than building its own.
        this.vipAnimationView.setActionBarAdpter(this.adapter);
    }

    public void updateActionBar() {
        this.adapter.updateActionBar();
    }

    public void onStart() {
        this.adapter.onStart();
    }

    public void onStop() {
        this.adapter.onStop();
    }

    public void release() {
    }

    /**
     * Links focus both ways: Up from baseView goes to the adapter's pre-focus id, and Down from
     * the bar goes to baseView. A null view leaves both links unchanged.
     */
    public void setFocusLinks(View baseView) {
        if (baseView != null) {
            baseView.setNextFocusUpId(this.adapter.getPreFocusId());
            this.adapter.setNextFocusDownId(baseView.getId());
        }
    }

    public void onVisibilityChanged(boolean mShowing) {
    }
}
