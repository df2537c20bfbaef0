package com.norlelor.tileui.style;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.tileui.style.model.StyleProperty;
import com.norlelor.tileui.tile.Tile;
import com.norlelor.tileui.utils.ContextHolder;
import com.norlelor.tileui.utils.DebugUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * StylePool
 * <p/>
 * <p>
 * Save StyleEntry, and all styleEntries preload by Loader::load.
 * </p>
 */
public class StylePool {

    /**
     * Keyed by styleName alone, so a later putStyle with the same name replaces the earlier entry.
     */
    private final ConcurrentHashMap<String, StyleEntry> styles = new ConcurrentHashMap<>();

    private Loader loader;
    /**
     * Volatile, so the unsynchronized early returns in load and loadAsync see a load finished on
     * another thread.
     */
    private volatile boolean loaded = false;

    private static class PoolHolder {
        static final StylePool INSTANCE = new StylePool();
    }

    public static StylePool getInstance() {
        return PoolHolder.INSTANCE;
    }

    public void setLoader(Loader loader) {
        this.loader = loader;
    }

    public static class StyleEntry {
        public final String styleName;
        public final String themeName;
        public final StyleProperty[] tileDefs;
        /** The same array as tileDefs: the style's tile definitions. */
        public final StyleProperty[] properties;
        public Tile[] tiles;

        public StyleEntry(String styleName, String themeName, StyleProperty[] tileDefs) {
            this.styleName = styleName;
            this.themeName = themeName;
            this.tileDefs = tileDefs;
            this.properties = tileDefs;
        }

        public boolean hasTiles() {
            return tiles != null && tiles.length > 0;
        }
    }

    public interface Loader {
        void load(Context context, StylePool pool, boolean isAsync);
    }

    /**
     * A null entry is ignored without a log. An entry missing its name, themeName or tiles is
     * logged and dropped.
     */
    public void putStyle(StyleEntry entry) {
        if (entry != null) {
            if (TextUtils.isEmpty(entry.styleName) || TextUtils.isEmpty(entry.themeName)
                    || entry.tiles == null || entry.tiles.length <= 0) {
                Log.e("StylePool", "putStyle: styleName= " + entry.styleName + " tiles is empty");
            } else {
                styles.put(entry.styleName, entry);
            }
        }
    }

    public StyleEntry getStyle(String styleName) {
        return TextUtils.isEmpty(styleName) ? null : styles.get(styleName);
    }

    public boolean hasStyle(String styleName) {
        // Unlike getStyle, a null name reaches ConcurrentHashMap here and throws
        // NullPointerException.
        return styles.containsKey(styleName);
    }

    public void clear() {
        styles.clear();
    }

    /**
     * Every call made before loading finishes starts a thread, but doLoad lets only the first one
     * run the loader.
     */
    public void loadAsync() {
        if (loaded) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                doLoad(true);
            }
        }).start();
    }

    public void load() {
        if (loaded) {
            return;
        }
        doLoad(false);
    }

    /**
     * Synchronized and rechecks loaded, so the loader runs at most once. loaded is set even when
     * the loader throws, so a failed load is never retried.
     */
    private synchronized void doLoad(boolean isAsync) {
        if (!loaded && loader != null) {
            try {
                loader.load(ContextHolder.getContext(), this, isAsync);
            } catch (Exception e) {
                DebugUtils.handleException(e);
            }
            loaded = true;
        }
    }

    public boolean isLoaded() {
        return loaded;
    }
}
