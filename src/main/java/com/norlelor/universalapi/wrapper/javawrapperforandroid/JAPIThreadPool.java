/*
 * Exposes a native pool handle through a getter; the Java side has no setter for it.
 */
package com.norlelor.universalapi.wrapper.javawrapperforandroid;

/**
 * Native thread pool handle a group may run its asynchronous calls on.
 */
public class JAPIThreadPool
{
	public
	long getjAPIThreadPool()
	{
		return jAPIThreadPool;
	}

	private long jAPIThreadPool;
}
