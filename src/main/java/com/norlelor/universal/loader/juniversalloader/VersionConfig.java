package com.norlelor.universal.loader.juniversalloader;

public final class VersionConfig
{
	/**
	 * A compile-time constant, so code using it copies the value when compiled.
	 */
	public static final String	VERSION_NUMBER		= "v2.0_18_170981d3";
}
