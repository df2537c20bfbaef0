// Stand-in (stubs/): Robolectric shadow for JUniversalLoader's native library loading (nothing to load).
package com.norlelor.universal.loader.juniversalloader;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library loader: the universal api/nd libraries can't be had and their
 * JNI methods are served by Java shadows, so there is nothing to load.
 */
@Implements(value = JUniversalLoader.class, isInAndroidSdk = false)
public class ShadowJUniversalLoader
{
	@Implementation
	protected static void LoadUniversalLibrary(Context context, boolean isLoadApi, boolean isLoadApiWrapper, boolean isLoadNd, boolean isLoadNdWrapper)
	{
	}
}
