package com.norlelor.video.lib.share.uikit2.item;

import android.text.TextUtils;

import com.norlelor.tvapi.type.LivePlayingType;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.Action;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.contract.StandardItemContract.StandardItemCallback;
import com.norlelor.video.lib.share.uikit2.contract.StandardItemContract.StandardItemPresenter;
import com.norlelor.video.lib.share.uikit2.data.data.processor.Item.CornerBuildTool;
import com.norlelor.video.lib.share.uikit2.view.widget.livecorner.LiveCornerController;
import com.norlelor.video.lib.share.uikit2.view.widget.livecorner.LivePlayingListener;

/**
 * Item with an optional live-corner view callback and a lazily built corner controller. invalid()
 * decides per model type whether the item is hidden.
 */
public class StandardItem extends Item implements StandardItemPresenter {
    private StandardItemCallback liveCornerView;
    private LiveCornerController liveCornerController;

    @Override
    public void bindView(StandardItemCallback livingCallback) {
        this.liveCornerView = livingCallback;
    }

    /**
     * The corner is rebuilt on the model before the view refreshes, so the gif update reads the
     * new corner. With a null model the view still refreshes.
     */
    public void updateCorner(boolean loadLiveInfo) {
        if (mItemInfoModel != null) {
            CornerBuildTool.buildCorner(mItemInfoModel, loadLiveInfo);
        }
        if (liveCornerView != null) {
            liveCornerView.updatePlayingGifUI();
        }
    }

    @Override
    public void clearImage() {
        // The controller is only stopped, not dropped, so reloadImage can restart the same
        // instance.
        if (liveCornerController != null) {
            liveCornerController.stop();
        }
    }

    @Override
    public void reloadImage() {
        // Built once and reused. Each reload restarts it against the current model.
        if (liveCornerController == null) {
            liveCornerController = new LiveCornerController();
        }
        liveCornerController.start(mItemInfoModel, new LivePlayingListener() {
            @Override
            public void onBeforeLive() {
                // The model must hold an ID_LIVE show node. The status is written there before the
                // view is told, so later reads of the model agree with the corner shown.
                mItemInfoModel.getCuteShowFromID("ID_LIVE")
                        .put("key_live_status", LivePlayingType.BEFORE.name());
                if (liveCornerView != null) {
                    liveCornerView.showLiveCorner("live_res_before", "live_res_before_color", "live_res_before_focus_color");
                }
            }

            @Override
            public void onLivePlaying() {
                mItemInfoModel.getCuteShowFromID("ID_LIVE")
                        .put("key_live_status", LivePlayingType.PLAYING.name());
                if (liveCornerView != null) {
                    liveCornerView.showLiveCorner("live_res_ing", "live_res_ing_color", "live_res_ing_focus_color");
                }
            }

            @Override
            public void onLiveEnd() {
                mItemInfoModel.getCuteShowFromID("ID_LIVE")
                        .put("key_live_status", LivePlayingType.END.name());
                if (liveCornerView != null) {
                    liveCornerView.showLiveCorner("live_res_end", "live_res_end_color", "live_res_end_focus_color");
                }
            }
        });
    }

    public int getItemType() {
        // Calls Item's getType directly, so overrides are skipped: for HistoryEntryItem this gives
        // Item's value, not 2013.
        return super.getType();
    }

    @Override
    public boolean invalid() {
        final ItemInfoModel model = getModel();
        // Without a model there is no type to switch on.
        if (model == null) {
            return super.invalid();
        }
        switch (model.getType()) {
            case 220:
                // Hidden only when logged out and the model is disabled while logged out.
                return !GetInterfaceTools.getIGalaAccountManager().isLogin(getContext())
                        && getModel().isDisableInNoLogin() ? true : false;
            case 275:
                boolean result = true;
                boolean shouldShowTvContent = GetInterfaceTools.getIDynamicQDataProvider()
                        .getDynamicQDataModel().enableDisplayXinaiContent();
                // Shown only when sports VIP display is not closed and the dynamic flag allows the
                // content. Otherwise hidden.
                if (!Project.getInstance().getBuild().isCloseSportsVipDisplay() && shouldShowTvContent) {
                    result = false;
                }
                return result;
            case 261:
                boolean supportRenew = Project.getInstance().getBuild().isSupportRenew();
                LogUtils.d("StandardItem", "hide ITEM_TYPE_NEW_VIP_BUY");
                return !supportRenew;
            case 252:
                return FunctionModeTool.get().isSupportChildMode() ? false : true;
            default:
                // 需求：轮播 apk 隐藏直播频道
                if (TextUtils.equals(model.getData_type(), "channel")) {
                    Action action = model.getAction();
                    // Channel items whose action path contains "list_live_channel" are hidden
                    // unless carousel is supported. A null action or empty path goes to the base
                    // check.
                    if (action != null && !TextUtils.isEmpty(action.path) && action.path.contains("list_live_channel")) {
                        if (!FunctionModeTool.get().isSupportCarousel()) {
                            return true;
                        }
                    }
                }
                return super.invalid();
        }
    }
}
