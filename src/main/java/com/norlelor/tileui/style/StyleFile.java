package com.norlelor.tileui.style;

import android.text.TextUtils;

/**
 * StyleFile
 * <p/>
 * <p>
 * Style file only for local style. 【Style file path must be local_xxxx.json】
 * </p>
 */
public class StyleFile {

    public static final String PREFIX_LOCAL = "local_";
    public static final String SUFFIX_JSON = ".json";

    public final String path;
    public final String name;

    public StyleFile(String path, String name) {
        // The last segment of path must start with local_ and end with .json, and name must also
        // start with local_.
        if (!StyleFile.isLocalStyle(path)
                || TextUtils.isEmpty(name)
                || !name.startsWith(PREFIX_LOCAL)) {
            throw new IllegalArgumentException("instance styleFile error, path must be " + PREFIX_LOCAL
                    + "xxxx.json, path = " + path + " , name = " + name);
        }
        this.path = path;
        this.name = name;
    }

    /**
     * The name comes from the path, e.g. "styles/local_card.json" gives "local_card".
     */
    public StyleFile(String path) {
        if (!isLocalStyle(path)) {
            throw new IllegalArgumentException("instance styleFile error, path must be "
                    + PREFIX_LOCAL + "xxxx.json, path = " + path);
        }
        this.path = path;
        this.name = getLocalStyleName(path);
    }

    @Deprecated
    public StyleFile(String path, String name, boolean isJS) {
        // When isJS is false nothing is checked, so path and name may be anything, null included.
        if (isJS) {
            if (!isLocalStyle(path) || TextUtils.isEmpty(name) || !name.startsWith(PREFIX_LOCAL)) {
                throw new IllegalArgumentException(
                        "instance styleFile error, path must be local_xxxx.json" + ", path = " + path + " , name = " + name);
            }
        }
        this.path = path;
        this.name = name;
    }

    /**
     * Null or empty gives false. Only the last segment is tested for the prefix, so
     * "local_x/card.json" is rejected.
     */
    public static boolean isLocalStyle(String path) {
        if (!TextUtils.isEmpty(path) && path.endsWith(SUFFIX_JSON)) {
            if (path.contains("/")) {
                path = path.substring(path.lastIndexOf("/") + 1);
            }
            return !TextUtils.isEmpty(path) && path.startsWith(PREFIX_LOCAL);
        }
        return false;
    }

    /**
     * A null path throws NullPointerException. The one-argument constructor runs isLocalStyle
     * first, so it never reaches here with null.
     */
    public static String getLocalStyleName(String path) {
        String name = path;
        if (name.contains("/")) {
            name = name.substring(name.lastIndexOf("/") + 1);
        }
        if (name.endsWith(SUFFIX_JSON)) {
            name = name.substring(0, name.lastIndexOf(SUFFIX_JSON));
        }
        return name;
    }


}
