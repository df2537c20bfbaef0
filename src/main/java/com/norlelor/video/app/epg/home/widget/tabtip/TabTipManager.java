package com.norlelor.video.app.epg.home.widget.tabtip;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.norlelor.video.app.epg.home.widget.tablayout.HomeTabLayout;
import com.norlelor.video.app.epg.home.widget.tablayout.OnHomeTabFocusChangeListener;
import com.norlelor.video.app.epg.home.widget.tablayout.TabItem;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.bus.ThreadMode;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.q.SessionState;
import com.norlelor.video.lib.share.system.preference.AppPreference;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Handles showing and hiding of tips on the home tabs.
 * Singleton TabTipManager
 */

public final class TabTipManager implements OnHomeTabFocusChangeListener {
    /**
     * Singleton that shows at most one home-tab tip per init/destroy cycle, chosen from registered
     * controls by priority and remaining show count.
     */
    private static final String LOG_TAG = "TabTipManager";

    private final static String VIP_TIP_CONTROL_KEY_PREFIX = "TabTipControl-";
    private final static String VIP_TIP_CONTROL_KEY_TOTAL_POSTFIX = "-Total";
    private final static String VIP_TIP_CONTROL_KEY_REST_POSTFIX = "-Rest";

    /**
     * Shared by every TabTipControl with tipMode 1, so their counts persist across restarts;
     * created once, when this class loads.
     */
    private final static AppPreference tabTipPreference = new AppPreference(
            AppRuntimeEnv.get().getApplicationContext(), LOG_TAG);

    /**
     * Holder idiom: the instance is built on the first getInstance() call, and class
     * initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final TabTipManager instance = new TabTipManager();
    }

    public static TabTipManager getInstance() {
        return SingletonHolder.instance;
    }

    private final Comparator<TabTipControl> priorityComparator = new Comparator<TabTipControl>() {
        @Override
        public int compare(TabTipControl first, TabTipControl second) {
            return comparePriority(first, second);
        }

        public int comparePriority(TabTipControl first, TabTipControl second) {
            // Sorts in descending priority. For priorities 5 and 2, compare(5, 2) gives 2 - 5 =
            // -3, so priority 5 is placed first.
            return second.priority - first.priority;
        }
    };

    /**
     * Guards tabTipControls. The flags are volatile and read without it.
     */
    private final Object lock = new Object();
    private final ArrayList<TabTipControl> tabTipControls = new ArrayList<>();

    private final OnlineTextObserver onlineTextObserver = new OnlineTextObserver();
    private final PageCompleteObserver pageCompleteObserver = new PageCompleteObserver();
    private final PreviewCompleteObserver previewCompleteObserver = new PreviewCompleteObserver();

    private volatile String currentResourceId = "";
    private volatile boolean alreadyShow = false;
    private volatile boolean suspended = false;
    private volatile boolean pageBuildComplete = false;
    private volatile boolean previewComplete = false;
    private volatile boolean enabled = true;

    private TabTipGuide tipView;

    private TabTipManager() {
    }

    /**
     * Try to init
     *
     * @param tabLayout     tabLayout
     * @param homeBrowserGp group which contains tabLayout
     */
    public void init(final HomeTabLayout tabLayout, final FrameLayout homeBrowserGp, final Context context) {
        if (!FunctionModeTool.get().isSupportHomeTabTip()) {
            LogUtils.d(LOG_TAG, "isSupportHomeTabTip is false,not init TabTipManager");
        } else {
            LogUtils.d(LOG_TAG, "init");
            // Without an adapter no tipView is created. The observers are still registered, but
            // every show or hide path stops at the null tipView checks.
            if (tabLayout != null && tabLayout.getAdapter() != null) {
                tipView = new TabTipGuide(tabLayout, homeBrowserGp, context);
                tabLayout.getAdapter().addFocusChangeListener(this);
            }

            // These three events drive showing: online text sets the tip text, and the two
            // completion events gate checkTabTipToShow.
            ExtendDataBus.getInstance().register("online_text_complete", onlineTextObserver);
            ExtendDataBus.getInstance().register("show_aiwatch_tips_event", pageCompleteObserver);
            ExtendDataBus.getInstance().register("show_preview_completed", previewCompleteObserver);

            enabled = true;
        }
    }

