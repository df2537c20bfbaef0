package com.norlelor.video.plugincenter.sdk.internal;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.Log;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.PluginEnv;
import com.norlelor.basecore.utils.ProcessHelper;

import java.util.HashMap;

/**
 * 本地记录占坑的容器
 * 
 */
class StubActivityInfo {
	
	/**
	 * The host process uses the A/B/C/D name formats below and other processes the M-prefixed
	 * ones, each filled with corePackage and an index.
	 */
	public static final String corePackage = "com.norlelor.video.plugincenter";
	public static final int MAX_COUNT_STANDARD_CLEAR_TOP = 8;

	private static final String TAG = "StubActivityInfo";
	public static final String STUB_ACTIVITY_STANDARD = "%s.A$%d"; //占坑的Activty String format
	public static final String STUB_ACTIVITY_STANDARD_TRANSLUCENT = "%s.AT$%d"; //半透明应用占坑的Activty String format
	public static final String STUB_ACTIVITY_SINGLETOP = "%s.B$%d";
	public static final String STUB_ACTIVITY_SINGLETASK = "%s.C$%d";
	public static final String STUB_ACTIVITY_SINGLEINSTANCE = "%s.D$%d";

	public static final int MAX_COUNT_STANDARD_TRANSLUCENT_CLEAR_TOP = 8;
	public static final String MULTI_STUB_ACTIVITY_STANDARD = "%s.MA$%d"; //占坑的Activty String format
	public static final String MULTI_STUB_ACTIVITY_STANDARD_TRANSLUCENT = "%s.MAT$%d"; //在多级进程下，半透明应用占坑的Activty String format	
	public static final String MULTI_STUB_ACTIVITY_SINGLETOP = "%s.MB$%d";
	public static final String MULTI_STUB_ACTIVITY_SINGLETASK = "%s.MC$%d";
	public static final String MULTI_STUB_ACTIVITY_SINGLEINSTANCE = "%s.MD$%d";

	public int usedStandardStubActivity = 0; //已经使用了几个坑
	public int usedStandardStubTranslentActivity = 0;
	public static final int MAX_COUNT_SINGLETOP = 8;
	public static final int MAX_COUNT_SINGLETASK = 8;
	public static final int MAX_COUNT_SINGLEINSTANCE = 8;
	public int usedSingleTopStubActivity = 0;
	public int usedSingleTaskStubActivity = 0;
	public int usedSingleInstanceStubActivity = 0;

	/**
	 * Slot i of each array holds the holder for one real activity launched with CLEAR_TOP and maps
	 * to stub index i+1. A null entry is a free slot.
	 */
	private StandardStubHolder[] mCahcedStandardStubs; //已经占用的坑，避免多次占坑，这里用数组做HashMap使用，数据为真实的坑
	private StandardStubHolder[] mCahcedStandardTranslucentStubs;  //已经占用的半透明坑
	
	private HashMap<String, String> mCachedStubActivity = new HashMap<String, String>();    //缓存启动的坑位，这里用于缓存Intent下发的坑位(用于现有启动模式处理的)

	static class StandardStubHolder{
		String realActivity;
		String stubActivity;
		int cacheCount ;
		
		@Override
		public String toString() {
			return "StandardStubHolder{" +
					"realActivity='" + realActivity + '\'' +
					", stubActivity='" + stubActivity + '\'' +
					", cacheCount=" + cacheCount +
					'}';
		}
	}
	
