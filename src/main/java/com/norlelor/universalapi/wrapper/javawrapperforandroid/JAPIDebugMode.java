package com.norlelor.universalapi.wrapper.javawrapperforandroid;

import java.util.logging.Logger;

public class JAPIDebugMode
{
	public static
	void setDebugMode(JAPIDebugModeType modeType)
	{
		// The native side receives the enum's ordinal, so the declaration order of
		// JAPIDebugModeType must stay fixed.
		Logger.getLogger("JWrapperUnilog")
			  .info("JAPIDebugMode::setDebugMode() mode_type=" + modeType.ordinal());

		setApiDebugMode(modeType.ordinal());
	}

	public static
	void initDebugWorkSpace(String workSpace)
	{
		Logger.getLogger("JWrapperUnilog")
			  .info("JAPIDebugMode::initDebugWorkSpace() work_space=" + workSpace);

		initApiDebugWorkSpace(workSpace);
	}

	public static
	void setEnableAssert(boolean enable)
	{
		setApiEnableAssert(enable);
	}

	private native static
	void setApiDebugMode(int modeType);

	private native static
	void initApiDebugWorkSpace(String workSpace);

	private native static
	void setApiEnableAssert(boolean enable);
}
