package com.norlelor.basecore.eventbus;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * Lazily created singleton that holds one EventBus; exceptions from bus calls are printed and
 * never reach the caller.
 */
public class MessageEventBusManager {

    private EventBus                 mEventBus;
    private EventBusBuilder          mBuilder;
    private Set<String>              mIndexNameSet;
    private static MessageEventBusManager sInstance;

    public static MessageEventBusManager getInstance() {
        if (sInstance == null) {
            synchronized (MessageEventBusManager.class) {
                if (sInstance == null) {
                    sInstance = new MessageEventBusManager();
                }
            }
        }

        return sInstance;
    }

    private MessageEventBusManager() {
        // Events with no subscriber are not logged.
        mBuilder = EventBus.builder().logNoSubscriberMessages(false);
    }

    public EventBus getEventBus() {
        if (mEventBus == null) {
            // The bus is built once, on first use, from the builder as it stands at that moment.
            mEventBus = mBuilder.build();
        }
        return mEventBus;
    }

    public void addIndex(SubscriberInfoIndex index) {
        // The index's class name is its key; a null index throws NullPointerException here.
        addIndex(index, index.getClass().getName());
    }

    public void addIndex(SubscriberInfoIndex index, String indexName) {
        if (mIndexNameSet == null) {
            mIndexNameSet = new HashSet<String>();
        }
        if (mBuilder != null && index != null && indexName != null) {
            int size = indexName.length();
            // An empty or already-seen name is ignored, so each name adds its index at most once.
            if (size != 0 && !mIndexNameSet.contains(indexName)) {
                mIndexNameSet.add(indexName);
                mBuilder.addIndex(index);
            }
        }
    }

    public void post(Object event) {
        try {
            getEventBus().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postSticky(Object event) {
        try {
            getEventBus().postSticky(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isRegistered(Object subscriber) {
        // A null subscriber, or a failing lookup, reports true.
        boolean ret = true;
        if (subscriber !=null) {
            try {
                ret = getEventBus().isRegistered(subscriber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    public void register(Object subscriber) {
        // Skipping an already-registered subscriber avoids the exception EventBus throws on a
        // second register.
        if (subscriber !=null && !isRegistered(subscriber)) {
            try {
                getEventBus().register(subscriber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber !=null && isRegistered(subscriber)) {
            try {
                getEventBus().unregister(subscriber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