    /**
     * Adds a tab tip control; controls are kept sorted by priority, highest first.
     *
     * @param controlInfo controlInfo
     */
    public void addTabTipControl(final TabTipControl controlInfo) {
        if (!enabled) {
            return;
        }

        checkNotNull(controlInfo);

        synchronized (lock) {
            if (controlInfo != null) {
                tabTipControls.add(controlInfo);
                // Re-sorting after every add keeps the list ordered for findNextTabTipIndex.
                // Collections.sort is stable, so equal priorities keep their insertion order.
                Collections.sort(tabTipControls, priorityComparator);

                LogUtils.d(LOG_TAG, "After sort: ");
                for (int i = 0; i < tabTipControls.size(); i++) {
                    final TabTipControl control = tabTipControls.get(i);
                    LogUtils.d(LOG_TAG, "resId: ", control.resourceId, ",controlInfo: ", control);
                }
            }
        }
    }

    @Override
    public void onFocusChange(int index, @NonNull TabItem tabItem, boolean hasFocus) {
        //如果焦点变成VIP tab 并且tip已经显示，那就隐藏
        if (hasFocus && tipView != null && tabItem.model.isVipTab()) {
            LogUtils.d(LOG_TAG, "#onHomeTabFocusChange, onVipTabFocused");
            // Focusing the VIP tab hides the tip for the current source page. It also clears
            // isFreshSession, which stops OnlineTextObserver from showing the VIP tip later in
            // this session.
            getInstance().tryHideTabTip(SessionState.sourcePage);
            //VIP标签被激活就不是首次会话了
            SessionState.isFreshSession = false;
        }
    }

    /**
     * When tab clicked
     *
     * @param clickType clickType
     * @param position  position
     */
    public void onTabClickEvent(int clickType, int position) {
        if (!enabled) {
            return;
        }

        if (suspended) {
            return;
        }

        if (tipView == null) {
            return;
        }

        // Click types 0 and 1 hide the tip only when the clicked position is the tab showing it.
        // Type 2 hides it from any position. In every case the current control must list that
        // type.
        switch (clickType) {
            case 0:
            case 1:
                final int index = tipView.findTabPosition(currentResourceId);
                if (index == position) {
                    final TabTipControl mid = findTabTipControl(currentResourceId);
                    if (mid != null) {
                        final ArrayList<Integer> tabIndexes = mid.tabIndexes;
                        if (tabIndexes.contains(clickType)) {
                            tryHideTabTip(currentResourceId);
                        }
                    }
                }
                break;
            case 2:
                final TabTipControl mid = findTabTipControl(currentResourceId);
                if (mid != null) {
                    final ArrayList<Integer> tabIndexes = mid.tabIndexes;
                    if (tabIndexes.contains(2)) {
                        tryHideTabTip(currentResourceId);
                    }
                }
                break;
        }
    }

    /**
     * Try to hide on tips
     *
     * @param resourceId resource id of the tip to hide
     */
    public void tryHideTabTip(String resourceId) {
        if (!enabled) {
            return;
        }

        LogUtils.d(LOG_TAG, "tryToHideTabTip: ", resourceId);

        checkNotNull(resourceId);

        // Comparison ignores case. Only the tip currently posted can be hidden.
        if (resourceId != null && resourceId.equalsIgnoreCase(currentResourceId)) {
            hideTabTip();
        }
    }

    /**
     * Hide tip and suspend to set tip
     */
    public void hideTabTip() {
        if (!enabled) {
            return;
        }

        if (tipView == null) {
            return;
        }

        tipView.initTipHelper();

        // After hiding, suspended stays set until destroy(), so tab clicks no longer reach the
        // hide logic.
        suspend();
    }

    /**
     * Suspend tip update
     */
    public void suspend() {
        if (!enabled) {
            return;
        }

        synchronized (lock) {
            suspended = true;
        }
    }

