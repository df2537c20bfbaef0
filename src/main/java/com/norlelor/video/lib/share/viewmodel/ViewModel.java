package com.norlelor.video.lib.share.viewmodel;

/**
 * Data kept for an activity across its own rebuilds, got through
 * {@code ViewModelProviders.of(activity).get(Class)}; onCleared is called when the activity is
 * finished for good (or the model is replaced in its store).
 */
public abstract class ViewModel {

    /** Frees what the model holds (listeners, requests). Does nothing by default. */
    protected void onCleared() {
    }
}
