/*
 * Process-wide singleton that holds the clean assistant's two switches, its level, the current
 * app's package and the fixed set of user folder names. The clean runnables ask it whether to
 * clean, how deep and what to skip. Its state methods are synchronized because setters and readers
 * run on different threads.
 */
package com.norlelor.hcdndownloader.cleanassistant.cleaner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The clean assistant's switches and level.
 * <ul>
 * <li>switch 0 is the app's own (set by the "clean_switch" parameter, on by default), switch 1
 * the server's ("cs" in the downloaded policy, 1 by default); cleaning runs only when both are
 * non-zero. A server value of 2 or more also cleans the apps' internal caches;</li>
 * <li>the level (1 to 3, server "cl", 3 by default) says how far to go: at level 3 files that
 * only look unused (old or very large) are removed too, below that only logs, temporary files
 * and outdated APKs;</li>
 * <li>the user's own folders (pictures, music, downloads, ...) and Android/ are never searched.</li>
 * </ul>
 */
public final class CleanControl {
    public static final int SWITCH_APP = 0;
    public static final int SWITCH_CLOUD = 1;
    public static final int LEVEL_MAX = 3;

    /**
     * Names are compared in lowercase, so each entry must stay lowercase.
     */
    private static final Set<String> HOME_DIRS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "android", "dcim", "pictures", "music", "movies", "download", "downloads", "documents",
            "podcasts", "ringtones", "alarms", "notifications", "audiobooks", "recordings", "screenshots")));

    private static final CleanControl INSTANCE = new CleanControl();

    /**
     * Index 0 is the app's switch, index 1 the server's; both start at 1, so cleaning is on by
     * default.
     */
    private final int[] mSwitches = {1, 1};
    private int mCleanLevel = LEVEL_MAX;
    private String mCurrentApp;

    private CleanControl() {
    }

    public static CleanControl getInstance() {
        return INSTANCE;
    }

    public synchronized void setCleanSwitch(int index, int value) {
        // Indexes outside 0..1 are ignored.
        if (index >= 0 && index < mSwitches.length) {
            mSwitches[index] = value;
        }
    }

    public synchronized void setAppSwitch(int value) {
        mSwitches[SWITCH_APP] = value;
    }

    public synchronized boolean isCleanSwitchOn() {
        return mSwitches[SWITCH_APP] != 0 && mSwitches[SWITCH_CLOUD] != 0;
    }

    /** 0 when cleaning is off, else the server's switch value. */
    public synchronized int getCleanSwitch() {
        // App 1 with server 2 gives 2; app 0 gives 0 whatever the server says.
        return isCleanSwitchOn() ? mSwitches[SWITCH_CLOUD] : 0;
    }

    public synchronized void setCleanLevel(int level) {
        // Clamped to 0..3: 5 becomes 3, -1 becomes 0.
        mCleanLevel = Math.max(0, Math.min(LEVEL_MAX, level));
    }

    public synchronized int getCleanLevel() {
        return mCleanLevel;
    }

    /** Whether files found only because they look unused may be removed. */
    public synchronized boolean isPotentialCacheCleanable() {
        return mCleanLevel >= LEVEL_MAX;
    }

    public synchronized void setCurrentApp(String packageName) {
        mCurrentApp = packageName;
    }

    public synchronized String getCurrentApp() {
        return mCurrentApp;
    }

    public synchronized boolean isCurrentApp(String packageName) {
        // A null package never matches, even while mCurrentApp is null.
        return packageName != null && packageName.equals(mCurrentApp);
    }

    /** Whether a folder of that name (at any depth) holds the user's own files. */
    public boolean isHomeDir(String dirName) {
        // Not synchronized, since the set never changes. "DCIM" matches through lowercasing, and
        // any hidden name such as ".thumbnails" matches too.
        return dirName != null && (dirName.startsWith(".") || HOME_DIRS.contains(dirName.toLowerCase()));
    }
}