    /**
     * Try to show vip tip
     *
     * @param sourcePage resource id of the tip
     */
    public void tryShowVipTip(String sourcePage) {
        if (!enabled) {
            return;
        }

        final int index = findNextTabTipIndex();
        if (isValidIndex(index)) {
            final TabTipControl tabTipControl = tabTipControls.get(index);
            if (sourcePage != null && tabTipControl != null && sourcePage.equalsIgnoreCase(tabTipControl.resourceId)) {
                final boolean success = postTabTip(index);
                // The pingback and expiry refresh run only when the tip belongs to the session's
                // own source page.
                if (success && sourcePage.equalsIgnoreCase(SessionState.sourcePage)) {
                    LogUtils.d(LOG_TAG, "vipTipShow success");
                    TabTipPingbackUtils.sendVipTipShowPingback();
                    SessionState.refreshExpiry();
                }
            }
        }
    }

    /**
     * try to find next tabTipControl Index if exists
     *
     * @return tabTipControl index
     */
    private int findNextTabTipIndex() {
        LogUtils.d(LOG_TAG, "findNextTabTipIndex alreadyShow? ", alreadyShow);

        synchronized (lock) {
            // After one tip is posted, nothing else is found until destroy() clears alreadyShow.
            if (!alreadyShow) {
                for (int i = 0; i < tabTipControls.size(); i++) {
                    final TabTipControl tabTipControl = tabTipControls.get(i);

                    if (tabTipControl != null) {
                        final String resId = tabTipControl.resourceId;
                        LogUtils.d(LOG_TAG, "tryPostTabTip resId: ", resId);
                        if (tabTipControl.getRestCount() > 0) {
                            LogUtils.d(LOG_TAG, "current resId: ", resId, " have restCounts");
                            LogUtils.d(LOG_TAG, "current resId: ", resId, " ready? ", tabTipControl.ready);
                            if (tabTipControl.ready) {
                                LogUtils.d(LOG_TAG, "findNextTapTipIndex: ", i);
                                return i;
                            }
                            // Only the highest-priority control that still has shows left is
                            // considered. If it is not ready yet, lower ones are not tried and no
                            // index is returned.
                            break;//high priority is first
                        } else {
                            LogUtils.d(LOG_TAG, "current resId: ", resId, " don't have restCounts");
                        }
                    }
                }
            }
        }

        LogUtils.d(LOG_TAG, "findNextTapTipIndex: ", Integer.MIN_VALUE);

        // Sentinel for "no tip". isValidIndex rejects it because it is negative.
        return Integer.MIN_VALUE;
    }

    private boolean postTabTip(int index) {
        synchronized (lock) {
            try {
                final TabTipControl tabTipControl = tabTipControls.get(index);
                if (tabTipControl != null && tipView != null) {
                    final String resId = tabTipControl.resourceId;

                    LogUtils.d(LOG_TAG, "tryPostTabTip: ", tabTipControl.tipInfo);

                    // consumeTip and the state updates run only after showTipAtTab returns. If it
                    // throws, the count is kept and false is returned.
                    tipView.showTipAtTab(resId, tabTipControl.tipInfo);
                    tabTipControl.consumeTip();
                    currentResourceId = resId;
                    alreadyShow = true;
                    return true;
                }
            } catch (Exception e) {
                LogUtils.d(LOG_TAG, "postTabTip error: ", e != null ? e.toString() : "");
            }
        }
        return false;
    }

    /**
     * when pageComplete and previewComplete
     */
    private void checkTabTipToShow() {
        final int index = findNextTabTipIndex();
        final boolean isValidArray = isValidIndex(index);
        LogUtils.d(LOG_TAG, "checkArrayIndex: ", isValidArray);
        if (isValidArray) {
            TabTipControl tabTipControl = tabTipControls.get(index);
            if (tabTipControl != null) {
                final String resourceId = tabTipControl.resourceId;
                // A tip for the source page also needs showMarketInfo and sends the pingback. A
                // tip for the last play path is posted without either.
                if (SessionState.sourcePage.equalsIgnoreCase(resourceId)) {
                    if (GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().showMarketInfo()) {
                        final boolean success = postTabTip(index);
                        if (success) {
                            LogUtils.d(LOG_TAG, "vipTipShow success");
                            TabTipPingbackUtils.sendVipTipShowPingback();
                            SessionState.refreshExpiry();
                        }
                    }
                } else if (SessionState.lastPlayPath.equalsIgnoreCase(resourceId)) {
                    postTabTip(index);
                }
            }
        }
    }

