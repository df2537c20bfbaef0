package com.norlelor.video.lib.share.uikit2.item;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.norlelor.uikit.item.Item;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.contract.SettingItemContract.SettingItemPresenter;
import com.norlelor.video.lib.share.uikit2.view.SettingItemView;

public class SettingItem2 extends Item implements SettingItemPresenter {
    private SettingItemView settingItemView;
    public int getSettingType() {
        return mItemInfoModel.getType();
    }

    @Override
    public void bindSettingItem(SettingItemView settingItemView) {
        this.settingItemView = settingItemView;
        // 233: exit login setting item
        if (this.getSettingType() == 233) {
            Log.d("SettingItem", "SettingItem of type ITEM_TYPE_EXIT_LOGIN_SETTING onStart(),load albumList");
            if (this.settingItemView != null) {
                CreateInterfaceTools.createLogOutProvider().loadAlbumList(this.settingItemView.getContext());
            }
        }
    }

    @Override
    public String getSettingName() {
        return "";
    }

    public void setLongDescription(String longDescription) {
        if (settingItemView != null) {
            settingItemView.setLTDes(longDescription);
        }
    }

    @Override
    public Drawable getSettingIcon() {
        return null;
    }

    @Override
    public boolean invalid() {
        // Starts as true, so every early "return result" below marks the item invalid (hidden).
        boolean result = true;
        int type = getType();
        boolean isLogin = GetInterfaceTools.getIGalaAccountManager().isLogin(getContext());
        switch (type) {
            case 228:
            case 230:
                // 需求: OpenApk 模式，隐藏帮助中心
                if (Project.getInstance().getBuild().isOperatorVersion()) {
                    LogUtils.d("SettingItem", "OpenApkDebug hide help center");
                    return result;
                }
                break;
            case 232:
                // When this dynamic flag is off, result stays true and the item is hidden whatever
                // the login state.
                if (GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getTabMineAccountManage()) {
                    // 需求: OpenApk 模式，隐藏账户管理
                    if (Project.getInstance().getBuild().isOperatorVersion()) {
                        return result;
                    }
                    // Hidden only when the user is logged out and the model is marked disabled
                    // while logged out.
                    result = (isLogin || !getModel().isDisableInNoLogin()) ? false : true; //如果用户未登录 挂起按钮
                    LogUtils.d("SettingItem", "isLogin=", isLogin, " accountManagerResult=", result);
                }
                return result;
            case 233:
                if (GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getTabMineLogout()) {
                    // 需求: OpenApk 模式，隐藏退出账号
                    if (Project.getInstance().getBuild().isOperatorVersion()) {
                        return result;
                    }
                    // Same rule as 232: hidden only when logged out and the model disables it
                    // without login.
                    result = (isLogin || !getModel().isDisableInNoLogin()) ? false : true; //如果用户未登录 挂起按钮
                    LogUtils.d("SettingItem", "isLogin=", isLogin, "logoutResult", result);
                }
                return result;

            case 240:
                // Hidden whenever multi-screen control is unsupported.
                result = com.norlelor.video.lib.share.multiscreen.MultiScreenControl.isSupported() ? false : true;
                return result;
            case 265:
                // Only an operator build with a logged-out or non-VIP user, and a forced mode
                // other than "openapk", reaches super.invalid(). Every other case hides the item.
                if (Project.getInstance().getBuild().isOperatorVersion()
                        && (!GetInterfaceTools.getIGalaAccountManager().isLogin(getContext())
                        || !GetInterfaceTools.getIGalaAccountManager().isVip())
                        && !"openapk".equalsIgnoreCase(GetInterfaceTools.getIDynamicQDataProvider()
                        .getDynamicQDataModel().getForceApkOpenApkMode())) {
                    break;
                }
                LogUtils.d("SettingItem", "OpenApkDebug hide switchMode");
                return result;
            default:
                break;
        }
        return super.invalid();
    }
}
