package com.norlelor.download;

import com.norlelor.download.base.IDownloader;
import com.norlelor.imageprovider.internal.ImageDownloader;

public class DownloaderAPI {

	/** 获取下载器 */
	public static IDownloader getDownloader() {
		return ImageDownloader.getInstance();
	}

	/**
	 * 设置是否缓存文件
	 */
	public static void setChacheFile(boolean enabled) {
		// The flag goes to whatever instance ImageDownloader.getInstance returns at call time.
		ImageDownloader.getInstance().setCacheFileEnabled(enabled);
	}
}