    private static void logError(String errorInfo) {
        LogUtils.e(LOG_TAG, "error is ", errorInfo);
    }

    private static String totalCountKey(String resourceId) {
        return VIP_TIP_CONTROL_KEY_PREFIX + resourceId + VIP_TIP_CONTROL_KEY_TOTAL_POSTFIX;
    }

    private static String restCountKey(String resourceId) {
        return VIP_TIP_CONTROL_KEY_PREFIX + resourceId + VIP_TIP_CONTROL_KEY_REST_POSTFIX;
    }

    /**
     * Only logs; callers still check for null themselves.
     */
    private static void checkNotNull(Object object) {
        if (object == null) {
            LogUtils.e(LOG_TAG, "object is null!");
        }
    }

    private TabTipControl findTabTipControl(String resourceId) {
        synchronized (lock) {
            final Iterator<TabTipControl> iterator = tabTipControls.iterator();
            while (iterator.hasNext()) {
                final TabTipControl mid = iterator.next();
                if (resourceId != null && resourceId.equalsIgnoreCase(mid.resourceId)) {
                    return mid;
                }
            }
        }
        return null;
    }

    private boolean isValidIndex(int index) {
        return index >= 0 && index < tabTipControls.size();
    }

    /**
     * Resource Tip Manager Control
     */
    public static class TabTipControl {
        @ImmutableValue
        private String resourceId;
        @ImmutableValue
        private int totalTipCounts;
        @ImmutableValue
        private String tipInfo;
        @ImmutableValue
        private int tipMode;
        @ImmutableValue
        private boolean ready;
        @ImmutableValue
        private int priority;
        @ImmutableValue
        private final ArrayList<Integer> tabIndexes = new ArrayList<>();

        /**
         * @param resourceId      resource id of the tip
         * @param totalTipCounts  how many times the tip may be shown
         * @param tipMode         1 keeps the counts in preferences, other modes count in memory
         * @param priority        higher priority is shown first
         * @param tabBroadcastKey tip text; the tip is ready when not empty
         * @param tabIndexes      click types 0, 1, 2 that hide the tip, or -1 for all of them
         */
        public TabTipControl(final String resourceId, final int totalTipCounts, int tipMode, int priority,
                             final String tabBroadcastKey, Integer... tabIndexes) {
            // With an empty id, every field keeps its default: tipMode 0 and a count of 0, so
            // findNextTabTipIndex never selects this control.
            if (StringUtils.isEmpty(resourceId)) {
                logError("resource can't be empty");
            } else {
                this.resourceId = resourceId;

                checkNotNull (tipMode);
                this.tipMode = tipMode;

                if (1 == tipMode) {
                    final String totalCountKey = totalCountKey(resourceId);
                    final String restCountKey = restCountKey(resourceId);

                    // Integer.MIN_VALUE marks a missing key. Counts are seeded only when either
                    // stored value is missing or negative, so later constructions with a different
                    // totalTipCounts do not reset them. With totalTipCounts 3, Total=3 and Rest=3
                    // are saved. After three shows Rest is 0, and the tip is skipped.
                    final int totalCountPre = tabTipPreference.getInt(totalCountKey, Integer.MIN_VALUE);
                    final int restCountPre = tabTipPreference.getInt(restCountKey, Integer.MIN_VALUE);

                    if (totalCountPre < 0 || restCountPre < 0) {
                        if (totalTipCounts < 0) {
                            logError("totalTipCounts < 0");
                        } else {
                            tabTipPreference.save(totalCountKey, totalTipCounts);
                            tabTipPreference.save(restCountKey, totalTipCounts);
                        }
                    }

                } else {
                    // A negative count leaves the in-memory count at 0, which disables the tip.
                    if (totalTipCounts < 0) {
                        logError("totalTipCounts < 0");
                    } else {
                        this.totalTipCounts = totalTipCounts;
                    }
                }

                this.priority = priority;

                if (!StringUtils.isEmpty(tabBroadcastKey)) {
                    this.tipInfo = tabBroadcastKey;
                    this.ready = true;
                } else {
                    this.ready = false;
                }

                if (tabIndexes != null && tabIndexes.length > 0) {
                    // A leading -1 means every click type; any values after it are ignored.
                    if (tabIndexes[0] == -1) {
                        this.tabIndexes.addAll(Arrays.asList(0, 1, 2));
                    } else {
                        this.tabIndexes.addAll(Arrays.asList(tabIndexes));
                    }
                }
            }
        }

