package com.norlelor.video.player.feature.interact.player;

/**
 * Mutable box so several owners can share and replace one reference. It starts null with the
 * no-arg constructor.
 */
public final class ValueHolder<T> {
    private T value;

    public ValueHolder() {
    }

    public ValueHolder(T value) {
        this.value = value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
