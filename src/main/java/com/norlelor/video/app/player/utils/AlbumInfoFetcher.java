package com.norlelor.video.app.player.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.app.player.common.PingbackCacheSwitchManager;
import com.norlelor.video.app.player.data.task.AlbumInfoLoader;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.VideoKind;

import java.lang.ref.WeakReference;

/**
 * Decides whether a VOD video's album info must be fetched asynchronously, caches the last
 * decision per tvId, and delivers fetch results on the main thread.
 */
public class AlbumInfoFetcher{
	/**
	 * The hash suffix tells apart log lines from different instances.
	 */
	private final String logTag = "Player/Lib/Pingback/PlayerPingbackCacheUtils@" + Integer.toHexString(hashCode());
	
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    
    /**
     * The Pair is reachable only through this weak reference, so the cached decision can be
     * dropped at any GC and is then recomputed.
     */
    private WeakReference<Pair<IVideo, Boolean>> lastVideoInfo;
	private WeakReference<IVideo> videoRef;
    
    public interface AlbumInfoCallback {
        void onAlbumLoaded(Album album);
        void onAlbumLoadFailed(String tvId);
    }

    public AlbumInfoFetcher(IVideo video) {
		videoRef = new WeakReference<IVideo>(video);
	}
    
    /**
     * Non-VOD sources always return false without touching the cache.
     */
    public boolean needsAsyncFetch(IVideo video, SourceType sourceType)
	{
		if(isVodSource(sourceType) && checkNeedAsyncFetch(video)) {
            LogUtils.d(logTag, "NeedAsyncFetchAlbumInfo");
            return true;
        }
		
		LogUtils.d(logTag, ">>NoneedAsyncFetchAlbumInfo");
        return false;
	}
    
    
    public void cancelFetchIfNeeded(IVideo video, SourceType sourceType) {
        // This acts only for the video this fetcher was built with. Once that video is collected,
        // get() is null and nothing is notified.
        if(video != null && video.equals(videoRef.get()) && PingbackCacheSwitchManager.getInstance().isPingbackCachedAndRemoveFetch() && needsAsyncFetch(videoRef.get(), sourceType)) {
        	PingbackCacheSwitchManager.getInstance().notifyHtEmpty();
        }
    }
    
    /**
     * Unconditional, unlike cancelFetchIfNeeded.
     */
    public void cancelFetch() {
    	PingbackCacheSwitchManager.getInstance().notifyHtEmpty();
    }
    
    /**
     * Notifies only while the switch reports the pingback as cached.
     */
    public void resumeFetchIfPending() {
        if(PingbackCacheSwitchManager.getInstance().isPingbackCachedAndRemoveFetch()) {
        	PingbackCacheSwitchManager.getInstance().notifyHtNegative();
        }
    }
    
    public void stopFetch() {
    	PingbackCacheSwitchManager.getInstance().notifyHtEmpty();
    }
    
    /**
     * This requires album type VIDEO; needsSeriesFetch applies the same paid test without the type
     * check.
     */
    public boolean isVipAlbum(Album album) {
        return album.getType() == AlbumType.VIDEO &&
                (album.isSinglePay() || album.isVipForAccount() || album.isCoupon());
    }
    
    private boolean isVodSource(SourceType sourceType) {
        return sourceType == SourceType.VOD;
    }
    
