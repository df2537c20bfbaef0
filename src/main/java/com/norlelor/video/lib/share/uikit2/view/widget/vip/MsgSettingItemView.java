package com.norlelor.video.lib.share.uikit2.view.widget.vip;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.tileui.group.TileGroup;
import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.Tile;
import com.norlelor.tileui.tile.TextTile;
import com.norlelor.tileui.utils.ResUtils;
import com.norlelor.uikit.model.Action;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.modulemanager.api.IOprCommonProviderApi;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.data.OffLightViewTag;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.OffLightListener;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.module.v2.ModuleManager;
import com.gitvfoxconn.video.R;

/**
 * Entry on the "我的" tab that acts as either the message-center item or the settings item. The type
 * is chosen once in the constructor from the build config and is never changed afterwards.
 */
public class MsgSettingItemView extends TileGroup {
    public static final int VIEW_TYPE_MSG = 3;
    public static final int VIEW_TYPE_SETTING = 4;

    private ImageTile background;
    private ImageTile iconImage;
    private TextTile titleTile;
    private ImageTile bubbleBg;
    private TextTile bubbleDesc;

    private CardInfoModel cardInfo;
    private int viewType = VIEW_TYPE_SETTING;

    public MsgSettingItemView(Context context) {
        this(context, null);
    }

    public MsgSettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgSettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * On focus gain the item zooms to 1.14x over 400 ms, and on focus loss it zooms back over 200
     * ms. The start and end scale tags record the direction of the latest zoom, so a repeated
     * focus gain can detect one already done or running.
     */
    @Override
    protected void onFocusChanged(boolean hasFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
        float startScale = 1.0f;
        if (hasFocus) {
            if (getTag(R.id.focus_end_scale) != null) {
                startScale = (float) getTag(R.id.focus_end_scale);
            }
            // Return without restarting when the view is already at full zoom from an earlier
            // gain, or when a zoom-in is still running. Restarting would make the item jump back
            // to 1.0x.
            if (1.14f == getScaleX() && 1.14f != 1.0 && startScale != 1.0f) {
                return;
            } else if (startScale == 1.14f && AnimationUtil.isZoomStarted(this)) {
                return;
            }
            setTag(R.id.focus_start_scale, 1.0f);
            setTag(R.id.focus_end_scale, 1.14f);
        } else {
            setTag(R.id.focus_start_scale, 1.14f);
            setTag(R.id.focus_end_scale, 1.0f);
        }
        int animationTime = hasFocus ? 400 : 200;
        AnimationUtil.zoomAnimation(this, hasFocus, 1.14f, animationTime, false, null);
        // The duration is stored next to the scale tags, so the view carries the timing of its
        // latest zoom.
        setTag(R.id.animation_time, animationTime);
        CardFocusHelper.triggerFocus(this, hasFocus);
        OffLightListener.getInstance().toggleView(this, hasFocus);
    }

    /**
     * Order matters. The style must be set before tiles are looked up by ID, and viewType must be
     * decided before binding.
     */
    private void init() {
        remeasure();
        layoutContent();
        dispatchFocusIfFocused();
        OffLightViewTag.setOffLightShown(this);
    }

    private void remeasure() {
        setStyle("msg_setting");
    }

    /**
     * Every tile is looked up from the "msg_setting" style applied in remeasure.
     */
    private void layoutContent() {
        background = getImageTile("ID_BG");
        iconImage = getImageTile("ID_IMAGE");
        bubbleBg = getImageTile("ID_BUBBLE_BG");
        bubbleDesc = getTextTile("ID_BUBBLE_DESC");
        titleTile = getTextTile("ID_TITLE");
        // 开启消息中心时展示消息项，否则展示设置项
        viewType = Project.getInstance().getBuild().isOpenMessageCenter() ?
                VIEW_TYPE_MSG : VIEW_TYPE_SETTING;
    }

    /**
     * Binds text, icon and click action for the chosen type. Any unknown type falls back to the
     * settings item.
     */
    private void dispatchFocusIfFocused() {
        LogUtils.i("MsgSettingItemView", "#bindData, viewType:", viewType);
        switch (viewType) {
            case VIEW_TYPE_MSG:
                bindMessageItem();
                break;
            case VIEW_TYPE_SETTING:
                bindSettingItem();
                break;
            default:
                bindSettingItem();
        }
    }

