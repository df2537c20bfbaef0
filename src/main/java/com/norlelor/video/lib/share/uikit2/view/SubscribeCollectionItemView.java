package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.uikit.model.Action;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;
import com.norlelor.video.lib.share.uikit2.contract.SettingItemContract;

/**
 * Setting item whose click action depends on whether a switch drawable is shown in the left-top
 * corner.
 */
public class SubscribeCollectionItemView extends SettingItemView {
    private Action loginAction;
    // 要跳转的页面action
    private Action pageAction;
    // 登录后要跳转的页面需要的JumpData
    private JSONObject loginJumpData;

    public SubscribeCollectionItemView(Context context) {
        super(context);
        loginAction = ActionFactory.createLoginAction();
    }

    @Override
    public void onBind(SettingItemContract.SettingItemPresenter presenter) {
        super.onBind(presenter);
        prepareAction(presenter);
        // True only when the corner tile exists and the presenter has a switch drawable. The
        // result chooses which action the model gets.
        boolean isSwitchOn = setLtCornerImage(presenter);
        applyAction(presenter, isSwitchOn);
    }

    @Override
    public void onShow(SettingItemContract.SettingItemPresenter presenter) {
        super.onShow(presenter);
        // Rechecked on each show because the presenter's switch drawable can change between shows.
        boolean isSwitchOn = setLtCornerImage(presenter);
        applyAction(presenter, isSwitchOn);
    }

    private boolean setLtCornerImage(SettingItemContract.SettingItemPresenter presenter) {
        ImageTile ltBigCorner = getLTBigCorner();
        Drawable swtichImage = presenter.getSettingIcon();
        if(ltBigCorner == null){
            return false;
        }
        ltBigCorner.setImage(swtichImage);
        if(swtichImage == null){
            return false;
        }
        return true;
    }

    private void applyAction(SettingItemContract.SettingItemPresenter presenter, boolean logined) {
        if (logined) {
            // The login action carries the jump data, so the target page opens after login.
            presenter.getModel().setAction(loginAction);
            presenter.getModel().setData(loginJumpData);
        } else {
            presenter.getModel().setAction(pageAction);
        }
    }

    private void prepareAction(SettingItemContract.SettingItemPresenter presenter) {
        // Prepared once per view. Types other than the three below leave both fields null, so they
        // are prepared again on every bind and the page action stays null.
        if (loginJumpData != null && pageAction != null) {
            return;
        }
        int type = getItemType(presenter);
        if (type == 218) {
            loginJumpData = ActionFactory.createLoginJumpData("mine_favor", 9);
            pageAction = ActionFactory.createCollectionPageAction();
        } else if (type == 219) {
            loginJumpData = ActionFactory.createLoginJumpData("mine_order", 8);
            pageAction = ActionFactory.createSubscribePageAction();
        } else if (type == 272) {
            loginJumpData = ActionFactory.createLoginJumpData("mine_follow", 14);
            pageAction = ActionFactory.createFollowPageAction();
        }
    }

    private ImageTile getLTBigCorner() {
        return getImageTile("ID_CORNER_L_T_1");
    }

    private int getItemType(SettingItemContract.SettingItemPresenter presenter) {
        return presenter.getModel().getType();
    }
}
