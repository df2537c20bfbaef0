// Stand-in (stubs/): Robolectric shadow for JAPIFactory's native methods (universal api library), handing them to UniversalApiStandIn.
package com.norlelor.universalapi.wrapper.javawrapperforandroid;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for JAPIFactory's native methods (the universal api library can't be had): a
 * Robolectric shadow. The Java stand-in needs no setup, so initialisation succeeds.
 */
@Implements(value = JAPIFactory.class, isInAndroidSdk = false)
public class ShadowJAPIFactory
{
	@Implementation
	protected static boolean initializeAPI(int domainType, String nsPlatformId, String nsWorkSpace, String nsCustomDomainPrefix, String nsFastDnsFullPath, String nsDeviceId)
	{
		return true;
	}

	@Implementation
	protected static boolean initPingback(JAPIInitializeData initData)
	{
		return true;
	}

	@Implementation
	protected static boolean globalInit(int global_type, String config_data)
	{
		return true;
	}

	@Implementation
	protected static void updateCommonClientType(int nClientType)
	{
	}
}
