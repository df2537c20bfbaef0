/*
 * A plain holder for one attempt's duration in milliseconds and its response body.
 */
package com.norlelor.universalapi.wrapper.javawrapperforandroid;

/**
 * One network attempt of a call: its duration and the body it received.
 */
public class JAPINetworkData
{
	public long		total_time_ms;

	public String	response;
}
