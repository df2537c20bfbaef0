package com.norlelor.video.lib.share.viewmodel;

import java.util.HashMap;

@SuppressWarnings("unused")
public class ViewModelStore {

    private final HashMap<String, ViewModel> map = new HashMap<>();

    /**
     * Replacing an existing key calls onCleared on the displaced model.
     */
    final synchronized void put(String key, ViewModel viewModel) {
        ViewModel oldViewModel = map.put(key, viewModel);
        if (oldViewModel != null) {
            oldViewModel.onCleared();
        }
    }

    final synchronized ViewModel get(String key) {
        return map.get(key);
    }

    /**
     * Every held model gets onCleared before the map is emptied.
     */
    public final synchronized void clear() {
        for (ViewModel vm : map.values()) {
            vm.onCleared();
        }
        map.clear();
    }
}
