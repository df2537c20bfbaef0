/*
 * Builds the native HTTP DNS strategy from the white-list hosts at construction time.
 */
package com.norlelor.universalapi.wrapper.javawrapperforandroid;

import java.util.Vector;

/**
 * Resolves the hosts of the white list through HTTP DNS.
 */
public class JAPIStrategyHttpDns extends JAPIStrategy
{
	public
	JAPIStrategyHttpDns(Vector<String> vWhiteList)
	{
		setjAPIStrategy(createHttpDnsStrategy(vWhiteList));
	}

	private native long createHttpDnsStrategy(Vector<String> vWhiteList);
}
