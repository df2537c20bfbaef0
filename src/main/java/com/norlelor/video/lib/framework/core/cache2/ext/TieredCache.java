package com.norlelor.video.lib.framework.core.cache2.ext;

import android.content.Context;

import com.norlelor.video.lib.framework.core.cache2.config.DiskConfig;
import com.norlelor.video.lib.framework.core.cache2.config.MemoryConfig;
import com.norlelor.video.lib.framework.core.cache2.ext.base.AbstractCache;
import com.norlelor.video.lib.framework.core.cache2.ext.ifs.ICache;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

//--------default cache that access disk and memory--------//
class TieredCache extends AbstractCache {
	private final ICache memoryCache;
	private final ICache diskCache;

	TieredCache(Context context,MemoryConfig memoryConfig,DiskConfig diskConfig) {
		memoryCache = MemoryCache.create(memoryConfig);
		diskCache = DiskCache.create(context, diskConfig);
	}
	@Override
	public <T> void put(String tag, T value) {
		memoryCache.put(tag, value);
		diskCache.put(tag, value);
	}

	@Override
	public <T> void putAll(Map<String, T> data) {
		memoryCache.putAll(data);
		diskCache.putAll(data);
	}

	@Override
	public <T> void updateAll(Map<String, T> data) {
		memoryCache.updateAll(data);
		diskCache.updateAll(data);
	}

	@Override
	public <T> void put(String tag, T value, long periodMs) {
		memoryCache.put(tag, value, periodMs);
		diskCache.put(tag, value, periodMs);
	}


	@Override
	public <T> T get(String tag, Class<T> clazz) {
		// Memory is tried first. A disk hit is copied into memory with no expiry, because the
		// two-argument put uses -1.
		T ret = memoryCache.get(tag, clazz);
		if (ret == null) {
			ret = diskCache.get(tag,clazz);
			if (ret != null) {
				memoryCache.put(tag,ret);
			}
		}
		return ret;
	}


	@Override
	public <T> Observable<T> getObservable(final String tag, final Class<T> clazz) {
		return Observable.create(new ObservableOnSubscribe<T>() {
			@Override
			public void subscribe(ObservableEmitter<T> emitter) {
				T value = get(tag, clazz);
				if (value != null) {
					emitter.onNext(value);
				}
				emitter.onComplete();
			}
		}).subscribeOn(Schedulers.io());
	}


	@Override
	public boolean remove(String tag) {
		diskCache.remove(tag);
		memoryCache.remove(tag);
		return true;
	}


	@Override
	public void removeAll() {
		diskCache.removeAll();
		memoryCache.removeAll();
	}


	@Override
	public void remove(List<String> tagList) {
		diskCache.remove(tagList);
		memoryCache.remove(tagList);
	}

	@Override
	public long size() {
		// Reports the smaller of the two tier sizes.
		return Math.min(memoryCache.size(), diskCache.size());
	}


	@Override
	public boolean isCached(String tag) {
		// True if either tier has the tag; memory's check ignores expiry.
		return diskCache.isCached(tag) || memoryCache.isCached(tag);
	}


	@Override
	public ICache getMemoryCache() {
		return memoryCache;
	}

	@Override
	public ICache getDiskCache() {
		return diskCache;
	}


}
