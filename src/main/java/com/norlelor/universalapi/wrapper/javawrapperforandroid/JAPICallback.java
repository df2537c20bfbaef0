package com.norlelor.universalapi.wrapper.javawrapperforandroid;

/**
 * Owns a native callback handle that is created in the constructor and freed in finalize. The
 * handle lives until this object is collected.
 */
public abstract class JAPICallback extends JAPIResult
{
	public
	JAPICallback()
	{
		jAPICallback = createAPICallback();
	}

	public
	long getJAPICallback()
	{
		return jAPICallback;
	}

	protected
	void setJAPICallback(long japiCallback)
	{
		jAPICallback = japiCallback;
	}

	protected
	void finalize()
	{
		deleteAPICallback(jAPICallback);
	}

	private native long createAPICallback();

	private native void deleteAPICallback(long japiCallback);

	abstract
	public void onDone();

	abstract
	public void onError(int errorCode, String errorInfo);

	abstract
	public void onStart();

	private long jAPICallback;
}
