/*
 * A plain holder for per-call overrides. Every field starts null, which leaves the item's own
 * value in use.
 */
package com.norlelor.universalapi.wrapper.javawrapperforandroid;

import java.util.Map;
import java.util.Vector;

/**
 * Per-call values built by a JAPIItemCallback. A null field leaves the item's own value in place.
 */
public class JAPIParameter
{
	public String				strHost;

	public String				strPath;

	public String				strProtocol;

	public Vector<String>		vUrlParams;

	public String				strFullUrl;

	public Map<String, String>	mapHeaders;

	public String				strPost;

	public String				strPut;

	public Map<String, String>	mapDownload;
}
