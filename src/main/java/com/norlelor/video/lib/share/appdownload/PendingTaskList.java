/*
 * Holds runnables for one key until they are handed to a UiHandler, and cancels them as a group.
 * Every task is posted with this list's private lock object as its token, so a cancel with a null
 * task can remove callbacks by that token in one call. KeyedTaskScheduler calls addTask and
 * dispatchTasks back to back, so the queue is normally empty between posts.
 */
package com.norlelor.video.lib.share.appdownload;

import com.norlelor.video.lib.share.data.callback.UiHandler;

import java.util.ArrayList;
import java.util.List;

public class PendingTaskList
{
    private final List<DelayedTask> tasks = new ArrayList<>(4);
    private final Object lock = new Object();
    private boolean acceptingTasks = true;
    private boolean dispatchEnabled = true;

    public void addTask(Runnable task, long delayMillis)
    {
        if (task == null)
        {
            return;
        }
        synchronized (this)
        {
            if (acceptingTasks)
            {
                DelayedTask dt = new DelayedTask(task, delayMillis);
                tasks.add(dt);
            }
        }
    }

    public void cancelTasks(UiHandler handler, Runnable task)
    {
        synchronized (this)
        {
            if (task == null)
            {
                tasks.clear();
                // Callbacks already posted are removed by this list's token, and queued ones are
                // removed by the clear above.
                handler.removeCallbacksAndMessages(lock);
            }
            else
            {
                // After a removal, i and size both step back, so the element that shifted into
                // slot i is checked next. For example, cancelling A in [A, A, B] removes both
                // copies of A.
                for (int i = 0, size = tasks.size(); i < size; i++)
                {
                    DelayedTask dt = tasks.get(i);
                    if (dt.matches(task))
                    {
                        tasks.remove(i);
                        i--;
                        size--;
                    }
                }
                // Also removes callbacks for the task that were already handed to the handler.
                handler.removeCallbacks(task);
            }
        }
    }

    public void dispatchTasks(UiHandler handler)
    {
        synchronized (this)
        {
            if (dispatchEnabled)
            {
                for (int i = 0, size = tasks.size(); i < size; i++)
                {
                    DelayedTask dt = tasks.get(i);
                    handler.postAtTime(dt.task, lock, dt.delayMillis);
                }
                // Clearing after posting makes sure each queued task is posted only once.
                tasks.clear();
            }
        }
    }

    private static class DelayedTask
    {
        final Runnable task;
        final long delayMillis;

        DelayedTask(Runnable task, long delayMillis)
        {
            this.task = task;
            this.delayMillis = delayMillis;
        }

        boolean matches(Runnable other)
        {
            // Compares with equals. A null task is never stored, because addTask rejects it.
            return (other == null && task == null) || (task != null && task.equals(other));
        }
    }
}
