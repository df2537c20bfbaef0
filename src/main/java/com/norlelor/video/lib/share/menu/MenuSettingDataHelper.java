package com.norlelor.video.lib.share.menu;

import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the menu models for the settings list and the float layer, and filters them by build
 * type, mode and a remote hide list.
 */
public class MenuSettingDataHelper {
    public static final List<MenuFloatLayerItemModel> SETTING_ITEMS;
    public static final String SETTING_MY;
    public static final String SETTING_NETWORK;
    public static final String SETTING_PLAY_SHOW;
    public static final String SETTING_COMMON;
    public static final String SETTING_TAB_MANAGE;
    public static final String SETTING_HELP;
    public static final String SETTING_FEEDBACK;
    public static final String ACCOUNT_MANAGE;
    public static final String SETTING_WECHAT;
    public static final String SETTING_UPGRADE;
    public static final String SETTING_ABOUT;
    public static final String LOGOUT;
    public static final String PLAY_LAB;
    private static String[] titles;
    private static int[] iconResIds;
    private static int[] focusIconResIds;
    private static ItemDataType[] itemTypes;

    static {
        // Titles are resolved from resources once, at class load. The hide list and
        // isSettingHidden compare against these exact strings.
        SETTING_ITEMS = new ArrayList<>();
        SETTING_MY = ResourceUtil.getStr(R.string.share_setting_my);
        // Home builds get a different network label. The item below takes whichever text was
        // picked here.
        SETTING_NETWORK = ResourceUtil.getStr(Project.getInstance().getBuild().isHomeVersion()
                ? R.string.share_setting_network_launcher : R.string.share_setting_network);
        SETTING_PLAY_SHOW = ResourceUtil.getStr(R.string.share_setting_play_show);
        SETTING_COMMON = ResourceUtil.getStr(R.string.share_setting_common);
        SETTING_TAB_MANAGE = ResourceUtil.getStr(R.string.share_setting_tab_manage);
        SETTING_HELP = ResourceUtil.getStr(R.string.share_setting_help);
        SETTING_FEEDBACK = ResourceUtil.getStr(R.string.share_setting_feedback);
        ACCOUNT_MANAGE = ResourceUtil.getStr(R.string.str_account_manage);
        SETTING_WECHAT = ResourceUtil.getStr(R.string.share_setting_wechat);
        SETTING_UPGRADE = ResourceUtil.getStr(R.string.share_setting_upgrade);
        SETTING_ABOUT = ResourceUtil.getStr(R.string.share_setting_about);
        LOGOUT = ResourceUtil.getStr(R.string.login_mycenter_logout);
        PLAY_LAB = ResourceUtil.getStr(R.string.setting_play_lab);

        // Insertion order is kept by every list returned below.
        SETTING_ITEMS.add(new MenuFloatLayerItemModel(SETTING_NETWORK, ItemDataType.NETWORK,
                R.drawable.share_tab_setting_icon_net, R.drawable.epg_tab_setting_icon_net_focused, false));
        SETTING_ITEMS.add(new MenuFloatLayerItemModel(SETTING_PLAY_SHOW, ItemDataType.PLAY_PROMPT,
                R.drawable.share_tab_setting_icon_play, R.drawable.epg_tab_setting_icon_play_focused, false));
        SETTING_ITEMS.add(new MenuFloatLayerItemModel(SETTING_COMMON, ItemDataType.COMMON_SETTING,
                R.drawable.share_tab_setting_icon_common, R.drawable.epg_tab_setting_icon_common_focused, false));
        SETTING_ITEMS.add(new MenuFloatLayerItemModel(SETTING_TAB_MANAGE, ItemDataType.TAB_MANAGE,
                R.drawable.share_tab_setting_icon_tab_manage, R.drawable.epg_tab_setting_icon_tab_manage_focused,
                false));
        SETTING_ITEMS.add(new MenuFloatLayerItemModel(SETTING_UPGRADE, ItemDataType.SYSTEM_UPGRADE,
                R.drawable.share_tab_setting_icon_update, R.drawable.epg_tab_setting_icon_update_focused, false));
        SETTING_ITEMS.add(new MenuFloatLayerItemModel(SETTING_HELP, ItemDataType.HELP_CENTER,
                R.drawable.share_tab_setting_icon_help, R.drawable.epg_tab_setting_icon_help_focused, false));
        // Feedback and play lab use one drawable for both the normal and the focused state.
        SETTING_ITEMS.add(new MenuFloatLayerItemModel(SETTING_FEEDBACK, ItemDataType.FEEDBACK,
                R.drawable.epg_tab_icon_trouble_feedback, R.drawable.epg_tab_icon_trouble_feedback, false));
        SETTING_ITEMS.add(new MenuFloatLayerItemModel(SETTING_WECHAT, ItemDataType.CONCERN_WEIXIN,
                R.drawable.share_tab_setting_icon_weixin, R.drawable.tab_setting_icon_weixin_focused, false));
        SETTING_ITEMS.add(new MenuFloatLayerItemModel(PLAY_LAB, ItemDataType.PLAY_LAB,
                R.drawable.epg_tab_setting_icon_play_lab, R.drawable.epg_tab_setting_icon_play_lab, false));
        SETTING_ITEMS.add(new MenuFloatLayerItemModel(SETTING_ABOUT, ItemDataType.ABOUT_DEVICE,
                R.drawable.share_tab_setting_icon_about, R.drawable.epg_tab_setting_icon_about_focused, false));

        // Parallel arrays indexed like SETTING_ITEMS. They are sized after the last add, so items
        // added later would be missing from them.
        titles = new String[SETTING_ITEMS.size()];
        iconResIds = new int[SETTING_ITEMS.size()];
        focusIconResIds = new int[SETTING_ITEMS.size()];
        itemTypes = new ItemDataType[SETTING_ITEMS.size()];
        for (int i = 0; i < SETTING_ITEMS.size(); i++) {
            MenuFloatLayerItemModel model = SETTING_ITEMS.get(i);
            titles[i] = model.getTitle();
            iconResIds[i] = model.getIconResId();
            focusIconResIds[i] = model.getFocusIconResId();
            itemTypes[i] = model.getItemType();
        }
    }

