package com.norlelor.video.lib.framework.core.bus;

import com.norlelor.video.lib.framework.core.bus.executor.BusLog;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds subscription info from a listener's SubscribeOnType annotation.
 */
class SubscriberMethodFinder {
    /**
     * Find all subscriptions by its listener to the data change
     *
     * @param subscriber The listener
     * @param <T> The data type
     * @return SubscriptionInfo with the eventType as key
     */
    <T> Map<Class<?>, SubscriptionInfo> findSubscriptionsByType(IDataBus.DataChangeListener<T> subscriber) {
        Class<?> subscriberClass = subscriber.getClass();
        // Takes the type argument of the first interface declared by the listener's own class. For
        // example, a class implementing DataChangeListener<String> yields String.class. This runs
        // outside the try, so a first interface that is not parameterized throws here instead of
        // returning null.
        Class eventType = (Class) ((ParameterizedType) subscriberClass.getGenericInterfaces()[0]).getActualTypeArguments()[0];
        BusLog.debug("findCareSpecificSubscriptions of " + subscriber + " eventType is " + eventType);
        Map<Class<?>, SubscriptionInfo> subscriptions = new HashMap<>();
        try {
            // Only the listener's own class is checked. SubscribeOnType is not @Inherited, so an
            // annotation on a superclass is ignored.
            ThreadMode threadMode = ThreadMode.POSTING;
            SubscribeOnType onType = subscriberClass.getAnnotation(SubscribeOnType.class);
            boolean sticky = false;
            boolean executeInOneThread = false;
            boolean mergeEventsPost = false;
            if (onType != null) {
                sticky = onType.sticky();
                threadMode = onType.threadMode();
                executeInOneThread = onType.executeInOneThread();
                mergeEventsPost = onType.mergeEventsPost();
            }
            SubscriptionInfo newSubscription = new SubscriptionInfo(subscriber, sticky, threadMode, executeInOneThread,
                    mergeEventsPost);
            BusLog.debug("findSubscriptionsOfEventType newSubscription: " + newSubscription);
            BusLog.debug("findCareSpecificSubscriptions success");
            subscriptions.put(eventType, newSubscription);
        } catch (Throwable throwable) {
            BusLog.errorWithThrowable("findSubscriptionsOfEventType exception", throwable);
            // Failure is reported as null, not as an empty map.
            subscriptions = null;
        }
        return subscriptions;
    }

    /**
     * Find the subscription of a listener to a named data change
     *
     * @param subscriber The listener
     * @return SubscriptionInfo
     */
    SubscriptionInfo findSubscriptionByName(IDataBus.DataChangeListener<String> subscriber) {
        // No event type is derived here, so any listener class works and nothing is read from its
        // generic interfaces.
        SubscriptionInfo newSubscription = null;
        try {
            Class<?> subscriberClass = subscriber.getClass();
            boolean sticky = false;
            ThreadMode threadMode = ThreadMode.POSTING;
            boolean executeInOneThread = false;
            boolean mergeEventsPost = false;
            SubscribeOnType onType = subscriberClass.getAnnotation(SubscribeOnType.class);
            if (onType != null) {
                sticky = onType.sticky();
                threadMode = onType.threadMode();
                executeInOneThread = onType.executeInOneThread();
                mergeEventsPost = onType.mergeEventsPost();
            }
            newSubscription = new SubscriptionInfo(subscriber, sticky, threadMode, executeInOneThread, mergeEventsPost);
            BusLog.debug("findSubscriptionsOfEventName newSubscription: " + newSubscription);
        } catch (Throwable throwable) {
            BusLog.errorWithThrowable("findSubscriptionsOfEventName exception", throwable);
            newSubscription = null;
        }
        return newSubscription;
    }
}
