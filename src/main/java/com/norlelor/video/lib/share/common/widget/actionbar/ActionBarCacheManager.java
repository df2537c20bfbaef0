package com.norlelor.video.lib.share.common.widget.actionbar;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.model.ActionBarVipTipModel;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that rotates through VIP tip models on a background handler thread. It posts each one
 * as a sticky bus value every 300000 ms while outside the player page.
 */
public class ActionBarCacheManager
{

	private static class SingletonHolder
	{
		static final ActionBarCacheManager instance = new ActionBarCacheManager();
	}

	public static ActionBarCacheManager getInstance()
	{
		return SingletonHolder.instance;
	}

	private ArrayList<ActionBarVipTipModel> mTipModels = new ArrayList<ActionBarVipTipModel>();
	private int mPlayIndex = -1;
	private long mInPlayerEnterTime;
	private boolean mInPlayerPage = false;
	private boolean mInitialized = false;
	private Handler mHandler = null;

	public void start()
	{
		// Repeated calls reuse the existing thread and handler.
		if (!mInitialized)
		{
			init();
			mInitialized = true;
		}

	}

	private void init()
	{
		LogUtils.i("MarketLayerTipLoopManager", "init");
		HandlerThread hdThread = new HandlerThread("ActionBarTipTimer");
		hdThread.start();
		// Handler Init
		mHandler = new Handler(hdThread.getLooper()) {
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case MessageCode.SHOW_NEXT:
						showNextTip();
						break;
				}
			}
		};
	}

	/**
	 * Must follow start(), which creates mHandler. Replacing the list cancels any pending
	 * rotation, and a null or empty list leaves no loop running.
	 */
	public void updateTipModels(List<ActionBarVipTipModel> tipModels)
	{
		LogUtils.i("MarketLayerTipLoopManager", "updateTipModels " + tipModels);
		mHandler.removeCallbacksAndMessages(null);
		mTipModels.clear();
		if (!ListUtils.isEmpty(tipModels))
		{
			mTipModels.addAll(tipModels);
		}

		if (mTipModels.size() > 0)
		{
			LogUtils.i("MarketLayerTipLoopManager", "mTipModels size > 0,so begin loop");
			showNextTip();
		}
	}

	private void showNextTip()
	{
		// The index advances before it is read, so from the initial -1 the first tip shown is
		// index 0.
		updatePlayIndex();
		LogUtils.i("MarketLayerTipLoopManager", "will show vip tip at ", mPlayIndex);
		if (!ListUtils.isEmpty(mTipModels))
		{
			ActionBarVipTipModel model = mTipModels.get(mPlayIndex);
			GetInterfaceTools.getActionBarVipTipPingback().setCode(model.code);
			GetInterfaceTools.getActionBarVipTipPingback().sendVipMarketTipSwitchPingback(model.code);
			ExtendDataBus.getInstance().postStickyValue(model);
		}
		else
		{
			// With no tips, an empty model replaces the last sticky value.
			ExtendDataBus.getInstance().postStickyValue(new ActionBarVipTipModel());
		}
		if (mHandler != null)
		{
			mHandler.removeMessages(MessageCode.SHOW_NEXT);
			// Inside the player the timer is not rearmed. exitPlayerPage restarts it.
			if (!mInPlayerPage)
			{
				LogUtils.i("MarketLayerTipLoopManager", "notInPlayer page");
				mHandler.sendEmptyMessageDelayed(MessageCode.SHOW_NEXT, 300000);
			}
		}
	}

	public void enterPlayerPage()
	{
		LogUtils.i("MarketLayerTipLoopManager", "enterPlayerPage mInPlayerPage = ", mInPlayerPage);
		if (!mInPlayerPage)
		{
			mInPlayerPage = true;
			if (mHandler != null)
			{
				mHandler.removeMessages(MessageCode.SHOW_NEXT);
			}
			mInPlayerEnterTime = SystemClock.elapsedRealtime();
		}
	}

	public void exitPlayerPage()
	{
		LogUtils.i("MarketLayerTipLoopManager", "exitPlayerPage mInPlayerPage = ", mInPlayerPage);
		if (mInPlayerPage)
		{
			mInPlayerPage = false;

			// Time in the player counts toward the interval. For example, a 120000 ms stay
			// schedules the next tip 180000 ms after exit, and a stay over 300000 ms shows it
			// immediately.
			long stayTime = SystemClock.elapsedRealtime() - mInPlayerEnterTime;
			if (stayTime > 300000)
			{
				showNextTip();
			}
			else
			{
				if (mHandler != null)
				{
					mHandler.removeMessages(MessageCode.SHOW_NEXT);
					LogUtils.i("MarketLayerTipLoopManager", "exit page");
					mHandler.sendEmptyMessageDelayed(MessageCode.SHOW_NEXT, 300000 - stayTime);
				}
			}

			mInPlayerEnterTime = 0;
		}
	}

	public void stop()
	{
		release();
	}

	/**
	 * Drops the handler, so start() must be called again before updateTipModels.
	 */
	private void release()
	{
		if (mHandler != null)
		{
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		mTipModels.clear();
		mPlayIndex = 0;
		mInitialized = false;
	}

	private void updatePlayIndex()
	{
		synchronized (this)
		{
			// 若有数据，轮询该表
			if (mTipModels.size() > 0)
			{
				LogUtils.i("MarketLayerTipLoopManager", "updatePlayIndex before mPlayIndex=", mPlayIndex);
				// Wraps around: with 3 tips the index runs 0, 1, 2, 0.
				mPlayIndex = (mPlayIndex + 1) % mTipModels.size();
				LogUtils.i("MarketLayerTipLoopManager", "updatePlayIndex after mPlayIndex=", mPlayIndex);
			}
		}
	}

	private static class MessageCode
	{
		private static final int SHOW_NEXT = 0x1001;
	}
}
