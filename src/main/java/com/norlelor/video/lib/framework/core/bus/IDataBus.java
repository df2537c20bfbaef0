/*
 * Publish and subscribe contract: listeners register either for a class of values or for an event
 * name, and posts of each kind reach the matching listeners.
 */
package com.norlelor.video.lib.framework.core.bus;

/**
 * Data bus: class-typed values go to the listeners of their class, named events to the listeners
 * of their name.
 */
public interface IDataBus {

    /**
     * One callback type serves both kinds; listeners for names are typed to String.
     */
    interface DataChangeListener<T> {
        void onChanged(T newValue);
    }

    void init();

    <T> void register(DataChangeListener<T> observer);

    void register(String eventName, DataChangeListener<String> observer);

    void postValue(Object newValue);

    void postName(String eventName);

    void postStickyValue(Object stickyEvent);

    void postStickyName(String eventName);

    <T> void unRegister(DataChangeListener<T> observer);

    <T> void unRegister(String eventName, DataChangeListener<T> observer);

    <T> boolean isRegistered(DataChangeListener<T> observer);

    /**
     * Asks about one listener under one name; the overload below asks only about the name.
     */
    boolean isRegistered(String eventName, DataChangeListener<String> observer);

    boolean isRegistered(String eventName);

    void onDestroy();
}
