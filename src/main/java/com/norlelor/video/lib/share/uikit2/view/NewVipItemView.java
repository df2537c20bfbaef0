package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.bus.ThreadMode;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.contract.CardInfoContract.CardInfoPresenter;
import com.norlelor.video.lib.share.uikit2.view.widget.vip.UserInfoItemView;
import com.norlelor.video.lib.share.uikit2.view.widget.vip.VipGridView;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row with the user info panel added first and the VIP grid second; focusSearch moves
 * focus between the two when the normal search finds nothing.
 */
public class NewVipItemView extends LinearLayout implements IViewLifecycle<CardInfoPresenter> {

    private Context context;
    private UserInfoItemView userInfoItemView;
    private VipGridView vipGridView;
    private CardInfoModel cardInfoModel;

    /**
     * column counts of the vip grid; the first one decides which item gets focus when moving left
     */
    protected List<Integer> mColumns = new ArrayList<>();
    private DataBusSubscriber dataBusSubscriber = new DataBusSubscriber();

    public NewVipItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        setClipChildren(false);
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        userInfoItemView = new UserInfoItemView(context);
        vipGridView = new VipGridView(context);
        // Base sizes before scaling: total width is 46 + 560 + 66 + 1032 + 48 = 1752 and total
        // height is 60 + 396 + 61 = 517, so both children share the same 396 height.
        LayoutParams layoutParamsUser = new LayoutParams(ResourceUtil.getPx(560), ResourceUtil.getPx(396));
        layoutParamsUser.setMargins(ResourceUtil.getPx(46), ResourceUtil.getPx(60), 0, ResourceUtil.getPx(61));
        LayoutParams layoutParamsVipGrid = new LayoutParams(ResourceUtil.getPx(1032), ResourceUtil.getPx(396));
        layoutParamsVipGrid.setMargins(ResourceUtil.getPx(66), ResourceUtil.getPx(60), ResourceUtil.getPx(48), ResourceUtil.getPx(61));

        addView(userInfoItemView, layoutParamsUser);
        addView(vipGridView, layoutParamsVipGrid);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View nextView = null;
        if (isDescendantOf(vipGridView, focused) && direction == FOCUS_RIGHT) {
            nextView = FocusFinder.getInstance().findNextFocus(this, focused, direction);
            if (nextView == null && vipGridView.getViewByPosition(vipGridView.getChildCount() - 1) != focused) {
                return userInfoItemView.getChildAt(1);
            }
        } else if (isDescendantOf(userInfoItemView, focused) && direction == FOCUS_LEFT) {
            // Default of 2 targets grid position 1. It is used when there is no model, the body
            // has no item at index 0, or mColumns is empty. With mColumns starting at 4, focus
            // lands on position 3, the end of the first row.
            int firstRowColumns = 2;
            if (cardInfoModel != null && ListUtils.isLegal(cardInfoModel.getBody().getItems(), 0) && mColumns.size() > 0) {
                firstRowColumns = mColumns.get(0);
            }
            nextView = FocusFinder.getInstance().findNextFocus(this, focused, direction);
            if (nextView == null && userInfoItemView.getChildAt(0) != focused) {
                return vipGridView.getViewByPosition(firstRowColumns - 1);
            }
        }
        if (nextView == null) {
            nextView = super.focusSearch(focused, direction);
        }
        // When focus leaves the grid, its focus position is reset to the last child, so focus
        // comes back there on re-entry.
        if (isDescendantOf(vipGridView, focused) && !isDescendantOf(vipGridView, nextView)) {
            vipGridView.setFocusPosition(vipGridView.getChildCount() - 1);
        }
        return nextView;
    }

    /**
     * Strict ancestry test: a view is not its own descendant, and null for either argument gives
     * false. The walk stops at the first parent that is not a View.
     */
    private boolean isDescendantOf(ViewGroup parent, View child) {
        if (parent == null || child == null) {
            return false;
        }
        ViewParent viewParent = child.getParent();
        while (viewParent instanceof View) {
            if (viewParent == parent) {
                return true;
            }
            viewParent = viewParent.getParent();
        }
        return false;
    }

    @Override
    public void onBind(CardInfoPresenter presenter) {
        setBackgroundResource(R.drawable.share_vip_card_bg);
        // Cached for focusSearch and cleared on unbind, so a left move made while unbound uses the
        // default column count.
        cardInfoModel = presenter.getCardInfo();
        if (userInfoItemView != null) {
            userInfoItemView.onBind(presenter);
        }

        if (vipGridView != null) {
            vipGridView.onBind(presenter);
        }
    }

    @Override
    public void onUnbind(CardInfoPresenter presenter) {
        setBackgroundResource(0);
        if (userInfoItemView != null) {
            userInfoItemView.onUnbind(presenter);
        }

        if (vipGridView != null) {
            vipGridView.onUnbind(presenter);
        }
        cardInfoModel = null;
    }

    @Override
    public void onShow(CardInfoPresenter presenter) {
        // Only operator builds subscribe. onHide repeats the same check, so register and
        // unregister stay paired.
        if (Project.getInstance().getBuild().isOperatorVersion()) {
            ExtendDataBus.getInstance().register(dataBusSubscriber);
        }
        if (userInfoItemView != null) {
            userInfoItemView.onShow(presenter);
        }

        if (vipGridView != null) {
            vipGridView.onShow(presenter);
        }
    }

    @Override
    public void onHide(CardInfoPresenter presenter) {
        if (Project.getInstance().getBuild().isOperatorVersion()) {
            ExtendDataBus.getInstance().unRegister(dataBusSubscriber);
        }
        if (userInfoItemView != null) {
            userInfoItemView.onHide(presenter);
        }

        if (vipGridView != null) {
            vipGridView.onHide(presenter);
        }
    }

    /**
     * Delivered on the main thread. Any data change refreshes both children by calling onShow with
     * a null presenter.
     */
    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class DataBusSubscriber implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String s) {
            if (userInfoItemView != null) {
                userInfoItemView.onShow(null);
            }
            if (vipGridView != null) {
                vipGridView.onShow(null);
            }
        }
    }
}
