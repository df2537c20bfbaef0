/*
 * Builds the native passport strategy from the given hosts at construction time.
 */
package com.norlelor.universalapi.wrapper.javawrapperforandroid;

import java.util.Vector;

/**
 * Server selection for the passport hosts.
 */
public class JAPIStrategyPassport extends JAPIStrategy
{
	public
	JAPIStrategyPassport(Vector<String> vHosts)
	{
		setjAPIStrategy(createPassportStrategy(vHosts));
	}

	private native long createPassportStrategy(Vector<String> vHosts);
}
