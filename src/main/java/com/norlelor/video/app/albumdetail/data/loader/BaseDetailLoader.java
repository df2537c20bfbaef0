package com.norlelor.video.app.albumdetail.data.loader;

import android.app.Activity;

import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.viewmodel.AlbumDetailViewModel;

public abstract class BaseDetailLoader extends DetailLoaderJob {
    public BaseDetailLoader(Activity activity) {
        super(activity);
    }

    /**
     * Reports a finished request bit to the page's current DetailRequestManager. This does nothing
     * once checkFlag has cleared that manager from the view model.
     */
    protected void setRequestFlag(int flag) {
        AlbumDetailViewModel viewModel = DetailViewModelProvider.getBasicInfoViewModel(activity);
        if (viewModel != null && viewModel.getDataLoader() != null) {
            viewModel.getDataLoader().checkFlag(flag);
        }
    }
}
