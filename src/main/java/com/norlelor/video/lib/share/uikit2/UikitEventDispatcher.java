package com.norlelor.video.lib.share.uikit2;

import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.uikit2.loader.LoadTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton that routes LoadTask events from ExtendDataBus to listeners keyed by engineId. An
 * event with no listener is cached, one per engine with the latest winning, and handed to the next
 * registrant.
 */
public class UikitEventDispatcher {

    private static final String TAG = "UikitEventDispatcher";

    private static final UikitEventDispatcher instance = new UikitEventDispatcher();

    final private ConcurrentHashMap<Integer, ArrayList<SubscriberEntry>> subscribersMap =
            new ConcurrentHashMap<>();

    final private ConcurrentHashMap<Integer, LoadTask> cachedEvents =
            new ConcurrentHashMap<>();

    private volatile boolean initialized = false;
    private String initTag = "";
    private EventSubscriber dataBusSubscriber;

    private static class SubscriberEntry {
        final UikitEventListener subscriber;
        final String name;

        SubscriberEntry(
                UikitEventListener subscriber, String name) {
            this.subscriber = subscriber;
            this.name = name;
        }

        @Override
        public String toString() {
            return "subscriber=" + subscriber
                    + ",name=" + name;
        }
    }

    @SubscribeOnType(sticky = true)
    private class EventSubscriber implements IDataBus.DataChangeListener<LoadTask> {

        @Override
        public void onChanged(LoadTask uikitEvent) {
            LogUtils.i(TAG, "update call");
            if (uikitEvent == null) {
                return;
            }
            LogUtils.i(TAG, "UikitEvent update, id is " + uikitEvent.engineId);
            ArrayList<SubscriberEntry> subscribers = subscribersMap.get(uikitEvent.engineId);
            // An empty or missing list means the event is cached instead of delivered.
            if (!ListUtils.isEmpty(subscribers)) {
                // Listeners run while this list is locked. Because the lock is reentrant, a
                // callback may register or unregister on the same engine, so the loop walks a
                // copy of the list.
                synchronized (subscribers) {
                    for (SubscriberEntry subscriber : new ArrayList<>(subscribers)) {
                        LogUtils.i(TAG, "call subscriber update: " + subscriber);
                        subscriber.subscriber.onGetUikitEvent(uikitEvent);
                    }
                }
            } else {
                // no subscriber yet: keep the event until one registers for this engine
                cachedEvents.put(uikitEvent.engineId, uikitEvent);
            }
        }
    }

    public static UikitEventDispatcher getInstance() {
        return instance;
    }

    /**
     * Only the first call takes effect. Its flag becomes the owner, and only destroy with that
     * same flag tears the dispatcher down.
     */
    public void init(String flag) {
        LogUtils.i(TAG, "init flag = ", initialized, ",initTag = " + flag);
        if (!initialized) {
            initialized = true;
            initTag = flag;
            dataBusSubscriber = new EventSubscriber();
            ExtendDataBus.getInstance().register(dataBusSubscriber);
        }
    }

    public void register(
            int engineId,
            String name,
            UikitEventListener subscriber) {
        doRegister(engineId, name, subscriber);
    }

    public void registerLoader(
            int engineId,
            String name,
            UikitEventListener subscriber) {
        // The prefix only marks the entry's name, which appears just in logs.
        doRegister(engineId, "loader_" + name, subscriber);
    }

    private void doRegister(
            int engineId,
            String name,
            UikitEventListener subscriber) {
        // A null listener or empty name is ignored, and no cached event is delivered to it.
        if (subscriber == null || StringUtils.isEmpty(name)) {
            return;
        }
        LogUtils.i(TAG, "register engineId = ", engineId, ",name = ", name,
                ",subscriber = ", subscriber);
        ArrayList<SubscriberEntry> list;
        // Locking here makes get-or-create atomic, so two first registrations for one engine share
        // a single list instead of one replacing the other.
        synchronized (this) {
            list = subscribersMap.get(engineId);
            if (list == null) {
                list = new ArrayList<>();
                subscribersMap.put(engineId, list);
            }
        }
        synchronized (list) {
            list.add(new SubscriberEntry(subscriber, name));
        }

        // The cached event goes to this listener only and is then dropped. There is no duplicate
        // check, so a listener registered twice is called twice per event.
        LoadTask cacheEvent = cachedEvents.get(engineId);
        LogUtils.i(TAG, "cacheEvent of " + engineId + " is " + cacheEvent);
        if (cacheEvent != null) {
            subscriber.onGetUikitEvent(cacheEvent);
            cachedEvents.remove(engineId);
        }
    }

    public void replaceSubscriber(
            int oldEngineId,
            int newEngineId,
            String name,
            UikitEventListener subscriber) {
        // Removes only the first entry for this listener under the old id. The listener is still
        // registered under the new id even if nothing was found.
        ArrayList<SubscriberEntry> subscribers = subscribersMap.get(oldEngineId);
        if (!ListUtils.isEmpty(subscribers)) {
            synchronized (subscribers) {
                Iterator<SubscriberEntry> iterator = subscribers.iterator();
                while (iterator.hasNext()) {
                    final SubscriberEntry entry = iterator.next();
                    if (entry.subscriber == subscriber) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }

        register(newEngineId, name, subscriber);
    }

    /**
     * Removes every entry for this listener under the engine.
     */
    public void unregister(int engineId, UikitEventListener subscriber) {
        LogUtils.i(TAG, "remove engineId = ", engineId);
        ArrayList<SubscriberEntry> subscribers = subscribersMap.get(engineId);
        if (!ListUtils.isEmpty(subscribers)) {
            synchronized (subscribers) {
                Iterator<SubscriberEntry> iterator = subscribers.iterator();
                while (iterator.hasNext()) {
                    final SubscriberEntry entry = iterator.next();
                    if (entry.subscriber == subscriber) {
                        iterator.remove();
                    }
                }
            }
        }
        // Dropping an emptied list means later events for this engine are cached again.
        if (ListUtils.isEmpty(subscribers)) {
            subscribersMap.remove(engineId);
        }
    }

    public void destroy(String flag) {
        LogUtils.i(TAG, "destroy called " + flag + ",initTag = ", initTag);
        // flag must be non-null. After the teardown, init can run again.
        if (flag.equals(initTag)) {
            initialized = false;
            initTag = "";
            subscribersMap.clear();
            cachedEvents.clear();
            ExtendDataBus.getInstance().unRegister(dataBusSubscriber);
            dataBusSubscriber = null;
        }
    }

    /**
     * Delivers synchronously on the caller's thread without the bus. It does nothing before init
     * or after destroy.
     */
    public void dispatchEvent(LoadTask uikitEvent) {
        if (dataBusSubscriber != null) {
            dataBusSubscriber.onChanged(uikitEvent);
        }
    }

    public void postEvent(LoadTask uikitEvent, boolean sticky) {
        if (sticky) {
            ExtendDataBus.getInstance().postStickyValue(uikitEvent);
        } else {
            ExtendDataBus.getInstance().postValue(uikitEvent);
        }
    }
}
