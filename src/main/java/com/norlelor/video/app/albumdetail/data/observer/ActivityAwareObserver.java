package com.norlelor.video.app.albumdetail.data.observer;

import android.app.Activity;

import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.viewmodel.AlbumDetailViewModel;
import com.norlelor.video.lib.share.livedata.Observer2;

/**
 * Activity aware observer
 * @param <T> data type
 */
public abstract class ActivityAwareObserver<T> extends Observer2<T> {
    private AlbumDetailViewModel viewModel;

    public ActivityAwareObserver(Activity activity) {
        this.viewModel = DetailViewModelProvider.getBasicInfoViewModel(activity);
    }

    public abstract void dispatchData(T data);

    public abstract int getRequestFlag();

    /**
     * override base to add check
     */
    @Override
    public void onChanged(T data) {
        // Without a view model or data loader, data is always dispatched.
        if (viewModel == null || viewModel.getDataLoader() == null) {
            dispatchData(data);
            return;
        }

        // Otherwise data is dispatched only when the loader matches this observer's request flag.
        // Non-matching data is dropped silently.
        if (viewModel.getDataLoader().checkFlag(getRequestFlag())) {
            dispatchData(data);
        }
    }



}
