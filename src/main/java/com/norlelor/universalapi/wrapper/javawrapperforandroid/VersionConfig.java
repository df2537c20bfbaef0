package com.norlelor.universalapi.wrapper.javawrapperforandroid;

public final class VersionConfig {
	/**
	 * Compile-time constants, so classes that read these strings inline the values when they are
	 * compiled.
	 */
	static public final String VERSION_NUMBER = "v3.0.1_327_e3eb30bb";
	static public final String PUB_VERSION_NUMBER = "v3.0.1_24_74e25930";
}
