package com.norlelor.video.app.epg.init.task;

import android.content.Context;

import com.norlelor.video.lib.share.modulemanager.api.ILazyInitHelper;
import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.utils.LogUtils;

/**
 * Base class ModuleProvider of the ILazyInitHelper
 * 
 */
public abstract class BaseLazyInitHelperModule extends BaseCommunication<ModuleBean> implements ILazyInitHelper
{
	protected static final String TAG = "LazyInitHelperModule";
	protected Context mContext;
	
	@Override
	public String getModuleName()
	{
		return "LazyInitHelper";
	}
	
	/**
	 * @param bean may be null
	 * @return true when the bean targets this module
	 */
	protected boolean checkActionModule(ModuleBean bean)
	{
		// Only a non-null bean whose module id equals this constant is accepted. Anything else is
		// ignored and never reaches getData or doAction.
		if(bean == null || bean.getModule() != 952107008)
			return false;
		
		return true;
	}
	
	@Override
	public <V> V getDataFromModule(ModuleBean bean)
	{
		Object result = null;
		try {
			if(!checkActionModule(bean))
				return null;
			
			result = getData(bean);
		} 
		catch (Exception e)
		{
			LogUtils.e(TAG, "getDataFromModule# error=", e);
			
			LogUtils.isDebug();
		}
		finally
		{
			// The bean is released on every path: rejected, handled or thrown. Callers must not
			// touch the bean after this call returns.
			ModuleBean.release(bean);
		}		
		// Unchecked cast. The result is null when the bean was rejected, the action failed, or
		// getData had nothing to return.
		return (V)result;
	}
	
	private Object getData(ModuleBean bean)
	{
		// No action is handled here yet, so this always returns null.
		switch (bean.getAction())
		{
		default:
			break;
		}
		return null;
	}
	
	@Override
	public <V> void sendDataToModule(ModuleBean bean, Callback<V> callback)
	{
		try
		{
			if(!checkActionModule(bean))
				return;
			
			doAction(bean, callback);
		}
		catch (Exception e)
		{
			LogUtils.e(TAG, "sendDataToModule# error=", e);
			
			LogUtils.isDebug();
		}
		finally
		{
			ModuleBean.release(bean);
		}
		
	}
	
	private <V> void  doAction(ModuleBean bean, Callback<V> callback)
	{
		// Action 0 runs pingback init and 1 runs tvapi init. Other actions are ignored, and the
		// callback is never invoked on any path.
		switch (bean.getAction())
		{
			case 0:
				LogUtils.d(TAG, "doAction# action=", bean.getAction());
				 initPingback();
				break;

			case 1:
				LogUtils.d(TAG, "doAction# action=", bean.getAction());
				initTvapi();
				break;
			default:
				break;
		}
	}
}
