/*
 * Holds only the nested enum that item configs use to choose their HTTP method.
 */
package com.norlelor.universalapi.wrapper.javawrapperforandroid;

public class JAPIInitializeDataType
{
	/**
	 * HTTP method of an item.
	 */
	public enum APIRequestType
	{
		APIRequestType_GET,
		APIRequestType_POST,
		APIRequestType_PUT,
		ApiRequestType_DELETE
	}
}
