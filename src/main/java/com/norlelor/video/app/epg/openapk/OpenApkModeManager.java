/*
 * Decides whether the app runs in regular apk mode or open-apk mode and carries out switches
 * between them. One lazily created instance keeps the chosen mode in startMode. isOpenApkMode runs
 * init on first use, and init takes the mode from the first-start build default, a stored forced
 * mode or the account state, then saves it to OpenApkPreference. A switch takes two calls:
 * switchMode logs out, registers loginListener and opens the login screen, and doSwitchModeWork
 * later recomputes the mode, reconfigures TVApiConfig, posts home data tasks and removes the
 * listener.
 */
package com.norlelor.video.app.epg.openapk;

import android.content.Context;

import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.video.app.epg.home.data.hdata.HomeDataLoader;
import com.norlelor.video.app.epg.home.data.util.TaskFactory;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.impl.LoginCallbackRecorder;
import com.norlelor.video.lib.share.ifimpl.openplay.openapk.OpenApkPreference;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.operator.OperatorWrapper;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

public class OpenApkModeManager extends OperatorWrapper.OperatorWrapperStub {
    /**
     * Set by isOpenApkMode once init has run and cleared by reset, so init runs again on the next
     * isOpenApkMode after a reset.
     */
    private boolean initialized = false;
    // 0: regular apk mode, 1: open-apk mode
    private int startMode = 0;
    /**
     * Set by loginListener when a login happens between switchMode and doSwitchModeWork. If the
     * switch still ends in open-apk mode it triggers the failure toast, and doSwitchModeWork
     * always clears it.
     */
    private boolean loggedInDuringSwitch = false;
    /**
     * When true, reset does nothing, so initialized and the stored preferences stay as they are.
     */
    private boolean ignoreReset = false;

    private Context context;

    private LoginCallbackRecorder.LoginCallbackRecorderListener loginListener = new LoginCallbackRecorder.LoginCallbackRecorderListener() {
        @Override
        public void onLogin(String phone) {
            LogUtils.d("OpenApkModeManager", "OpenApkDebug ===== onLogin =====");
            loggedInDuringSwitch = true;
        }

        @Override
        public void onLogout(String phone) {
            LogUtils.d("OpenApkModeManager", "OpenApkDebug ===== onLogout =====");
        }
    };

    public static OpenApkModeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private OpenApkModeManager() {
        context = AppRuntimeEnv.get().getApplicationContext();
    }

    /**
     * The JVM initializes this holder on first access in getInstance, which gives a single lazily
     * created instance without explicit locking.
     */
    private static class InstanceHolder {
        private static final OpenApkModeManager INSTANCE = new OpenApkModeManager();
    }

    public void init() {
        LogUtils.i("OpenApkModeManager", "OpenApkDebug init");

        // On the very first start the build's default mode decides. A default other than "openapk"
        // also logs out any account that has an open ID.
        if (OpenApkPreference.isFirstStartApp(AppRuntimeEnv.get().getApplicationContext())) {
            if ("openapk".equals(Project.getInstance().getBuild().getOpenApkMixDefaultMode())) {
                startMode = 1;
            } else {
                handleLogOut();
                startMode = 0;
            }
        } else {
            String forceMode = OpenApkPreference.getForceApkMode(context);
            LogUtils.i("OpenApkModeManager", "OpenApkDebug forceMode = ", forceMode);
            if ("apk".equalsIgnoreCase(forceMode)) {
                handleLogOut();
                startMode = 0;
            } else if ("openapk".equalsIgnoreCase(forceMode)) {
                startMode = 1;
            } else {
                // A stored forced mode other than apk or openapk, or none at all, leaves the
                // choice to the account state.
                startMode = computeMode();
            }
        }

        OpenApkPreference.setApkMode(context, startMode);
        LogUtils.i("OpenApkModeManager", "OpenApkDebug init mStartMode = ", startMode);
    }

    public boolean isOpenApkMode() {
        if (!initialized) {
            init();
            initialized = true;
        }
        return startMode == 1;
    }

    private void refreshStartMode() {
        startMode = computeMode();
        OpenApkPreference.setApkMode(context, startMode);
    }

    /**
     * Regular mode (0) needs all four conditions: logged in, VIP, no open ID and a non-empty
     * phone. Failing any one gives open-apk mode (1); for example, a logged-in VIP with a phone
     * and also an open ID gets 1.
     */
    private int computeMode() {
        int mode = 0;

        if (!GetInterfaceTools.getIGalaAccountManager().isLogin(context)
                || !GetInterfaceTools.getIGalaAccountManager().isVip()
                || !StringUtils.isEmpty(GetInterfaceTools.getIGalaAccountManager().getOpenID())
                || StringUtils.isEmpty(GetInterfaceTools.getIGalaAccountManager().getUserPhone())) {
            mode = 1;
        }

        LogUtils.d("OpenApkModeManager", "OpenApkDebug getMode() = ", mode, ", phone = ", GetInterfaceTools.getIGalaAccountManager().getUserPhone());
        return mode;
    }

    private String getForceMode() {
        return GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getForceApkOpenApkMode();
    }

