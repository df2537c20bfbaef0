package com.norlelor.video.app.tob;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.widget.ImageView;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;

/**
 * Shows battery state in the given ImageView. The constructor registers the receiver at once, so
 * callers must call unregister when they are done with it.
 */
public class BatteryStatePresenter {
	private BatteryStateReceiver receiver;
	private ImageView  batteryImage;
	private Context context ;
	public BatteryStatePresenter(Context context ,ImageView  batteryImage){
		this.context = context;
		this.batteryImage = batteryImage;
		receiver = new BatteryStateReceiver();
		register();
	}
	public void register(){
		if(receiver != null){
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
			intentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
			intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
			intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
			// ACTION_BATTERY_CHANGED is sticky, so the current state is delivered as soon as the
			// receiver is registered.
			context.registerReceiver(receiver, intentFilter);
		}
	}
	public void unregister(){
		// The receiver is set to null after unregistering, so a second unregister does nothing.
		// Calling register again after this also does nothing.
		if(receiver != null){
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}
	/**
	 * The icons are ordered from low to full and are picked by power/25. That maps 0–24 to low,
	 * 25–49 to one, 50–74 to two, 75–99 to three and 100 to full.
	 */
	int batteryIconIds[] = {
			ResourceUtil.getDrawableId("share_launcher_battery_state_low"), 
			ResourceUtil.getDrawableId("share_launcher_battery_state_one"), 
			ResourceUtil.getDrawableId("share_launcher_battery_state_two"),
			ResourceUtil.getDrawableId("share_launcher_battery_state_three"), 
			ResourceUtil.getDrawableId("share_launcher_battery_state_full")};
	private int power = 0;//电池电量 百分比
	private static String logTag ="BatteryStatePresenter";
	private class BatteryStateReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				String action = intent.getAction();
				if(Intent.ACTION_BATTERY_CHANGED.equals(action)){
					int level = intent.getIntExtra("level", 0);
					int scale = intent.getIntExtra("scale",100);
					// Integer math: level 37 with scale 100 gives 37, which is index 1. If no
					// scale extra is present, 100 is assumed.
					power = (level*100/scale);
					LogUtils.i(logTag, "level:" , level , " ,scale:" , scale, " ,power:",power );
					//更新电量图标
					int batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
					if(BatteryManager.BATTERY_STATUS_CHARGING ==  batteryStatus){
						//充电中
						batteryImage.setImageResource(ResourceUtil.getDrawableId("share_launcher_battery_state_charging"));
					} else {
						batteryImage.setImageResource(batteryIconIds[power/25]);
					}
				}else if(Intent.ACTION_POWER_CONNECTED.equals(action)){
					batteryImage.setImageResource(ResourceUtil.getDrawableId("share_launcher_battery_state_charging"));
				}else if(Intent.ACTION_POWER_DISCONNECTED.equals(action)){
					// This uses the last stored power, which is 0 until a BATTERY_CHANGED arrives,
					// so the low icon shows first.
					batteryImage.setImageResource(batteryIconIds[power/25]);
				}else if(Intent.ACTION_BATTERY_OKAY.equals(action)){
					batteryImage.setImageResource(ResourceUtil.getDrawableId("share_launcher_battery_state_full"));
				} 
			}
		}
		
	}
	
	
}
