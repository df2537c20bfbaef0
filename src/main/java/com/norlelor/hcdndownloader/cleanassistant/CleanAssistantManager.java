package com.norlelor.hcdndownloader.cleanassistant;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.norlelor.hcdndownloader.HCDNDownloaderCreator;
import com.norlelor.hcdndownloader.cleanassistant.cleaner.CleanControl;
import com.norlelor.hcdndownloader.cleanassistant.utility.Config;
import com.norlelor.hcdndownloader.cleanassistant.utility.ConfigParser;
import com.norlelor.hcdndownloader.cleanassistant.utility.DiskStat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 
 * 清理助手的管理类<br>
 * Manager Class
 */
public class CleanAssistantManager
{
    /**
     * The pool has two fixed threads, so the app and storage tasks can scan or clean at the same
     * time.
     */
    private static final boolean ACTIVE_SCAN = false;
    private static final int CORE_POOL_SIZE = 2;
    private static final int MAXIMUM_POOL_SIZE = 2;
    private static final int KEEP_ALIVE_TIME = 1;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    /**
     * These are static but are only assigned in init(); getContext() returns null until init() has
     * run.
     */
    private static Context mContext = null;
    private static IAssistantCallback mCallback = null;

    private boolean mIsAppScanComplete = false;
    private boolean mIsStorageScanComplete = false;
    private boolean mIsAllScanComplete = false;
    /**
     * This starting value does not matter in practice, because init() calls resetState(), which
     * clears both clean flags.
     */
    private boolean mIsAppCleanComplete = true;
    private boolean mIsStorageCleanComplete = false;
    private boolean mIsScanning = false;

    private Timer mHttpTimer = null;
    private static final int CLEAN_TIMER_DELAYED = 5 * 1000;
    private static final int HTTP_TIMER_DELAYED = 10 * 1000;
    private static final int HTTP_TIMER_INTERVAL = 30 * 60 * 1000;
    private TimerTask mHttpTimerTask = null;

    private boolean mCleanTriggered = false;

    private final BlockingQueue<Runnable> mWorkQueue = new LinkedBlockingQueue<Runnable>();
    private final Queue<CleanAssistantTask> mTaskWorkQueue = new LinkedBlockingQueue<CleanAssistantTask>();
    private final ThreadPoolExecutor mThreadPool;
    private final HashMap<Integer, CleanAssistantTask> mTaskMap;

    private CleanAssistantManager()
    {
        // The work queue is unbounded, so the pool never grows past its core size; any extra
        // runnables wait in the queue.
        mThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, mWorkQueue);
        mTaskMap = new HashMap<Integer, CleanAssistantTask>();

