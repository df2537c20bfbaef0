package com.norlelor.video.lib.share.uikit2.item;

import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.Action;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.PingbackPage;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.model.PingBackModel;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.pingback.PingbackPageHelper;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;
import com.norlelor.video.lib.share.uikit2.contract.VipInfoContract.VipInfoPresenter;
import com.norlelor.video.lib.share.uikit2.view.widget.userinfo.VipInfoItemView;
import com.norlelor.video.lib.share.utils.ResourceUtil;

/**
 * Item that wraps the VIP info view. The level of the clicked subview picks the destination, and a
 * click pingback is sent afterwards.
 */
public class VipInfoItem extends Item  implements VipInfoPresenter{
    private VipInfoItemView view;

    @Override
    public int getType() {
        return 2011;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getHeight() {

        return ResourceUtil.getPx(168);
    }


    @Override
    public void bindVipItem(VipInfoItemView view) {
        this.view = view;
        this.view.addViews();
    }

    /**
     * Adopts the given view only if none is bound yet, then refreshes the bound view.
     */
    @Override
    public void unbindVipItem(VipInfoItemView view) {
        if(this.view == null){
            this.view = view;
        }
        this.view.updateUI();
    }

    @Override
    public void updateLevel(int level) {
        handleAction(level);
    }

    /**
     * Handles levels 0 to 4. Any other level navigates nowhere but still sends a pingback. A view
     * must be bound first.
     */
    private void handleAction(int level){
        if(level == 0) {
            if(GetInterfaceTools.getIGalaAccountManager().isLogin(view.getContext())){//已登录
                GetInterfaceTools.getLoginProvider().startMineTab(view.getContext());
            }else{
                GetInterfaceTools.getLoginProvider().startLoginActivity(view.getContext(), "viptab", 2);
            }
        }else if(level == 1) {
            //开通/续费VIP  跳转开通VIP界面
            ARouter.getInstance()
                    .build("/web/common")
                    .withInt("currentPageType", 1)
                    .withBoolean("purchaseCheckOperatorVersion", false)
                    .withInt("enterType", GetInterfaceTools.getIGalaAccountManager().isVip()?34:33)
                    .navigation(view.getContext());
        }else if(level == 2) {
            //vip专区  跳转vip专区界面
            ARouter.getInstance()
                    .build("/web/common")
                    .withInt("currentPageType", 8)
                    .navigation(view.getContext());
        }else  if(level == 4){//跳转领取vip权益界面
            LogUtils.d("VipInfoItem"," ;PingBackCollectionFieldUtils.getIncomeSrc() = ", PingBackCollectionFieldUtils.getIncomeSrc());
            // The incomeSrc sent here is the value from before this click, because sendPingback
            // runs after navigation.
            Postcard postcard = ARouter.getInstance()
                    .build("/web/common");
            String url = "http://cms.portal.example/common/tv-coop/rights/tv-gold-receive.html?partner=DEMOTV&requireLogin=true";
            postcard.withString("pageUrl",url)
                    .withString("from", "viprights")
                    .withString("buyFrom", "become_vip")
                    .withString("incomeSrc", PingBackCollectionFieldUtils.getIncomeSrc());

            postcard.withInt("enterType", 3);
            postcard.navigation(view.getContext());

        }else if(level == 3){//跳转会员页面
            Action action = ActionFactory.createTagTvAction();
            JSONObject obj = new JSONObject();
            obj.put("jump", "1");
            obj.put("chnName", "VIP会员");
            obj.put("chnId", 1000002);
            obj.put("tagId", "222141712");
            GetInterfaceTools.getIActionRouter()
                    .startAction(view.getContext(), action, obj, null);
        }
        // Runs for every level after navigation, so the incomeSrc it sets affects only later
        // clicks.
        sendPingback(level);

    }

    void sendPingback(int level){
        PingBackModel mPingBackModel = new PingBackModel();
        // 1-based position of the view within the card's block layout. Levels 1 to 4 replace it
        // with a fixed value, so only level 0 and unknown levels keep it.
        int cardPos = (getParent().getParent().getRoot().getViewPosition(view)
                - getParent().getBody().getBlockLayout().getFirstPosition()) + 1;

        //也就是当前页面对应的行下标
        int line = PingbackUtils2.getLine(getParent().getParent(), getParent(), this) + 1;

        // Mapping: level 1 gives "2", levels 2 and 4 give "3", level 3 gives "4", anything else
        // gives "1". cardPos takes the same number.
        String incomeSrc = "1";
        if(level == 1) {
            incomeSrc = "2";
            cardPos = 2;
        }else if(level == 2 || level == 4){
            incomeSrc = "3";
            cardPos = 3;
        }else if(level == 3){
            incomeSrc = "4";
            cardPos = 4;
        }
        PingbackPage mPingbackPage = PingbackPageHelper.getPingbackPage(view.getContext());
        // Only the home page updates the shared fields. Example: tab "rec", tab index 0, line 2,
        // cardPos 3 gives "rec_0_c_2_item_3".
        if (PingbackPage.HomePage == mPingbackPage) {
            PingBackCollectionFieldUtils.setCardIndex("" + line);
            PingBackCollectionFieldUtils.setItemIndex("" + cardPos);
            PingBackCollectionFieldUtils.setIncomeSrc(
                    PingBackCollectionFieldUtils.getTabName() + "_" +
                            PingBackCollectionFieldUtils.getTabIndex() + "_" + "c_" +
                            line + "_" + "item_" + cardPos);

            LogUtils.d("VipInfoItem","incomesrc = ", PingBackCollectionFieldUtils.getIncomeSrc());
        }

        mPingBackModel.setCardPosition(cardPos);
        mPingBackModel.setChannelName("1"); // 固定值
        mPingBackModel.setExtraInfo("1");

        mPingBackModel.setBlockName(""+line);

        mPingBackModel.setPageTitle(""+getParent().getId());
        //获取点击位置
        mPingBackModel.setRowIndex(view.getSubviewIndex(level) + 1);
        mPingBackModel.setColumnIndex(3);


        // Pingback errors are logged and swallowed so they do not escape from the click.
        try {
            GetInterfaceTools.getIClickPingbackUtils().vipInfoClickForPingbackPost(view.getContext(),mPingBackModel, this, incomeSrc,""+cardPos);
        } catch (Exception e) {
            LogUtils.e("VipInfoItem", "sendClickPingback Exception e.getMessage() = ", e.getMessage());
            e.printStackTrace();
        }

    }
}
