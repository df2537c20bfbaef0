package com.norlelor.imageprovider.internal;

import android.content.Context;

import com.norlelor.download.base.FileRequest;

import java.io.BufferedInputStream;

public class ImageCacheManager {


	private boolean enabled = true;

	/**
	 * Created eagerly. init must run before saves into the default cache dir can succeed.
	 */
	private static ImageCacheManager INSTANCE = new ImageCacheManager();

	public static ImageCacheManager getInstance(){
		return INSTANCE;
	}

	private DiskCache diskCache;

	private ImageCacheManager(){
		diskCache = new DiskCache();
	}

	public void init(Context context){
		diskCache.init(context);
	}

	public void setMaxFileCount(int count){
		diskCache.setMaxFileCount(count);
	}

	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}


	/**
	 * Gives the same result as getSavedFilePath.
	 */
	public String getCachePath(FileRequest request){
		return diskCache.getFilePath(request);
	}

	public String getSavedFilePath(FileRequest fileRequest){
		return diskCache.getFilePath(fileRequest);
	}

	public String saveStream(FileRequest request, BufferedInputStream stream) {
		// While disabled, nothing is written and null is returned.
		if(!enabled) return null;
		return diskCache.saveStream(request,stream);
	}

	/**
	 * Writes even when caching is disabled.
	 */
	public String writeStream(FileRequest request, BufferedInputStream inputStream) {
		return  diskCache.saveStream(request, inputStream);
	}

	public void removeRecord(String filename,String filePath){
		diskCache.removeFileRecord(filename,filePath);
	}

	public String getCacheDir(){
		return diskCache.getCacheDir();
	}

	public String getCacheDirName(){
		return diskCache.getCacheDirName();
	}
}