    /**
     * Returns a new list on each call, built from the current build and mode flags. The order is
     * search, record, setting, login, feedback, tab manage.
     */
    public static List<MenuFloatLayerItemModel> getMenuFloatLayerData() {
        List<MenuFloatLayerItemModel> list = new ArrayList<>();
        list.add(new MenuFloatLayerItemModel(ResourceUtil.getStr(R.string.home_setting_search), ItemDataType.SEARCH,
                R.drawable.epg_menu_float_layer_search, false));
        list.add(new MenuFloatLayerItemModel(ResourceUtil.getStr(R.string.home_setting_record), ItemDataType.RECORD,
                R.drawable.epg_menu_float_layer_history, false));
        // Home builds leave out setting and feedback; aged mode leaves out login and tab manage.
        if (!Project.getInstance().getBuild().isHomeVersion()) {
            list.add(new MenuFloatLayerItemModel(ResourceUtil.getStr(R.string.home_setting_setting),
                    ItemDataType.SETTING, R.drawable.epg_menu_float_layer_setting_icon, false));
        }
        if (!GetInterfaceTools.getHomeModeHelper().isAgedMode()) {
            list.add(new MenuFloatLayerItemModel(GetInterfaceTools.getIGalaAccountManager()
                    .isLogin(AppRuntimeEnv.get().getApplicationContext())
                    ? ResourceUtil.getStr(R.string.share_setting_my) : ResourceUtil.getStr(R.string.share_setting_my),
                    ItemDataType.LOGIN, R.drawable.epg_tab_setting_icon_account_focused, false));
        }
        if (!Project.getInstance().getBuild().isHomeVersion()) {
            list.add(new MenuFloatLayerItemModel(ResourceUtil.getStr(R.string.home_setting_feedback),
                    ItemDataType.FEEDBACK, R.drawable.epg_tab_icon_trouble_feedback, false));
        }
        if (!GetInterfaceTools.getHomeModeHelper().isAgedMode()) {
            list.add(new MenuFloatLayerItemModel(ResourceUtil.getStr(R.string.home_setting_tab_manage),
                    ItemDataType.TAB_MANAGE, R.drawable.epg_tab_setting_icon_tab_manage_focused, false));
        }
        return list;
    }