        Log.e("[CleanAssistant]", String.format("[version:1.0.4.0]"));
    }

    public static final CleanAssistantManager getInstance()
    {
        return SingletonHolder.sInstance;
    }

    /**
     * The holder class is loaded only on the first getInstance() call, so the singleton is built
     * lazily and the class loader makes that thread-safe.
     */
    private static class SingletonHolder
    {
        private static final CleanAssistantManager sInstance = new CleanAssistantManager();
    }

    public void init(Context context, IAssistantCallback callback)
    {
        mContext = context;

        // A null callback is replaced with a no-op, so mCallback is never null after init().
        if (callback != null)
        {
            mCallback = callback;
        }
        else
        {
            mCallback = new IAssistantCallback()
            {
                public void onAssistantEvent(int what, Object object)
                {
                };
            };
        }

        // Order matters here. Config must be loaded before initCleanControl() reads the switch and
        // level from it.
        Config.getInstance().initConfig();
        getInstance().initCleanControl();
        getInstance().initCloudTask();

        getInstance().resetState();
        getInstance().checkDiskSpace();
    }

    public void setParam(String param, String value)
    {
        if (param == null || value == null)
        {
            return;
        }

        Log.e("[CleanAssistant]", String.format("[set param],[param:%s],[value:%s]", param, value));

        if (param.equals("root_config_path"))
        {
            Config.getInstance().setConfigPath(value);
        }
        else if (param.equals("package_name"))
        {
            CleanControl.getInstance().setCurrentApp(value);
        }
        else if (param.equals("clean_switch"))
        {
            // Any value other than "0", including an empty one, turns the app switch on.
            if (value.equals("0"))
            {
                CleanControl.getInstance().setAppSwitch(0);
            }
            else
            {
                CleanControl.getInstance().setAppSwitch(1);
            }
        }
        else if (param.equals("clean_available"))
        {
            // Only the exact value "1" counts as available. Nothing in this class clears
            // mCleanTriggered, so this path starts at most one scan.
            boolean cleanAvailable = value.equals("1");

            if (cleanAvailable && CleanControl.getInstance().isCleanSwitchOn() && !mCleanTriggered)
            {
                mCleanTriggered = true;
                startScan();
            }
        }
    }

    /**
     * Recycled tasks go back to mTaskWorkQueue for reuse by the next scan. Any Throwable here is
     * swallowed.
     */
    private void reset()
    {
        try
        {
            for (CleanAssistantTask task : getInstance().mTaskMap.values())
            {
                recycleTask(task);
            }
            getInstance().mTaskMap.clear();

            getInstance().resetState();
        }
        catch (Throwable tr)
        {
        }
    }

    public Context getContext()
    {
        return mContext;
    }

    public void handleState(int state, Object object)
    {
        switch (state)
        {
            // app / storage scan started
            case 0:
            case 16:
            {
                checkIsScanStart();
            }
                break;

            // app / storage scan complete
            case 2:
            case 18:
            {
                // A complete state must carry its CleanAssistantTask; any other object type makes
                // this cast throw.
                CleanAssistantTask task = (CleanAssistantTask) object;

                checkAllScanState(state, task);
            }
                break;

            // app clean complete
            case 256:
            {
                mIsAppCleanComplete = true;
                checkAllCleanState();
            }
                break;

            // storage clean complete
            case 272:
            {
                mIsStorageCleanComplete = true;
                checkAllCleanState();
            }
                break;

            // scan / clean failures
            case 3:
            case 19:
            case 257:
            case 273:
            {
                // The failing state code itself is reported as the value, for example "257".
                HCDNDownloaderCreator.SetCubeParam("assistant_fail", Integer.toString(state));
            }
                break;

            default:
            {
            }
                break;
        }
    }

    public void startScan()
    {
        // mIsScanning is set only once a scan runnable reports state 0 or 16, and cleared when
        // both scans complete.
        if (mIsScanning)
        {
            return;
        }

        // The start is reported before the storage check, so a failed start still reports a start,
        // followed by failure code 512.
        HCDNDownloaderCreator.SetCubeParam("assistant_scan_start", Integer.toString(1));

        if (!isAuthorized())
        {
            HCDNDownloaderCreator.SetCubeParam("assistant_fail", Integer.toString(512));

            return;
        }

        // Leftover tasks from the previous run are recycled and the flags are cleared before the
        // map is refilled.
        getInstance().reset();

        Log.e("[CleanAssistant]", "[scan start]");

        for (int taskType : CleanAssistantTask.TASK_TYPE)
        {
            // A recycled task is reused when one is available; a new one is created only when the
            // queue is empty.
            CleanAssistantTask scanTask = getInstance().mTaskWorkQueue.poll();

            if (null == scanTask)
            {
                scanTask = new CleanAssistantTask();
            }

            // The task goes into the map before its runnable is queued, so checkAllScanState() can
            // find it when the runnable reports.
            getInstance().mTaskMap.put(taskType, scanTask);
            scanTask.initializeScanTask(getInstance(), taskType);
            getInstance().mThreadPool.execute(scanTask.getScanRunnable());
        }
    }

    /**
     * This runs the clean runnable of every task currently in the map. If the map is empty,
     * nothing runs, and the method still returns true.
     */
    public boolean cleanCache()
    {
        HCDNDownloaderCreator.SetCubeParam("assistant_clean_all", Integer.toString(1));

        Log.e("[CleanAssistant]", "[clean start]");

        // Both clean flags are cleared, so checkAllCleanState() waits for both state 256 and state
        // 272.
        getInstance().resetCleanState();

        CleanAssistantTask task = null;
        for (Iterator<Map.Entry<Integer, CleanAssistantTask>> it = getInstance().mTaskMap.entrySet().iterator(); it.hasNext();)
        {
            task = it.next().getValue();
            getInstance().mThreadPool.execute(task.getCleanRunnable());
        }

        return true;
    }

    private synchronized long getScanSize()
    {
        long scanSize = 0;

        for (CleanAssistantTask task : mTaskMap.values())
        {
            scanSize += task.getScanSize();
        }

        return scanSize;
    }

    public void recycleTask(CleanAssistantTask task)
    {
        task.recycle();
        mTaskWorkQueue.offer(task);
    }

    /**
     * Both pool threads report here, hence the synchronized method. The mIsAllScanComplete guard
     * makes the summary run once per scan.
     */
    private synchronized void checkAllScanState(int state, CleanAssistantTask task)
    {
        if (mIsAllScanComplete)
        {
            return;
        }

        switch (state)
        {
            case 2:
            {
                mIsAppScanComplete = true;
                break;
            }
            case 18:
            {
                mIsStorageScanComplete = true;
                break;
            }
            default:
            {
                break;
            }
        }

        if (mIsAppScanComplete && mIsStorageScanComplete)
        {
            getScanSize();
            long appScanTimeCost = mTaskMap.get(CleanAssistantTask.APP_TASK).getScanTimeCost();
            long storageScanTimeCost = mTaskMap.get(CleanAssistantTask.STORAGE_TASK).getScanTimeCost();
            // The two scans run in parallel, so the total time is the longer one. For example, app
            // 1200 and storage 800 give 1200.
            long scanTimeCost = (appScanTimeCost < storageScanTimeCost) ? storageScanTimeCost : appScanTimeCost;

            mIsAllScanComplete = true;
            mIsScanning = false;

            try
            {
                JSONObject json = new JSONObject();

                json.put("time", Long.toString(scanTimeCost));
                // Byte counts are reported in whole MiB by integer division; 5,500,000 bytes
                // becomes 5.
                json.put("app_size", Long.toString(mTaskMap.get(Integer.valueOf(CleanAssistantTask.APP_TASK)).getInScanSize()
                        / 1024 / 1024));
                json.put("app_advise", Long.toString(mTaskMap.get(Integer.valueOf(CleanAssistantTask.APP_TASK)).getAdviseCleanSize()
                        / 1024 / 1024));
                json.put("app_count", Long.toString(mTaskMap.get(Integer.valueOf(CleanAssistantTask.APP_TASK)).getScanCount()));

                json.put("storage_size", Long.toString(mTaskMap.get(Integer.valueOf(CleanAssistantTask.STORAGE_TASK)).getScanSize()
                        / 1024 / 1024));
                json.put("storage_advise", Long.toString(mTaskMap.get(Integer.valueOf(CleanAssistantTask.STORAGE_TASK))
                        .getAdviseCleanSize()
                        / 1024 / 1024));
                json.put("storage_count", Long.toString(mTaskMap.get(Integer.valueOf(CleanAssistantTask.STORAGE_TASK)).getScanCount()));

                json.put("app_extsize", Long.toString(mTaskMap.get(Integer.valueOf(CleanAssistantTask.APP_TASK)).getScanSize() / 1024
                        / 1024));

                Log.e("[CleanAssistant]", String.format("[scan complete],[result:%s]", json.toString()));

                HCDNDownloaderCreator.SetCubeParam("assistant_scan_result", json.toString());

                // Cleaning starts automatically 5 s after both scans complete, on a new Timer
                // thread.
                TimerTask timerTask = new TimerTask()
                {
                    public void run()
                    {
                        cleanCache();
                    }
                };

                Timer timer = new Timer();
                timer.schedule(timerTask, CLEAN_TIMER_DELAYED);
            }
            catch (Throwable tr)
            {
                tr.printStackTrace();
            }
        }
    }

    /**
     * This is synchronized because the app and storage clean runnables report on separate pool
     * threads.
     */
    private synchronized void checkAllCleanState()
    {
        if (mIsAppCleanComplete && mIsStorageCleanComplete)
        {
            long appCleanTimeCost = mTaskMap.get(CleanAssistantTask.APP_TASK).getCleanTimeCost();
            long storageCleanTimeCost = mTaskMap.get(CleanAssistantTask.STORAGE_TASK).getCleanTimeCost();
            long cleanTimeCost = (appCleanTimeCost < storageCleanTimeCost) ? storageCleanTimeCost : appCleanTimeCost;

            try
            {
                JSONObject json = new JSONObject();

                json.put("time", Long.toString(cleanTimeCost));
                json.put("app_clean", Long.toString(mTaskMap.get(Integer.valueOf(CleanAssistantTask.APP_TASK)).getInCleanSize() / 1024
                        / 1024));
                json.put("app_extclean", Long.toString(mTaskMap.get(Integer.valueOf(CleanAssistantTask.APP_TASK)).getCleanSize() / 1024
                        / 1024));
                json.put("storage_clean", Long.toString(mTaskMap.get(Integer.valueOf(CleanAssistantTask.STORAGE_TASK)).getCleanSize()
                        / 1024 / 1024));

                Log.e("[CleanAssistant]", String.format("[clean complete],[result:%s]", json.toString()));

                HCDNDownloaderCreator.SetCubeParam("assistant_clean_result", json.toString());
            }
            catch (Throwable tr)
            {
                tr.printStackTrace();
            }

            // reset() empties mTaskMap, so cleanCache() does nothing until the next scan fills the
            // map again.
            reset();
        }
    }

    @SuppressWarnings("unused")
    private void cancelThreads()
    {
        final CleanAssistantTask[] taskArray = new CleanAssistantTask[getInstance().mWorkQueue.size()];
        getInstance().mWorkQueue.toArray(taskArray);
        int len = taskArray.length;

        synchronized (getInstance())
        {
            for (int i = 0; i < len; i++)
            {
                CleanAssistantTask task = taskArray[i];
                Thread thread = task.mThreadThis;

                if (null != thread)
                {
                    Log.e("[CleanAssistant]", String.format("[cancel thread],[thread id:%l]", Long.valueOf(thread.getId())));
                    thread.interrupt();
                }
            }
        }
    }

    private void resetState()
    {
        resetCleanState();
        resetScanState();
    }

    private void resetScanState()
    {
        mIsAppScanComplete = false;
        mIsStorageScanComplete = false;
        mIsAllScanComplete = false;
        mIsScanning = false;
    }

    private void resetCleanState()
    {
        mIsAppCleanComplete = false;
        mIsStorageCleanComplete = false;
    }

    private boolean isAuthorized()
    {
        // Only a read-write mount counts. A read-only or absent medium makes startScan() report
        // 512 and stop.
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            return true;
        }

        return false;
    }

    private synchronized void checkIsScanStart()
    {
        // This is guarded by the manager lock, so concurrent start reports from both scans leave
        // the flag set once.
        if (!mIsScanning)
        {
            mIsScanning = true;
        }
    }

    private void checkDiskSpace()
    {
        boolean isInsufficent = DiskStat.isDiskInsufficient();

        HCDNDownloaderCreator.SetCubeParam("assistant_insufficient", Integer.toString(isInsufficent ? 1 : 0));
    }

    private void initCloudTask()
    {
        // The config is fetched first after 10 s, then every 30 minutes, on the "http-thread"
        // timer thread.
        mHttpTimerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                ConfigParser.parseConfig();
            }
        };
        mHttpTimer = new Timer("http-thread");
        mHttpTimer.schedule(mHttpTimerTask, HTTP_TIMER_DELAYED, HTTP_TIMER_INTERVAL);
    }

    private void initCleanControl()
    {
        // Switch index 1 is seeded from the loaded config.
        CleanControl.getInstance().setCleanSwitch(1, Config.getInstance().getCleanSwitch());
        CleanControl.getInstance().setCleanLevel(Config.getInstance().getCleanLevel());
    }
}
