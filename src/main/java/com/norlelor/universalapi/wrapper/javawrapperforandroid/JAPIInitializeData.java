/*
 * Nine public strings describing the client; each is null until the caller sets it, and the class
 * has no behaviour.
 */
package com.norlelor.universalapi.wrapper.javawrapperforandroid;

/**
 * Client description sent with the library's pingbacks.
 */
public class JAPIInitializeData
{
	public String	pStrFirstPlatform;

	public String	pStrSecondPlatform;

	public String	pStrFirstProduct;

	public String	pStrUniqueID;

	public String	pStrClientVersion;

	public String	pStrClientUUID;

	public String	pStrHardwareVersion;

	public String	pStrDeviceID;

	public String	pStrSystemVersion;
}
