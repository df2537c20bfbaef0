/*
 * Parses a URL once in its constructor and finds a query parameter by name, returning the whole
 * "name=value" segment. If parsing failed, findParam returns the original string unchanged.
 */
package com.norlelor.tvapi.crypto;

import java.net.MalformedURLException;
import java.net.URL;

public final class UrlParamReader
{
	private URL url = null;
	private String rawUrl = "";

	private UrlParamReader(String urlString)
	{
		rawUrl = urlString;
		try
		{
			url = new URL(rawUrl);
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
			url = null;
		}
	}

	public final String findParam(String paramName)
	{
		if (url != null)
		{
			String query = url.getQuery();
			String[] paramAry = query.split("&");
			// Matching is by substring, so the first segment containing the name wins, e.g. "id"
			// in "uid=3&id=4" returns "uid=3". With no match the result is "name=" with an empty
			// value.
			for (String p : paramAry)
				if (p.contains(paramName))
				{
					return p;
				}

			return paramName + "=";
		}
		else
		{
			return rawUrl;
		}
	}
}
