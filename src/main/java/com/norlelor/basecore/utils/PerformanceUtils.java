package com.norlelor.basecore.utils;

import android.util.Log;

import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Utils used for measure performance.
 * 
 */
public class PerformanceUtils {
    private static final String TAG = "PerformanceUtils";

    /**
     * Read once at class load; unless the "DEBUG_LOG" tag is loggable at DEBUG, every method here
     * does nothing.
     */
    private static boolean sOutputPerformance = Log.isLoggable("DEBUG_LOG", Log.DEBUG);
    /**
     * One stack of start times per thread, so nested start/end pairs on a thread match innermost
     * first.
     */
    private static Map<Long, Stack<Long>> sTimeMap = null;

    /**
     * Start check the performance.
     */
    public synchronized static void start() {
        if (sOutputPerformance) {
            if (sTimeMap == null) {
                sTimeMap = new ConcurrentHashMap<Long, Stack<Long>>();
            }
            long threadId = Thread.currentThread().getId();
            Stack<Long> timeStack = sTimeMap.get(threadId);
            if (timeStack == null) {
                timeStack = new Stack<Long>();
            }
            Long elapsedTime = System.currentTimeMillis();
            timeStack.push(elapsedTime);
            sTimeMap.put(threadId, timeStack);
        }
    }

    /**
     * End check the performance.
     */
    public synchronized static void end() {
        if (sOutputPerformance) {
            try {
                // Frame 1 is the method that called end, so the log names that caller.
                String methodName = new Exception().getStackTrace()[1].getMethodName();
                String clazz = new Exception().getStackTrace()[1].getClassName();
                // Keeps only the simple class name, e.g. "a.b.Foo" becomes "Foo".
                clazz = clazz.substring(clazz.lastIndexOf(".") + 1);
                long threadId = Thread.currentThread().getId();
                Long finishTime = System.currentTimeMillis();
                // An end with no matching start finds a null map, a null stack or an empty stack;
                // the exception is caught and printed.
                Stack<Long> timeStack = sTimeMap.get(threadId);
                Long startTime = timeStack.pop();
                PluginDebugLog.runtimeLog(TAG, clazz + "." + methodName + "()" + " = "
                        + (finishTime - startTime) + "ms");

                // Drops the thread's entry once every start is matched, so finished threads leave
                // nothing in the map.
                if (timeStack.isEmpty()) {
                    sTimeMap.remove(threadId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * End check the performance.
     */
    public synchronized static void end(String str) {
        if (sOutputPerformance) {
            try {
                String methodName = new Exception().getStackTrace()[1].getMethodName();
                String clazz = new Exception().getStackTrace()[1].getClassName();
                clazz = clazz.substring(clazz.lastIndexOf(".") + 1);
                long threadId = Thread.currentThread().getId();
                Long finishTime = System.currentTimeMillis();
                Stack<Long> timeStack = sTimeMap.get(threadId);
                Long startTime = timeStack.pop();
                PluginDebugLog.runtimeLog(TAG, clazz + "." + methodName + "()" + " " + str + " = "
                        + (finishTime - startTime) + "ms");

                if (timeStack.isEmpty()) {
                    sTimeMap.remove(threadId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
