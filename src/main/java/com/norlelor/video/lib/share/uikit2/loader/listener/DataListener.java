package com.norlelor.video.lib.share.uikit2.loader.listener;

import com.norlelor.video.lib.share.uikit2.loader.data.LoaderSetting;

/**
 * Base callback shared by LoadListener and BannerListener; receives the loader settings.
 */
public interface DataListener
{

	void onDataReady(LoaderSetting loadersetting);
}
