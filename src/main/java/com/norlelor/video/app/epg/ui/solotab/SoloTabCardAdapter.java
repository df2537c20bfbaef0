package com.norlelor.video.app.epg.ui.solotab;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.page.Page;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.home.base.PingbackActionPolicy2;
import com.norlelor.video.lib.share.pingback.PingbackParams;

/**
 * Pingback policy for solo tab cards. Tag and e value come from the tab, never from the card or
 * the scroll state.
 */
public class SoloTabCardAdapter extends PingbackActionPolicy2 {
    private Context context;
    private SoloTabInfoModel tabInfo;

    public SoloTabCardAdapter(Context context, Page page, SoloTabInfoModel tabInfo) {
        super(page);
        this.context = context;
        this.tabInfo = tabInfo;
    }

    @Override
    public boolean onItemClick(ViewGroup group, BlocksView.ViewHolder holder) {
        // Each click writes tab fields into the shared PingbackParams singleton, overwriting
        // earlier values.
        PingbackParams.getInstance().setUuid(this.tabInfo.getFrom());
        PingbackParams.getInstance().setSessionId(this.tabInfo.getE());
        PingbackParams.getInstance().setDeviceId(this.tabInfo.getTabName());
        PingbackParams.getInstance().setUserId(this.tabInfo.getPageEntryName());
        return false;
    }

    @Override
    protected String getCardTag(Card card) {
        // Every card on the page gets the same tag, the tab's channel id.
        return this.tabInfo.getChannelId();
    }

    @Override
    protected String getEValue(boolean isScroll) {
        return this.tabInfo.getE();
    }

    @Override
    protected String buildTabValue(PingbackData data, boolean isScroll) {
        // For example, tab name "Sports" gives "solo_Sports". A null or empty tab name falls back
        // to the page entry name; if that is also null, the result is "solo_null".
        return "solo_" + (TextUtils.isEmpty(this.tabInfo.getTabName()) ? this.tabInfo.getPageEntryName() : this.tabInfo.getTabName());
    }

    @Override
    protected String getCountValue(boolean isScroll) {
        return "";
    }

    @Override
    public void onScroll(ViewGroup group, int state) {
        super.onScroll(group, state);
    }

    @Override
    public void onScrollStart(ViewGroup group) {
        super.onScrollStart(group);
    }
}
