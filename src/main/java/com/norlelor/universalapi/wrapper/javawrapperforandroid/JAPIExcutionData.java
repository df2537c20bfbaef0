/*
 * A plain holder for a call's attempt count and its per-attempt records; it has no behaviour.
 */
package com.norlelor.universalapi.wrapper.javawrapperforandroid;

import java.util.ArrayList;

/**
 * How a call ran: one JAPINetworkData for each network attempt (several urls or retries).
 */
public class JAPIExcutionData
{
	public int							network_try_count;

	/**
	 * Starts as an empty list, not null.
	 */
	public ArrayList<JAPINetworkData>	networkDataItems = new ArrayList<JAPINetworkData>();
}
