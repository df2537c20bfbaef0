package com.norlelor.video.app.player.data.model;

import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.sdk.util.ListenerRegistry;

/**
 * In sticky mode, the latest non-null value is replayed to each newly added listener.
 */
public class DataModelObservable<T> extends ListenerRegistry<DataConsumer<T>> implements DataConsumer<T> {
    private T data;
    private boolean sticky;
    
    DataModelObservable(boolean sticky) {
        this.sticky = sticky;
    }
    
    @Override
    public boolean addListener(DataConsumer<T> listener) {
        boolean result = super.addListener(listener);
        // Replay happens only when the registry reports the listener as added.
        if (result && sticky && data != null) {
            listener.acceptData(data);
        }
        return result;
    }
    
    @Override
    public void acceptData(T data) {
        // A null value is stored too, which turns off replay until the next non-null value.
        this.data = data;
        for (DataConsumer<T> listener : getListeners()) {
            listener.acceptData(this.data);
        }
    }
}
