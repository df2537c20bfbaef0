/*
 * Holds one instance of each project-wide object, created together when the class loads. The build
 * settings are read from AppEpgConfig.create() once. The control object shares that same build, so
 * its switches follow the build's flags. getPluginEnv builds a fresh PluginEnv from the build's
 * version on every call.
 */
package com.norlelor.video.lib.share.project;

import com.norlelor.video.app.epg.project.builder.AppEpgConfig;

/**
 * The build's settings and the project-wide switches, read from the app's build configuration.
 */
public class Project {

    /**
     * Eager singleton, so all the fields below are built during class initialisation, before the
     * first getInstance returns.
     */
    private static final Project sInstance = new Project();

    private final ProjectBuild mBuild = new ProjectBuild(AppEpgConfig.create());
    /**
     * Receives the same ProjectBuild instance that getBuild returns, so it cannot see different
     * settings.
     */
    private final ProjectControl mControl = new ProjectControl(mBuild);
    private final ProjectConfig mConfig = new ProjectConfig();
    private final ProjectResProvider mResProvider = new ProjectResProvider();

    public static Project getInstance() {
        return sInstance;
    }

    public ProjectBuild getBuild() {
        return mBuild;
    }

    public ProjectControl getControl() {
        return mControl;
    }

    public ProjectConfig getConfig() {
        return mConfig;
    }

    public ProjectResProvider getResProvider() {
        return mResProvider;
    }

    /** The plugin environment the player runs in (its version goes to the player SDK). */
    public PluginEnv getPluginEnv() {
        // A new object on each call, so a version that falls back to the package's version name is
        // read again each time.
        return new PluginEnv(mBuild.getVersionString());
    }

    /**
     * The plugin environment: the app is built as one apk, so the player plugin's version is the
     * app's own.
     */
    public static final class PluginEnv {
        private final String mValue;

        PluginEnv(String value) {
            // Null becomes "", so getValue never returns null.
            mValue = value == null ? "" : value;
        }

        /** The player plugin's version. */
        public String getValue() {
            return mValue;
        }
    }
}
