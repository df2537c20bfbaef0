package com.norlelor.video.app.albumdetail.data.viewmodel;

import android.app.Activity;
import android.os.Looper;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.albumdetail.data.DetailDataCache;
import com.norlelor.video.app.albumdetail.data.loader.DetailRequestManager;
import com.norlelor.video.app.albumdetail.data.model.BannerInfo2;
import com.norlelor.video.app.albumdetail.data.model.EpisodeEntity;
import com.norlelor.video.app.albumdetail.data.model.GuideInfo;
import com.norlelor.video.app.albumdetail.data.model.PriceInfo;
import com.norlelor.video.app.albumdetail.data.model.ViewingCardInfo;
import com.norlelor.video.app.albumdetail.data.model.VipInfo2;
import com.norlelor.video.lib.share.data.detail.AlbumInfo2;
import com.norlelor.video.lib.share.livedata.LiveData;
import com.norlelor.video.lib.share.livedata.Observer2;
import com.norlelor.video.lib.share.viewmodel.ViewModel;

/**
 * Holds the album detail page state. Each setter stores its field and then publishes to the
 * matching LiveData: setValue on the main thread, postValue from any other thread.
 */
public class AlbumDetailViewModel extends ViewModel {
    private String picUrl;
    private String albumId;
    private DetailRequestManager dataLoader;
    private boolean loading;
    private boolean visible;
    private AlbumInfo2 detailInfo;
    private ViewingCardInfo detailState;
    private PriceInfo episodeData;
    private VipInfo2 videoInfo;
    private EpisodeEntity tabData;
    private Album album;
    private Album relatedAlbum;
    private LiveData<AlbumInfo2> detailInfoLiveData = new LiveData<>();
    private LiveData<ViewingCardInfo> detailStateLiveData = new LiveData<>();
    private LiveData<String> albumIdLiveData = new LiveData<>();
    private LiveData<Boolean> loadingLiveData = new LiveData<>();
    private LiveData<BannerInfo2> videoLiveData = new LiveData<>();
    private LiveData<PriceInfo> episodeLiveData = new LiveData<>();
    private LiveData<VipInfo2> videoInfoLiveData = new LiveData<>();
    private LiveData<Boolean> visibleLiveData = new LiveData<>();
    private LiveData<Object> errorLiveData = new LiveData<>();
    private LiveData<EpisodeEntity> tabLiveData = new LiveData<>();
    private LiveData<GuideInfo> dataEventLiveData = new LiveData<>();

    /**
     * True only when called on the thread of the main Looper; the setters use it to choose
     * setValue or postValue.
     */
    private boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public synchronized ViewingCardInfo getDetailState() {
        return detailState;
    }

    public synchronized void setDetailState(ViewingCardInfo value) {
        this.detailState = value;
        if (isMainThread()) {
            detailStateLiveData.setValue(detailState);
        } else {
            detailStateLiveData.postValue(detailState);
        }
    }

    public synchronized boolean isLoading() {
        return loading;
    }

    public synchronized boolean isVisible() {
        return visible;
    }

    public synchronized AlbumInfo2 getDetailInfo() {
        return detailInfo;
    }

    public synchronized String getPicUrl() {
        return picUrl;
    }

    public synchronized EpisodeEntity getTabData() {
        return tabData;
    }

    public synchronized PriceInfo getEpisodeData() {
        return episodeData;
    }

    public synchronized String getAlbumId() {
        return albumId;
    }

    public synchronized VipInfo2 getVideoInfo() {
        return videoInfo;
    }

    /**
     * Clears the fields only. Observers are not notified and DetailDataCache still holds the
     * previous detail info.
     */
    public synchronized void clearDetailInfo() {
        detailInfo = null;
        picUrl = null;
    }

    public synchronized void clearEpisodeData() {
        episodeData = null;
    }

    public synchronized void clearVideoInfo() {
        videoInfo = null;
    }

    /**
     * value and value.getAlbum() must be non-null or this throws. The tvQid is copied only when an
     * album is already set. The cache is updated before observers hear of the change.
     */
    public synchronized void setDetailInfo(AlbumInfo2 value) {
        // carry the current album's tvQid over to the new detail info
        if (getAlbum() != null) {
            value.getAlbum().tvQid = getAlbum().tvQid;
        }
        picUrl = value.getAlbum().pic;
        detailInfo = value;
        DetailDataCache.getInstance().setDetailInfo(detailInfo);
        if (isMainThread()) {
            detailInfoLiveData.setValue(detailInfo);
        } else {
            detailInfoLiveData.postValue(detailInfo);
        }
    }

    /**
     * Nothing is stored here, so a getter cannot read this event back; only observers receive it.
     */
    public synchronized void postDataEvent(GuideInfo value) {
        if (isMainThread()) {
            dataEventLiveData.setValue(value);
        } else {
            dataEventLiveData.postValue(value);
        }
    }

    public synchronized void setAlbumId(String value) {
        albumId = value;
        if (isMainThread()) {
            albumIdLiveData.setValue(albumId);
        } else {
            albumIdLiveData.postValue(albumId);
        }
    }

