/*
 * A read-only view of a call's outcome. The fields are package-private with getters only.
 */
package com.norlelor.universalapi.wrapper.javawrapperforandroid;

/**
 * Result of one item call. The native side fills the fields when the call ends; the Java side
 * only reads them.
 */
public class JAPIResult
{
	public
	int getHttpCode()
	{
		return httpCode;
	}

	public
	String getResponse()
	{
		return response;
	}

	public
	String getUrl()
	{
		return url;
	}

	public
	JAPINetCode getApiCode()
	{
		return apiCode;
	}

	public
	String getApiMsg()
	{
		return apiMsg;
	}

	public
	String getRequestHeader()
	{
		return requestHeader;
	}

	public
	JAPIExcutionData getExecutionData()
	{
		return executionData;
	}

	int					httpCode;

	String				response;

	String				url;

	/**
	 * Defaults to OK, so a result that was never filled reads as successful with httpCode 0 and
	 * null strings.
	 */
	JAPINetCode			apiCode = JAPINetCode.JAPI_NET_CODE_OK;

	String				apiMsg;

	String				requestHeader;

	JAPIExcutionData	executionData;
}
