package com.norlelor.universalapi.wrapper.javawrapperforandroid;

import java.util.Map;
import java.util.Vector;

/**
 * Every builder returns null by default. Subclasses override only what an item needs, and a null
 * result is stored as is in the matching JAPIParameter field.
 */
public class JAPIItemCallback
{
	public
	String buildHostParameters(Vector<String> parameters)
	{
		return null;
	}

	public
	String buildPathParameters(Vector<String> parameters)
	{
		return null;
	}

	public
	String buildProtocolParameters(Vector<String> parameters)
	{
		return null;
	}

	public
	Vector<String> buildUrlParameters(Vector<String> parameters)
	{
		return null;
	}

	public
	String buildFullUrlParameters(Vector<String> parameters)
	{
		return null;
	}

	public
	String buildPostParameters(Vector<String> parameters)
	{
		return null;
	}

	/**
	 * url is the address built from host, path, protocol, URL parameters and full URL, so headers
	 * can depend on it.
	 */
	public
	Map<String, String> buildHeaderParameters(Vector<String> parameters, String url)
	{
		return null;
	}

	public
	String buildPutParameters(Vector<String> parameters)
	{
		return null;
	}

	public Map<String, String> buildDownloadParameters(Vector<String> parameters)
	{
		return null;
	}
}
