package com.norlelor.video.share.player.framework;

import android.os.Looper;
import android.support.annotation.MainThread;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes each posted event to the receivers registered for its exact runtime class, highest
 * priority first. A receiver registered for a superclass does not get subclass events. Receivers
 * are held weakly, and the latest sticky event per class is replayed to sticky registrations.
 */
public class EventRouter {
    /**
     * The identity hash tells several routers apart in the log.
     */
    private final String logTag = "EventRouter@" + Integer.toHexString(hashCode());
    /**
     * All three maps are guarded by the lock on receiversByType. Each list is a
     * CopyOnWriteArrayList, so it can be iterated outside the lock.
     */
    private final Map<Class<?>, List<Holder>> receiversByType = new HashMap();
    private final Map<Class<?>, Object> stickyEvents = new HashMap();
    private final Map<Class<?>, Object> periodStickyEvents = new HashMap();
    private final boolean debugMode;
    private final long mainThreadId;

    /**
     * The weak reference means registering does not keep a receiver alive. A collected receiver is
     * dropped on the next post to its class.
     */
    private static final class Holder {
        private int priority;
        private WeakReference<EventReceiver> receiverRef;

        Holder(int priority, EventReceiver receiver) {
            this.priority = priority;
            this.receiverRef = new WeakReference(receiver);
        }
    }

    /**
     * The main thread id is resolved only in debug mode. Otherwise it stays -1 and the thread
     * check in postEvent is skipped.
     */
    public EventRouter(boolean debugMode) {
        LogUtils.d(this.logTag, "debugMode=", Boolean.valueOf(debugMode));
        this.debugMode = debugMode;
        if (debugMode) {
            this.mainThreadId = Looper.getMainLooper().getThread().getId();
        } else {
            this.mainThreadId = -1;
        }
    }

    private Holder findHolder(List<Holder> holders, EventReceiver receiver) {
        for (Holder holder : holders) {
            if (holder.receiverRef.get() == receiver) {
                return holder;
            }
        }
        return null;
    }

    /**
     * The copy-on-write iterator walks a snapshot. Removing collected holders mid-loop is
     * therefore allowed, and receivers added during dispatch wait for the next post.
     */
    private void notifyReceivers(List<Holder> receivers, Object object) {
        if (receivers != null) {
            for (Holder holder : receivers) {
                EventReceiver receiver = holder.receiverRef.get();
                if (receiver != null) {
                    receiver.onReceive(object);
                } else {
                    // the receiver has been garbage collected
                    receivers.remove(holder);
                }
            }
        }
    }

    @MainThread
    public void postEvent(Object object) {
        if (this.debugMode && !isMainThread()) {
            throw new RuntimeException("postEvent " + object + " in non-main thread");
        }
        List<Holder> receivers;
        synchronized (this.receiversByType) {
            // The sticky copy is stored before dispatch, so a receiver that registers sticky while
            // handling this event gets it replayed. A newer event of the same class replaces the
            // stored one.
            receivers = this.receiversByType.get(object.getClass());
            if ((object instanceof EventType) && ((EventType) object).isSticky()) {
                if (((EventType) object).isPeriodic()) {
                    this.periodStickyEvents.put(object.getClass(), object);
                } else {
                    this.stickyEvents.put(object.getClass(), object);
                }
            }
        }
        LogUtils.i(this.logTag, "post event ", object);
        // Dispatch runs outside the lock, so receivers may register or unregister from onReceive.
        notifyReceivers(receivers, object);
    }

    private boolean isMainThread() {
        return this.mainThreadId == Thread.currentThread().getId();
    }

    public <T> void registerReceiver(Class<T> cls, EventReceiver<T> eventReceiver) {
        registerReceiver(cls, eventReceiver, 0);
    }

    /**
     * A null class or receiver is ignored. Duplicates are not checked: registering the same
     * receiver twice delivers every event twice.
     */
    private <T> void addReceiver(Class<T> cls, EventReceiver<T> eventReceiver, int priority, boolean sticky) {
        if (cls != null && eventReceiver != null) {
            Object stickyEvent;
            synchronized (this.receiversByType) {
                List<Holder> holders = this.receiversByType.get(cls);
                if (holders == null) {
                    holders = new CopyOnWriteArrayList();
                    this.receiversByType.put(cls, holders);
                }
                if (!sticky) {
                    stickyEvent = null;
                } else {
                    // A plain sticky event wins over a periodic one of the same class.
                    stickyEvent = this.stickyEvents.get(cls);
                    if (stickyEvent == null) {
                        stickyEvent = this.periodStickyEvents.get(cls);
                    }
                }
                // keep the list ordered by descending priority
                boolean inserted = false;
                // Inserts before the first lower priority, so equal priorities keep registration
                // order. Example: with [5, 0, 0], priority 3 goes to index 1 and priority 0 goes
                // last.
                for (int index = 0; index < holders.size(); index++) {
                    if (holders.get(index).priority < priority) {
                        holders.add(index, new Holder(priority, eventReceiver));
                        inserted = true;
                        break;
                    }
                }
                if (!inserted) {
                    holders.add(new Holder(priority, eventReceiver));
                }
            }
            // The replay happens after the receiver is in the list and outside the lock.
            if (stickyEvent != null) {
                eventReceiver.onReceive((T) stickyEvent);
            }
        }
    }

    public <T> void registerReceiver(Class<T> cls, EventReceiver<T> eventReceiver, int priority) {
        addReceiver(cls, eventReceiver, priority, false);
    }

    public <T extends EventType> void registerStickyReceiver(Class<T> cls, EventReceiver<T> eventReceiver) {
        addReceiver(cls, eventReceiver, 0, true);
    }

    public <T extends EventType> void registerStickyReceiver(Class<T> cls, EventReceiver<T> eventReceiver, int priority) {
        addReceiver(cls, eventReceiver, priority, true);
    }

    /**
     * Removes only the first matching holder. The list stays in the map even when it becomes
     * empty.
     */
    public <T> void unregisterReceiver(Class<T> cls, EventReceiver<T> eventReceiver) {
        synchronized (this.receiversByType) {
            List<Holder> list = this.receiversByType.get(cls);
            if (list != null) {
                Holder holder = findHolder(list, eventReceiver);
                if (holder != null) {
                    list.remove(holder);
                }
            }
        }
    }

    /**
     * Sticky events survive this. A later sticky registration still gets them.
     */
    public void clearAllReceivers() {
        synchronized (this.receiversByType) {
            for (List<Holder> list : this.receiversByType.values()) {
                list.clear();
            }
        }
    }

    public void clearReceivers(Class<?> cls) {
        synchronized (this.receiversByType) {
            List<Holder> list = this.receiversByType.get(cls);
            if (list != null) {
                list.clear();
            }
        }
    }

    public void clearStickyEvent(Class<?> cls) {
        synchronized (this.receiversByType) {
            if (cls != null) {
                this.stickyEvents.remove(cls);
                this.periodStickyEvents.remove(cls);
            }
        }
    }

    public void clearAllStickyEvent() {
        synchronized (this.receiversByType) {
            this.stickyEvents.clear();
            this.periodStickyEvents.clear();
        }
    }

    public void clearPeriodStickyEvent() {
        synchronized (this.receiversByType) {
            this.periodStickyEvents.clear();
        }
    }
}