        private int getRestCount() {
            if (1 == tipMode) {
                final int restTipCount = tabTipPreference.getInt(restCountKey(resourceId), Integer.MIN_VALUE);
                LogUtils.d(LOG_TAG, "INSTALL_TOTAL_TIP: ", restTipCount);
                return restTipCount;
            } else {
                LogUtils.d(LOG_TAG, "rest: ", totalTipCounts);
                return totalTipCounts;
            }
        }

        private void consumeTip() {
            if (1 == tipMode) {
                int restTipCount = tabTipPreference.getInt(restCountKey(resourceId), Integer.MIN_VALUE);
                // Pre-decrement stores one less than the current value; a stored 2 becomes 1.
                tabTipPreference.save(restCountKey(resourceId), --restTipCount);
            } else {
                totalTipCounts--;
            }
        }

        @Override
        public String toString() {
            return "TabTipControl{" +
                    "resourceId='" + resourceId + '\'' +
                    ", totalTipCounts=" + totalTipCounts +
                    ", tipInfo='" + tipInfo + '\'' +
                    ", ready=" + ready +
                    ", tipMode=" + tipMode +
                    ", priority=" + priority +
                    '}';
        }
    }

    /**
     * Source-only marker. Nothing checks it at runtime.
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.SOURCE)
    @interface ImmutableValue {
    }

    @SubscribeOnType(sticky = true)
    private final class OnlineTextObserver implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String key) {
            LogUtils.d(LOG_TAG, "OnlineTextObserver update: ", SessionState.sessionToken);
            // The session token becomes the tip text of the control registered for the current
            // source page.
            final TabTipControl tabTipControl = findTabTipControl(SessionState.sourcePage);
            if (tabTipControl != null) {
                if (!StringUtils.isEmpty(SessionState.sessionToken)) {
                    tabTipControl.tipInfo = SessionState.sessionToken;
                    tabTipControl.ready = true;
                }
                LogUtils.d(LOG_TAG, "PageBuildComplete: ", pageBuildComplete);
                LogUtils.d(LOG_TAG, "PreviewComplete: ", previewComplete);
                LogUtils.d(LOG_TAG, "dynamic showMarketInfo: ", GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().showMarketInfo());
                LogUtils.d(LOG_TAG, "canVipShow: ", SessionState.isFreshSession);
                //判断是否满足展示的条件
                if (pageBuildComplete && previewComplete && GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().showMarketInfo() && SessionState.isFreshSession) {
                    tryShowVipTip(SessionState.sourcePage);
                }
            }
        }
    }

    @SubscribeOnType(sticky = true)
    private final class PreviewCompleteObserver implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String data) {
            // Whichever of the two completion events arrives second runs the check.
            previewComplete = true;
            LogUtils.d(LOG_TAG, "PreviewComplete update mPageBuildComplete: ", pageBuildComplete);
            if (pageBuildComplete) {
                checkTabTipToShow();
            }
        }
    }

    /**
     * Delivered on the main thread.
     */
    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private final class PageCompleteObserver implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String key) {
            //假定页面完成。
            pageBuildComplete = true;
            LogUtils.d(LOG_TAG, "PageComplete update mPreviewComplete: ", previewComplete);
            if (previewComplete) {
                checkTabTipToShow();
            }
        }
    }

    public void destroy() {
        if (!enabled) {
            return;
        }

        LogUtils.d(LOG_TAG, "destroy");

        ExtendDataBus.getInstance().unRegister("online_text_complete", onlineTextObserver);
        ExtendDataBus.getInstance().unRegister("show_aiwatch_tips_event", pageCompleteObserver);
        ExtendDataBus.getInstance().unRegister("show_preview_completed", previewCompleteObserver);

        // Clears the in-memory state so the next init starts a new cycle. Counts saved for tipMode
        // 1 are kept.
        SessionState.reset();

        tabTipControls.clear();

        alreadyShow = false;
        suspended = false;
        pageBuildComplete = false;
        previewComplete = false;

        if (tipView != null) {
            tipView.destroy();
        }
    }
}
