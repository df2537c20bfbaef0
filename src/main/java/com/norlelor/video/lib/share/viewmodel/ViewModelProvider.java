package com.norlelor.video.lib.share.viewmodel;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

@SuppressWarnings("unused")
public class ViewModelProvider {
    @NonNull
    private final ViewModelStore store;

    public ViewModelProvider(@NonNull ViewModelStore store) {
        this.store = store;
    }

    @MainThread
    @NonNull
    public <T extends ViewModel> T get(@NonNull Class<T> modelClass) {
        String canonicalName = modelClass.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key is a fixed prefix plus the class's canonical name, so each class maps to one
        // instance per store unless the caller supplies its own key.
        return get(DEFAULT_KEY + ":" + canonicalName, modelClass);
    }

    private static final String DEFAULT_KEY =
            "com.norlelor.video.ViewModelProvider.DefaultKey";

    @MainThread
    @NonNull
    public <T extends ViewModel> T get(@NonNull String key, @NonNull Class<T> modelClass) {
        ViewModel viewModel = store.get(key);

        // isInstance is false for null, so a missing key, or a key holding another type, leads to
        // a new instance being created.
        if (modelClass.isInstance(viewModel)) {
            return (T) viewModel;
        }
        try {
            // The model class needs an accessible no-argument constructor; if it has none, the
            // checked exceptions are rethrown as RuntimeException.
            viewModel = modelClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
        // If the key already held a model of another type, putting the new one clears that old
        // one.
        store.put(key, viewModel);
        //noinspection unchecked
        return (T) viewModel;
    }
}
