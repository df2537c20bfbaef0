// Stand-in (stubs/): Robolectric shadow for JAPIGroup's native methods (universal api library), handing them to UniversalApiStandIn.
package com.norlelor.universalapi.wrapper.javawrapperforandroid;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for JAPIGroup's native methods (the universal api library can't be had): a Robolectric
 * shadow that hands them to UniversalApiStandIn.
 */
@Implements(value = JAPIGroup.class, isInAndroidSdk = false)
public class ShadowJAPIGroup
{
	@Implementation
	protected long createGroup(JAPIGroupConfig config, long threadPool, long jStrategy)
	{
		return UniversalApiStandIn.createGroup(config);
	}

	@Implementation
	protected void deleteGroup(long jgroup)
	{
		UniversalApiStandIn.deleteGroup(jgroup);
	}

	@Implementation
	protected String getUrl(long jgroup, String strItemName, JAPIParameter japiPara)
	{
		return UniversalApiStandIn.buildUrl(jgroup, strItemName, japiPara);
	}

	@Implementation
	protected void createAPIItem(long jgroup, String strItemName, JAPIItemConfig jItemConfig)
	{
		UniversalApiStandIn.createItem(jgroup, strItemName, jItemConfig);
	}

	@Implementation
	protected void callSync(long jgroup, String strItemName, JAPIParameter japiPara, JAPIResult jrResult, boolean bForce)
	{
		UniversalApiStandIn.callSync(jgroup, strItemName, japiPara, jrResult);
	}

	@Implementation
	protected void call(long jgroup, String strItemName, JAPIParameter japiPara, JAPICallback jcCallback, boolean bForce)
	{
		UniversalApiStandIn.call(jgroup, strItemName, japiPara, jcCallback);
	}

	@Implementation
	protected void setUseStrategy(long jgroup, boolean strategyUse)
	{
	}

	@Implementation
	protected void setUseCustomUserAgent(long jgroup, boolean userAgentUse)
	{
		UniversalApiStandIn.group(jgroup).useCustomUserAgent = userAgentUse;
	}

	@Implementation
	protected void setCustomUserAgent(long jgroup, String nsUserAgent)
	{
		UniversalApiStandIn.group(jgroup).customUserAgent = nsUserAgent;
	}

	@Implementation
	protected String getHost(long jgroup)
	{
		return UniversalApiStandIn.group(jgroup).config.strHost;
	}

	@Implementation
	protected String getProtocol(long jgroup)
	{
		return UniversalApiStandIn.group(jgroup).config.strProtocol;
	}
}
