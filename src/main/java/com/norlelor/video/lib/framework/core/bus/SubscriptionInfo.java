package com.norlelor.video.lib.framework.core.bus;

/**
 * This class represents a data subscription
 */
final class SubscriptionInfo {
    final IDataBus.DataChangeListener observer;
    final boolean sticky;
    final ThreadMode threadMode;
    final boolean executeInOneThread;
    final boolean mergeEventsPost;

    SubscriptionInfo(IDataBus.DataChangeListener observer, boolean sticky, ThreadMode threadMode,
                     boolean executeInOneThread, boolean mergeEventsPost) {
        this.observer = observer;
        this.sticky = sticky;
        this.threadMode = threadMode;
        this.executeInOneThread = executeInOneThread;
        this.mergeEventsPost = mergeEventsPost;
    }

    /**
     * Equality is the observer's identity alone. SubscriptionBucket therefore refuses a second
     * registration of the same listener even with different flags. Removal matches on the listener
     * only.
     */
    @Override
    public boolean equals(Object other) {
        return (other instanceof SubscriptionInfo)
                && (((SubscriptionInfo) other).observer == observer);
    }

    @Override
    public String toString() {
        return "SubscriptionInfo{" +
                "observer=" + observer +
                ", sticky=" + sticky +
                ", threadMode=" + threadMode +
                ", executeInOneThread=" + executeInOneThread +
                ", mergeEventsPost=" + mergeEventsPost +
                '}';
    }
}
