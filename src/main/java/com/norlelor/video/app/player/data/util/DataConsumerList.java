package com.norlelor.video.app.player.data.util;

import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.sdk.util.ListenerRegistry;

public class DataConsumerList<T> extends ListenerRegistry<DataConsumer<T>> implements DataConsumer<T> {
    @Override
    public void acceptData(T t) {
        // Consumers are called in registry order. One that throws stops the rest.
        for (DataConsumer<T> consumer : getListeners()) {
            consumer.acceptData(t);
        }
    }
}
