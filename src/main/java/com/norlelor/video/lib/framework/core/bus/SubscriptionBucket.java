package com.norlelor.video.lib.framework.core.bus;

import com.norlelor.video.lib.framework.core.bus.executor.BusLog;
import java.util.concurrent.CopyOnWriteArrayList;

final class SubscriptionBucket {
    /**
     * The observers.
     */
    final CopyOnWriteArrayList<SubscriptionInfo> subscriptions;

    SubscriptionBucket() {
        subscriptions = new CopyOnWriteArrayList<>();
    }

    /**
     * Adds a new observer.
     *
     * @param ob the new observer.
     */
    public void add(SubscriptionInfo ob) {
        // The contains check and the add are locked together, so two concurrent adds of one
        // observer cannot both pass. Readers need no lock because the list is copy-on-write.
        synchronized (subscriptions) {
            if (!contains(ob)) {
                subscriptions.add(ob);
            } else {
                BusLog.error(ob + " already registered");
            }
        }
    }

    /**
     * Deletes an observer.
     *
     * @param ob the observer to be deleted.
     */
    public void remove(SubscriptionInfo ob) {
        synchronized (subscriptions) {
            // Matches by observer identity, so any SubscriptionInfo for the same listener removes
            // it. An absent observer is ignored.
            subscriptions.remove(ob);
        }
    }

    /**
     * Return the bucket contains the observer.
     *
     * @param observer The listener to be found.
     * @return {@code true} if the bucket contains the observer; {@code false}
     * otherwise.
     */
    private boolean contains(SubscriptionInfo observer) {
        return subscriptions.contains(observer);
    }

    /**
     * Return the bucket is empty.
     *
     * @return {@code true} if the bucket is empty; {@code false} otherwise.
     */
    public boolean isEmpty() {
        return subscriptions.size() == 0;
    }

    @Override
    public String toString() {
        return "Observable{" +
                "observers=" + subscriptions +
                '}';
    }
}
