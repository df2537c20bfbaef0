package com.norlelor.video.app.epg.init.task;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.callback.OnIntChangeListener;

/**
 * Default memory-level listener; it keeps the last value received, starting at 2.
 */
public class ProductAdapterImpl implements OnIntChangeListener
{
	private int memoryLevel = 2;
	
	public ProductAdapterImpl()
	{
	}

	@Override
	public void onChanged(int param)
	{
		LogUtils.d("ProductAdapterImpl", new Object[] { "setMemoryLevel() memoryLevel:", Integer.valueOf(param) });
		this.memoryLevel = param;
	}
}
