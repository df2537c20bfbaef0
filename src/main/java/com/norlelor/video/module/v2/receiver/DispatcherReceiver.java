/*
 * Keeps the module-to-process map in step across the app's processes by sending broadcasts within
 * the app's own package and applying the ones that arrive from other processes. registerReceiver
 * runs first: it prefixes the four action names through initAction and registers a receiver that
 * listens for them. The static notify methods broadcast register and unregister events, and
 * onReceive in the other processes hands these to ModuleCenter. notifyToSync asks each peer to
 * reply through syncModuleProcessTo with a batch addressed to the asker, which merges the map and
 * records the peer.
 */
package com.norlelor.video.module.v2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norlelor.video.module.SharedContext;
import com.norlelor.video.module.utils.IntentUtils;
import com.norlelor.video.module.utils.LogUtils;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The receiver holds no fields, and every decision in onReceive rests on the intent extras and the
 * current process name.
 */
@Keep
public class DispatcherReceiver extends BroadcastReceiver {

    private static final String TAG = "MMV2/DispatcherReceiver";

    /**
     * Extra keys written by the send methods and read back in onReceive; renaming one side breaks
     * the other.
     */
    private static final String ACTION_PARAM_MODULE_NAME = "PARAM_MODULE_NAME";
    private static final String ACTION_PARAM_PROCESS = "PARAM_PROCESS";
    private static final String ACTION_PARAM_FROM = "PARAM_FROM";
    private static final String ACTION_PARAM_TO = "PARAM_TO";
    private static final String ACTION_PARAM_PROCESS_MAP = "PARAM_PROCESS_MAP";

    // A single module was registered in another process
    public static String ACTION_MM_REGISTER = ".mm.register";
    // The full module-to-process map sent to one target process
    public static String ACTION_MM_REGISTER_BATCH= ".mm.register.batch";
    // A single module was unregistered in another process
    public static String ACTION_MM_UNREGISTER = ".mm.unregister";
    // A process asks the others to send it their module map
    public static String ACTION_MM_SYNC = ".mm.sync";

    /**
     * Prepends the prefix in place, so with prefix "a" the sync action ".mm.sync" becomes
     * "a.mm.sync", and a second call gives "aa.mm.sync". Intents and the filter read these fields
     * when they are built, so this must run before any send or registration.
     */
    public static void initAction(String actionPrefix) {
        ACTION_MM_REGISTER = actionPrefix + ACTION_MM_REGISTER;
        ACTION_MM_REGISTER_BATCH = actionPrefix + ACTION_MM_REGISTER_BATCH;
        ACTION_MM_UNREGISTER = actionPrefix + ACTION_MM_UNREGISTER;
        ACTION_MM_SYNC = actionPrefix + ACTION_MM_SYNC;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {
            LogUtils.d(TAG, ">>> onReceive Action=", intent.getAction());

            // The sender also matches its own filter in the same package, so its own broadcasts
            // arrive here and are filtered out by comparing this name with the FROM or TO extra.
            String curProcessName = SharedContext.getInstance().getCurrentProcessName();

            // Broadcasts sent by the current process itself are ignored
            if (ACTION_MM_REGISTER.equals(intent.getAction())) {
                String moduleClassName = IntentUtils.getStringExtra(intent, ACTION_PARAM_MODULE_NAME);
                String processName = IntentUtils.getStringExtra(intent, ACTION_PARAM_PROCESS);
                String fromProcessName = IntentUtils.getStringExtra(intent, ACTION_PARAM_FROM);

                // TextUtils.equals treats two nulls as equal, so a message without a FROM extra is
                // dropped when the current name is null too.
                if (!TextUtils.equals(fromProcessName, curProcessName)) {
                    LogUtils.d(TAG, ">>> REGISTER ", moduleClassName, " of [", processName, "], FROM=", fromProcessName);
                    ModuleCenter.getInstance().registerProcess(moduleClassName, processName);
                }

            } else if (ACTION_MM_REGISTER_BATCH.equals(intent.getAction())) {
                String toProcessName = IntentUtils.getStringExtra(intent, ACTION_PARAM_TO);
                String fromProcessName = IntentUtils.getStringExtra(intent, ACTION_PARAM_FROM);

                // Only the addressed process takes the map
                if (TextUtils.equals(toProcessName, curProcessName)) {
                    // The cast sits inside the try, so a missing extra or a value that is not a
                    // HashMap only logs, and updateModuleProcessMap then gets null.
                    HashMap retPrcoessMap = null;
                    try {
                        retPrcoessMap = (HashMap) IntentUtils.getSerializableExtra(intent, ACTION_PARAM_PROCESS_MAP);
                    } catch (Exception e) {
                        LogUtils.e(TAG, ">>> UPDATE Error=", e);
                    }

                    LogUtils.d(TAG, ">>> UPDATE ", retPrcoessMap, ", FROM=", fromProcessName);
                    // The replying process is recorded as known before its map is merged.
                    ModuleCenter.getInstance().addProcess(fromProcessName);
                    ModuleCenter.getInstance().updateModuleProcessMap(retPrcoessMap);
                }

            } else if (ACTION_MM_SYNC.equals(intent.getAction())) {
                String fromProcessName = IntentUtils.getStringExtra(intent, ACTION_PARAM_FROM);
                if (!TextUtils.equals(fromProcessName, curProcessName)) {
                    LogUtils.d(TAG, ">>> SYNC DATA TO ", fromProcessName);
                    // Records the asker and answers it directly, so with three processes one sync
                    // request produces two batch broadcasts. All processes receive them, but only
                    // the asker applies them.
                    ModuleCenter.getInstance().addProcess(fromProcessName);
                    syncModuleProcessTo(fromProcessName);
                }

            } else if (ACTION_MM_UNREGISTER.equals(intent.getAction())) {
                String moduleClassName = IntentUtils.getStringExtra(intent, ACTION_PARAM_MODULE_NAME);
                String processName = IntentUtils.getStringExtra(intent, ACTION_PARAM_PROCESS);
                String fromProcessName = IntentUtils.getStringExtra(intent, ACTION_PARAM_FROM);

                // Same echo check as for REGISTER, so a process never removes its own entry twice.
                if (!TextUtils.equals(fromProcessName, curProcessName)) {
                    LogUtils.d(TAG, ">>> UNREGISTER ", moduleClassName, " of [", processName, "], FROM=", fromProcessName);
                    ModuleCenter.getInstance().unregisterProcess(moduleClassName, processName);
                }
            }
        }
    }

