package com.norlelor.video.app.albumdetail.ui.overlay.panels;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.norlelor.video.app.albumdetail.data.loader.DetailXmlLoader;
import com.norlelor.video.app.albumdetail.data.model.GuideInfo;
import com.norlelor.video.app.albumdetail.ui.overlay.actionbar.DetailTopPresenter;
import com.norlelor.video.app.albumdetail.ui.overlay.guide.GuideManager;
import com.norlelor.video.app.albumdetail.view.OverlayController;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.overlay.page.host.OverlayHost;
import com.gitvfoxconn.video.R;

/**
 * Overlay panel for the detail page's top title bar, which passes most calls to a
 * DetailTopPresenter.
 */
public class TopTitlePanel implements OverlayController {
    private Context context;
    private ImageView logoView;
    private final OverlayHost pageHost;
    private View rootView;
    private DetailTopPresenter titleController;
    private View topTitleView;

    public TopTitlePanel(OverlayHost host, View rootView) {
        this.pageHost = host;
        this.context = this.pageHost.getContext();
        this.rootView = rootView;
        initViews();
    }

    private void initViews() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Detail-Init", ">>TopTitlePanel initViews start");
        }
        ViewStub stub_title = (ViewStub) this.rootView.findViewById(R.id.stub_detail_top_title);
        // With no stub, topTitleView and titleController stay null, so the presenter-backed
        // methods below do nothing.
        if (stub_title == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("TopTitlePanel", ">> stub is null");
                return;
            }
            return;
        }
        // The host context must be an Activity, or this cast throws. A preloaded view, when
        // available, is used instead of inflating the stub.
        View v = DetailXmlLoader.getInstance(((Activity) this.context).getApplicationContext()).takeTopTitleView();
        if (LogUtils.mIsDebug) {
            LogUtils.d("TopTitlePanel", new Object[]{">> v :", v});
        }
        if (v == null) {
            this.topTitleView = stub_title.inflate();
        } else {
            // Put the preloaded view in the stub's place instead of inflating it
            int index = ((ViewGroup) this.rootView).indexOfChild(stub_title);
            ((ViewGroup) this.rootView).removeViewInLayout(stub_title);
            // Reusing the stub's layout params, at the stub's old index, gives the preloaded view
            // the same size, position and sibling order that inflate() would have given it.
            ViewGroup.LayoutParams params = stub_title.getLayoutParams();
            if (params != null) {
                ((ViewGroup) this.rootView).addView(v, index, params);
            } else {
                ((ViewGroup) this.rootView).addView(v, index);
            }
            this.topTitleView = v;
        }
        this.titleController = new DetailTopPresenter(this.context, this.topTitleView);
        this.logoView = (ImageView) this.topTitleView.findViewById(R.id.epg_q_top_logo);
        if (LogUtils.mIsDebug) {
            LogUtils.d("Detail-Init", "<<TopTitlePanel initViews end");
        }
    }

    @Override
    public void showPanel() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("TopTitlePanel", ">> showPanel");
        }
        if (this.topTitleView != null) {
            this.topTitleView.setVisibility(View.VISIBLE);
        } else if (LogUtils.mIsDebug) {
            LogUtils.d("TopTitlePanel", ">> mTopTitleView is nulldeviceid");
        }
    }

    @Override
    public void setFocusable(boolean isfocusable) {
        if (this.titleController != null) {
            this.titleController.refreshActionBars(isfocusable);
        }
    }

    @Override
    public void bindPanel(GuideManager guideMgr, GuideInfo guideInfo) {
        if (this.titleController != null) {
            this.titleController.showHomeTopbarGuide(guideMgr, guideInfo);
        }
    }

    @Override
    public boolean isAnimating() {
        // Returns the presenter's hasNoLowFrequencyItem result, or false when there is no
        // presenter.
        return this.titleController != null ? this.titleController.hasNoLowFrequencyItem() : false;
    }

    @Override
    public void dismiss() {
        if (this.titleController != null) {
            this.titleController.onStop();
        }
    }

    @Override
    public void clear() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("TopTitlePanel", ">> onDestory");
        }
        if (this.titleController != null) {
            this.titleController.release();
        }
        // After this, every method that checks titleController does nothing.
        this.titleController = null;
    }

    @Override
    public void setVisibility(boolean focus, int mode) {
        if (this.titleController != null) {
            this.titleController.onVisibilityChanged(focus, mode);
        }
    }

    @Override
    public void reset() {
        if (this.titleController != null) {
            this.titleController.onReset();
        }
    }

    @Override
    public int getMode() {
        // The mode is the presenter's previous focus id, or 0 when there is no presenter.
        return this.titleController != null ? this.titleController.getPreFocusId() : 0;
    }

    @Override
    public void setMode(int mode) {
        if (this.titleController != null) {
            // The mode value is passed on as the next focus-down id.
            this.titleController.setNextFocusDownId(mode);
        }
    }

    @Override
    public void setDisplayed(boolean displayed) {
        if (this.topTitleView == null) {
            return;
        }
        if (displayed) {
            this.topTitleView.setVisibility(View.VISIBLE);
            if (this.titleController != null) {
                // FOCUS_AFTER_DESCENDANTS lets both action bars take focus again
                // while the title is visible.
                this.titleController.getPlayerActionBarLayout().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                this.titleController.getActivityActionBarLayout().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                return;
            }
            return;
        }
        this.topTitleView.setVisibility(View.GONE);
        if (this.titleController != null) {
            // FOCUS_BLOCK_DESCENDANTS keeps focus out of the hidden action bars.
            this.titleController.getPlayerActionBarLayout().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            this.titleController.getActivityActionBarLayout().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    @Override
    public void release() {
        if (this.titleController != null) {
            this.titleController.updateAdapters();
        }
    }

    @Override
    public void refresh() {
        if (this.titleController != null) {
            this.titleController.updateActivityBar();
        }
    }
}
