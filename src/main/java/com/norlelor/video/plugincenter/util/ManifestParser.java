/*
 * Reads the binary AndroidManifest.xml of an APK that is not installed and fills four public
 * lists, one per component kind, each entry holding a fully qualified class name and its intent
 * filters. The constructor does all the work: it loads the APK into a fresh AssetManager, opens
 * the manifest, and parse() walks it as a pull-parser event stream, tracking the current component
 * and the current filter. Results are ready as soon as the constructor returns; on any error they
 * hold whatever was read before the failure.
 */
package com.norlelor.video.plugincenter.util;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.norlelor.basecore.utils.PluginDebugLog;

import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the components of an APK's manifest with their intent filters.
 */
public class ManifestParser {
    private static final String TAG = "ManifestParser";
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    /**
     * Each list keeps the order in which the manifest declares its components.
     */
    public final List<ComponentBean> activities = new ArrayList<>();
    public final List<ComponentBean> receivers = new ArrayList<>();
    public final List<ComponentBean> services = new ArrayList<>();
    public final List<ComponentBean> providers = new ArrayList<>();

    public static class ComponentBean {
        public String className;
        /**
         * Empty when the component declares no filters.
         */
        public List<IntentFilter> intentFilters = new ArrayList<>();
    }

    public ManifestParser(Context context, String apkPath) {
        XmlResourceParser parser = null;
        try {
            // A new AssetManager holds only this APK, so the cookie returned by the hidden
            // addAssetPath names this APK's manifest and not another package's.
            AssetManager assets = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.setAccessible(true);
            int cookie = (Integer) addAssetPath.invoke(assets, apkPath);
            parser = assets.openXmlResourceParser(cookie, "AndroidManifest.xml");
            parse(parser);
        } catch (Exception e) {
            PluginDebugLog.error(TAG, "parse " + apkPath + " " + e);
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }

    /**
     * State machine over the event stream: a component tag opens a component, an intent-filter
     * inside it opens a filter, and any other start tag while a filter is open is offered to
     * addToFilter. Tags such as meta-data inside a component but outside a filter are skipped
     * because the filter is null then.
     */
    private void parse(XmlResourceParser parser) throws Exception {
        String packageName = "";
        ComponentBean component = null;
        IntentFilter filter = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Null for text events; every comparison puts the literal first, so this never throws.
            String tag = parser.getName();
            if (event == XmlPullParser.START_TAG) {
                if ("manifest".equals(tag)) {
                    // The manifest tag comes first in an APK manifest, so the package is known
                    // before any relative component name is resolved.
                    packageName = parser.getAttributeValue(null, "package");
                } else if ("activity".equals(tag) || "receiver".equals(tag) || "service".equals(tag) || "provider".equals(tag)) {
                    component = new ComponentBean();
                    component.className = fullName(packageName, parser.getAttributeValue(ANDROID, "name"));
                    listOf(tag).add(component);
                } else if ("intent-filter".equals(tag) && component != null) {
                    filter = new IntentFilter();
                    component.intentFilters.add(filter);
                } else if (filter != null) {
                    addToFilter(filter, tag, parser);
                }
            } else if (event == XmlPullParser.END_TAG) {
                // Clearing the open filter and component on their end tags keeps later tags from
                // being added to a component that has already closed.
                if ("intent-filter".equals(tag)) {
                    filter = null;
                } else if ("activity".equals(tag) || "receiver".equals(tag) || "service".equals(tag) || "provider".equals(tag)) {
                    component = null;
                }
            }
        }
    }

    /**
     * Reads the action name, category name or data attributes; any other tag adds nothing. A data
     * tag may add a scheme, an authority and a type at once, each only when its attribute is
     * present.
     */
    private void addToFilter(IntentFilter filter, String tag, XmlResourceParser parser) throws Exception {
        if ("action".equals(tag)) {
            filter.addAction(parser.getAttributeValue(ANDROID, "name"));
        } else if ("category".equals(tag)) {
            filter.addCategory(parser.getAttributeValue(ANDROID, "name"));
        } else if ("data".equals(tag)) {
            String scheme = parser.getAttributeValue(ANDROID, "scheme");
            if (scheme != null) {
                filter.addDataScheme(scheme);
            }
            String host = parser.getAttributeValue(ANDROID, "host");
            if (host != null) {
                // The port may be null, leaving the authority with no port.
                filter.addDataAuthority(host, parser.getAttributeValue(ANDROID, "port"));
            }
            String mimeType = parser.getAttributeValue(ANDROID, "mimeType");
            if (mimeType != null) {
                filter.addDataType(mimeType);
            }
        }
    }

    /**
     * Called only with the four component tags, so the default branch means "provider".
     */
    private List<ComponentBean> listOf(String tag) {
        switch (tag) {
            case "activity":
                return activities;
            case "receiver":
                return receivers;
            case "service":
                return services;
            default:
                return providers;
        }
    }

    /**
     * ".Foo" and "Foo" are relative to the package.
     */
    private static String fullName(String packageName, String name) {
        // Null or empty names are returned unchanged.
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        // With package "com.a": ".Foo" gives "com.a.Foo", "Foo" gives "com.a.Foo", and "b.Foo" is
        // already qualified and stays as it is.
        if (name.startsWith(".")) {
            return packageName + name;
        }
        return name.indexOf('.') < 0 ? packageName + "." + name : name;
    }
}
