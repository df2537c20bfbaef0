package com.norlelor.video.lib.share.uikit2.view.widget.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.actionbar.ActionBarListenerHub;
import com.norlelor.video.lib.share.uikit2.contract.CardInfoContract;
import com.norlelor.video.pushservice.IMsgContent;
import com.gitvfoxconn.video.R;

/**
 * Card view holding the login, point-record and message-setting items. Of the lifecycle calls,
 * only the login item receives them.
 */
public class UserInfoItemView extends RelativeLayout implements IViewLifecycle<CardInfoContract.CardInfoPresenter> {

    private LoginItemView loginItemView;
    private PointRecordItemView pointRecordItemView;
    private MsgSettingItemView msgSettingItemView;

    private CardInfoModel cardInfoModel;

    public UserInfoItemView(Context context) {
        this(context, null);
    }

    public UserInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        this.setClipChildren(false);
        // With attachToRoot set to true, inflate returns this layout itself, so the lookups below
        // search this view's own children.
        View leftView = LayoutInflater.from(getContext()).inflate(R.layout.share_layout_new_vip_left, this, true);

        // A lookup yields null if the layout has no such id, so every use of these fields is
        // null-guarded.
        loginItemView = leftView.findViewById(R.id.epg_vip_login);
        pointRecordItemView = leftView.findViewById(R.id.epg_vip_point_record);
        msgSettingItemView = leftView.findViewById(R.id.epg_vip_msg_setting);
    }

    /**
     * Called on bind and on every show, so values that changed while the card was hidden are
     * refreshed.
     */
    public void updateUserInfo() {
        updateLoginStatus();
        updatePointValue();
        updateUnreadMsgCount();
    }

    public void updateLoginStatus() {
        if (loginItemView != null) {
            loginItemView.notifyLoginStatusChange();
        }
    }

    public void updatePointValue() {
        if (pointRecordItemView != null) {
            pointRecordItemView.notifyPointValueUpdate();
        }
    }

    public void updateUnreadMsgCount() {
        if (msgSettingItemView != null) {
            msgSettingItemView.notifyMsgCountUpdate();
        }
    }

    public void setCardInfoModel(CardInfoModel cardInfoModel) {
        this.cardInfoModel = cardInfoModel;
        if (loginItemView != null) {
            loginItemView.setCardInfoModel(cardInfoModel);
        }

        if (msgSettingItemView != null) {
            msgSettingItemView.setCardInfoModel(cardInfoModel);
        }

        if (pointRecordItemView != null) {
            pointRecordItemView.setCardInfoModel(cardInfoModel);
        }
    }

    @Override
    public void onBind(CardInfoContract.CardInfoPresenter presenter) {
        // A null presenter keeps the previously set model, but the items are still refreshed.
        if (presenter != null) {
            setCardInfoModel(presenter.getCardInfo());
        }

        updateUserInfo();

        // Added on bind and removed on unbind. Keep the two balanced so the hub does not keep
        // calling this view after it is unbound.
        ActionBarListenerHub.getInstance().addListener(msgListener);

        if (loginItemView != null) {
            loginItemView.onBind(presenter);
        }
    }

    @Override
    public void onUnbind(CardInfoContract.CardInfoPresenter presenter) {
        ActionBarListenerHub.getInstance().removeListener(msgListener);

        if (loginItemView != null) {
            loginItemView.onUnbind(presenter);
        }
    }

    @Override
    public void onShow(CardInfoContract.CardInfoPresenter presenter) {
        updateUserInfo();

        if (loginItemView != null) {
            loginItemView.onShow(presenter);
        }
    }

    @Override
    public void onHide(CardInfoContract.CardInfoPresenter presenter) {
        if (loginItemView != null) {
            loginItemView.onHide(presenter);
        }
    }

    /**
     * Any hub message, even one with null content, triggers only an unread-count refresh.
     */
    private ActionBarListenerHub.MessageListener msgListener = new ActionBarListenerHub.MessageListener() {
        @Override
        public void onMessage(IMsgContent content) {
            LogUtils.i("UserInfoItemView", "#onMessageReceive", content == null ? "content is null" : content.toString());
            updateUnreadMsgCount();
        }
    };

}
