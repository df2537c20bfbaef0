/*
 * A public, mutable holder for group-wide request settings. The constructor fills every field
 * except commonHeader.
 */
package com.norlelor.universalapi.wrapper.javawrapperforandroid;

import java.util.Map;

/**
 * Settings shared by every item of a group: server host and protocol, certificate, tries and
 * timeouts (milliseconds), plus headers sent with each request.
 */
public class JAPIGroupConfig
{
	public
	JAPIGroupConfig(String strHost, String strProtocol, boolean bHttp2, String strCertFilePath, int nMaxTryCount, long nConnectTimeout, long nTransferTimeout)
	{
		this.strHost = strHost;

		this.strProtocol = strProtocol;

		this.bHttp2 = bHttp2;

		this.strCertFilePath = strCertFilePath;

		// The limit on tries, stored as given; no range is checked here.
		this.nMaxTryCount = nMaxTryCount;

		this.nConnectTimeout = nConnectTimeout;

		this.nTransferTimeout = nTransferTimeout;
	}

	public String				strHost;

	public String				strProtocol;

	public boolean				bHttp2;

	public String				strCertFilePath;

	public int					nMaxTryCount;

	public long					nConnectTimeout;

	public long					nTransferTimeout;

	/**
	 * The constructor does not set it, so it stays null until the caller assigns a map.
	 */
	public Map<String, String>	commonHeader;
}
