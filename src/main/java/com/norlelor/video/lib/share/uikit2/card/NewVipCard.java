package com.norlelor.video.lib.share.uikit2.card;

import android.util.Log;

import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.model.CardHeader;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy;
import com.norlelor.video.lib.share.uikit2.item.CardInfoItem;
import com.norlelor.video.lib.share.utils.ResourceUtil;

/**
 * VIP card shown as one full-width CardInfoItem, two lines high, with no header items.
 */
public class NewVipCard extends Card {
    private static final String TAG = "NewVipCard";
    private CardInfoItem vipItem = new CardInfoItem();
    private boolean loggedIn;

    @Override
    public void setModel(CardInfoModel model) {
        super.setModel(model);

        // The title is cleared on the passed model itself, so the clone below also has it empty.
        model.setTitle("");//hide title
        vipItem.assignParent(this);
        vipItem.setHeight(ResourceUtil.getPx(516));
        vipItem.setWidth(-1);

        // The inner model is a clone retyped 1010 with zero padding, bottom margin 0 and an empty
        // header, so the embedded card adds no spacing or title of its own.
        CardInfoModel imageModel = model.clone();
        imageModel.setType(1010);
        imageModel.advertisement = model.advertisement;
        imageModel.getBody().getStyle().setPd("0,0,0,0");
        imageModel.getBody().getStyle().setMg_b(0);
        imageModel.setHeader(new CardHeader());

        vipItem.setCardInfoModel(imageModel);
        // Login state when the model is set; onStart compares against it.
        loggedIn = GetInterfaceTools.getIGalaAccountManager().isLogin(getContext());
        setItem(vipItem);
    }

    @Override
    public int getHeaderItemCount() {
        return 0;
    }

    @Override
    public UserActionPolicy createActionPolicy() {
        return new CardActionPolicy(this);
    }

    @Override
    public int getAllLine() {
        return 2;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        boolean isLogin = GetInterfaceTools.getIGalaAccountManager().isLogin(getContext());
        // Only a change from logged in to logged out posts "logout". The stored state is updated,
        // so each change is reported once.
        if (isLogin != loggedIn) {
            LogUtils.d(TAG, "lastIsLogin : ", isLogin);
            if (!isLogin) {
                ExtendDataBus.getInstance().postName("logout");
            }
            loggedIn = isLogin;
        }
    }


    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }
}
