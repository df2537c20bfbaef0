package com.norlelor.video.app.setting.menu;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackEntry;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackType;
import com.norlelor.video.albumlist4.utils.AnimationUtils;
import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.IFeedbackResultCallback;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade.UpgradeTipHelper;
import com.norlelor.video.lib.share.menu.MenuFloatLayerItemModel;
import com.norlelor.video.lib.share.menu.MenuFloatLayerSettingItemView;
import com.norlelor.video.lib.share.modulemanager.api.IFeedBackApi;
import com.norlelor.video.lib.share.modulemanager.api.ISettingApi;
import com.norlelor.video.lib.share.modulemanager.api.ITabSettingApi;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.utils.PageIOUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.module.v2.ModuleManager;

import java.util.List;

/**
 * Adapter for the settings list in the menu float layer. There is one view type, and every holder
 * wraps a MenuFloatLayerSettingItemView, which the casts below rely on.
 */
public class MenuFloatLayerSettingAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MenuFloatLayerItemModel> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only ever returns SettingItemViewHolder.
        bindItemView((SettingItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    class SettingItemViewHolder extends RecyclerView.ViewHolder {
        public SettingItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public MenuFloatLayerSettingAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference without copying it, so later changes to the caller's list show
     * up here.
     */
    public void setItems(List<MenuFloatLayerItemModel> itemModels) {
        items = itemModels;
        notifyDataSetChanged();
    }

    //更新数据list,更改list后需要调用
    public void updateItems(List<MenuFloatLayerItemModel> items) {
        // Uses notifyDataSetUpdate instead of notifyDataSetChanged, which setItems uses.
        this.items = items;
        notifyDataSetUpdate();
    }

    public void onItemClick(ViewGroup parent, RecyclerView.ViewHolder holder) {
        // The item view is always a MenuFloatLayerSettingItemView, because createItemViewHolder
        // builds every holder around one.
        handleItemClick(context, (MenuFloatLayerSettingItemView)holder.itemView);
    }

    public void zoomItem(ViewGroup parent, RecyclerView.ViewHolder holder, boolean hasfocus) {
        // A null holder is ignored. Otherwise the item scales to 1.1 on focus and back on blur,
        // with a duration of 200.
        if (holder != null) {
            AnimationUtils.zoomAnimation(holder.itemView, hasfocus, 1.1f, 200, false);
        }
    }

    @Override
    public int getCount() {
        return ListUtils.getCount(items);
    }

    public void bindItemView(SettingItemViewHolder holder, int position) {
        // Skips a null holder or an out-of-range position, and leaves the view unbound.
        if (holder != null && holder.itemView != null && ListUtils.isLegal(items, position)) {
            View itemView = holder.itemView;

            // Makes the item reachable by focus navigation.
            itemView.setFocusable(true);

            MenuFloatLayerItemModel itemModel = items.get(position);

            // A null model leaves the recycled view showing whatever was bound to it last.
            if (itemModel != null) {
                ((MenuFloatLayerSettingItemView) itemView).setTitle(itemModel.getTitle());
                ((MenuFloatLayerSettingItemView) itemView).setNormalDrawable(ResourceUtil.getDrawable(itemModel.getIconResId()));
                ((MenuFloatLayerSettingItemView) itemView).setFocusDrawable(ResourceUtil.getDrawable(itemModel.getFocusIconResId()));
                ((MenuFloatLayerSettingItemView) itemView).setItemType(itemModel.getItemType());


                // The "new" tip is only set for the upgrade item. Both branches set it explicitly,
                // so a reused view never keeps a stale tip.
                if (itemModel.getItemType() == ItemDataType.SYSTEM_UPGRADE) {
                    boolean isNeedShowNewIcon = UpgradeTipHelper.isNeedShowNewIcon();
                    if (isNeedShowNewIcon) {
                        ((MenuFloatLayerSettingItemView) itemView).setTipView(true);
                        ((MenuFloatLayerSettingItemView) itemView).setTipText("新");
                    } else {
                        ((MenuFloatLayerSettingItemView) itemView).setTipView(false);
                        ((MenuFloatLayerSettingItemView) itemView).setTipText("");
                    }
                }
            }
        }
    }

    public SettingItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        MenuFloatLayerSettingItemView menuFloatLayerSettingItemView = new MenuFloatLayerSettingItemView(context);
        return new SettingItemViewHolder(menuFloatLayerSettingItemView);
    }

    /**
     * Dispatches on the item type stored in the view by bindItemView, so a click follows the model
     * that was bound last.
     */
    private void handleItemClick(Context context,
                                 MenuFloatLayerSettingItemView itemView) {
        if (itemView != null) {
            // The pingback is posted before the type check, so clicks on items with no type are
            // still reported. The title is sent as both r and rseat.
            PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                    .add("t", "20")
                    .add("rt", "i")
                    .add("r", itemView.getTitle())
                    .add("block", "设置")
                    .add("rseat", itemView.getTitle())
                    .add("rpage", "设置")
                    .build());
            ItemDataType itemType = itemView.getItemType();
            // A switch on a null enum would throw a NullPointerException, so a null type is logged
            // and nothing opens.
            if (itemType == null) {
                LogUtils.e("menufloatlayer/adapter/MenuFloatLayerSettingListAdapter", "onClick, menu setting item type is null");
                return;
            }

            switch (itemType) {
                case PLAY_PROMPT:
                    //观影提醒
                    ModuleManager.getModule("Setting", ISettingApi.class).startPlaySettingActivity(context);
                    break;
                case NETWORK:
                    //网络设置
                    ModuleManager.getModule("Setting", ISettingApi.class).startNetworkSettingActivity(context);
                    break;
                case COMMON_SETTING:
                    //通用设置
                    ModuleManager.getModule("Setting", ISettingApi.class).startCommonSettingActivity(context);
                    break;
                case HELP_CENTER:
                    //帮助中心
                    ModuleManager.getModule("Setting", ISettingApi.class).starNewHelpCenterActivity(context);
                    break;
                case SYSTEM_UPGRADE:
                    //系统升级
                    ModuleManager.getModule("Setting", ISettingApi.class).checkUpgrade(context);
                    break;
                case FEEDBACK:
                    //意见反馈
                    ModuleManager.getModule("FeedBack", IFeedBackApi.class).sendFeedback(context, NewFeedbackEntry.CLICK_FEEDBACK, NewFeedbackType.NOT_SCAN_QR, false, IFeedbackResultCallback.SourceType.failfb );
                    break;
                case TAB_MANAGE:
                    //标签管理
                    ModuleManager.getModule("TabSetting", ITabSettingApi.class).startTabSetting(context, "");
                    break;
                case ABOUT_DEVICE:
                    //关于设备
                    ModuleManager.getModule("Setting", ISettingApi.class).startAboutSettingActivity(context);
                    break;
                case LOGIN:
                    //登录
                    GetInterfaceTools.getLoginProvider().startMineTab(context);
                    break;
                case CONCERN_WEIXIN:
                    //关注微信
                    PageIOUtils.activityIn(context, new Intent("com.norlelor.video.app.setting.ConcernWeChatActivity"));
                    break;
                case PLAY_LAB:
                    //精彩玩法
                    ModuleManager.getModule("Setting", ISettingApi.class).startPlayLabActivity(context);
                    break;
                case MULTI_SCREEN:
                    //多屏互动
                    ARouter.getInstance().build("/web/common").withInt("currentPageType", 6).navigation(context);
                    break;
                // Types without a case here only log a warning and do nothing else.
                default:
                    LogUtils.w("menufloatlayer/adapter/MenuFloatLayerSettingListAdapter", "onClick, menu setting item type is illegal");
                    break;
            }
        }
    }
}
