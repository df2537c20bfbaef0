/*
 * Builds the lists of action bar items for each kind of screen. Private helpers each make a fresh
 * ActionBarItemInfo that pairs a view id, a label constant, an ActionBarType and an icon. The
 * public builders put these into a new list in the order the buttons appear. The detail page's
 * list comes instead from a promotion position, and it is empty without one.
 */
package com.norlelor.video.lib.share.common.widget.actionbar.data;

import com.gitvfoxconn.video.R;
import com.norlelor.video.lib.share.home.promotion.TargetPromotionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons each screen's action bar shows.
 */
public class ActionBarDataFactory {

    /**
     * Label texts the items carry as their names.
     */
    public static final String TOP_BAR_TIME_NAME_HOME = "首页";
    public static final String TOP_BAR_TIME_NAME_SEARCH = "搜索";
    public static final String TOP_BAR_TIME_NAME_RECORD = "历史";
    public static final String TOP_BAR_TIME_NAME_LOGIN = "登录";
    public static final String TOP_BAR_TIME_NAME_OPEN_VIP = "开通VIP";
    public static final String TOP_BAR_TIME_NAME_RENEW_VIP = "续费VIP";
    public static final String TOP_BAR_TIME_NAME_MY_VIP = "我的VIP";
    public static final String TOP_BAR_TIME_NAME_GET_VIP = "领取VIP";
    public static final String TOP_BAR_TIME_NAME_RECEIVE_GOLDEN_VIP = "领取黄金VIP";

    /**
     * Every item shares this one icon width; it holds a resource id, not pixels.
     */
    private static final int ICON_WIDTH = R.dimen.dimen_30dp;

    private static ActionBarItemInfo home() {
        return new ActionBarItemInfo(R.id.action_bar_home, TOP_BAR_TIME_NAME_HOME, ActionBarType.HOME,
                R.drawable.share_action_bar_home_default_new, ICON_WIDTH, false);
    }

    private static ActionBarItemInfo search() {
        return new ActionBarItemInfo(R.id.action_bar_search, TOP_BAR_TIME_NAME_SEARCH, ActionBarType.SEARCH,
                R.drawable.share_action_bar_search_default_new, ICON_WIDTH, false);
    }

    private static ActionBarItemInfo record() {
        return new ActionBarItemInfo(R.id.action_bar_record, TOP_BAR_TIME_NAME_RECORD, ActionBarType.RECORD,
                R.drawable.share_action_bar_record_default_new, ICON_WIDTH, false);
    }

    private static ActionBarItemInfo login() {
        // Only the sign-in item gets a message badge drawable; the others keep 0.
        return new ActionBarItemInfo(R.id.action_bar_login, TOP_BAR_TIME_NAME_LOGIN, ActionBarType.LOGIN,
                R.drawable.share_action_bar_my_default_new, ICON_WIDTH, false)
                .setMessageBgDrawable(R.drawable.share_action_bar_item_message);
    }

    private static ActionBarItemInfo vip() {
        // The only item flagged as VIP.
        return new ActionBarItemInfo(R.id.action_bar_vip, TOP_BAR_TIME_NAME_OPEN_VIP, ActionBarType.VIP,
                R.drawable.share_action_bar_vip_default_new, ICON_WIDTH, true);
    }

    private static List<ActionBarItemInfo> list(ActionBarItemInfo... items) {
        // A new list on every call, holding items the helpers also build anew, so a caller may
        // change its list or items without affecting another screen's.
        List<ActionBarItemInfo> list = new ArrayList<ActionBarItemInfo>();
        for (ActionBarItemInfo item : items) {
            list.add(item);
        }
        return list;
    }

    /** Home page: search, history, sign-in and VIP. */
    public static List<ActionBarItemInfo> buildActionBarHomeData() {
        return list(search(), record(), login(), vip());
    }

    /** Other screens: back home first, then as on the home page. */
    public static List<ActionBarItemInfo> buildActionBarData() {
        return list(home(), search(), record(), login(), vip());
    }

    /**
     * The same buttons in the same order as buildActionBarData.
     */
    public static List<ActionBarItemInfo> buildActionBarMsgCenterData() {
        return list(home(), search(), record(), login(), vip());
    }

    /** A child may only go home. */
    public static List<ActionBarItemInfo> buildActionBarAlbumDataInChildMode() {
        return list(home());
    }

    /** The elder mode bar: search, history and sign-in. */
    public static List<ActionBarItemInfo> buildElderModeActionBarData() {
        return list(search(), record(), login());
    }

    /**
     * The detail page's promotion bar: the promotion of the position when there is one (its
     * adapter draws each item as a custom item), else nothing.
     */
    public static List<ActionBarItemInfo> buildDetailRightActionBarData(TargetPromotionModel.PositionValues posValue) {
        List<ActionBarItemInfo> list = new ArrayList<ActionBarItemInfo>();
        if (posValue != null) {
            // The promotion's doc1 becomes the label and its icon becomes the icon URL; the badge
            // drawable stands as the resource icon.
            list.add(new ActionBarItemInfo(R.id.action_bar_low_frequency, posValue.doc1, ActionBarType.LOW_FREQUENCY_USER,
                    R.drawable.share_action_bar_item_message, ICON_WIDTH, false).setIconUrl(posValue.icon));
        }
        return list;
    }
}
