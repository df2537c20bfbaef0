package com.norlelor.video.app.albumdetail;

import android.app.Activity;

import com.norlelor.video.app.albumdetail.data.viewmodel.AlbumDetailViewModel;
import com.norlelor.video.app.albumdetail.data.viewmodel.DetailViewModel;
import com.norlelor.video.app.albumdetail.data.viewmodel.HighLightViewModel;
import com.norlelor.video.app.albumdetail.data.viewmodel.RecommendViewModel;
import com.norlelor.video.app.albumdetail.data.viewmodel.SingleEpisodeViewModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.viewmodel.ViewModelProviders;

/**
 * Static accessors that resolve each view model through ViewModelProviders.of(activity). Which
 * instance comes back depends on that provider's scoping per activity.
 */
public class DetailViewModelProvider {

    public static SingleEpisodeViewModel getSingleEpisodeViewModel(Activity activity) {
       return ViewModelProviders.of(activity).get(SingleEpisodeViewModel.class);
    }

    public static RecommendViewModel getRecommendViewModel(Activity activity) {
        return ViewModelProviders.of(activity).get(RecommendViewModel.class);
    }

    public static HighLightViewModel getHighLightViewModel(Activity activity) {
        return ViewModelProviders.of(activity).get(HighLightViewModel.class);
    }

    public static DetailViewModel getDetailViewModel(Activity activity) {
        return ViewModelProviders.of(activity).get(DetailViewModel.class);
    }

    /**
     * Named for basic info but returns AlbumDetailViewModel. Its hash code is logged so separate
     * callers can check whether they received the same instance.
     */
    public static AlbumDetailViewModel getBasicInfoViewModel(Activity activity) {

        AlbumDetailViewModel result = ViewModelProviders.of(activity).get(AlbumDetailViewModel.class);
        LogUtils.i("DetailData", "basicInfoViewModel ,", result.hashCode());
        return result;
    }


}
