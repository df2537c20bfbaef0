package com.norlelor.video.app.albumdetail.ui.overlay.actionbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.video.app.albumdetail.data.model.GuideInfo;
import com.norlelor.video.app.albumdetail.ui.overlay.guide.PopGuideProxy;
import com.norlelor.video.app.player.controller.ClickActionController;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarDataFactory;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarItemInfo;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarType;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarAdapter;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarPageType;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;

import java.util.List;

/**
 * Action bar adapter for the album detail page.
 *
 */
public class TopActionBarAdapter extends ActionBarAdapter {
    private GuideInfo albumData;

    /**
     * Creates the adapter with the given action bar items.
     * @param mItemInfos ActionBar data
     * @param mContext context
     */
    public TopActionBarAdapter(List<ActionBarItemInfo> mItemInfos, Context mContext) {
        super(ActionBarPageType.DETAIL_PAGE, mItemInfos, mContext,
                new DetailActionBarPingback());
    }

    /**
     * create the adapter
     * @param mContext  activity
     */
    public TopActionBarAdapter(Context mContext) {
        // Child mode gets its own item list. The choice is made once, at construction.
        this(GetInterfaceTools.getHomeModeHelper().isChildMode() ? ActionBarDataFactory.buildActionBarAlbumDataInChildMode() : ActionBarDataFactory.buildActionBarData(),
                mContext);
        // These fields are set after this() returns, so they override whatever the superclass
        // constructor assigned.
        from = "top_detail";
        mLeftTopActionBtnType = ActionBarType.HOME;
        entertype = 25;
        buy_from = "detail_top";
    }


    private PopGuideProxy overlayState;

    /**
     * set the PopGuideProxy
     * @param state PopGuideProxy
     */
    public void setOverlayState(PopGuideProxy state) {
        overlayState = state;
    }

    /**
     * @param data album data
     */
    public void setAlbumData(GuideInfo data) {
        this.albumData = data;
    }

    @Override
    public void onClickHomeBtn(String BlockId, int position) {
        // The block ID is the default timestamp. It is replaced by the guide's timestamp only when
        // the guide overlay is showing and album data has been set.
        String timeStamp = BlockId;

        if (overlayState != null && overlayState.isShowing()) {
            overlayState.dismissAfter(0L);

            if (albumData != null) {
                timeStamp = String.valueOf(albumData.guideTimestamp);
            }
        }
        // The overlay is dismissed before leaving for home. The detail activity is then finished
        // so back does not return to it.
        CreateInterfaceTools.createEpgEntry().backToExistModeHomeActivity(this.mContext, true);
        Activity mActivity = GalaContextCompatHelper.toActivity(mContext);
        if (mActivity != null) {
            mActivity.finish();
        }
        // Only the detail pingback can report the guide timestamp. Any other pingback gets the
        // plain click report without it.
        if (mActionBarPingback instanceof DetailActionBarPingback) {
            ((DetailActionBarPingback)mActionBarPingback).reportClick(0, BlockId, timeStamp, position);
        } else {
            mActionBarPingback.onClickBtn(0, BlockId, position);
        }
    }

    @Override
    public void onClickSearchBtn(String BlockId, int position) {
        super.onClickSearchBtn(BlockId, position);
    }

    @Override
    public void onClickLoginBtn(String BlockId, int position) {
        tryLogin("detailtop");
        mActionBarPingback.onClickBtn(4, BlockId, position);
    }

    @Override
    public void onClickVipBtn(String BlockId, int position) {
        super.onClickVipBtn(BlockId, position);
    }

    @Override
    protected void onOldVipBtnJump() {
        IDynamicResult dynamicResult = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
        String vipClickUrl = "";
        // The dynamic config may be absent. The URL then stays empty and the fallback branch runs.
        if (null != dynamicResult) {
            vipClickUrl = dynamicResult.getHomeHeaderVipUrl();
        }
        // The activation page takes precedence over any configured VIP URL. The generic web page
        // is used only when neither applies.
        if(GetInterfaceTools.getIGalaVipManager().needShowActivationPage()) {
            GetInterfaceTools.getLoginProvider().startActivateActivity(mContext,from,7);
        } else if (!StringUtils.isEmpty(vipClickUrl)) {
            LogUtils.d("AlbumTopAdapter", "vip click url = ", vipClickUrl);
            ARouter.getInstance().build("/web/common")
                    .withString("pageUrl", vipClickUrl)
                    .withString("from", from)
                    .withString("buyFrom", buy_from)
                    .navigation(mContext);
        } else {
            LogUtils.w("AlbumTopAdapter", "vip click url is empty");
            // Built from the current pingback position fields, for example tab "rec", tab index 2,
            // card 3, item 1 gives "rec_2_c_3_item_1".
            String incomeSrc = PingBackCollectionFieldUtils.getTabName() + "_" + PingBackCollectionFieldUtils.getTabIndex() + "_c_"
                    + PingBackCollectionFieldUtils.getCardIndex() + "_item_" + PingBackCollectionFieldUtils.getItemIndex();
            ARouter.getInstance().build("/web/common")
                    .withInt("currentPageType", 1)
                    .withString("incomeSrc", incomeSrc)
                    .withString("from", from)
                    .withString("buySource", "detailtop")
                    .withInt("pageType", 2)
                    .withInt("enterType", entertype)
                    .withString("buyFrom", buy_from)
                    .navigation(mContext);
        }
    }

    @Override
    protected void sendVipMarketClickSuccessPingback(String BlockId) {
        GetInterfaceTools.getActionBarVipTipPingback().sendVipMarketClickSuccessPingback("detail");
    }

    @Override
    public void onClick(View view, int position) {
        // The base click handling runs before the click is passed to the click controller.
        super.onClick(view, position);
        ClickActionController.getInstance().handleClick(mContext, 14, view);
    }

    private FocusListener focusListener;
    public interface FocusListener {
        void onFocusChanged(View v, boolean hasFocus);
    }

    public void setFocusListener(FocusListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public void onChildFocusChanged(View view, boolean hasFocus) {
        // The external listener is notified after the base focus handling, and only if one was
        // set.
        super.onChildFocusChanged(view, hasFocus);
        if (focusListener != null) {
            focusListener.onFocusChanged(view, hasFocus);
        }
    }
}
