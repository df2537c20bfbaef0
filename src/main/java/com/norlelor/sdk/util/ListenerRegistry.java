package com.norlelor.sdk.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Generic registry for listeners.
 * @param <T> The instance type to register
 */
public class ListenerRegistry<T> {
    /**
     * Entries are kept in descending priority order. A copy-on-write list lets getListeners
     * iterate without a lock.
     */
    private final CopyOnWriteArrayList<Entry<T>> listeners = new CopyOnWriteArrayList<Entry<T>>();

    /**
     * Always appends with priority 0, even after entries with lower priorities. Null or an equal
     * listener already present is rejected.
     */
    public boolean addListener(T listener) {
        if (listener == null || indexOf(listeners, listener) >= 0) {
            return false;
        } else {
            return listeners.add(new Entry<T>(0, listener));
        }
    }

    /**
     * Inserts before the first entry with a strictly lower priority, so equal priorities keep
     * insertion order. Example: adding priority 3 to [5, 3, 0] gives [5, 3, 3-new, 0].
     */
    public boolean addListener(int priority, T listener) {
        if (listener != null && indexOf(listeners, listener) < 0) {
            boolean added = false;

            // Check if we need to insert in the middle
            for (int i = 0; i < listeners.size(); i++) {
                if (listeners.get(i).priority < priority) {
                    listeners.add(i, new Entry<T>(priority, listener));
                    added = true;
                    break;
                }
            }

            // Ok, put at last
            if (!added) {
                listeners.add(new Entry<T>(priority, listener));
                added = true;
            }
            return added;

        } else {
            return false;
        }
    }

    /**
     * Matching uses equals, and a null listener is never found, so removing null returns false.
     */
    public boolean removeListener(T listener) {
        boolean removed = false;

        int idx = indexOf(listeners, listener);
        if (idx >= 0) {
            listeners.remove(idx);
            removed = true;
        }

        return removed;
    }

    /**
     * Returns a snapshot in priority order; later registry changes do not affect it.
     */
    public final List<T> getListeners() {
        List<T> result = new ArrayList<T>(listeners.size());
        for (Entry<T> entry : listeners) {
            result.add(entry.listener);
        }
        return result;
    }

    public void clear() {
        listeners.clear();
    }

    private static int indexOf(@SuppressWarnings("rawtypes") List list, Object listener) {
        if (listener != null) {
            for (int i = 0; i < list.size(); i++) {
                if (listener.equals(((Entry<?>) list.get(i)).listener)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static class Entry<E> {
        private int priority;
        private E listener;

        Entry(int p, E l) {
            this.priority = p;
            this.listener = l;
        }
    }
}
