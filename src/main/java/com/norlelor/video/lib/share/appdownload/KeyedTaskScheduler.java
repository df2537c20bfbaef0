/*
 * A process-wide scheduler that groups runnables by key so that all tasks for one key can be
 * cancelled together on a UI handler. postDelayed finds or creates the key's PendingTaskList,
 * queues the task there and at once dispatches everything queued to the handler. removeCallbacks
 * cancels through the same list. Lists are created on demand and never taken out of the map, so
 * each distinct key keeps its list for the life of the process.
 */
package com.norlelor.video.lib.share.appdownload;

import com.norlelor.video.lib.share.data.callback.UiHandler;

import java.util.HashMap;
import java.util.Map;

public class KeyedTaskScheduler
{
    private final UiHandler handler;
    private final Map<Object, PendingTaskList> tasks = new HashMap<>(2);
    private static KeyedTaskScheduler instance;

    private KeyedTaskScheduler()
    {
        handler = new UiHandler();
        handler.setEnabled(true);
    }

    /**
     * The instance is created on the first call, and every later call returns that same instance.
     */
    public static KeyedTaskScheduler getInstance()
    {
        if (instance == null)
        {
            synchronized (KeyedTaskScheduler.class)
            {
                if (instance == null)
                {
                    instance = new KeyedTaskScheduler();
                }
            }
        }
        return instance;
    }

    public void post(final Object key, Runnable task)
    {
        postDelayed(key, task, 0L);
    }

    public void postDelayed(final Object key, Runnable task, long delayMillis)
    {
        // A null key or a null task is dropped without any error.
        if (key == null || task == null)
        {
            return;
        }
        PendingTaskList list = getTaskList(key, true);
        list.addTask(task, delayMillis);
        list.dispatchTasks(handler);
    }

    public void removeCallbacks(final Object key, final Runnable task)
    {
        PendingTaskList list = getTaskList(key, false);
        if (list != null)
        {
            list.cancelTasks(handler, task);
        }
    }

    /**
     * Returns null for a null key, even when createIfAbsent is true. Lookups and inserts hold this
     * object's monitor, which guards the HashMap.
     */
    public PendingTaskList getTaskList(final Object key, boolean createIfAbsent)
    {
        if (key == null)
        {
            return null;
        }
        synchronized (this)
        {
            PendingTaskList list = tasks.get(key);
            if (list == null && createIfAbsent)
            {
                list = new PendingTaskList();
                tasks.put(key, list);
            }
            return list;
        }
    }
}
