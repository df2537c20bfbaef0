package com.norlelor.universal.loader.juniversalloader;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;

import java.util.logging.Logger;

/**
 * Loads the native libraries once per process. Each flag records a finished load, so later calls
 * skip that library and only log a warning.
 */
public class JUniversalLoader
{
	/**
	 * Synchronized so two threads cannot load the same library or race on the flags. The order is
	 * fixed: gnustl_shared, mctocurl, universal_foundation, then the api pair, then the nd pair.
	 */
	public static synchronized void LoadUniversalLibrary(final Context context, boolean isLoadApi, boolean isLoadApiWrapper, boolean isLoadNd, boolean isLoadNdWrapper)
	{
		Logger.getLogger("libjuniversalloader").info("JUniversalLoader::LoadUniversalLibrary() Start load library");

		/* shared stl */
		if (!m_bStlLoaded)
		{
			// The flag is set only after loadLibrary returns, so a load that throws leaves it
			// false and a later call tries again.
			ReLinker.force().loadLibrary(context, "gnustl_shared");
			Logger.getLogger("libjuniversalloader").info("JUniversalLoader::LoadUniversalLibrary() Load gnustl_shared library");
			m_bStlLoaded = true;
		}
		else
		{
			Logger.getLogger("libjuniversalloader").warning("JUniversalLoader::LoadUniversalLibrary() Gnustl_shared library have been loaded!");
		}

		/* mc to curl */
		if (!m_bCurlLoaded)
		{
			ReLinker.force().loadLibrary(context, "mctocurl");
			Logger.getLogger("libmctocurlloader").info("JUniversalLoader::LoadUniversalLibrary() Load mctocurl library");
			m_bCurlLoaded = true;
		}
		else
		{
			Logger.getLogger("libmctocurlloader").warning("JUniversalLoader::LoadUniversalLibrary() mctocurl library have been loaded!");
		}

		/* foundation */
		if (!m_bFoundationLoaded)
		{
			ReLinker.force().loadLibrary(context, "universal_foundation");
			Logger.getLogger("libjuniversalloader").info("JUniversalLoader::LoadUniversalLibrary() Load universal_foundation library");
			m_bFoundationLoaded = true;
		}
		else
		{
			Logger.getLogger("libjuniversalloader").warning("JUniversalLoader::LoadUniversalLibrary() Universal_foundation library have been loaded!");
		}
		
		/* api */
		if (isLoadApi)
		{
			if (!m_bApiLoaded)
			{
				ReLinker.force().loadLibrary(context, "universal_api");
				Logger.getLogger("libjuniversalloader").info("JUniversalLoader::LoadUniversalLibrary() Load universal_api library");
				m_bApiLoaded = true;
			}
			else
			{
				Logger.getLogger("libjuniversalloader").warning("JUniversalLoader::LoadUniversalLibrary() Universal_api library have been loaded!");
			}

			// The api wrapper is considered only when isLoadApi is true. isLoadApiWrapper alone
			// loads nothing.
			if (isLoadApiWrapper)
			{
				if (!m_bApiWrapperLoaded)
				{
					ReLinker.force().loadLibrary(context, "UniversalAPIJavaWrapper");
					Logger.getLogger("libjuniversalloader").info("JUniversalLoader::LoadUniversalLibrary() Load UniversalAPIJavaWrapper library");
					m_bApiWrapperLoaded = true;
				}
				else
				{
					Logger.getLogger("libjuniversalloader").warning("JUniversalLoader::LoadUniversalLibrary() UniversalAPIJavaWrapper library have been loaded!");
				}
			}
		}

		/* nd */
		if (isLoadNd)
		{
			if (!m_bNdLoaded)
			{
				ReLinker.force().loadLibrary(context, "universal_nd");
				Logger.getLogger("libjuniversalloader").info("JUniversalLoader::LoadUniversalLibrary() Load universal_nd library");
				m_bNdLoaded = true;
			}
			else
			{
				Logger.getLogger("libjuniversalloader").warning("JUniversalLoader::LoadUniversalLibrary() Universal_nd library have been loaded!");
			}

			// Same rule as the api pair: isLoadNdWrapper has effect only together with isLoadNd.
			if (isLoadNdWrapper)
			{
				if (!m_bNdWrapperLoaded)
				{
					ReLinker.force().loadLibrary(context, "UniversalNDJavaWrapper");
					Logger.getLogger("libjuniversalloader").info("JUniversalLoader::LoadUniversalLibrary() Load UniversalNDJavaWrapper library");
					m_bNdWrapperLoaded = true;				
				}
				else
				{
					Logger.getLogger("libjuniversalloader").warning("JUniversalLoader::LoadUniversalLibrary() UniversalNDJavaWrapper library have been loaded!");
				}
			}
		}
	}
	
	/**
	 * These static flags are never reset.
	 */
	private static boolean m_bStlLoaded = false;
	private static boolean m_bFoundationLoaded = false;
	private static boolean m_bApiLoaded = false;
	private static boolean m_bApiWrapperLoaded = false;
	private static boolean m_bNdLoaded = false;
	private static boolean m_bNdWrapperLoaded = false;	
	private static boolean m_bCurlLoaded = false;
}
