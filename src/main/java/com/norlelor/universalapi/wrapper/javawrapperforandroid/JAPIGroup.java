package com.norlelor.universalapi.wrapper.javawrapperforandroid;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Java side of a native API group. Item names map to optional callbacks that fill the request
 * parameters before each native call.
 */
public class JAPIGroup
{
	public
	JAPIGroup(JAPIGroupConfig config, JAPIThreadPool apiThreadPool, JAPIStrategy apiStrategy)
	{
		// Holding the pool and strategy keeps them reachable for as long as this group exists.
		this.apiThreadPool = apiThreadPool;

		this.apiStrategy = apiStrategy;

		// A null pool or strategy is sent as handle 0.
		jgroup = createGroup(config, (this.apiThreadPool != null ? this.apiThreadPool.getjAPIThreadPool() : 0), (this.apiStrategy != null ? this.apiStrategy.getjAPIStrategy() : 0));

		itemCallbackMap = new HashMap<String, JAPIItemCallback>();
	}

	public synchronized
	void createAPIItem(String itemName, JAPIItemConfig itemConfig)
	{
		// Duplicate names are rejected with a warning. The first registration wins and its
		// callback is kept.
		if (itemCallbackMap.containsKey(itemName))
		{
			Logger.getLogger("JWrapperUnilog")
				  .warning("JAPIGroup::createAPIItem() failed! repeat item name = " + itemName);

			return;
		}

		// A null entry still reserves the name, so later registrations of it fail and calls run
		// without a callback.
		itemCallbackMap.put(itemName, null);

		createAPIItem(jgroup, itemName, itemConfig);
	}

	public synchronized
	void createAPIItem(String itemName, JAPIItemConfig itemConfig, JAPIItemCallback itemCallback)
	{
		if (itemCallbackMap.containsKey(itemName))
		{
			Logger.getLogger("JWrapperUnilog")
				  .warning("JAPIGroup::createAPIItem() failed! repeat item name = " + itemName + "\titem callback = " + itemCallback.hashCode());

			return;
		}

		itemCallbackMap.put(itemName, itemCallback);

		createAPIItem(jgroup, itemName, itemConfig);
	}

	public
	String getUrl(String itemName, Vector<String> vItemCallPara)
	{
		// Builds only host, path, protocol, URL parameters and full URL. Headers and bodies are
		// left out here. Without a callback the native side gets an empty JAPIParameter.
		JAPIItemCallback itemCallback = itemCallbackMap.get(itemName);

		JAPIParameter japiPara = new JAPIParameter();

		if (itemCallback != null)
		{
			japiPara.strHost = itemCallback.buildHostParameters(vItemCallPara);

			japiPara.strPath = itemCallback.buildPathParameters(vItemCallPara);

			japiPara.strProtocol = itemCallback.buildProtocolParameters(vItemCallPara);

			japiPara.vUrlParams = itemCallback.buildUrlParameters(vItemCallPara);

			japiPara.strFullUrl = itemCallback.buildFullUrlParameters(vItemCallPara);
		}

		return getUrl(jgroup, itemName, japiPara);
	}

	public
	void callSync(String itemName, JAPIResult japiResult)
	{
		// Forms without parameters pass null to the callback builders. Forms without bForce pass
		// false.
		callSync(itemName, null, japiResult, false);
	}

	public
	void call(String itemName, JAPICallback japiCallback)
	{
		call(itemName, null, japiCallback, false);
	}

	public
	void callSync(String itemName, Vector<String> vItemCallPara, JAPIResult japiResult) {
		callSync(itemName, vItemCallPara, japiResult, false);
	}

	public
	void call(String itemName, Vector<String> vItemCallPara, JAPICallback japiCallback) {
		call(itemName, vItemCallPara, japiCallback, false);
	}

	public
	void callSync(String itemName, JAPIResult japiResult, boolean bForce)
	{
		callSync(itemName, null, japiResult, bForce);
	}

	public
	void call(String itemName, JAPICallback japiCallback, boolean bForce)
	{
		call(itemName, null, japiCallback, bForce);
	}