    /**
     * Tells the other processes that a module was registered.
     *
     * @param moduleClassName name of the module
     * @param processName     process the module lives in
     */
    public static void notifyModuleRegistered(@NonNull String moduleClassName, @NonNull String processName) {

        // The FROM extra lets every receiver, including this process's own, tell local echoes from
        // remote events.
        String curProcessName = SharedContext.getInstance().getCurrentProcessName();

        Intent intent = new Intent();
        intent.setAction(ACTION_MM_REGISTER);
        intent.putExtra(ACTION_PARAM_MODULE_NAME, moduleClassName);
        intent.putExtra(ACTION_PARAM_PROCESS, processName);
        intent.putExtra(ACTION_PARAM_FROM, curProcessName);
        sendBroadcastSafely(intent);
    }

    /**
     * Tells the other processes that a module was unregistered.
     *
     * @param moduleClassName name of the module
     * @param processName     process the module lived in
     */
    public static void notifyModuleUnregistered(@NonNull String moduleClassName, @NonNull String processName) {

        String curProcessName = SharedContext.getInstance().getCurrentProcessName();

        Intent intent = new Intent();
        intent.setAction(ACTION_MM_UNREGISTER);
        intent.putExtra(ACTION_PARAM_MODULE_NAME, moduleClassName);
        intent.putExtra(ACTION_PARAM_PROCESS, processName);
        intent.putExtra(ACTION_PARAM_FROM, curProcessName);
        sendBroadcastSafely(intent);
    }

    /**
     * Asks the other processes to send their module map to this process.
     */
    public static void notifyToSync() {

        // Carries only the sender name, and the answers arrive later as separate REGISTER_BATCH
        // broadcasts handled in onReceive.
        String curProcessName = SharedContext.getInstance().getCurrentProcessName();

        Intent intent = new Intent();
        intent.setAction(ACTION_MM_SYNC);
        intent.putExtra(ACTION_PARAM_FROM, curProcessName);
        sendBroadcastSafely(intent);
    }

    /**
     * Sends this process's module map to the given process.
     *
     * @param toProcessName target process
     */
    public static void syncModuleProcessTo(@NonNull String toProcessName) {

        // FROM and TO both travel with the batch: TO picks the one process that applies the map,
        // and FROM becomes a known process there.
        String curProcessName = SharedContext.getInstance().getCurrentProcessName();

        Intent intent = new Intent();
        intent.setAction(ACTION_MM_REGISTER_BATCH);
        intent.putExtra(ACTION_PARAM_TO, toProcessName);
        intent.putExtra(ACTION_PARAM_FROM, curProcessName);
        // The map goes as a Serializable extra, and onReceive casts it back to HashMap, so the map
        // type must stay compatible with both casts.
        intent.putExtra(ACTION_PARAM_PROCESS_MAP, (Serializable) ModuleCenter.getInstance().getModuleProcessMap());
        sendBroadcastSafely(intent);
    }

    /**
     * Pins delivery to this app's package through setPackage and turns any send failure into a log
     * line, so callers never see an exception. Nothing is sent while ModuleManager has no context.
     */
    private static void sendBroadcastSafely(@NonNull Intent intent) {
        try {
            Context context = ModuleManager.getContext();
            if (null != context) {
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "error=", e);
        }
    }

    public static void registerReceiver(String actionPrefix, Context context) {
        initAction(actionPrefix);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_MM_REGISTER);
        intentFilter.addAction(ACTION_MM_REGISTER_BATCH);
        intentFilter.addAction(ACTION_MM_UNREGISTER);
        intentFilter.addAction(ACTION_MM_SYNC);
        // On API 33 and above, RECEIVER_NOT_EXPORTED shuts out other apps. Below that, the
        // receiver requires a permission named after the package, so only holders of it can
        // deliver. Each call registers a fresh instance, so calling twice handles every broadcast
        // twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(new DispatcherReceiver(), intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(new DispatcherReceiver(), intentFilter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

}
