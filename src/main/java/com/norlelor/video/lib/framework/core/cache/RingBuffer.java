package com.norlelor.video.lib.framework.core.cache;

/**
 * Fixed-size store that overwrites the oldest slot; keep the index from add to read it back with
 * getAt.
 */
public class RingBuffer<T> {
    private final int capacity; // 容量
    private int writeIndex; // 下一个要写入的位置
    private final Object[] buffer; // 存储数据的数组

    public RingBuffer(int capacity) {
        this.capacity = capacity;
        buffer = new Object[capacity];
    }

    // 添加一个元素，返回成功写入的位置
    public synchronized int add(T element) {
        // Wraps to 0 after the last slot; with capacity 3, writes land at 0, 1, 2, 0.
        if (writeIndex < 0 || writeIndex >= capacity) {
            writeIndex = 0; // 超过容量时回到起始位置
        }

        buffer[writeIndex] = element;
        int index = writeIndex;
        writeIndex++;
        return index; // 返回成功写入后的位置
    }

    public int getCapacity() {
        return capacity;
    }

    // 获取指定位置的元素
    public synchronized T getAt(int index) {
        if (index < 0 || index >= capacity) {
            return null; // 位置越界返回 null
        }
        return (T) buffer[index]; // 返回指定位置的元素
    }
}
