package com.norlelor.tvapi.tv3.api2;

/**
 * This name must match the string passed to createAPIItem in CmonitorGroup.
 */
public final class CmonitorItemNames {
	private static String vipItemName = "cmonitor_vip";
}
