package com.norlelor.video.app.albumdetail.ui.overlay.actionbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.model.GuideInfo;
import com.norlelor.video.app.albumdetail.pingback.DetailPingBackUtils;
import com.norlelor.video.app.albumdetail.ui.overlay.guide.GuideManager;
import com.norlelor.video.app.albumdetail.ui.overlay.guide.PopGuideProxy;
import com.norlelor.video.app.albumdetail.utils.DetailConfig;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.activity.QBrandAddActivity;
import com.norlelor.video.lib.share.common.widget.PopupHelper;
import com.norlelor.video.lib.share.common.widget.actionbar.VipAnimationView;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarDataFactory;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarItemInfo;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarType;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarCustomView;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarLayout;
import com.gitvfoxconn.video.R;

import java.util.Iterator;

/**
 * Owns the two detail top bars. The player bar is always visible. The activity bar is visible only
 * while it has items. This class also wires focus between the bars and records the last focused
 * id.
 */
public class DetailTopPresenter {
    private static final String TAG = "DetailTopPresenter";

    private int preFocusId;
    private final ActionBarLayout playerActionBarLayout;
    private final ActionBarLayout activityActionBarLayout;
    private final VipAnimationView vipAnimationView;

    private TopActionBarAdapter playerAdapter;
    private DetailActivityBarAdapter activityAdapter;
    /**
     * Any data change in the activity adapter re-runs updateActivityBar.
     */
    private ActionBarLayoutCallback adapterObserver = new ActionBarLayoutCallback();
    private Context context;

    public DetailTopPresenter(Context context, View root) {
        this.context = context;
        playerActionBarLayout = root.findViewById(R.id.player_album_action_bar);
        activityActionBarLayout = root.findViewById(R.id.activity_action_bar);

        playerAdapter = new TopActionBarAdapter(context);
        playerAdapter.setFocusListener(preFocusListener);
        playerActionBarLayout.setAdapter(playerAdapter);
        playerActionBarLayout.setVisibility(View.VISIBLE);
        playerActionBarLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        activityAdapter = new DetailActivityBarAdapter(context);
        activityAdapter.setFocusListener(focusListener);
        activityAdapter.registerAdapterDataObserver(adapterObserver);
        // Starts GONE. updateVisibilityAndFocus sends the exposure pingback only on the GONE to
        // VISIBLE change.
        activityActionBarLayout.setVisibility(View.GONE);
        activityActionBarLayout.setAdapter(activityAdapter);
        activityActionBarLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerActionBarLayout.getLayoutParams();
        if (layoutParams != null) {
            LogUtils.d(TAG, "leftMargin: ", layoutParams.leftMargin);
            playerAdapter.mActionBarLayoutLeftMargin = layoutParams.leftMargin;
        }

        vipAnimationView = root.findViewById(R.id.player_vip_animation);
        vipAnimationView.setActionBarAdpter(playerAdapter);
        // Initial value. The focus listeners update it as buttons gain focus.
        preFocusId = playerAdapter.getPreFocusId();
    }


    public void onVisibilityChanged(boolean isVisible, int visibilityValue) {
    }

    public void refreshActionBars(boolean refreshActivity) {
        playerAdapter.updateActionBar();
        playerAdapter.onStart();
        if (refreshActivity) {
            // Resets the activity bar to the no-promotion list before onStart requests the
            // promotion again.
            activityAdapter.setData(ActionBarDataFactory.buildDetailRightActionBarData(null));
        }
        activityAdapter.onStart();
        updateActivityBar();
    }

    public void onReset() {

    }