	/**
	 * 返回占坑的容器
	 */
	public String getStubActivity(String realActivity, int launchMode, int flags, Resources.Theme theme) {
		// Standard launches always bypass this cache and are resolved again.
		String stubActivity = mCachedStubActivity.get(realActivity);
		if (stubActivity == null || launchMode == ActivityInfo.LAUNCH_MULTIPLE) {
			TypedArray typedArray = theme.obtainStyledAttributes(new int[]{
					android.R.attr.windowIsTranslucent, android.R.attr.windowBackground});
			// Index 0 is windowIsTranslucent, and a theme without it counts as opaque. The array
			// must be recycled after reading.
			boolean isTranslucent = typedArray.getBoolean(0, false);
			typedArray.recycle();
			Log.d("Gala_StubActivityInfo", "getStubActivity, is transparent theme ? " + isTranslucent );

			if (launchMode == ActivityInfo.LAUNCH_MULTIPLE){
				stubActivity = getStandardStubActivity(realActivity, flags, isTranslucent);
			}else {
				// Launch modes not handled by the switch keep this standard-format name.
				stubActivity = String.format(getStandardStubActivity(), corePackage, usedStandardStubActivity);
				switch (launchMode) {
					case ActivityInfo.LAUNCH_SINGLE_TOP:
						// Round-robin over 1..MAX: 0 becomes 1, 7 becomes 8, 8 becomes 1, so a
						// ninth distinct singleTop activity shares stub 1 with the first.
						usedSingleTopStubActivity = (usedSingleTopStubActivity % MAX_COUNT_SINGLETOP) + 1;
						stubActivity = String.format(getSingleTopStubActivity(), corePackage, usedSingleTopStubActivity);
						break;
					case ActivityInfo.LAUNCH_SINGLE_TASK:
						usedSingleTaskStubActivity = (usedSingleTaskStubActivity % MAX_COUNT_SINGLETASK) + 1;
						stubActivity = String.format(getSingleStubActivity(), corePackage, usedSingleTaskStubActivity);
						break;
					case ActivityInfo.LAUNCH_SINGLE_INSTANCE:
						usedSingleInstanceStubActivity = (usedSingleInstanceStubActivity % MAX_COUNT_SINGLEINSTANCE) + 1;
						stubActivity = String.format(getSingleInstanceStubActivity(), corePackage, usedSingleInstanceStubActivity);
						break;
					default:
						break;
				}
				// Only non-standard modes are cached, so the same real activity keeps its stub
				// name on later launches.
				mCachedStubActivity.put(realActivity, stubActivity);
			}
									
		}
		return stubActivity;
	}

	private String getStandardStubActivity(String realActivity, int flags, boolean isTranslucent) {
		// Only CLEAR_TOP launches get a dedicated, reference-counted slot.
		if((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) == Intent.FLAG_ACTIVITY_CLEAR_TOP){
			return cacheStandardStubActivityClearTop(realActivity, isTranslucent);
		}
		else{
			// All other standard launches share index 0, e.g. "com.norlelor.video.plugincenter.A$0" in
			// the host process.
			return String.format(isTranslucent
					? getStandardStubTranslucentActivity()
					: getStandardStubActivity(),
					corePackage, 0);
		}
	}

	private String getStandardStubTranslucentActivity() {
		boolean isHostProcess = ProcessHelper.isHostProcess(PluginEnv.getApplicationContext());
		return isHostProcess? STUB_ACTIVITY_STANDARD_TRANSLUCENT:MULTI_STUB_ACTIVITY_STANDARD_TRANSLUCENT;
	}

	private String getStandardStubActivity() {
		boolean isHostProcess = ProcessHelper.isHostProcess(PluginEnv.getApplicationContext());
		return isHostProcess? STUB_ACTIVITY_STANDARD:MULTI_STUB_ACTIVITY_STANDARD;
	}

	private String getSingleTopStubActivity() {
		boolean isHostProcess = ProcessHelper.isHostProcess(PluginEnv.getApplicationContext());
		return isHostProcess? STUB_ACTIVITY_SINGLETOP:MULTI_STUB_ACTIVITY_SINGLETOP;
	}

	private String getSingleInstanceStubActivity() {
		boolean isHostProcess = ProcessHelper.isHostProcess(PluginEnv.getApplicationContext());
		return isHostProcess? STUB_ACTIVITY_SINGLEINSTANCE:MULTI_STUB_ACTIVITY_SINGLEINSTANCE;
	}

	private String getSingleStubActivity() {
		boolean isHostProcess = ProcessHelper.isHostProcess(PluginEnv.getApplicationContext());
		return isHostProcess? STUB_ACTIVITY_SINGLETASK:MULTI_STUB_ACTIVITY_SINGLETASK;
	}

