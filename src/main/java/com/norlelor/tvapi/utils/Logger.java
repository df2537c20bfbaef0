package com.norlelor.tvapi.utils;

import android.util.Log;

public final class Logger
{
    private static boolean sDebug = true;
    
    public static void setDebug(boolean debug)
    {
        sDebug = debug;
    }
    
    public static void d(String tag, String message)
    {
        if(sDebug)
        {
            Log.d("TvApi-DEBUG " + tag, message);
        }
    }

    private static int LOG_MAX_LENGTH = 2000;

    // 按LOG_MAX_LENGTH分段输出长日志, 最多100段
    public static void fulld(String tag, String message)
    {
        int strLength = message.length();
        int start = 0;
        int end = LOG_MAX_LENGTH;
        for (int i = 0; i < 100; i++)
        {
            if (strLength > end) {
                d(tag, message.substring(start, end));
                start = end;
                end = end + LOG_MAX_LENGTH ;
            } else {
                d(tag, message.substring(start, strLength));
                break;
            }
        }
    }
    
    /**
     * i and w ignore sDebug. The three-argument e logs only in debug mode, while the two-argument
     * e always logs.
     */
    public static void i(String tag, String message)
    {
        Log.i("TvApi-INFO " + tag, message);
    }
    
    public static void w(String tag, String message)
    {
        Log.w("TvApi-WARN " + tag, message);
    }

    public static void e(String tag, String message)
    {
        Log.e("TvApi-ERROR " + tag, message);
    }

    public static void e(String tag, String message, Throwable t)
    {
        if(sDebug)
        {
            Log.e("TvApi-ERROR " + tag, message, t);
        }
    }
}
