// Stand-in (stubs/): the universal api native library (libuniversal_api) done in Java; requests go to the content server named by the "content.server" setting.
package com.norlelor.universalapi.wrapper.javawrapperforandroid;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType.APIRequestType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLException;

/**
 * Stand-in for the universal api native library (libuniversal_api), which can't be had: the
 * work its JNI methods do, in Java. Groups and items live in maps keyed by the handles the
 * native methods return; a call builds the item's url from the group, the item and the
 * JAPIParameter and sends it over HTTP, filling the JAPIResult.
 *
 * Requests don't go to the named hosts: they go to the content-server replacement at the address
 * of the system property "content.server" (host:port, default 127.0.0.1:8090), with the named
 * host in the header X-Original-Host. The JAPIResult still reports the named url.
 */
public final class UniversalApiStandIn
{
	static final class Group
	{
		JAPIGroupConfig							config;
		final Map<String, JAPIItemConfig>		items = new ConcurrentHashMap<String, JAPIItemConfig>();
		boolean									useCustomUserAgent;
		String									customUserAgent;
	}

	private static final Map<Long, Group>	GROUPS = new ConcurrentHashMap<Long, Group>();

	private static final AtomicLong			HANDLES = new AtomicLong();

	private UniversalApiStandIn()
	{
	}

	static long nextHandle()
	{
		return HANDLES.incrementAndGet();
	}

	static String serverAddress()
	{
		return System.getProperty("content.server", "127.0.0.1:8090");
	}

	static long createGroup(JAPIGroupConfig config)
	{
		Group group = new Group();
		group.config = config;
		long handle = nextHandle();
		GROUPS.put(handle, group);
		return handle;
	}

	static void deleteGroup(long handle)
	{
		GROUPS.remove(handle);
	}

	static Group group(long handle)
	{
		Group group = GROUPS.get(handle);
		if (group == null)
		{
			throw new IllegalStateException("no group " + handle);
		}
		return group;
	}

	static void createItem(long handle, String itemName, JAPIItemConfig itemConfig)
	{
		group(handle).items.put(itemName, itemConfig);
	}

	/**
	 * Url of an item: the full url when one is given, else protocol://host/path where the path's
	 * %s slots take the url parameters in order (escaped when the item asks for it); missing
	 * values leave a slot empty.
	 */
	static String buildUrl(long handle, String itemName, JAPIParameter para)
	{
		Group group = group(handle);
		JAPIItemConfig item = group.items.get(itemName);
		if (para != null && !isEmpty(para.strFullUrl))
		{
			return para.strFullUrl;
		}
		String protocol = para != null && !isEmpty(para.strProtocol) ? para.strProtocol : group.config.strProtocol;
		String host = para != null && !isEmpty(para.strHost) ? para.strHost : group.config.strHost;
		String path = para != null && !isEmpty(para.strPath) ? para.strPath : (item != null ? item.strPath : "");
		Vector<String> values = para != null ? para.vUrlParams : null;
		boolean escape = item == null || item.bUrlNeedEscape;
		StringBuilder filled = new StringBuilder();
		int next = 0;
		int start = 0;
		int slot;
		while ((slot = path.indexOf("%s", start)) >= 0)
		{
			filled.append(path, start, slot);
			String value = values != null && next < values.size() ? values.get(next) : null;
			next++;
			if (value != null)
			{
				filled.append(escape ? encode(value) : value);
			}
			start = slot + 2;
		}
		filled.append(path.substring(start));
		String tail = filled.toString();
		if (tail.startsWith("/"))
		{
			tail = tail.substring(1);
		}
		return protocol + "://" + host + "/" + tail;
	}

	static void callSync(long handle, String itemName, JAPIParameter para, JAPIResult result)
	{
		Group group = group(handle);
		JAPIItemConfig item = group.items.get(itemName);
		JAPIExcutionData execution = new JAPIExcutionData();
		result.executionData = execution;
		result.httpCode = 0;
		result.response = "";
		result.apiMsg = "";
		if (item == null)
		{
			result.url = "";
			result.apiCode = JAPINetCode.JAPI_NET_CODE_INVALID_PARAMETER;
			result.apiMsg = "no item " + itemName;
			return;
		}
		String url = buildUrl(handle, itemName, para);
		result.url = url;

		Map<String, String> headers = new LinkedHashMap<String, String>();
		if (group.config.commonHeader != null)
		{
			headers.putAll(group.config.commonHeader);
		}
		if (para != null && para.mapHeaders != null)
		{
			headers.putAll(para.mapHeaders);
		}
		if (group.useCustomUserAgent && group.customUserAgent != null)
		{
			headers.put("User-Agent", group.customUserAgent);
		}
		result.requestHeader = headers.toString();

		String body = null;
		if (item.requestType == APIRequestType.APIRequestType_POST)
		{
			body = para != null ? para.strPost : null;
		}
		else if (item.requestType == APIRequestType.APIRequestType_PUT)
		{
			body = para != null ? para.strPut : null;
		}

		int tries = Math.max(1, group.config.nMaxTryCount);
		for (int i = 0; i < tries; i++)
		{
			JAPINetworkData attempt = new JAPINetworkData();
			long begin = System.currentTimeMillis();
			boolean retry = send(url, item, group.config, headers, body, result);
			attempt.total_time_ms = System.currentTimeMillis() - begin;
			attempt.response = result.response;
			execution.networkDataItems.add(attempt);
			execution.network_try_count = execution.networkDataItems.size();
			if (!retry)
			{
				break;
			}
		}
	}