	/**
	 * Gives each distinct real activity its own stub index 1..8 per translucency and counts how
	 * many launches hold it. Indices start at 1, so they never collide with the shared index 0
	 * used by plain standard launches.
	 */
	private String cacheStandardStubActivityClearTop(String realActivity, boolean isTranslucent){
		StandardStubHolder[] cahcedStandardStubArr = null;

		String format = isTranslucent ? getStandardStubTranslucentActivity() : getStandardStubActivity();
		if (isTranslucent) {
			if (mCahcedStandardTranslucentStubs == null) {
				mCahcedStandardTranslucentStubs = new StandardStubHolder[MAX_COUNT_STANDARD_TRANSLUCENT_CLEAR_TOP];
			}
			cahcedStandardStubArr = mCahcedStandardTranslucentStubs;
		} else {
			if (mCahcedStandardStubs == null) {
				mCahcedStandardStubs = new StandardStubHolder[MAX_COUNT_STANDARD_CLEAR_TOP];
			}
			cahcedStandardStubArr = mCahcedStandardStubs;
		}

		int i;
		StandardStubHolder target = null;
		for (i = 0; i < cahcedStandardStubArr.length; i++) {
			if(cahcedStandardStubArr[i] != null && cahcedStandardStubArr[i].realActivity.equals(realActivity)){
				cahcedStandardStubArr[i].cacheCount ++; 	//使用计数+1
				target = cahcedStandardStubArr[i];
				break;
			}
		}
		// The loop ran to the end without a hit. -1 marks "not found" for the allocation step.
		if (i == cahcedStandardStubArr.length) {
			i = -1;
		}
		//如果没有命中坑位，则需要分配坑位
		if(i == -1){
			// Takes the first free slot. Slots are freed by unCacheStandardStubActivityClearTop
			// when their count drops to 0.
			for (int j = 0; j < cahcedStandardStubArr.length; j++) {
				if(cahcedStandardStubArr[j] == null){
					cahcedStandardStubArr[j] = new StandardStubHolder();
					cahcedStandardStubArr[j].realActivity = realActivity;
					cahcedStandardStubArr[j].cacheCount ++;
					target = cahcedStandardStubArr[j];
					i = j;
					break;
				}
			}
		}

		if(i != -1){	//如果分配到了坑位
			// Slot index 2 yields corePackage + ".A$3" in the host process. The name is rebuilt on
			// every hit.
			target.stubActivity = String.format(format, StubActivityInfo.corePackage, i+1);
			PluginDebugLog.runtimeLog(TAG, "cache standard activity with clear top:"+ target.toString());
			return target.stubActivity;
		}
		else{	//如果没有分配到坑位，则使用之前方式处理，这里保证没有崩
			// All eight slots belong to other activities, so the real activity name itself is
			// returned instead of a stub name.
			PluginDebugLog.error(TAG, "stub is all used");
			PluginDebugLog.runtimeLog(TAG, "cache standard activity:" + realActivity);
			return realActivity;
		}
	}
	
	/**
	 * 清除占坑的容器
	 */
	public String unCacheStandardStubActivityClearTop(String realActivity, String stubActivity, int launchMode, Resources.Theme theme) {
		// Only standard launches have counted slots. Other modes return null and leave
		// mCachedStubActivity untouched.
		if (launchMode == ActivityInfo.LAUNCH_MULTIPLE){
			// The theme must give the same translucency as at acquisition, or the other array is
			// searched and nothing is released.
			TypedArray typedArray = theme.obtainStyledAttributes(new int[]{
					android.R.attr.windowIsTranslucent, android.R.attr.windowBackground});
			boolean isTranslucent = typedArray.getBoolean(0, false);
			typedArray.recycle();
			Log.d("Gala_StubActivityInfo", "unCacheStandardStubActivityClearTop, is transparent theme ? " + isTranslucent );

			StandardStubHolder[] cacheStubArr = null;
			if (isTranslucent) {
				cacheStubArr = mCahcedStandardTranslucentStubs;
			} else {
				cacheStubArr = mCahcedStandardStubs;
			}

			// An array is still null if no CLEAR_TOP launch of that kind has happened yet.
			int length = cacheStubArr == null ? 0 : cacheStubArr.length;
			for (int i = 0; i < length; i++){
				// Both names must match. A fallback launch, where the real name served as stub,
				// has no slot and ends in the null return.
				if (cacheStubArr[i] != null && realActivity.equals(cacheStubArr[i].realActivity) && stubActivity.equals(cacheStubArr[i].stubActivity)){
					cacheStubArr[i].cacheCount--;
					PluginDebugLog.runtimeLog(TAG, "remove cached activity :" + cacheStubArr[i].toString());
					// The slot is cleared only once every launch that took it has been released,
					// and it can then be handed out again.
					if (cacheStubArr[i].cacheCount<=0){
						cacheStubArr[i] = null;
					}
					// A non-null return means a slot was released. Null means no matching slot was
					// found.
					return realActivity;
				}
			}
			PluginDebugLog.runtimeLog(TAG, "not hit syub cahce :"+"realActivity = " +realActivity+",stubActivity = "+stubActivity);
			return null;
		}else {
			return null;
		}
	}
}
