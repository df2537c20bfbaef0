/*
 * Wraps a native strategy handle as a long. A subclass constructor stores the value through
 * setjAPIStrategy; getjAPIStrategy exposes it for passing back to the native side.
 */
package com.norlelor.universalapi.wrapper.javawrapperforandroid;

/**
 * Owns a native strategy handle that a group uses to pick its servers. Subclasses create the
 * handle; it is freed in finalize.
 */
public abstract class JAPIStrategy
{
	public
	long getjAPIStrategy()
	{
		return jAPIStrategy;
	}

	protected
	void setjAPIStrategy(long japiStrategy)
	{
		jAPIStrategy = japiStrategy;
	}

	protected
	void finalize()
	{
		// Runs when the object is collected and passes whatever handle is stored, 0 if none was
		// ever set.
		deleteStrategy(jAPIStrategy);
	}

	private native void deleteStrategy(long japiStrategy);

	private long jAPIStrategy;
}
