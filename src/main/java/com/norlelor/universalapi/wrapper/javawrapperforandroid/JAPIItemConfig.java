/*
 * A public, mutable holder for one item's settings. The constructor copies its nine arguments into
 * the fields in the same order. Six of them are adjacent booleans, which are easy to swap at a
 * call site.
 */
package com.norlelor.universalapi.wrapper.javawrapperforandroid;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType.APIRequestType;

/**
 * One request of a group: its path (a format whose %s slots take the call parameters), method and
 * flags.
 */
public class JAPIItemConfig
{
	public
	JAPIItemConfig(String strPath, APIRequestType requestType, boolean bRealTimeResponse, boolean bAllowRedirect, int nMaxRedirects, boolean bUsePingback, boolean bUrlNeedEscape, boolean bAllResult, boolean bPrintKeyLog)
	{
		this.strPath = strPath;

		this.requestType = requestType;

		this.bRealTimeResponse = bRealTimeResponse;

		this.bAllowRedirect = bAllowRedirect;

		// Stored as given; no range is checked here.
		this.nMaxRedirects = nMaxRedirects;

		this.bUsePingback = bUsePingback;

		this.bUrlNeedEscape = bUrlNeedEscape;

		this.bAllResult = bAllResult;

		this.bPrintKeyLog = bPrintKeyLog;
	}

	public String			strPath;

	public APIRequestType	requestType;

	public boolean			bRealTimeResponse;

	public boolean			bAllowRedirect;

	public int				nMaxRedirects;

	public boolean			bUsePingback;

	public boolean			bUrlNeedEscape;

	public boolean			bAllResult;

	public boolean			bPrintKeyLog;
}
