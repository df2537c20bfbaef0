package com.norlelor.video.lib.framework.core.bus;

import android.os.Looper;
import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.bus.executor.BusLog;
import com.norlelor.video.lib.framework.core.bus.executor.Checks;
import com.norlelor.video.lib.framework.core.bus.executor.ExecutorFactory;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * Event bus with two separate channels, class-typed values and named string events, each with its
 * own map and lock.
 */
public final class ExtendDataBus implements IDataBus {

    /**
     * Per-thread delivery state; a subscriber that sets canceled stops delivery of the current
     * event to the remaining subscribers.
     */
    static final class PostingThreadState {
        Object event;
        final List<ObjectWrapper> eventQueue = new ArrayList<ObjectWrapper>();
        boolean isMainThread;
        boolean isPosting;
        SubscriptionInfo subscription;
        boolean canceled;

        PostingThreadState() {
        }

        @Override
        public String toString() {
            return "PostingThreadState{" +
                    "eventQueue=" + eventQueue +
                    ", isPosting=" + isPosting +
                    ", isMainThread=" + isMainThread +
                    ", subscription=" + subscription +
                    ", event=" + event +
                    ", canceled=" + canceled +
                    '}';
        }
    }

    /**
     * isEventTypeObject true means obj is a value routed by class; false means obj is a String
     * event name.
     */
    static final class ObjectWrapper {

        final Object obj;
        final boolean isEventTypeObject;

        ObjectWrapper(Object obj, boolean isEventTypeObject) {
            this.obj = obj;
            this.isEventTypeObject = isEventTypeObject;
        }

        @Override
        public String toString() {
            return "ObjectWrapper{" +
                    "obj=" + obj +
                    ", isEventTypeObject=" + isEventTypeObject +
                    '}';
        }
    }

    private final ExecutorService computationExecutor;
    private final BackgroundPoster backgroundPoster;
    private final AsyncPoster asyncPoster;
    private final MainThreadPoster mainThreadPoster;
    private final Map<String, SubscriptionBucket> stringSubscriptions;
    private final Map<Class<?>, SubscriptionBucket> classSubscriptions;
    /**
     * Every sticky value is appended under its exact class, so these lists only grow until init or
     * onDestroy.
     */
    private final Map<Class<?>, ArrayList<Object>> stickyEvents;
    /**
     * Filled by every named post, not only postStickyName, so any name posted earlier is replayed
     * to later sticky subscribers.
     */
    private final Set<String> stickyEventNames;
    private final SubscriberMethodFinder subscriberMethodFinder;
    private final Object stringLock;
    private final Object classLock;

    /**
     * One queue per thread, so nested posts on one thread never mix with posts from another
     * thread.
     */
    private final ThreadLocal<PostingThreadState> postingState = new ThreadLocal<PostingThreadState>() {
        @Override
        protected PostingThreadState initialValue() {
            return createPostingState();
        }

        protected PostingThreadState createPostingState() {
            return new PostingThreadState();
        }
    };

    private final MainThreadSupport mainThreadSupport;

    /**
     * Clears all maps without taking stringLock or classLock, unlike onDestroy.
     */
    @Override
    public void init() {
        BusLog.debug("init()");
        stringSubscriptions.clear();
        stickyEventNames.clear();
        classSubscriptions.clear();
        stickyEvents.clear();
    }

    private ExtendDataBus() {
        this.computationExecutor = ExecutorFactory.newSingleThreadExecutor();
        this.backgroundExecutor = ExecutorFactory.newCachedThreadExecutor();
        this.stringSubscriptions = new HashMap();
        this.classSubscriptions = new HashMap();
        this.stickyEvents = new HashMap();
        this.stickyEventNames = new HashSet<String>();
        this.stringLock = new Object();
        this.classLock = new Object();
        // At this point the field is still null, so createMainThreadSupport always builds a new
        // instance from the main looper.
        this.mainThreadSupport = createMainThreadSupport();
        BusLog.debug("mainThreadSupport: " + mainThreadSupport);
        // With no main looper this poster is null, but isMainThread then returns true, so MAIN
        // mode always delivers inline and never reaches it.
        this.mainThreadPoster = this.mainThreadSupport == null ? null : this.mainThreadSupport.createPoster(this);
        BusLog.debug("mainThreadPoster: " + mainThreadPoster);
        this.backgroundPoster = new BackgroundPoster(this);
        this.asyncPoster = new AsyncPoster(this);
        this.subscriberMethodFinder = new SubscriberMethodFinder();
    }