    /**
     * Starts from the visible items and then drops entries by build type, operator flags and
     * player config. The order of SETTING_ITEMS is kept.
     */
    public static List<MenuFloatLayerItemModel> getSettingListData() {
        List<MenuFloatLayerItemModel> list = new ArrayList<>();
        for (MenuFloatLayerItemModel model : getVisibleSettingItems()) {
            if (model == null) {
                continue;
            }
            // getSessionId (the hidden setting titles) must not return null. Splitting on ';' gives whole titles, so
            // "A;B" hides titles "A" and "B" but not "AB".
            String hideValues = GetInterfaceTools.getToBFeatureCenter().getSessionId();
            LogUtils.d("getSettingListData", "settingHideValues=" + hideValues);
            if (Arrays.asList(hideValues.split(";")).contains(model.getTitle())) {
                continue;
            }
            ItemDataType type = model.getItemType();
            // WeChat item only for customer builds that are not operator versions
            if (type == ItemDataType.CONCERN_WEIXIN && !(Project.getInstance().getBuild().isSupportCustomer()
                    && !Project.getInstance().getBuild().isOperatorVersion())) {
                continue;
            }
            // Help center stays only when the build does not filter it and is not an operator
            // version.
            if (type == ItemDataType.HELP_CENTER
                    && !(!Project.getInstance().getBuild().isFilterUikitItemHelpCenterSetting()
                    && !Project.getInstance().getBuild().isOperatorVersion())) {
                continue;
            }
            // player lab item only when the player config enables it
            if (type == ItemDataType.PLAY_LAB && !(GetInterfaceTools.getPlayerProvider() != null
                    && GetInterfaceTools.getPlayerProvider().getConfigProvider() != null
                    && GetInterfaceTools.getPlayerProvider().getConfigProvider().getBoolean("show_player_lab_item"))) {
                continue;
            }
            // Operator versions drop the network entry.
            if (Project.getInstance().getBuild().isOperatorVersion() && type == ItemDataType.NETWORK) {
                continue;
            }
            // IPTV operator builds drop both common settings and about device.
            if (Project.getInstance().getBuild().isOperatorIPTV()
                    && (type == ItemDataType.COMMON_SETTING || type == ItemDataType.ABOUT_DEVICE)) {
                continue;
            }
            list.add(model);
        }
        return list;
    }

    /**
     * Returns a new list, so callers cannot change SETTING_ITEMS through it.
     */
    public static List<MenuFloatLayerItemModel> getVisibleSettingItems() {
        List<MenuFloatLayerItemModel> list = new ArrayList<>();
        for (MenuFloatLayerItemModel model : SETTING_ITEMS) {
            if (model != null && !isSettingHidden(model.getTitle())) {
                list.add(model);
            }
        }
        return list;
    }

    private static boolean isSettingHidden(String title) {
        // A null or empty title counts as hidden.
        if (TextUtils.isEmpty(title)) {
            return true;
        }
        String hideValues = GetInterfaceTools.getToBFeatureCenter().getSessionId();
        LogUtils.d("settingHide", "settingHideValues=" + hideValues);
        if (Arrays.asList(hideValues.split(";")).contains(title)) {
            return true;
        }
        // OPR projects hide help. The check is an exact match against the title resolved at class
        // load.
        if (Project.getInstance().getBuild().isOprProject() && title.equals(SETTING_HELP)) {
            return true;
        }
        // Home builds hide help, feedback and WeChat.
        if (Project.getInstance().getBuild().isHomeVersion() && (title.equals(SETTING_HELP)
                || title.equals(SETTING_FEEDBACK) || title.equals(SETTING_WECHAT))) {
            return true;
        }
        return false;
    }
}