    private void bindSettingItem() {
        // The bubble only shows unread messages, so the settings item always hides it.
        bubbleDesc.setVisibility(Tile.GONE);
        bubbleBg.setVisibility(Tile.GONE);

        titleTile.setText("设置");
        iconImage.setImage(ResUtils.getDrawableByResId(R.drawable.share_vipinfo_ic_setting));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 配置为跳转系统设置时调用系统设置，否则通过ARouter进入默认设置页
                LogUtils.i("MsgSettingItemView", "goto setting page");
                if (Project.getInstance().getBuild().isGoSystemSetting()) {
                    ModuleManager
                        .getModule("OprCommonProvider", IOprCommonProviderApi.class)
                        .getCallSettingHelper()
                        .start(getContext());
                } else {
                    ARouter.getInstance().build("/setting/settingMenu").navigation(getContext());
                }
                // The click is reported and the overlay dismissed on both navigation paths.
                reportSettingClick();
                OffLightListener.getInstance().dismiss();
            }
        });
    }

    private void bindMessageItem() {
        updateBubbleDesc();

        titleTile.setText("消息");
        iconImage.setImage(ResUtils.getDrawableByResId(R.drawable.share_vipinfo_ic_message));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.i("MsgSettingItemView", "goto message page");
                clearUnread();

                GetInterfaceTools.getIActionRouter().startAction(getContext(), buildMessageAction(), null, null,
                        new Object());
                reportMsgClick();
                OffLightListener.getInstance().dismiss();
            }
        });
    }

    private Action buildMessageAction() {
        Action action = new Action();
        action.host = "gala";
        action.scheme = "detail";
        action.path = "msg_center";
        return action;
    }

    /**
     * Called from outside when the unread count may have changed. It is ignored for the settings
     * item, whose bubble stays hidden.
     */
    public void notifyMsgCountUpdate() {
        if (viewType == VIEW_TYPE_MSG) {
            updateBubbleDesc();
        }
    }

    /**
     * A latest message time of 0 or more counts unread messages since that time; a negative time
     * uses the whole unread list count.
     */
    private void updateBubbleDesc() {
        int msgCount = 0;
        long latestTime = GetInterfaceTools.getMsgCenter().getLastMsgTime();
        if (latestTime >= 0) {
            msgCount = GetInterfaceTools.getMsgCenter().getMsgCountSince(latestTime);
            LogUtils.i("MsgSettingItemView", "setBubbleDesc#getLatestUnreadMsgCount:", msgCount, " latestTime: ", latestTime);
        } else {
            msgCount = GetInterfaceTools.getMsgCenter().getUnreadCount();
            LogUtils.i("MsgSettingItemView", "setBubbleDesc#getUnreadIMsgListCount:", msgCount);
        }

        // A count of 0 hides the bubble. Counts over 9 show "9+" in a 37x20dp bubble, e.g. 12
        // shows "9+". Other counts show the number itself in a 20x20dp circle. Sizes change only
        // when the tile already has layout params.
        if (msgCount == 0) {
            // 没有未读消息
            bubbleBg.setVisibility(Tile.GONE);
            bubbleDesc.setVisibility(Tile.GONE);
        } else if (msgCount > 9) {
            // 显示9+未读消息气泡
            bubbleBg.setVisibility(Tile.VISIBLE);
            TileGroup.LayoutParams layoutParams = bubbleBg.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_37dp);
                layoutParams.height = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_20dp);
            }
            bubbleBg.setImage(ResUtils.getDrawableByResId(R.drawable.share_msg_count_bubble_bg));
            bubbleDesc.setVisibility(Tile.VISIBLE);
            bubbleDesc.setText("9+");
        } else {
            // 显示正常未读消息气泡
            bubbleBg.setVisibility(Tile.VISIBLE);
            TileGroup.LayoutParams layoutParams = bubbleBg.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_20dp);
                layoutParams.height = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_20dp);
            }
            bubbleBg.setImage(ResUtils.getDrawableByResId(R.drawable.share_msg_count_bubble_circle_bg));
            bubbleDesc.setVisibility(Tile.VISIBLE);
            bubbleDesc.setText(String.valueOf(msgCount));
        }
    }

    /**
     * Hides the bubble at once on click instead of waiting for the next count update, then marks
     * every message read in the message center.
     */
    private void clearUnread() {
        bubbleBg.setVisibility(Tile.GONE);
        bubbleDesc.setVisibility(Tile.GONE);
        GetInterfaceTools.getMsgCenter().clearUnread();
    }

    /**
     * May stay unset. The click reports then send an empty block.
     */
    public void setCardInfoModel(CardInfoModel cardInfo) {
        this.cardInfo = cardInfo;
    }

    private void reportMsgClick() {
        LogUtils.d("MsgSettingItemView", "sendMsgClickPingBack");

        // A card named "vip" gives "card_vip". Without a card model the block is the empty string.
        String blockStr = cardInfo != null ? "card_" + cardInfo.getName() : "";

        PingBackParams params = new PingBackParams();
        params.add("t", "20")
                .add("rt", "i")
                .add("rpage", "tab_我的")
                .add("block", blockStr)
                .add("rseat", "消息")
                .add("r", "消息");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    private void reportSettingClick() {
        LogUtils.d("MsgSettingItemView", "sendSettingClickPingBack");

        String blockStr = cardInfo != null ? "card_" + cardInfo.getName() : "";

        PingBackParams params = new PingBackParams();
        params.add("t", "20")
                .add("rt", "i")
                .add("rpage", "tab_我的")
                .add("block", blockStr)
                .add("rseat", "设置")
                .add("r", "设置");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }
}