    /**
     * Holder class defers building the singleton until first getInstance and relies on class
     * loading for thread-safe creation.
     */
    private static class InstanceHolder {
        static final ExtendDataBus INSTANCE = new ExtendDataBus();
    }

    public static IDataBus getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * One observer can yield several subscriptions keyed by event type; sticky replay runs while
     * classLock is held.
     */
    @Override
    public <T> void register(DataChangeListener<T> observer) {
        Checks.checkNotNull(observer);
        BusLog.debug("register " + observer);
        Map<Class<?>, SubscriptionInfo> subscriptionMap = null;
        synchronized (classLock) {
            subscriptionMap = subscriberMethodFinder.findSubscriptionsByType(observer);
            if (!Checks.isMapEmpty(subscriptionMap)) {
                Set<Map.Entry<Class<?>, SubscriptionInfo>> entries = subscriptionMap.entrySet();
                for (Map.Entry<Class<?>, SubscriptionInfo> entry : entries) {
                    addClassSubscription(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    @Override
    public void register(String eventName, DataChangeListener<String> observer) {
        // An empty name is ignored silently; a null observer is rejected by the check.
        if (TextUtils.isEmpty(eventName)) return;
        Checks.checkNotNull(observer);
        synchronized (stringLock) {
            SubscriptionInfo subscriptionInfo = subscriberMethodFinder.findSubscriptionByName(observer);
            if (subscriptionInfo != null) {
                addStringSubscription(eventName, subscriptionInfo);
            }
        }
    }

    private void addStringSubscription(String eventName, SubscriptionInfo subscriptionInfo) {
        SubscriptionBucket subscriptionBucket = null;
        if (!stringSubscriptions.keySet().contains(eventName)) {
            subscriptionBucket = new SubscriptionBucket();
            stringSubscriptions.put(eventName, subscriptionBucket);
        } else {
            subscriptionBucket = stringSubscriptions.get(eventName);
        }
        subscriptionBucket.add(subscriptionInfo);

        // A sticky named subscriber receives the name at once if it has been posted before.
        if (subscriptionInfo.sticky) {
            BusLog.debug("subscribe eventName: " + eventName + ",events: " + stickyEventNames);
            if (stickyEventNames.contains(eventName)) {
                postToSubscriptionNoFlag(subscriptionInfo, eventName);
            }
        }
    }

    private void addClassSubscription(Class<?> eventType, SubscriptionInfo subscriptionInfo) {
        BusLog.debug("subscribe of eventType: " + subscriptionInfo);
        if (eventType == null || subscriptionInfo == null) return;

        SubscriptionBucket subscriptionBucket = null;
        if (!classSubscriptions.keySet().contains(eventType)) {
            subscriptionBucket = new SubscriptionBucket();
            classSubscriptions.put(eventType, subscriptionBucket);
        } else {
            subscriptionBucket = classSubscriptions.get(eventType);
        }
        subscriptionBucket.add(subscriptionInfo);
        BusLog.debug("subscribe success: " + subscriptionBucket);

        // Only the first stored type assignable to eventType is replayed; with several matching
        // types the HashMap order decides which one. For stored [a, b, c], merging delivers c
        // alone, otherwise a, b, c in order.
        if (subscriptionInfo.sticky) {
            BusLog.debug("subscribe sticky");
            // Replay stored sticky events of the first matching type that has any
            Set<Map.Entry<Class<?>, ArrayList<Object>>> entries = stickyEvents.entrySet();
            if (!Checks.isCollectionEmpty(entries)) {
                for (Map.Entry<Class<?>, ArrayList<Object>> entry : entries) {
                    Class<?> candidateEventType = entry.getKey();
                    if (eventType.isAssignableFrom(candidateEventType)) {
                        ArrayList<Object> stickyEvents = entry.getValue();
                        BusLog.debug("stickyEvents will be posted: " + stickyEvents);
                        if (Checks.isCollectionEmpty(stickyEvents)) {
                            continue;
                        }
                        if (subscriptionInfo.mergeEventsPost) {
                            Object lastEvent = stickyEvents.get(stickyEvents.size() - 1);
                            postToSubscriptionNoFlag(subscriptionInfo, lastEvent);
                        } else {
                            for (Object stickyEvent : stickyEvents) {
                                postToSubscriptionNoFlag(subscriptionInfo, stickyEvent);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Picks the thread mode from the caller's current thread; null events are dropped.
     */
    private void postToSubscriptionNoFlag(SubscriptionInfo subscriptionInfo, Object event) {
        if (event == null) return;
        postToSubscription(subscriptionInfo, event, isMainThread());
    }

    private void postToSubscription(SubscriptionInfo subscriptionInfo, Object event, boolean isMainThread) {
        BusLog.debug("postToSubscription-" + subscriptionInfo);
        // POSTING runs inline, MAIN queues only off the main thread, BACKGROUND queues only on it,
        // and ASYNC always queues.
        switch (subscriptionInfo.threadMode) {
            case POSTING:
                notifyObserver(subscriptionInfo.observer, event);
                break;
            case MAIN:
                if (isMainThread) {
                    notifyObserver(subscriptionInfo.observer, event);
                } else {
                    mainThreadPoster.post(subscriptionInfo, event);
                }
                break;
            case BACKGROUND:
                if (isMainThread) {
                    backgroundPoster.post(subscriptionInfo, event);
                } else {
                    notifyObserver(subscriptionInfo.observer, event);
                }
                break;
            case ASYNC:
                asyncPoster.post(subscriptionInfo, event);
                break;
            default:
                throw new IllegalStateException("Unknown thread mode: " + subscriptionInfo.threadMode);
        }
    }

    void dispatchHandledEvent(HandledEvent e) {
        // The fields are read before recycle, since the recycled object may be reused.
        Object event = e.event;
        SubscriptionInfo subscription = e.subscription;
        HandledEvent.recycle(e);
        notifyObserver(subscription.observer, event);
    }

    /**
     * A null observer or value is skipped without notice.
     */
    private <T> void notifyObserver(DataChangeListener<T> observer, T newValue) {
        if (observer != null && newValue != null) {
            observer.onChanged(newValue);
        }
    }

    private void postWrapper(ObjectWrapper wrapper, PostingThreadState postingState) {
        if (wrapper != null) {
            if (wrapper.isEventTypeObject) {
                postClassEvent(wrapper.obj, postingState);
            } else {
                postStringEvent((String) wrapper.obj, postingState);
            }
        }
    }

    @Override
    public void postValue(Object newValue) {
        postEvent(newValue, true);
    }

    @Override
    public void postName(String eventName) {
        postEvent(eventName, false);
    }

    private void postEvent(Object obj, boolean isEventTypeObject) {
        // Events are queued per thread; only the outermost call drains the queue
        PostingThreadState postingState = this.postingState.get();
        List<ObjectWrapper> eventQueue = postingState.eventQueue;
        eventQueue.add(new ObjectWrapper(obj, isEventTypeObject));

        BusLog.debug("checkAndPostSingleEvent: " + obj + ",postingState: " + postingState);
        if (!postingState.isPosting) {
            // Thread state is sampled once per drain and used for every queued event.
            postingState.isMainThread = isMainThread();
            postingState.isPosting = true;
            if (postingState.canceled) {
                BusLog.error("posting state was canceled");
            }
            try {
                while (!eventQueue.isEmpty()) {
                    // Entries are removed from the front, so delivery is FIFO.
                    postWrapper(eventQueue.remove(0), postingState);
                }
            } finally {
                BusLog.debug("checkAndPostSingleEvent finally block");
                postingState.isPosting = false;
                postingState.isMainThread = false;
            }
        }
    }

    private void postStringEvent(String eventName, PostingThreadState postingState) {
        // Delivery runs under stringLock, so POSTING-mode observers execute while it is held.
        synchronized (stringLock) {
            SubscriptionBucket subscriptionBucket = stringSubscriptions.get(eventName);
            if (hasSubscriptions(subscriptionBucket)) {
                for (SubscriptionInfo subscription : subscriptionBucket.subscriptions) {
                    postingState.event = eventName;
                    postingState.subscription = subscription;
                    boolean aborted = false;
                    try {
                        postToSubscription(subscription, eventName, postingState.isMainThread);
                        aborted = postingState.canceled;
                    } finally {
                        postingState.event = null;
                        postingState.subscription = null;
                        // Clearing canceled after each subscriber keeps one cancel from affecting
                        // the next event.
                        postingState.canceled = false;
                    }
                    if (aborted) {
                        break;
                    }
                }
            }
            // The name is recorded after delivery, even when nobody subscribed.
            stickyEventNames.add(eventName);
        }
    }

    /**
     * Looks up the exact runtime class only, so subscribers of a supertype do not get it, unlike
     * sticky replay, which uses isAssignableFrom.
     */
    private void postClassEvent(Object event, PostingThreadState postingState) {
        synchronized (classLock) {
            Class<?> eventClass = event.getClass();
            SubscriptionBucket subscriptionBucket = classSubscriptions.get(eventClass);
            if (hasSubscriptions(subscriptionBucket)) {
                for (SubscriptionInfo subscription : subscriptionBucket.subscriptions) {
                    postingState.event = event;
                    postingState.subscription = subscription;
                    boolean aborted = false;
                    try {
                        postToSubscription(subscription, event, postingState.isMainThread);
                        aborted = postingState.canceled;
                    } finally {
                        postingState.event = null;
                        postingState.subscription = null;
                        postingState.canceled = false;
                    }
                    if (aborted) {
                        break;
                    }
                }
            } else {
                BusLog.error("observer is null or empty  event: " + event);
            }
        }
    }

    /**
     * Stored before delivery, so later sticky subscribers get it even if nobody listens now; the
     * lock is released before posting.
     */
    @Override
    public void postStickyValue(Object stickyEvent) {
        synchronized (classLock) {
            Class<?> eventType = stickyEvent.getClass();
            ArrayList<Object> stickyEvents = this.stickyEvents.get(eventType);
            if (stickyEvents == null) {
                stickyEvents = new ArrayList<Object>();
                this.stickyEvents.put(eventType, stickyEvents);
            }
            stickyEvents.add(stickyEvent);
        }
        postEvent(stickyEvent, true);
    }

    /**
     * Same as postName; stickiness for names comes from postStringEvent recording every name.
     */
    @Override
    public void postStickyName(String eventName) {
        postEvent(eventName, false);
    }

    @Override
    public <T> void unRegister(DataChangeListener<T> observer) {
        // The event type comes from the observer class's first generic interface, so it must
        // directly implement DataChangeListener with a concrete class argument; otherwise a cast
        // fails.
        ParameterizedType parameterizedType = (ParameterizedType) observer.getClass().getGenericInterfaces()[0];
        Class classType = (Class) parameterizedType.getActualTypeArguments()[0];
        synchronized (classLock) {
            if (classSubscriptions.size() > 0) {
                SubscriptionBucket subscriptionBucket = classSubscriptions.get(classType);
                if (hasSubscriptions(subscriptionBucket)) {
                    for (SubscriptionInfo sub : subscriptionBucket.subscriptions) {
                        // Matching is by identity, and only the first match is removed; break also
                        // stops iteration right after the removal.
                        if (sub.observer == observer) {
                            BusLog.debug("unRegister of eventType: " + observer);
                            subscriptionBucket.remove(sub);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public <T> void unRegister(String eventNmae, DataChangeListener<T> observer) {
        synchronized (stringLock) {
            if (stringSubscriptions.size() > 0) {
                SubscriptionBucket subscriptionBucket = stringSubscriptions.get(eventNmae);
                if (hasSubscriptions(subscriptionBucket)) {
                    for (SubscriptionInfo sub : subscriptionBucket.subscriptions) {
                        // Matching is by identity; only the first subscription of this observer
                        // for the name is removed.
                        if (sub.observer == observer) {
                            BusLog.debug("unRegister of eventName: " + observer);
                            subscriptionBucket.remove(sub);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public <T> boolean isRegistered(DataChangeListener<T> observer) {
        // Same type resolution and precondition as unRegister.
        ParameterizedType parameterizedType = (ParameterizedType) observer.getClass().getGenericInterfaces()[0];
        Class classType = (Class) parameterizedType.getActualTypeArguments()[0];
        synchronized (classLock) {
            if (classSubscriptions.size() > 0) {
                SubscriptionBucket subscriptionBucket = classSubscriptions.get(classType);
                if (hasSubscriptions(subscriptionBucket)) {
                    for (SubscriptionInfo sub : subscriptionBucket.subscriptions) {
                        if (sub.observer == observer) {
                            BusLog.debug("isRegistered of eventType: " + observer);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean isRegistered(String eventName, DataChangeListener<String> observer) {
        synchronized (stringLock) {
            if (stringSubscriptions.size() > 0) {
                SubscriptionBucket subscriptionBucket = stringSubscriptions.get(eventName);
                if (hasSubscriptions(subscriptionBucket)) {
                    for (SubscriptionInfo sub : subscriptionBucket.subscriptions) {
                        if (sub.observer == observer) {
                            BusLog.debug("isRegistered of eventName: " + observer);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean isRegistered(String eventName) {
        // True when the name has at least one subscriber of any kind.
        synchronized (stringLock) {
            if (stringSubscriptions.size() > 0) {
                SubscriptionBucket subscriptionBucket = stringSubscriptions.get(eventName);
                if (hasSubscriptions(subscriptionBucket)) {
                    BusLog.debug("isRegistered of eventName: " + eventName + ", size = "
                            + subscriptionBucket.subscriptions.size());
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        BusLog.debug("onDestroy");
        // Both channels are cleared, each under its own lock, one after the other.
        synchronized (stringLock) {
            stringSubscriptions.clear();
            stickyEventNames.clear();
        }
        synchronized (classLock) {
            classSubscriptions.clear();
            stickyEvents.clear();
        }
        BusLog.debug("eventNameStickyEvents: " + stickyEventNames);
    }

    private boolean isMainThread() {
        // With no main looper, every thread counts as the main thread.
        return mainThreadSupport == null || mainThreadSupport.isMainThread();
    }

    private MainThreadSupport createMainThreadSupport() {
        if (mainThreadSupport != null) {
            return mainThreadSupport;
        } else {
            Looper looper = getMainLooperSafe();
            return looper == null ? null : new MainThreadSupport.LooperPosterFactory(looper);
        }
    }

    /**
     * getMainLooper can throw outside an Android runtime; null then disables main-thread support.
     */
    private Looper getMainLooperSafe() {
        try {
            return Looper.getMainLooper();
        } catch (RuntimeException e) {
            return null;
        }
    }

    ExecutorService getComputationExecutor() {
        return computationExecutor;
    }

    private final ExecutorService backgroundExecutor;

    ExecutorService getBackgroundExecutor() {
        return backgroundExecutor;
    }

    /**
     * A bucket counts only if it exists and is non-empty, since unregistering can leave empty
     * buckets in the maps.
     */
    private static boolean hasSubscriptions(SubscriptionBucket subscriptionBucket) {
        return subscriptionBucket != null && !subscriptionBucket.isEmpty();
    }
}
