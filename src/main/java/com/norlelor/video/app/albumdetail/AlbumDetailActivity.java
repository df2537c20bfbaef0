package com.norlelor.video.app.albumdetail;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.albumdetail.config.LoadConfig;
import com.norlelor.video.app.albumdetail.data.PageInfoListener;
import com.norlelor.video.app.albumdetail.data.loader.DetailAlbumLoader;
import com.norlelor.video.app.albumdetail.data.loader.DetailDataLoader;
import com.norlelor.video.app.albumdetail.data.loader.DetailRequestManager;
import com.norlelor.video.app.albumdetail.data.viewmodel.AlbumDetailViewModel;
import com.norlelor.video.app.player.ui.config.AlbumDetailUiConfig;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.activity.QMultiScreenActivity;

/**
 * The album detail page. It is opened with the album ("albumInfo") and the page kind
 * ("detail_type"), puts the album in the page's view model and starts the detail data loader,
 * whose jobs fill the view models the page's parts observe.
 */
@Route(path = "/detail/main")
public class AlbumDetailActivity extends QMultiScreenActivity implements PageInfoListener {
    private static final String TAG = "AlbumDetailActivity";
    private DetailDataLoader loader;
    private DetailRequestManager requestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlbumPlayerCounter.getInstance().register(this);
        setContentView(new AlbumDetailUiConfig().getLayoutId());

        AlbumDetailViewModel viewModel = DetailViewModelProvider.getBasicInfoViewModel(this);
        Album album = (Album) getIntent().getSerializableExtra("albumInfo");
        if (album != null) {
            viewModel.setAlbum(album);
        }
        requestManager = new DetailRequestManager(this);
        viewModel.setDataLoader(requestManager);
        loader = new DetailDataLoader(this, this, getIntent(), new LoadConfig());
        requestManager.setLoader(loader);
        requestManager.startRequest();
        loader.onLoad(DetailAlbumLoader.LoadType.FULLLOAD_NORMAL);
        loader.onViewCreated();
    }

    @Override
    public void setRequestState(int state) {
        LogUtils.d(TAG, "page request state ", state);
    }

    @Override
    public void onPageIdReady(String resId, int channelId, boolean isSwitchSourceRefresh) {
        LogUtils.d(TAG, "page id ", resId, " for channel ", channelId, ", switch source ", isSwitchSourceRefresh);
    }

    @Override
    protected void onDestroy() {
        if (loader != null) {
            loader.onLoadEnd();
        }
        AlbumPlayerCounter.getInstance().unregister(this);
        super.onDestroy();
    }
}