    /**
     * Synchronized so the cache lookup and the cache write happen as one step across threads.
     */
    private synchronized boolean checkNeedAsyncFetch(final IVideo video) {
    	LogUtils.d(logTag, ">>checkNeedAsyncFetchAlbumInfo");
    	
    	boolean ret = false;
    	Pair<IVideo, Boolean> cached = lastVideoInfo != null ? lastVideoInfo.get() : null;
		if(video == null) {
            ret = false;
        } 
		else if (cached != null && StringUtils2.equalsNullSafe(cached.first.getTvId(), video.getTvId())){
			ret = cached.second.booleanValue();
		}
		else {
			// Assumes a non-null album for every non-null video.
			Album album = video.getAlbum();
	        AlbumType albumType = album.getType();
	        LogUtils.i(logTag, "checkCommonVideoLoaderSyncFetchAlbumInfo albumtype=", albumType, 
	        		", isSourceType=", album.isSourceType(), ", ContentType=", album.getContentType());
	        // A fetch is needed only for paid content (single pay, account VIP or coupon) in these
	        // cases: ALBUM of any kind, a VIDEO episode that is a prevue or trailer, or a
	        // VIDEO_SOURCE with content type OTHER. Every branch records its result.
	        switch (albumType) {
	        case ALBUM:
	            if (video.getKind() == VideoKind.ALBUM_SOURCE) {
	                ret = album.isSinglePay() || album.isVipForAccount() || album.isCoupon();
	                lastVideoInfo = new WeakReference<Pair<IVideo, Boolean>>(new Pair<IVideo, Boolean>(video, ret));
	            } else {
	                if(needsSeriesFetch(album)) {
	                	lastVideoInfo = new WeakReference<Pair<IVideo, Boolean>>(new Pair<IVideo, Boolean>(video, true));
	                    ret =  true;
	                }
	                else {
	                	lastVideoInfo = new WeakReference<Pair<IVideo, Boolean>>(new Pair<IVideo, Boolean>(video, false));
	                	ret = false;
	                }
	            }
	            break;
	        case VIDEO:
	        	LogUtils.d(logTag, "getVideo().getKind()= ", video.getKind());

	            if (video.getKind() == VideoKind.VIDEO_EPISODE) {
					if (video.getContentType() == ContentType.PREVUE
							|| video.getContentType() == ContentType.TRAILER) {
						if (needsSeriesFetch(album)) {
		                	lastVideoInfo = new WeakReference<Pair<IVideo, Boolean>>(new Pair<IVideo, Boolean>(video, true));
		                    ret =  true;
		                }
		                else {
		                	lastVideoInfo = new WeakReference<Pair<IVideo, Boolean>>(new Pair<IVideo, Boolean>(video, false));
		                	ret = false;
		                }
						
					} else {
						lastVideoInfo = new WeakReference<Pair<IVideo, Boolean>>(new Pair<IVideo, Boolean>(video, false));
						ret = false;
					}
	            } else if (video.getKind() == VideoKind.VIDEO_SOURCE && video.getContentType() == ContentType.OTHER)
	            {
	            	if(album.isSinglePay() || album.isVipForAccount() || album.isCoupon()) {
	            		lastVideoInfo = new WeakReference<Pair<IVideo, Boolean>>(new Pair<IVideo, Boolean>(video, true));
		                ret = true;
	            	}
	            	else {
	            		lastVideoInfo = new WeakReference<Pair<IVideo, Boolean>>(new Pair<IVideo, Boolean>(video, false));
	                	ret = false;
	            	}
	            } else {
	            	lastVideoInfo = new WeakReference<Pair<IVideo, Boolean>>(new Pair<IVideo, Boolean>(video, false));
	                ret = false;
	            }
	            break;
	        default:
	        	lastVideoInfo = new WeakReference<Pair<IVideo, Boolean>>(new Pair<IVideo, Boolean>(video, false));
	            ret = false;
	            break;
	        }
		}
		
		return ret;
    }
    
    private boolean needsSeriesFetch(Album album) {
        boolean ret = false;
        if (album.isSinglePay() || album.isVipForAccount() || album.isCoupon())  {
            ret = true;
            LogUtils.d(logTag, "checkSeriesOnloadNeedFetchAlbumInfo album is vip");
        }
        else {
        	ret = false;
        }
        return ret;
    }
    
    /**
     * The listener and startLoad use the same key, the switch manager's hashCode; both must match
     * for this listener to get the result. callback must be non-null by the time a result arrives.
     */
    public void fetchAlbumInfo(final String tvId, final AlbumInfoCallback callback) {
        LogUtils.d(logTag, ">>doAsyncFetchAlbumInfo");
        AlbumInfoLoader loader = AlbumInfoLoader.getInstance();
        loader.setListener(new AlbumInfoLoader.AlbumInfoListener() {

            @Override
            public void onSuccess(final Album album) {
                LogUtils.i(logTag, "doAsyncFetchAlbumInfo onSuccess()", ", mTvId:", tvId, ", callbackcode:", this.hashCode());
                // Posting moves the callback onto the main thread, whatever thread the loader
                // reports on.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAlbumLoaded(album);
                    }
                });
            }

            @Override
            public void onFailed(ApiException e) {
                LogUtils.i(logTag, "doAsyncFetchAlbumInfo onFailed() ");
                
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAlbumLoadFailed(tvId);
                    }
                });
                
            }

			@Override
			public void onFailed(String s) {
                LogUtils.i(logTag, "doAsyncFetchAlbumInfo onFailed() ");
                
                // Both failure overloads report only the tvId, so the callback cannot tell the
                // failure kinds apart.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAlbumLoadFailed(tvId);
                    }
                });
			}
        }, PingbackCacheSwitchManager.getInstance().hashCode());
        loader.startLoad(tvId, PingbackCacheSwitchManager.getInstance().hashCode());
    }
}
