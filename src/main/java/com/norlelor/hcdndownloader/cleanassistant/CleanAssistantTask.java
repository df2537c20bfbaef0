package com.norlelor.hcdndownloader.cleanassistant;

import android.content.Context;

import com.norlelor.hcdndownloader.cleanassistant.cachedefine.CacheInfo;
import com.norlelor.hcdndownloader.cleanassistant.cleaner.AppCleanRunnable;
import com.norlelor.hcdndownloader.cleanassistant.cleaner.CleanControl;
import com.norlelor.hcdndownloader.cleanassistant.cleaner.StorageCleanRunnable;
import com.norlelor.hcdndownloader.cleanassistant.cleaner.TaskRunnableCleanMethods;
import com.norlelor.hcdndownloader.cleanassistant.scanner.AppScanRunnable;
import com.norlelor.hcdndownloader.cleanassistant.scanner.StorageScanRunnable;
import com.norlelor.hcdndownloader.cleanassistant.scanner.TaskRunnableScanMethods;

import java.util.ArrayList;

/**
 * 
 * 清理的Task类<br>
 * Implementation of TaskRunnableCleanMethods and TaskRunnableScanMethods Interfaces
 */
public class CleanAssistantTask implements TaskRunnableCleanMethods, TaskRunnableScanMethods
{
    /**
     * This is static, so all tasks share one manager; the most recent initializeScanTask() call
     * sets it.
     */
    private static CleanAssistantManager sAssistantManager;

    final static int INVALID_TASK = -1;
    final static int APP_TASK = 0;
    final static int STORAGE_TASK = 1;
    final static int MEMORY_TASK = 2;
    /**
     * Only the app and storage types are scheduled by startScan(); MEMORY_TASK is not in this
     * list.
     */
    final static int[] TASK_TYPE = { APP_TASK, STORAGE_TASK };

    private int mTaskType = INVALID_TASK;
    private Runnable mCleanRunnable;
    private Runnable mScanRunnable;

    private long mScanSize = 0L;
    private long mInScanSize = 0L;
    private long mScanCount = 0L;
    private long mNotAdviseSize = 0L;
    private long mScanTimeCost = 0L;

    private long mCleanSize = 0L;
    private long mInCleanSize = 0L;
    private long mCleanTimeCost = 0L;

    private ArrayList<CacheInfo> mCacheInfos;
    private Thread mCurrentThread;
    Thread mThreadThis;

    public CleanAssistantTask()
    {
        mCacheInfos = new ArrayList<CacheInfo>();
    }

    /**
     * Fresh runnables are bound to this task on every init. Other task types leave both runnables
     * as they were.
     */
    public void initializeScanTask(CleanAssistantManager assistantManager, int taskType)
    {
        sAssistantManager = assistantManager;
        mTaskType = taskType;

        switch (mTaskType)
        {
            case APP_TASK:
            {
                mScanRunnable = new AppScanRunnable(this);
                mCleanRunnable = new AppCleanRunnable(this);
                break;
            }
            case STORAGE_TASK:
            {
                mScanRunnable = new StorageScanRunnable(this);
                mCleanRunnable = new StorageCleanRunnable(this);
                break;
            }
            default:
            {
                break;
            }
        }
    }

    public void setScanThread(Thread thread)
    {
        setCurrentThread(thread);
    }

    public void setCleanThread(Thread thread)
    {
        setCurrentThread(thread);
    }

    public boolean HasNoCacheInfo()
    {
        return mCacheInfos.isEmpty();
    }

    public Context getContext()
    {
        return sAssistantManager.getContext();
    }

    /**
     * The in-app size is counted only for APP_TASK. Items that are not advised add to
     * mNotAdviseSize, which getAdviseCleanSize() subtracts.
     */
    public void addCacheInfo(CacheInfo info)
    {
        mCacheInfos.add(info);
        mScanSize += info.mSize;
        if (mTaskType == APP_TASK)
        {
            mInScanSize += info.mInSize;
        }
        mScanCount++;
        if (!info.mIsAdvised)
        {
            mNotAdviseSize += info.mSize;
        }
    }

    public void handleCleanState(int state)
    {
        sAssistantManager.handleState(state, null);
    }

    public void handleScanState(int state, Object object)
    {
        sAssistantManager.handleState(state, object);
    }

    /**
     * Entries are matched by reference (==), so the caller must pass the same String instance. The
     * method returns right after removing, so the loop never continues over a modified list.
     */
    public void removeCacheInfo(String index)
    {
        if (null == mCacheInfos || mCacheInfos.isEmpty())
        {
            return;
        }

        for (CacheInfo cacheInfo : mCacheInfos)
        {
            if (index == cacheInfo.mIndex)
            {
                mCacheInfos.remove(cacheInfo);
                return;
            }
        }
    }

    public void removeAllCache()
    {
        mCacheInfos.clear();
    }

    /**
     * This also matches by reference, not by equals(); it returns null when nothing matches.
     */
    public CacheInfo getCacheInfo(String index)
    {
        for (CacheInfo cacheInfo : mCacheInfos)
        {
            if (cacheInfo.mIndex == index)
            {
                return cacheInfo;
            }
        }

        return null;
    }

    /**
     * This returns the live list, so changes made by the caller affect this task.
     */
    public ArrayList<CacheInfo> getCurrentCacheInfo()
    {
        return mCacheInfos;
    }

    public void updateCleanSize(long size)
    {
        mCleanSize += size;
    }

    /**
     * This copies the in-app scan total; it does not add to it.
     */
    public void updateInCleanSize()
    {
        mInCleanSize = mInScanSize;
    }

    public void setScanTimeCost(long scanTimeCost)
    {
        mScanTimeCost = scanTimeCost;
    }

    public void setCleanTimeCost(long cleanTimeCose)
    {
        mCleanTimeCost = cleanTimeCose;
    }

    public Runnable getCleanRunnable()
    {
        return mCleanRunnable;
    }

    public Runnable getScanRunnable()
    {
        return mScanRunnable;
    }

    /**
     * This locks on the shared manager, the same monitor its synchronized methods use.
     */
    public void setCurrentThread(Thread thread)
    {
        synchronized (sAssistantManager)
        {
            mCurrentThread = thread;
        }
    }

    public Thread getCurrentThread()
    {
        synchronized (sAssistantManager)
        {
            return mCurrentThread;
        }
    }

    /**
     * The task goes back to INVALID_TASK and stays unusable until initializeScanTask() is called
     * again.
     */
    public void recycle()
    {
        mCacheInfos.clear();
        mScanSize = 0L;
        mInScanSize = 0L;
        mCleanSize = 0L;
        mTaskType = INVALID_TASK;
        mScanTimeCost = 0L;
        mScanCount = 0L;
        mNotAdviseSize = 0L;
    }

    public long getScanSize()
    {
        return mScanSize;
    }

    public long getInScanSize()
    {
        return mInScanSize;
    }

    /**
     * Example: scan 100 MiB, in-app 20 MiB and not-advised 30 MiB give 90 MiB.
     */
    public long getAdviseCleanSize()
    {
        return mScanSize + mInScanSize - mNotAdviseSize;
    }

    public long getScanTimeCost()
    {
        return mScanTimeCost;
    }

    public long getScanCount()
    {
        return mScanCount;
    }

    public long getCleanSize()
    {
        return mCleanSize;
    }

    public long getInCleanSize()
    {
        // in-app cache counts as cleaned only at clean switch level 2 or higher
        return (CleanControl.getInstance().getCleanSwitch() >= 2) ? mInScanSize : 0;
    }

    public long getCleanTimeCost()
    {
        return mCleanTimeCost;
    }
}
