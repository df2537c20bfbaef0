/*
 * Grafts a plugin's class loader onto the host's by rewriting the private DexPathList of the host
 * loader. The plugin's dexElements are appended after the host's, and its native library directory
 * and library path elements are appended too. Two layouts of the native library fields are
 * handled: a List of directories with separate path elements, or a File array. Every lookup goes
 * through findField, which climbs superclasses, and failures surface as the declared reflection
 * exceptions.
 */
package com.norlelor.video.plugincenter.sdk.internal.utils;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.plugincenter.sdk.loader.PluginClassLoader;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Merges a plugin's dex files and native library directory into the host class loader, so that
 * host code finds the plugin's classes (Constants.COMBINE_CLASSLOADER).
 */
public class DexUtil {
    private static final String TAG = "DexUtil";

    public static void insertDex(PluginClassLoader pluginLoader, ClassLoader hostLoader, File nativeLibDir)
            throws IllegalAccessException, NoSuchFieldException {
        Object hostPathList = getField(hostLoader, "pathList");
        // The plugin's path list is only read; only the host's is written.
        Object pluginPathList = getField(pluginLoader, "pathList");
        // Host elements first, so a class present in both still comes from the host.
        Field dexElements = findField(hostPathList.getClass(), "dexElements");
        // combineArray keeps the host array's element type: 3 host and 2 plugin elements give a
        // new array of 5, with the plugin's at indexes 3 and 4.
        dexElements.set(hostPathList, combineArray(dexElements.get(hostPathList), dexElements.get(pluginPathList)));

        Field libDirs = findField(hostPathList.getClass(), "nativeLibraryDirectories");
        Object dirs = libDirs.get(hostPathList);
        if (dirs instanceof List) {
            @SuppressWarnings("unchecked")
            List<File> merged = new ArrayList<>((List<File>) dirs);
            // Added only when absent, compared with File.equals.
            if (!merged.contains(nativeLibDir)) {
                merged.add(nativeLibDir);
            }
            libDirs.set(hostPathList, merged);
            Field libElements = findField(hostPathList.getClass(), "nativeLibraryPathElements");
            libElements.set(hostPathList, combineArray(libElements.get(hostPathList), libElements.get(pluginPathList)));
        } else if (dirs instanceof File[]) {
            // In this layout only the directory array is extended.
            libDirs.set(hostPathList, combineArray(dirs, new File[]{nativeLibDir}));
        }
        PluginDebugLog.runtimeLog(TAG, "insertDex " + pluginLoader.getPackageName() + " into " + hostLoader);
    }

    private static Object getField(Object object, String name) throws NoSuchFieldException, IllegalAccessException {
        return findField(object.getClass(), name).get(object);
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> clazz = type; clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name + " in " + type);
    }

    /**
     * Both arguments must be arrays; the result has first's component type, so second's elements
     * must fit it or arraycopy throws ArrayStoreException.
     */
    private static Object combineArray(Object first, Object second) {
        int firstLength = Array.getLength(first);
        int secondLength = Array.getLength(second);
        Object result = Array.newInstance(first.getClass().getComponentType(), firstLength + secondLength);
        System.arraycopy(first, 0, result, 0, firstLength);
        System.arraycopy(second, 0, result, firstLength, secondLength);
        return result;
    }
}