    /**
     * A forced mode from the dynamic data wins when it is non-empty and not the text "null". With
     * startMode 0, any force other than "apk" gives true, such as "openapk". Without a force, the
     * result compares startMode with computeMode.
     */
    public boolean isNeedKillProcess() {
        boolean need = false;

        String forceApkMode = getForceMode();
        if (!StringUtils.isEmpty(forceApkMode) && !"null".equalsIgnoreCase(forceApkMode)) {
            if ((startMode == 0 && !"apk".equalsIgnoreCase(forceApkMode))
                    || (startMode == 1 && !"openapk".equalsIgnoreCase(forceApkMode))) {
                need = true;
            }
        } else {
            int mode = computeMode();
            if (startMode != mode) {
                need = true;
            }
        }

        LogUtils.d("OpenApkModeManager", "OpenApkDebug isNeedKillProcess value = ", need);
        return need;
    }

    /**
     * Logs out on a worker thread, and only for an account that is logged in and has an open ID.
     * Other accounts stay signed in.
     */
    public void handleLogOut() {
        if (GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext())
                && !StringUtils.isEmpty(GetInterfaceTools.getIGalaAccountManager().getOpenID())) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    GetInterfaceTools.getIGalaAccountManager().logOut(context, "", "passive");
                }
            });
        }
    }

    /**
     * Unless setIgnoreReset(true) was called, the next isOpenApkMode re-runs init, which then
     * reads the preferences written here.
     */
    public void reset() {
        LogUtils.d("OpenApkModeManager", "OpenApkDebug reset, mIgnoreReset = ", ignoreReset);
        if (!ignoreReset) {
            initialized = false;
            updatePreference();
        }
    }

    public void setIgnoreReset(boolean ignoreReset) {
        this.ignoreReset = ignoreReset;
    }

    /**
     * Writes the current mode state to the preferences.
     */
    public void updatePreference() {
        LogUtils.d("OpenApkModeManager", "OpenApkDebug updatePreference");
        // Marking the app as not on its first start makes the next init skip the build default and
        // use the stored force or the account state.
        OpenApkPreference.setNotFirstStartApp(context);
        // Stores computeMode for the current account rather than startMode, so the saved value can
        // differ from the mode this process runs in.
        OpenApkPreference.setApkMode(context, computeMode());
        OpenApkPreference.setForceApkMode(context, getForceMode());
    }

    public void switchMode(Context context, String from) {
        LogUtils.d("OpenApkModeManager", "OpenApkDebug switchMode");

        if (!StringUtils.isEmpty(GetInterfaceTools.getIGalaAccountManager().getAuthCookie())) {
            GetInterfaceTools.getIGalaAccountManager().logOut(context, "", "passive");
        }

        updateTvApiConfig(true);

        // Registered before the login screen opens, so a login made there sets
        // loggedInDuringSwitch.
        LoginCallbackRecorder.get().addListener(loginListener);

        GetInterfaceTools.getLoginProvider().startLoginActivity(context, from, 10, 5);
    }

    public void doSwitchModeWork() {
        LogUtils.d("OpenApkModeManager", "OpenApkDebug doSwitchModeWork");
        long startTime = System.currentTimeMillis();

        refreshStartMode();

        if (startMode == 0) {
            Project.getInstance().getBuild().reset();

            updateTvApiConfig(true);
            HomeDataLoader.postTask(TaskFactory.createDynamicRequestTask(R.id.task_dynamic));
            HomeDataLoader.postTask(TaskFactory.createTaskTabInfo());

            QToast.makeTextAndShow(context, ResourceUtil.getStr(R.string.openapk_switch_mode_success), 3500, 1000);
        } else {
            //logout first
            if (!StringUtils.isEmpty(GetInterfaceTools.getIGalaAccountManager().getAuthCookie())) {
                GetInterfaceTools.getIGalaAccountManager().logOut(context, "", "passive");
            }

            updateTvApiConfig(false);

            // request openApk info
            HomeDataLoader.postTask(TaskFactory.createOpenApkTask(0L));

            if (Project.getInstance().getBuild().isSupportThirdAuth()) {
                HomeDataLoader.postTask(TaskFactory.createDeviceAuthTask(0L));
            }

            // Ending in open-apk mode after a login during the switch means that account failed
            // computeMode's test for regular mode, so the failure toast is shown.
            if (loggedInDuringSwitch) {
                QToast.makeTextAndShow(context, ResourceUtil.getStr(R.string.openapk_switch_mode_failed), 3500, 1000);
            }
        }

        // This cleanup runs on both branches, so the next switch starts with no listener and a
        // cleared flag.
        LoginCallbackRecorder.get().removeListener(loginListener);
        loggedInDuringSwitch = false;

        LogUtils.d("OpenApkModeManager", "OpenApkDebug switchMode cost ", System.currentTimeMillis() - startTime, "ms");
    }

    /**
     * true selects the build's default agent type and platform code, false the current ones. Both
     * go into the shared TVApiConfig.
     */
    private void updateTvApiConfig(boolean useDefault) {
        TVApiConfig tvApiConfig = TVApiConfig.get();
        String agentType;
        String platformCode;
        if (useDefault) {
            agentType = Project.getInstance().getBuild().getDefaultAgentType();
            platformCode = Project.getInstance().getBuild().getDefaultPlatformCode();
        } else {
            agentType = Project.getInstance().getBuild().getAgentType();
            platformCode = Project.getInstance().getBuild().getPlatformCode();
        }
        tvApiConfig.setAgenttype(agentType);
        tvApiConfig.setSrc(platformCode);

        LogUtils.d("OpenApkModeManager", "OpenApkDebug updateTVApi agentType = ", agentType, ", platformCode = ", platformCode);
    }
}
