package com.norlelor.tvapi.tv3.api2;

/**
 * These names must match the strings passed to createAPIItem in ApiVipGroup.
 */
public final class ApiItemNames {
	private static String liveItemName = "ck_live";

	private static String actionItemName = "ck_action";
}
