package com.norlelor.video.app.setting.navigation;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.video.app.setting.CustomSettingProvider;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.InetAddressUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.GlobalDialog;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.setting.SettingItem;
import com.norlelor.video.lib.share.utils.PageIOUtils;
import com.gitvfoxconn.video.R;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class SettingNavigator {
    private static final int[] itemIds = {527, 528, 529, 535, 526, 530, 531, 533, 532, 534};
    private static final String[] itemKeys = {"netspeed", "netdiagnose", "weather", "definition", "skipheadtail", "aspectratio", "background", "help", "multiscreen", "aboutdev", "devname"};

    /**
     * 67108864 is FLAG_ACTIVITY_CLEAR_TOP, so an existing settings page is reused rather than
     * stacked.
     */
    public static void openSettings(Context context) {
        startSettingsMain(context, 67108864, 0);
    }

    public static void openSettingsOfType(Context context, int flags) {
        startSettingsMain(context, flags, 0);
    }

    public static void openSettingsTypeOne(Context context) {
        startSettingsMain(context, 67108864, 1);
    }

    public static void openSettingsTypeFour(Context context) {
        startSettingsMain(context, 67108864, 4);
    }

    /**
     * Skyworth home builds open the settings ABOUT action with the device IP. Other home builds
     * use the launcher route and non-home builds the plain device info route.
     */
    public static void openDeviceInfo(Context context) {
        if (Project.getInstance().getBuild().isHomeVersion()) {
            if (Project.getInstance().getConfig().isSkyworthVersion()) {
                Intent intent = new Intent();
                intent.setAction("mipt.gala.settings.action.ABOUT");
                intent.putExtra("public_ip", AppRuntimeEnv.get().getDeviceIp());
                PageIOUtils.activityIn(context, intent);
                return;
            }
            ARouter.getInstance().build("/setting/launcherDeviceInfo").navigation(context);
            return;
        }
        ARouter.getInstance().build("/setting/deviceInfo").navigation(context);
    }

    public static void openSettingsTypeTwo(Context context) {
        startSettingsMain(context, 67108864, 2);
    }

    /**
     * setting_type_flag selects the variant the settings page shows, here 0, 1, 2 or 4.
     */
    private static void startSettingsMain(Context context, int flags, int settingType) {
        ARouter.getInstance().build("/setting/main").withInt("setting_type_flag", settingType).addFlags(flags).navigation(context);
    }

    public static void openPlayerLibrary(Context context) {
        ARouter.getInstance().build("/player/library").navigation(context);
    }

    /**
     * Only a type of 3 falls back to system settings, whether the action is empty or nothing
     * resolves it.
     */
    public static void launchAction(Context context, String action, int type, String params) {
        if (StringUtils.isEmpty(action)) {
            if (isTypeThree(type)) {
                openSystemSettings(context);
            } else {
                showNotInstalledToast(context);
            }
            return;
        }
        try {
            Intent intent = new Intent(action);
            // FLAG_ACTIVITY_NEW_TASK, so a non-Activity context can start the activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("custom_params", params);
            if ("mipt.gala.settings.action.ABOUT".equals(action)) {
                intent.putExtra("public_ip", AppRuntimeEnv.get().getDeviceIp());
            }
            PageIOUtils.activityIn(context, intent);
        } catch (ActivityNotFoundException e) {
            if (isTypeThree(type)) {
                openSystemSettings(context);
            } else {
                showNotInstalledToast(context);
            }
        }
    }

    /**
     * Empty pkgName or no launch intent for the package falls back like launchAction. Type 3 opens
     * system settings and other types show the not-installed toast.
     */
    public static void launchComponent(Context context, String pkgName, String clsName, int type, String params) {
        try {
            Intent intent;
            if (TextUtils.isEmpty(pkgName)) {
                if (isTypeThree(type)) {
                    openSystemSettings(context);
                } else {
                    showNotInstalledToast(context);
                }
            } else if (TextUtils.isEmpty(clsName)) {
                intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
                if (intent == null) {
                    if (isTypeThree(type)) {
                        openSystemSettings(context);
                        return;
                    } else {
                        showNotInstalledToast(context);
                        return;
                    }
                }
                intent.putExtra("custom_params", params);
                PageIOUtils.activityIn(context, intent);
            } else {
                intent = new Intent();
                ComponentName componentName = new ComponentName(pkgName, clsName);
                // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK: the target is started in a
                // fresh task, with any existing task of it cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setComponent(componentName);
                intent.setAction("android.intent.action.VIEW");
                intent.putExtra("custom_params", params);
                PageIOUtils.activityIn(context, intent);
            }
        } catch (ActivityNotFoundException e) {
            // A failure on the launch-intent path shows the error dialog, while a failure on an
            // explicit component shows the toast.
            if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(clsName)) {
                showErrorDialog(context);
            } else {
                showNotInstalledToast(context);
            }
        }
    }

    /**
     * The item's fields are not used. The toast goes through the application context, so no
     * Activity is needed.
     */
    public static void showItemNotInstalled(SettingItem item) {
        if (item != null) {
            showNotInstalledToast(AppRuntimeEnv.get().getApplicationContext());
        }
    }

    private static void showNotInstalledToast(Context context) {
        QToast.makeTextAndShow(context, R.string.setting_not_install, 3000);
    }

    /**
     * If even system settings cannot be resolved, the not-installed toast is the last fallback.
     */
    private static void openSystemSettings(Context context) {
        try {
            Intent intent = new Intent("android.settings.SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PageIOUtils.activityIn(context, intent);
        } catch (ActivityNotFoundException e) {
            showNotInstalledToast(context);
        }
    }

    public static boolean isTypeThree(int type) {
        return type == 3;
    }

    protected static void showErrorDialog(Context context) {
        final GlobalDialog dialog = Project.getInstance().getControl().getGlobalDialog(context);
        dialog.setParams(context.getString(R.string.a_setting_tip_excp_4)).show();
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one. The dialog auto-dismisses after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 3000);
    }

    /**
     * Starts from the wireless address and is overwritten by every non-loopback IPv4 address
     * found. The last one enumerated wins, and on SocketException the value found so far is
     * returned.
     */
    public static String getLocalIpAddress(Context context) {
        String ip = DeviceUtils.getWirelessIpAddress(context);
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                Enumeration<InetAddress> enumIpAddr = en.nextElement().getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                        ip = inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return ip;
    }

    public static boolean isExtendedFlag(int flag) {
        return flag >= 2048;
    }

    /**
     * Trims in place. Example: 25 items where index 19 is a group header keeps 21, so the header
     * is not left as the last entry without its first item.
     */
    public static void trimToTwentyItems(List<SettingItem> item) {
        if (ListUtils.getCount(item) > 20) {
            int group = item.get(19).isGroup() ? 21 : 20;
            List<SettingItem> temp = new ArrayList();
            temp.addAll(item);
            item.clear();
            for (int i = 0; i < group; i++) {
                item.add(temp.get(i));
            }
        }
    }

    /**
     * Does nothing when prepend is empty, origin is null, or prepend is a lone group header. When
     * isCustom is false, the caller's prepend list is rewritten to hold origin's former items.
     */
    public static void prependItems(List<SettingItem> origin, List<SettingItem> prepend, boolean isCustom) {
        if (!ListUtils.isEmpty(prepend) && origin != null) {
            int prependSize;
            if (origin.size() == 0) {
                origin.addAll(prepend);
                return;
            }
            prependSize = prepend.size();
            boolean startWithHeader = prepend.get(0).isGroup();
            if (prependSize != 1 || !startWithHeader) {
                // When not custom, the two lists swap contents so the original items end up in front
                if (!isCustom) {
                    List<SettingItem> tempData = new ArrayList();
                    tempData.addAll(origin);
                    origin.clear();
                    origin.addAll(prepend);
                    prepend.clear();
                    prepend.addAll(tempData);
                    tempData.clear();
                }
                startWithHeader = prepend.get(0).isGroup();
                int originSize = origin.size();
                int appendSize = prepend.size();
                // A group header at the head of origin already separates the two blocks, so no
                // backgrounds change.
                if (origin.get(0).isGroup()) {
                    origin.addAll(0, prepend);
                } else if (startWithHeader) {
                    // The item at origin's head loses its "top" look since it is no longer first.
                    // If it is origin's only item it becomes "bottom".
                    if (originSize != 1) {
                        origin.get(0).setItemBackground("setting_item_normal");
                        prepend.get(appendSize - 1).setItemBackground("setting_item_normal");
                        origin.addAll(0, prepend);
                    } else {
                        origin.get(0).setItemBackground("setting_item_bottom");
                        prepend.get(appendSize - 1).setItemBackground("setting_item_normal");
                        origin.addAll(0, prepend);
                    }
                } else if (originSize != 1) {
                    origin.get(0).setItemBackground("setting_item_normal");
                    if (appendSize == 1) {
                        prepend.get(0).setItemBackground("setting_item_top");
                    } else {
                        prepend.get(appendSize - 1).setItemBackground("setting_item_normal");
                    }
                    origin.addAll(0, prepend);
                } else {
                    origin.get(0).setItemBackground("setting_item_bottom");
                    if (appendSize == 1) {
                        prepend.get(0).setItemBackground("setting_item_top");
                    } else {
                        prepend.get(appendSize - 1).setItemBackground("setting_item_normal");
                    }
                    origin.addAll(0, prepend);
                }
            }
        }
    }

    /**
     * Runs only when origin has unfocusable items and position is at most their count; otherwise
     * origin is left unchanged. Example: with 3 unfocusable items and position 1, insert lands
     * just before the second one; position 3 appends at the end.
     */
    public static void insertItemsAt(List<SettingItem> origin, List<SettingItem> insert, int position) {
        if (!ListUtils.isEmpty(origin) && !ListUtils.isEmpty(insert)) {
            int extended = countUnfocusable(origin);
            if (extended != 0 && position <= extended) {
                origin.addAll(findInsertIndex(origin, position), insert);
                // Backgrounds are recomputed over the whole list. The first focusable item after
                // an unfocusable one gets "top", or "circle" if it stands alone. Later items get
                // "normal", and the last before the next unfocusable item or the end gets
                // "bottom".
                int size = origin.size();
                boolean isExtended = false;
                for (int i = 0; i < size; i++) {
                    SettingItem item = origin.get(i);
                    if (!item.isItemFocusable()) {
                        isExtended = true;
                    } else if (!isExtended) {
                        if (i < size - 1 && origin.get(i + 1).isItemFocusable()) {
                            item.setItemBackground("setting_item_normal");
                        } else if (i == 0) {
                            item.setItemBackground("setting_item_top");
                        } else {
                            item.setItemBackground("setting_item_bottom");
                        }
                    } else if (i >= size - 1 || !origin.get(i + 1).isItemFocusable()) {
                        item.setItemBackground("setting_item_circle");
                        isExtended = false;
                    } else {
                        item.setItemBackground("setting_item_top");
                        isExtended = false;
                    }
                }
            }
        }
    }

    private static int countUnfocusable(List<SettingItem> list) {
        int count = 0;
        if (!ListUtils.isEmpty(list)) {
            for (SettingItem item : list) {
                if (!item.isItemFocusable()) {
                    count++;
                }
            }
        }
        return count;
    }

    // Index of the unfocusable item following the given number of them, or the list size if there is none
    private static int findInsertIndex(List<SettingItem> items, int extended) {
        int insertedExteneded = 0;
        int size = ListUtils.getCount(items);
        int insertIndex = 0;
        int i = 0;
        for (; i < size; i++) {
            if (!items.get(i).isItemFocusable()) {
                insertIndex++;
                if (insertIndex > extended) {
                    insertedExteneded = i;
                    break;
                }
            }
        }
        if (i == size) {
            insertedExteneded = i;
        }
        return insertedExteneded;
    }

    /**
     * Exact, case-sensitive match against itemKeys. Null or empty names return false.
     */
    public static boolean isKnownSettingName(String name) {
        boolean known = false;
        if (!StringUtils.isEmpty(name)) {
            for (int i = 0; i < itemKeys.length; i++) {
                if (name.equals(itemKeys[i])) {
                    return true;
                }
            }
        }
        return known;
    }

    /**
     * Uses only the first UPGRADE item. An action takes precedence over a package, and the item id
     * doubles as the type, so id 3 gets the system settings fallback.
     */
    public static void launchUpgradeItem(Context context) {
        List<SettingItem> list = CustomSettingProvider.getInstance().getSettingItems(CustomSettingProvider.SettingType.UPGRADE);
        if (!ListUtils.isEmpty(list) && list.get(0) != null) {
            SettingItem upgradeItem = list.get(0);
            String packageName = upgradeItem.getItemPackageName();
            String action = upgradeItem.getItemAction();
            String customParams = upgradeItem.getItemParams();
            if (!StringUtils.isEmpty(action)) {
                launchAction(context, action, upgradeItem.getId(), customParams);
            } else if (StringUtils.isEmpty(packageName)) {
                showNotInstalledToast(context);
            } else {
                launchComponent(context, packageName, upgradeItem.getItemClassName(), upgradeItem.getId(), customParams);
            }
        }
    }
}
