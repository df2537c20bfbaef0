package com.norlelor.video.lib.share.pingback2.utils;

import android.support.annotation.NonNull;

public final class ObjectPools {

    /**
     * Simple (non-synchronized) pool of objects.
     *
     * @param <T> The pooled type.
     */
    public static class ObjectPool<T> {

        /**
         * Fixed-capacity stack. Slots below size hold pooled instances, and every slot at or above
         * size is null.
         */
        private final Object[] items;

        private int size;

        /**
         * Creates a new instance.
         *
         * @param maxPoolSize The max pool size.
         * @throws IllegalArgumentException If the max pool size is not greater than zero.
         */
        public ObjectPool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            items = new Object[maxPoolSize];
        }

        @SuppressWarnings("unchecked")
        public T acquire() {
            final T result;
            if (size > 0) {
                final int lastPooledIndex = size - 1;
                result = (T) items[lastPooledIndex];
                // Clearing the slot stops the pool from keeping a reference to an object it has
                // handed out.
                items[lastPooledIndex] = null;
                size--;
            } else {
                result = null;
            }
            return result;
        }

        /**
         * Returns false and drops the instance when the pool is full. Releasing an instance that
         * is already pooled throws instead of storing it twice.
         */
        public boolean release(@NonNull T instance) {
            if (contains(instance)) {
                throw new IllegalStateException("Already in the pool!");
            }
            final boolean released;
            if (size < items.length) {
                items[size] = instance;
                size++;
                released = true;
            } else {
                released = false;
            }
            return released;
        }

        /**
         * Identity comparison, not equals(), so distinct but equal objects can both be pooled. The
         * scan costs O(size) per release.
         */
        private boolean contains(@NonNull T instance) {
            for (int i = 0; i < size; i++) {
                if (items[i] == instance) {
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * Simple (synchronized) pool of objects.
     *
     * @param <T> The pooled type.
     */
    public static class SynchronizedObjectPool<T> extends ObjectPool<T> {


        /**
         * A private lock means code that synchronizes on the pool object itself cannot interleave
         * with acquire or release.
         */
        private final Object lock = new Object();

        /**
         * Creates a new instance.
         *
         * @param maxPoolSize The max pool size.
         * @throws IllegalArgumentException If the max pool size is not greater than zero.
         */
        public SynchronizedObjectPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        @Override
        public T acquire() {
            synchronized (lock) {
                return super.acquire();
            }
        }

        @Override
        public boolean release(@NonNull T element) {
            synchronized (lock) {
                return super.release(element);
            }
        }
    }
}