	public
	void callSync(String itemName, Vector<String> vItemCallPara, JAPIResult japiResult, boolean bForce)
	{
		// Without a registered callback, the call goes out with an empty JAPIParameter.
		JAPIItemCallback itemCallback = itemCallbackMap.get(itemName);

		JAPIParameter japiPara = new JAPIParameter();

		if (itemCallback != null)	/* there are some item are out of call back ! */
		{
			japiPara.strHost = itemCallback.buildHostParameters(vItemCallPara);

			japiPara.strPath = itemCallback.buildPathParameters(vItemCallPara);

			japiPara.strProtocol = itemCallback.buildProtocolParameters(vItemCallPara);

			japiPara.vUrlParams = itemCallback.buildUrlParameters(vItemCallPara);

			japiPara.strFullUrl = itemCallback.buildFullUrlParameters(vItemCallPara);

			// This must come after the five fields above, because the header builder receives the
			// URL computed from them.
			japiPara.mapHeaders = itemCallback.buildHeaderParameters(vItemCallPara, getUrl(jgroup, itemName, japiPara));

			japiPara.strPost = itemCallback.buildPostParameters(vItemCallPara);

			japiPara.strPut = itemCallback.buildPutParameters(vItemCallPara);

			japiPara.mapDownload = itemCallback.buildDownloadParameters(vItemCallPara);
		}

		callSync(jgroup, itemName, japiPara, japiResult, bForce);
	}

	public
	void call(String itemName, Vector<String> vItemCallPara, JAPICallback japiCallback, boolean bForce)
	{
		JAPIItemCallback itemCallback = itemCallbackMap.get(itemName);

		JAPIParameter japiPara = new JAPIParameter();

		if (itemCallback != null)
		{
			japiPara.strHost = itemCallback.buildHostParameters(vItemCallPara);

			japiPara.strPath = itemCallback.buildPathParameters(vItemCallPara);

			japiPara.strProtocol = itemCallback.buildProtocolParameters(vItemCallPara);

			japiPara.vUrlParams = itemCallback.buildUrlParameters(vItemCallPara);

			japiPara.strFullUrl = itemCallback.buildFullUrlParameters(vItemCallPara);
			// Same order rule as in callSync: the headers need the URL built from the fields
			// above.
			japiPara.mapHeaders = itemCallback.buildHeaderParameters(vItemCallPara, getUrl(jgroup, itemName, japiPara));

			japiPara.strPost = itemCallback.buildPostParameters(vItemCallPara);

			japiPara.strPut = itemCallback.buildPutParameters(vItemCallPara);

			japiPara.mapDownload = itemCallback.buildDownloadParameters(vItemCallPara);
		}

		call(jgroup, itemName, japiPara, japiCallback, bForce);
	}

	public
	String getHost()
	{
		return getHost(jgroup);
	}

	public
	String getProtocol()
	{
		return getProtocol(jgroup);
	}

	public
	void setUseStrategy(boolean strategyUse)
	{
		setUseStrategy(jgroup, strategyUse);
	}

	public
	void setUseCustomUserAgent(boolean userAgentUse)
	{
		setUseCustomUserAgent(jgroup, userAgentUse);
	}

	public
	void setCustomUserAgent(String userAgent)
	{
		setCustomUserAgent(jgroup, userAgent);
	}

	protected
	void finalize()
	{
		// Releases the native group when this object is collected.
		itemCallbackMap.clear();

		deleteGroup(jgroup);
	}

	private Map<String, JAPIItemCallback>	itemCallbackMap;

	private JAPIThreadPool	apiThreadPool;

	private JAPIStrategy	apiStrategy;

	private long			jgroup;

	private native
	long createGroup(JAPIGroupConfig config, long threadPool, long jStrategy);

	private native
	void deleteGroup(long  _jgroup);

	private native
	String getUrl(long _jgroup, String strItemName, JAPIParameter japiPara);

	private native
	void createAPIItem(long _jgroup, String strItemName, JAPIItemConfig jItemConfig);

	private native
	void callSync(long _jgroup, String strItemName, JAPIParameter japiPara, JAPIResult jrResult, boolean bForce);

	private native
	void call(long _jgroup, String strItemName, JAPIParameter japiPara, JAPICallback jcCallback, boolean bForce);

	private native
	void setUseStrategy(long _jgroup, boolean strategyUse);

	private native
	void setUseCustomUserAgent(long _jgroup, boolean userAgentUse);

	private native
	void setCustomUserAgent(long _jgroup, String nsUserAgent);

	private native
	String getHost(long _jgroup);

	private native
	String getProtocol(long _jgroup);
}
