// Stand-in (stubs/): Robolectric shadows for the native handles of JAPICallback, JAPIStrategy(*), JAPIDebugMode (universal api library).
package com.norlelor.universalapi.wrapper.javawrapperforandroid;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-ins for the native handle makers of the universal api library (which can't be had):
 * Robolectric shadows handing out handles from UniversalApiStandIn, and the debug-mode switches,
 * which the Java stand-in doesn't have.
 */
public final class ShadowJAPIHandles
{
	private ShadowJAPIHandles()
	{
	}

	@Implements(value = JAPICallback.class, isInAndroidSdk = false)
	public static class ShadowJAPICallback
	{
		@Implementation
		protected long createAPICallback()
		{
			return UniversalApiStandIn.nextHandle();
		}

		@Implementation
		protected void deleteAPICallback(long japiCallback)
		{
		}
	}

	@Implements(value = JAPIStrategy.class, isInAndroidSdk = false)
	public static class ShadowJAPIStrategy
	{
		@Implementation
		protected void deleteStrategy(long japiStrategy)
		{
		}
	}

	@Implements(value = JAPIStrategyHttpDns.class, isInAndroidSdk = false)
	public static class ShadowJAPIStrategyHttpDns
	{
		@Implementation
		protected long createHttpDnsStrategy(java.util.Vector<String> vWhiteList)
		{
			return UniversalApiStandIn.nextHandle();
		}
	}

	@Implements(value = JAPIStrategyPassport.class, isInAndroidSdk = false)
	public static class ShadowJAPIStrategyPassport
	{
		@Implementation
		protected long createPassportStrategy(java.util.Vector<String> vHosts)
		{
			return UniversalApiStandIn.nextHandle();
		}
	}

	@Implements(value = JAPIDebugMode.class, isInAndroidSdk = false)
	public static class ShadowJAPIDebugMode
	{
		@Implementation
		protected static void setApiDebugMode(int modeType)
		{
		}

		@Implementation
		protected static void initApiDebugWorkSpace(String workSpace)
		{
		}

		@Implementation
		protected static void setApiEnableAssert(boolean enable)
		{
		}
	}
}
