package com.norlelor.video.app.epg.uikit.item;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.uikit.item.Item;
import com.norlelor.video.app.epg.uikit.contract.SportUserInfoContract;
import com.norlelor.video.app.epg.uikit.view.SportUserInfoItemView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.PingbackPage;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.model.PingBackModel;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.pingback.PingbackPageHelper;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;

/**
 * Three sub-entries by index: 0 user info, 1 shop, 2 volume list.
 */
public class SportUserInfoItem extends Item implements SportUserInfoContract.SportUserInfoPresenter {

    private SportUserInfoItemView view;
    private PingBackModel pingbackParams;

    @Override
    public void bindItemView(SportUserInfoItemView view) {
        this.view = view;
        this.view.addViews();
    }

    /**
     * Unbinding still refreshes the UI. The passed view is adopted only when none is stored.
     */
    @Override
    public void unbindItemView(SportUserInfoItemView view) {
        if (this.view == null) {
            this.view = view;
        }
        this.view.updateUI();
    }

    @Override
    public int getType() {
        return 2039;
    }

    /**
     * A focus index is treated as a click on that sub-entry.
     */
    @Override
    public void setFocusIndex(int index) {
        handleClick(index);
    }

    private void handleClick(int index) {
        Context context = view.getContext();
        // Logged-out users get the login screen instead. The origin type maps 0->1, 1->0, 2->2,
        // and any other index gives 0. The click pingback is sent in both cases.
        if (!GetInterfaceTools.getIGalaAccountManager().isLogin(context)) {
            int originTye = 0;
            if (index == 0) {
                originTye = 1;
            } else if (index == 1) {
                originTye = 0;
            } else if (index == 2) {
                originTye = 2;
            }
            boolean isSwitch = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getLoginGiftTop();
            String ee = "2";
            GetInterfaceTools.getLoginProvider().startLoginActivity(view.getContext(), "hometop", 10, isSwitch,ee,originTye);
        } else {
            if (index == 0) {
                openUserInfo(context);
            } else if (index == 1) {
                openShop(context);
            } else if (index == 2) {
                openVolumeList(context);
            }

        }
        // The pingback is sent after navigation, so an exception inside it, caught below, cannot
        // block the jump.
        sendClickPingback(index);
    }

    private void openVolumeList(Context context) {
        ARouter.getInstance().build("/xassports/volumeList").navigation(context);
    }

    private void openShop(Context context) {
        ARouter.getInstance().build("/xassports/shop").navigation(context);
    }

    private void openUserInfo(Context context) {
        ARouter.getInstance().build("/xassports/userInfo").navigation(context);
    }

    void sendClickPingback(int index) {
        if (pingbackParams == null) {
            pingbackParams = new PingBackModel();
        }
        PingBackModel data = pingbackParams;
        // 1-based position of the view within the block: root position minus the block's first
        // position plus one, e.g. 5 - 3 + 1 = 3. Indexes 1 and 2 then override it with 2 and 3.
        int cardPos = getParent().getParent().getRoot().getViewPosition(view) -
                getParent().getBody().getBlockLayout().getFirstPosition() + 1;
        int rowPos = PingbackUtils2.getLine(getParent().getParent(), getParent(), SportUserInfoItem.this) + 1;
        String extraInfo = "1";

        if (index == 1) {
            cardPos = 2;
            extraInfo = "2";
        } else if (index == 2) {
            cardPos = 3;
            extraInfo = "3";
        }
        // Income source fields are set only on the home page. For example, tab "rec", tab index 0,
        // row 2, item 3 give "rec_0_c_2_item_3".
        if (PingbackPageHelper.getPingbackPage(view.getContext()) == PingbackPage.HomePage) {
            PingBackCollectionFieldUtils.setCardIndex("" + rowPos);
            PingBackCollectionFieldUtils.setItemIndex("" + cardPos);
            PingBackCollectionFieldUtils.setIncomeSrc(PingBackCollectionFieldUtils.getTabName() + "_" + PingBackCollectionFieldUtils.getTabIndex() + "_c_" + rowPos + "_item_" + cardPos);
            LogUtils.d("SportUserInfoItem", "incomesrc = ", PingBackCollectionFieldUtils.getIncomeSrc());
        }
        data.setCardPosition(cardPos);
        data.setChannelName("1");
        data.setExtraInfo("1");
        data.setBlockName(rowPos + "");
        data.setPageTitle(getParent().getId() + "");
        data.setCardId("17");
        data.setRowIndex(view.getSubviewIndex(index) + 1);
        data.setColumnIndex(3);
        try {
            GetInterfaceTools.getIClickPingbackUtils().vipInfoClickForPingbackPost(view.getContext(), data, SportUserInfoItem.this, extraInfo, cardPos + "");
        } catch (Exception e) {
            LogUtils.e("SportUserInfoItem", "sendClickPingback Exception e.getMessage() = ", e.getMessage());
            e.printStackTrace();
        }
    }

}
