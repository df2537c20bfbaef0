package com.norlelor.imageprovider;

import com.norlelor.imageprovider.base.IImageProvider;
import com.norlelor.imageprovider.internal.HttpTaskManager;

public class ImageProviderApi
{
	/**
	 * Version string of this image provider module.
	 */
	public static final String VERSION = "1.10.5";

	public static IImageProvider getImageProvider()
	{
		// Delegates to the shared provider held by HttpTaskManager.
		return HttpTaskManager.getImageProvider();
	}
}
