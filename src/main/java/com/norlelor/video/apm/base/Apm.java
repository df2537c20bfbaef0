/*
 * Holds the process-wide monitoring setup: a Builder gathers the context, report params and
 * plugins, init installs the single instance, and the static start, stop and destroy calls then
 * walk the plugins in the order they were added. init also registers ApmState for activity
 * callbacks, gives the context to the reporter, and passes itself to each plugin as the listener
 * for its start and stop. The static calls read the volatile instance once, so they do nothing
 * until init has run.
 */
package com.norlelor.video.apm.base;

import android.app.Application;
import android.content.Context;

import com.norlelor.video.apm.domain.DomainProvider;
import com.norlelor.video.apm.domain.IApmDomainPrefix;
import com.norlelor.video.apm.inner.ANRTracerHelper;
import com.norlelor.video.apm.inner.ApmState;
import com.norlelor.video.apm.reporter.ANRReporter;
import com.norlelor.video.apm.reporter.ApmReportParams;
import com.norlelor.video.apm.reporter.ApmReporter;
import com.norlelor.video.apm.trace.TracePlugin;
import com.norlelor.video.apm.util.Logger2;
import com.norlelor.video.apm.util.SystemInfoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The apm module: one instance per process, built with its report params and plugins, set by init
 * and then started, stopped and destroyed as a whole. Calls before init do nothing.
 */
public class Apm implements PluginListener {
    private static final String TAG = "Apm/Apm";
    /**
     * Set once by init and never cleared; destroy leaves it in place, so any later init is
     * ignored.
     */
    private static volatile Apm sInstance;

    private final Context context;
    private final ApmReportParams reportParams;
    private final List<Plugin> plugins;

    private Apm(Builder builder) {
        this.context = builder.context;
        this.reportParams = builder.reportParams;
        this.plugins = builder.plugins;
    }

    public static synchronized void init(Apm apm) {
        // A null apm or an already installed one leaves the first instance untouched; in both
        // cases the call only logs.
        if (sInstance != null || apm == null) {
            Logger2.warn(TAG, "init: ignored, apm=" + apm + " inited=" + (sInstance != null));
            return;
        }
        sInstance = apm;
        // Only an Application can register lifecycle callbacks; the Builder keeps the application
        // context when there is one, so this normally holds.
        if (apm.context instanceof Application) {
            ((Application) apm.context).registerActivityLifecycleCallbacks(ApmState.getInstance());
        }
        ApmReporter.getInstance().setContext(apm.context);
        // Plugins are initialised in the order they were added, each with this Apm as its
        // PluginListener.
        for (Plugin plugin : apm.plugins) {
            plugin.init(apm.context, apm);
        }
    }

    public static Apm with() {
        return sInstance;
    }

    public static void start() {
        Apm apm = sInstance;
        if (apm != null) {
            for (Plugin plugin : apm.plugins) {
                // Started plugins are skipped, so calling start twice starts each plugin once.
                if (!plugin.isStarted()) {
                    plugin.start();
                }
            }
        }
    }

    public static void stop() {
        Apm apm = sInstance;
        if (apm != null) {
            for (Plugin plugin : apm.plugins) {
                if (plugin.isStarted()) {
                    plugin.stop();
                }
            }
        }
    }

    public static void destroy() {
        Apm apm = sInstance;
        if (apm != null) {
            for (Plugin plugin : apm.plugins) {
                // Called on every plugin; the base Plugin.destroy stops a started plugin first.
                plugin.destroy();
            }
        }
    }

    public static void enableDebugLog(boolean enable) {
        // The three Logger2 switches are always set together.
        Logger2.DEBUG = enable;
        Logger2.enabled = enable;
        Logger2.debugEnabled = enable;
    }

    public static void setDomainPrefix(IApmDomainPrefix domainPrefix) {
        DomainProvider.getInstance().setDomainPrefix(domainPrefix);
    }

    /**
     * The file the last ANR is mirrored to, or null before init.
     */
    public static String getAnrFileName() {
        Apm apm = sInstance;
        // The path is the crash directory of the context plus ANR_LAST_KEY as the file name.
        return apm == null ? null
                : SystemInfoUtils.getCrashDirectory(apm.context) + File.separator + ANRTracerHelper.ANR_LAST_KEY;
    }

    /**
     * Sends the ANR files an earlier run left behind.
     */
    public static void sendANRInfo() {
        ANRReporter.getInstance().scheduleReport();
    }

    public static void sendStartupInfo() {
        ApmReporter.getInstance().reportStartup();
    }

    /**
     * Reports the frame rate measured so far.
     */
    public static void reportFrameInfo() {
        Apm apm = sInstance;
        if (apm != null) {
            for (Plugin plugin : apm.plugins) {
                // Only TracePlugin instances measure frames; all other plugins are skipped.
                if (plugin instanceof TracePlugin) {
                    ((TracePlugin) plugin).reportFrameInfo();
                }
            }
        }
    }

    public ApmReportParams getReportParams() {
        return reportParams;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onStart(Plugin plugin) {
        Logger2.info(TAG, "plugin started: " + plugin.getTag());
    }

    @Override
    public void onStop(Plugin plugin) {
        Logger2.info(TAG, "plugin stopped: " + plugin.getTag());
    }

    public static class Builder {
        private final Context context;
        private ApmReportParams reportParams;
        private final List<Plugin> plugins = new ArrayList<>();

        public Builder(Context context) {
            // Prefers the application context so the instance keeps no Activity; a context without
            // one is kept as given.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder reportParams(ApmReportParams reportParams) {
            this.reportParams = reportParams;
            return this;
        }

        public Builder plugin(Plugin plugin) {
            plugins.add(plugin);
            return this;
        }

        public Apm build() {
            return new Apm(this);
        }
    }
}
