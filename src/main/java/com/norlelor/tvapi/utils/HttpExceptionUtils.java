package com.norlelor.tvapi.utils;

import com.norlelor.tvapi.http.handler.HttpExceptionHandler;

public class HttpExceptionUtils
{
	/**
	 * Stays null until a handler is set, so callers of getGlobalHandler must handle null.
	 */
	private static HttpExceptionHandler sGlobalHandler = null;
	
	public static void setGlobalHandler(HttpExceptionHandler globalHandler)
	{
		TvApiUtils.checkNotNull(globalHandler, "globalHandler can't be null");
		sGlobalHandler = globalHandler;
	}
	
	public static HttpExceptionHandler getGlobalHandler()
	{
		return sGlobalHandler;
	}
}
