package com.norlelor.video.app.epg.ui.solotab;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.actionbar.VipAnimationView;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarDataFactory;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarLayout;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Sets up the solo tab header: channel title, decorated bar line and action bar. All views are
 * looked up in the given content view, so it must contain every id used here.
 */
public class SoloTabPresenter {
    private SoloTabActionBarAdapter actionBarAdapter;
    private final ActionBarLayout actionBarLayout;
    private final SoloTabCallback callback;
    private Context context;
    private final SoloTabInfoModel tabInfo;
    private final VipAnimationView vipAnimationView;

    public SoloTabPresenter(Context context, View content, SoloTabInfoModel tabInfo, SoloTabCallback callback) {
        this.context = context;
        this.tabInfo = tabInfo;
        this.callback = callback;
        this.actionBarLayout = (ActionBarLayout) content.findViewById(R.id.epg_solotab_action_bar);
        this.vipAnimationView = (VipAnimationView) content.findViewById(R.id.epg_vip_animation);
        TextView titleView = (TextView) content.findViewById(R.id.epg_q_solotab_channel_name_txt);
        titleView.setText(tabInfo.getTabName());
        titleView.setTypeface(FontManager.getInstance().getSerifTypeface());
        // The VIP tab gets its own line drawable. Every other tab uses the shared one.
        content.findViewById(R.id.epg_solotab_bar_line).setBackgroundDrawable(ResourceUtil.getDrawable(!this.tabInfo.isVip() ? R.drawable.share_tab_bar_decorated_line : R.drawable.epg_tab_bar_decorated_vip_line));
        this.actionBarAdapter = new SoloTabActionBarAdapter(ActionBarDataFactory.buildActionBarData(), this.context, this.tabInfo, this.callback);
        // The cast throws if the action bar's params are not RelativeLayout params. When the
        // params are null, the adapter keeps its default left margin.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.actionBarLayout.getLayoutParams();
        if (lp != null) {
            LogUtils.d("SoloTabTopPresenter", "leftMargin: ", Integer.valueOf(lp.leftMargin));
            this.actionBarAdapter.mActionBarLayoutLeftMargin = lp.leftMargin;
        }
        // The margin is copied into the adapter before the adapter is attached.
        this.actionBarLayout.setAdapter(this.actionBarAdapter);
        this.actionBarLayout.setVisibility(View.VISIBLE);
        // The VIP animation and the action bar share one adapter instance.
        this.vipAnimationView.setActionBarAdpter(this.actionBarAdapter);
    }

    public void start() {
        // Action bar data is refreshed before the adapter is started.
        this.actionBarAdapter.updateActionBar();
        this.actionBarAdapter.onStart();
    }

    public void stop() {
        this.actionBarAdapter.onStop();
    }

    public void setVipState(boolean isVip) {
    }

    public void release() {
    }
}