    public void showHomeTopbarGuide(final GuideManager guideManager, final GuideInfo guideInfo) {
        // context must be an Activity. Non-numeric showDay or showTime throw and are caught, so no
        // guide is shown.
        final PopGuideProxy homeGuideProxy = guideManager.createHomeTopGuide(playerAdapter.getHomeChildView());
        playerAdapter.setOverlayState(homeGuideProxy);
        if (LogUtils.mIsDebug) {
            LogUtils.d("showHomeTopbarGuide", "homeGuideProxy.getShowTimes() = ", homeGuideProxy.getShowTimes(), " showInOneDay = ", homeGuideProxy.shouldShow());
        }
        try {
            int showDay = Integer.parseInt(guideInfo.showDay);
            final long showTime = Long.parseLong(guideInfo.showTime);
            // Shown only while the show count is below showDay and the proxy allows it. The
            // dismiss timer starts once the popup actually appears.
            if (homeGuideProxy.getShowTimes() < showDay
                    && homeGuideProxy.shouldShow()) {
                playerAdapter.setAlbumData(guideInfo);
                homeGuideProxy.showHomeTopGuide(new PopupHelper.OnShowListener() {
                    @Override
                    public void onShow() {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d("showHomeTopbarGuide", "onShown");
                        }
                        homeGuideProxy.dismissAfter(showTime);
                        DetailPingBackUtils.sendHomeTopbarGuideShowPingback2(guideInfo,
                                DetailViewModelProvider.getBasicInfoViewModel((Activity) context).getAlbum());

                    }
                }, 0, 0, guideInfo.guideMsg);
            }
        } catch (Exception e) {
            if (LogUtils.mIsDebug) {
                LogUtils.e("showHomeTopbarGuide e ", e);
            }
        }
    }

    public void onStop() {
        playerAdapter.onStop();
        activityAdapter.onStop();
    }

    public boolean hasNoLowFrequencyItem() {
        return !hasActionType(ActionBarType.LOW_FREQUENCY_USER);
    }

    private boolean hasActionType(ActionBarType actionBarType) {
        boolean result = false;
        if (hasActivityItems() && activityAdapter.getCount() > 0) {
            Iterator iterator = activityAdapter.getInfoList().iterator();
            while (iterator.hasNext()) {
                ActionBarItemInfo itemInfo = (ActionBarItemInfo) iterator.next();
                if (itemInfo.getActionType() == actionBarType) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public void release() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, ">> onFinish");
        }
        // After release both adapters are null, so methods other than release and the getters must
        // not be called.
        if (playerAdapter != null) {
            playerAdapter.setFocusListener(null);
            preFocusListener = null;
            playerAdapter = null;
        }
        if (activityAdapter != null) {
            activityAdapter.setFocusListener(null);
            focusListener = null;
            activityAdapter = null;

        }
    }

    public int getPreFocusId() {
        return preFocusId;
    }

    public void setNextFocusDownId(int downId) {
        playerAdapter.setNextFocusDownId(downId);
        activityAdapter.setNextFocusDownId(downId);
    }

    /**
     * The player bar records its adapter's pre-focus id. The activity bar records the focused
     * view's own id.
     */
    private TopActionBarAdapter.FocusListener preFocusListener = new TopActionBarAdapter.FocusListener() {
        @Override
        public void onFocusChanged(View view, boolean hasFocus) {
            if (hasFocus) {
                setGlobalPreFocusId(playerAdapter.getPreFocusId());
            }
        }
    };
    private TopActionBarAdapter.FocusListener focusListener = new TopActionBarAdapter.FocusListener() {
        @Override
        public void onFocusChanged(View view, boolean hasFocus) {
            if (hasFocus) {
                setGlobalPreFocusId(view.getId());
            }
        }
    };

    public ActionBarLayout getPlayerActionBarLayout() {
        return playerActionBarLayout;
    }

    public ActionBarLayout getActivityActionBarLayout() {
        return activityActionBarLayout;
    }

    /**
     * 全量刷新actionbar数据源
     */
    public void updateAdapters() {
        playerAdapter.updateActionBar();
        activityAdapter.updateActionBar();
    }

    /**
     * 刷新活动栏的数据源<br/>
     */
    public void updateActivityBar() {
        LogUtils.d(TAG, "updateActivityBar");
        // True only when a promotion is present but the adapter has no items. Cached views are
        // then cleared and a full notify rebuilds the items.
        if (!(!activityAdapter.getPreLoginFocusId() || activityAdapter.getCount() != 0)) {
            activityAdapter.clearViewList();
            activityAdapter.notifyDataSetChanged();
        }
        activityAdapter.updateActionBar();
        boolean hasActivityItems = hasActivityItems();
        updateVisibilityAndFocus(hasActivityItems);
    }

    private void updateVisibilityAndFocus(boolean needShowActivityBar) {
        LogUtils.d(TAG, "updateVisibilityAndFocus, needShowActivityBar = ", needShowActivityBar);
        if (needShowActivityBar) {
            int oldVisibility = activityActionBarLayout.getVisibility();

            activityActionBarLayout.setVisibility(View.VISIBLE);
            // Links right focus from the last player button to the promotion view, and left focus
            // back again. This is done only when both ends exist.
            if (!(playerAdapter.getLastView() == null || activityAdapter.getFirstView() == null)) {

                ActionBarCustomView action = activityAdapter.updateHomeChildVisibility();
                if (action != null) {
                    playerAdapter.getLastView().setNextFocusRightId(action.getId());
                    action.setNextFocusLeftId(playerAdapter.getLastViewId());
                }
            }

            // Defaults to VIP. It is replaced by the promotion item's tag when that view exists,
            // and both adapters get the same type.
            ActionBarType playerBtnType = ActionBarType.VIP;
            if (activityAdapter.updateHomeChildVisibility() != null) {
                Object tagObject = activityAdapter.updateHomeChildVisibility().getTag();
                if (tagObject instanceof ActionBarType) {
                    playerBtnType = (ActionBarType) tagObject;
                }
            }
            playerAdapter.setRightTopActionBtnType(playerBtnType);
            activityAdapter.setRightTopActionBtnType(playerBtnType);
            if (oldVisibility == View.GONE) {
                activityAdapter.reportAlbumExposure(DetailViewModelProvider.getBasicInfoViewModel((Activity) context).getAlbum(),
                        DetailConfig.isKnowledgeDetail(((Activity) context).getIntent()));
            }
            // The brand view is hidden while the activity bar is shown.
            if (context instanceof QBrandAddActivity) {
                ((QBrandAddActivity) context).setShowBrand(false, false, 0);
                ((QBrandAddActivity) context).hideBrandView();
            }
        } else {
            activityActionBarLayout.setVisibility(View.GONE);
            // With no activity bar, the last player button's right focus points to itself, so
            // focus stays in place. The player bar must have a last view here.
            playerAdapter.getLastView().setNextFocusRightId(playerAdapter.getLastView().getId());
            // The right-top type becomes that of the last player item.
            ActionBarType defaultFocusLastView = playerAdapter.getActionBarType(playerAdapter.getCount() - 1);
            playerAdapter.setRightTopActionBtnType(defaultFocusLastView);
        }
    }

    private boolean hasActivityItems() {
        return activityAdapter != null && activityAdapter.getCount() > 0;
    }

    private void setGlobalPreFocusId(int id) {
        LogUtils.d(TAG, "setGlobalPreFocusView :", id);
        preFocusId = id;

    }

    /**
     * 刷新actionbar布局的适配器监听
     * <p/>
     * 活动栏数据变化时刷新活动栏.
     */
    private class ActionBarLayoutCallback extends ActionBarLayout.AdapterDataObserver {
        private ActionBarLayoutCallback() {

        }

        @Override
        public void onChanged() {
            super.onChanged();
            updateActivityBar();
        }
    }
}