	/**
	 * One attempt. Returns true when it failed before an HTTP answer and may be tried again.
	 */
	private static boolean send(String url, JAPIItemConfig item, JAPIGroupConfig config, Map<String, String> headers, String body, JAPIResult result)
	{
		HttpURLConnection connection = null;
		try
		{
			URL named = new URL(url);
			String file = named.getFile();
			URL target = new URL("http://" + serverAddress() + (file.isEmpty() ? "/" : file));
			connection = (HttpURLConnection) target.openConnection();
			connection.setRequestMethod(method(item.requestType));
			connection.setConnectTimeout((int) config.nConnectTimeout);
			connection.setReadTimeout((int) config.nTransferTimeout);
			connection.setInstanceFollowRedirects(item.bAllowRedirect);
			connection.setRequestProperty("X-Original-Host", named.getHost());
			for (Map.Entry<String, String> header : headers.entrySet())
			{
				if (header.getKey() != null && header.getValue() != null)
				{
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (body != null)
			{
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int code = connection.getResponseCode();
			InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			result.httpCode = code;
			result.response = in != null ? read(in) : "";
			result.apiCode = code >= 500 ? JAPINetCode.JAPI_NET_CODE_SERVER_ERROR : JAPINetCode.JAPI_NET_CODE_OK;
			result.apiMsg = connection.getResponseMessage();
			return false;
		}
		catch (MalformedURLException e)
		{
			return fail(result, JAPINetCode.JAPI_NET_CODE_URL_ERROR, e, false);
		}
		catch (UnknownHostException e)
		{
			return fail(result, JAPINetCode.JAPI_NET_CODE_RESOLVE_FAILED, e, true);
		}
		catch (SSLException e)
		{
			return fail(result, JAPINetCode.JAPI_NET_CODE_CERT_ERROR, e, false);
		}
		catch (ConnectException e)
		{
			return fail(result, JAPINetCode.JAPI_NET_CODE_CONNECT_ERROR, e, true);
		}
		catch (SocketTimeoutException e)
		{
			return fail(result, JAPINetCode.JAPI_NET_CODE_CONNECT_ERROR, e, true);
		}
		catch (IOException e)
		{
			return fail(result, JAPINetCode.JAPI_NET_CODE_SERVER_ERROR, e, true);
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}

	private static boolean fail(JAPIResult result, JAPINetCode code, Exception e, boolean retry)
	{
		result.httpCode = 0;
		result.response = "";
		result.apiCode = code;
		result.apiMsg = String.valueOf(e.getMessage());
		return retry;
	}

	private static String method(APIRequestType type)
	{
		if (type == APIRequestType.APIRequestType_POST)
		{
			return "POST";
		}
		if (type == APIRequestType.APIRequestType_PUT)
		{
			return "PUT";
		}
		if (type == APIRequestType.ApiRequestType_DELETE)
		{
			return "DELETE";
		}
		return "GET";
	}

	private static String read(InputStream in) throws IOException
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		}
		finally
		{
			in.close();
		}
	}

	private static String encode(String value)
	{
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (IOException e)
		{
			return value;
		}
	}

	private static boolean isEmpty(String s)
	{
		return s == null || s.isEmpty();
	}

	/**
	 * Asynchronous form of callSync: the callback hears onStart, then onDone with its fields
	 * filled, or onError when no HTTP answer came.
	 */
	static void call(final long handle, final String itemName, final JAPIParameter para, final JAPICallback callback)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onStart();
				callSync(handle, itemName, para, callback);
				if (callback.httpCode == 0)
				{
					callback.onError(callback.apiCode.ordinal(), callback.apiMsg);
				}
				else
				{
					callback.onDone();
				}
			}
		}, "JAPIGroup-" + itemName).start();
	}
}
