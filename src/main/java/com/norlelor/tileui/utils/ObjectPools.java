package com.norlelor.tileui.utils;

/**
 * Pool hands out the most recently released instance first and is not thread-safe. Use
 * SynchronizedPool when more than one thread can reach it.
 */
public final class ObjectPools {

    /**
     * Simple pool of objects.
     *
     * @param <T> The pooled type.
     */
    public static class Pool<T> {
        private final Object[] pool;
        private int size;

        /**
         * Creates a new instance.
         *
         * @param maxPoolSize The max pool size.
         * @throws IllegalArgumentException If the max pool size is not greater than zero.
         */
        public Pool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            this.pool = new Object[maxPoolSize];
        }

        /**
         * @return An instance from the pool if such, null otherwise.
         */
        @SuppressWarnings("unchecked")
        public T acquire() {
            if (size > 0) {
                final int lastPooledIndex = size - 1;
                T instance = (T) pool[lastPooledIndex];
                // Clearing the slot stops the pool from keeping a reference to an instance it has
                // handed out.
                pool[lastPooledIndex] = null;
                size--;
                return instance;
            }
            return null;
        }

        /**
         * Release an instance to the pool.
         *
         * @param instance The instance to release.
         * @return True if the instance was added to the pool.
         * @throws IllegalStateException If the instance is already in the pool.
         */
        public boolean release(T instance) {
            // The duplicate check compares identity, costs time linear in the pool size, and runs
            // even when the pool is full. A released null is stored, and acquire later returns it
            // as if the pool were empty.
            if (isInPool(instance)) {
                throw new IllegalStateException("Already in the pool!");
            }
            if (size < pool.length) {
                pool[size] = instance;
                size++;
                return true;
            }
            // When the pool is full the instance is not kept, and false is returned.
            return false;
        }

        private boolean isInPool(T instance) {
            for (int i = 0; i < size; i++) {
                if (pool[i] == instance) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Synchronized pool of objects.
     *
     */
    public static class SynchronizedPool<T> extends Pool<T> {
        /**
         * A private lock means outside code cannot take the same monitor and block the pool.
         */
        private final Object lock = new Object();

        /**
         * Creates a new instance.
         *
         * @param maxPoolSize The max pool size.
         * @throws IllegalArgumentException If the max pool size is not greater than zero.
         */
        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        @Override
        public T acquire() {
            synchronized (lock) {
                return super.acquire();
            }
        }

        @Override
        public boolean release(T element) {
            synchronized (lock) {
                return super.release(element);
            }
        }
    }
}