    /**
     * A null value throws when it is unboxed into the boolean field.
     */
    public synchronized void setVisible(Boolean value) {
        visible = value;
        if (isMainThread()) {
            visibleLiveData.setValue(value);
        } else {
            visibleLiveData.postValue(value);
        }
    }

    /**
     * Sets the flag without notifying loading observers; unlike isLoading, this method is not
     * synchronized.
     */
    public void setLoading(boolean value) {
        loading = value;
    }

    /**
     * Same flag as setLoading, but also notifies observers. A null value throws when unboxed.
     */
    public void updateLoading(Boolean value) {
        loading = value;
        if (isMainThread()) {
            loadingLiveData.setValue(value);
        } else {
            loadingLiveData.postValue(value);
        }
    }

    /**
     * Publish-only: a failed request's error, for the page to show.
     */
    public synchronized void setError(Object value) {
        if (isMainThread()) {
            errorLiveData.setValue(value);
        } else {
            errorLiveData.postValue(value);
        }
    }

    /**
     * Publish-only; no field keeps the banner, so there is no getter for it.
     */
    public synchronized void setVideo(BannerInfo2 value) {
        if (isMainThread()) {
            videoLiveData.setValue(value);
        } else {
            videoLiveData.postValue(value);
        }
    }

    public synchronized void setEpisodeData(PriceInfo value) {
        episodeData = value;
        if (isMainThread()) {
            episodeLiveData.setValue(episodeData);
        } else {
            episodeLiveData.postValue(episodeData);
        }
    }

    public synchronized void setVideoInfo(VipInfo2 value) {
        videoInfo = value;
        if (isMainThread()) {
            videoInfoLiveData.setValue(videoInfo);
        } else {
            videoInfoLiveData.postValue(videoInfo);
        }
    }

    public synchronized void setTabData(EpisodeEntity value) {
        tabData = value;
        if (isMainThread()) {
            tabLiveData.setValue(tabData);
        } else {
            tabLiveData.postValue(tabData);
        }
    }

    /**
     * Also overwrites relatedAlbum with the same album. Call setRelatedAlbum afterwards to make
     * them differ.
     */
    public synchronized void setAlbum(Album album) {
        this.album = album;
        setRelatedAlbum(album);
    }

    public synchronized Album getAlbum() {
        return this.album;
    }

    public synchronized Album getRelatedAlbum() {
        return this.relatedAlbum;
    }

    public synchronized void setRelatedAlbum(Album album) {
        this.relatedAlbum = album;
    }

    /**
     * Unlike the state accessors, the loader accessors are not synchronized.
     */
    public void setDataLoader(DetailRequestManager dataLoader) {
        this.dataLoader = dataLoader;
    }

    public DetailRequestManager getDataLoader() {
        return dataLoader;
    }

    /**
     * Each observe pair either passes an Activity along with the observer or registers the
     * observer alone. Most overloads take a raw Observer2, so value types are not checked at
     * compile time.
     */
    public void observeDetailInfo(Activity activity, Observer2<AlbumInfo2> observer) {
        detailInfoLiveData.observe(activity, observer);
    }

    public void observeDetailInfo(Observer2 observer) {
        detailInfoLiveData.observe(observer);
    }

    public void observeDetailState(Activity activity, Observer2<ViewingCardInfo> observer) {
        detailStateLiveData.observe(activity, observer);
    }

    public void observeDetailState(Observer2 observer) {
        detailStateLiveData.observe(observer);
    }

    public void observeAlbumId(Activity activity, Observer2 observer) {
        albumIdLiveData.observe(activity, observer);
    }

    public void observeAlbumId(Observer2 observer) {
        albumIdLiveData.observe(observer);
    }

    public void observeLoading(Activity activity, Observer2 observer) {
        loadingLiveData.observe(activity, observer);
    }

    public void observeLoading(Observer2 observer) {
        loadingLiveData.observe(observer);
    }

    public void observeVideo(Activity activity, Observer2 observer) {
        videoLiveData.observe(activity, observer);
    }

    public void observeVideo(Observer2 observer) {
        videoLiveData.observe(observer);
    }

    public void observeEpisodes(Activity activity, Observer2 observer) {
        episodeLiveData.observe(activity, observer);
    }

    public void observeEpisodes(Observer2 observer) {
        episodeLiveData.observe(observer);
    }

    public void observeVisible(Activity activity, Observer2 observer) {
        visibleLiveData.observe(activity, observer);
    }

    public void observeVisible(Observer2 observer) {
        visibleLiveData.observe(observer);
    }

    public void observeTabData(Activity activity, Observer2 observer) {
        tabLiveData.observe(activity, observer);
    }

    public void observeTabData(Observer2 observer) {
        tabLiveData.observe(observer);
    }

    public void observeDataEvent(Activity activity, Observer2 observer) {
        dataEventLiveData.observe(activity, observer);
    }

    public void observeDataEvent(Observer2 observer) {
        dataEventLiveData.observe(observer);
    }

    public void observeError(Activity activity, Observer2 observer) {
        errorLiveData.observe(activity, observer);
    }

    public void observeVideoInfo(Activity activity, Observer2 observer) {
        videoInfoLiveData.observe(activity, observer);
    }

    public void observeVideoInfo(Observer2 observer) {
        videoInfoLiveData.observe(observer);
    }
}
