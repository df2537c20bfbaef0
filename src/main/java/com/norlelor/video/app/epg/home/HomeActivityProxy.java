package com.norlelor.video.app.epg.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.norlelor.video.app.epg.startup.StartPerformance;
import com.norlelor.video.app.iptv.IPTVInterface_share;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.auth.ThirdAuthBlockHelper;
import com.norlelor.video.lib.share.data.lifecycle.LifecycleManager;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.c.OpenPageBackHelper;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.tob.IToBManager;
import com.norlelor.video.lib.share.plugincentor.ApkTestWatermark;

/**
 * Routes each host Activity callback to the active mode proxy first and then to LifecycleManager,
 * so the mode page sees every event before the shared lifecycle listeners do.
 */
public class HomeActivityProxy {
	private Activity activity;
	private ActiveActivityProxy proxyManager;
 /**
  * A loading intent always wins. Otherwise only "normal_type" or "elder_type" from the extra is
  * accepted, and it is saved as both the next start mode and the current mode. A missing or other
  * value falls back to the current mode.
  */
 private BaseHomeProxy resolveProxyForIntent(Intent intent) {
        BaseHomeProxy proxy;
        if(isLoadingIntent(intent)) {
            proxy = ModeFactory.createModePage("loading");
        } else {
            String targetType = null;
            if(intent != null) {
                targetType = intent.getStringExtra("home_target_type");
            }
            if(isNormalOrElderType(targetType)) {
                HomeModeManager.getInstance().saveNextStartMode(targetType);
                HomeModeManager.getInstance().setCurrentMode(targetType);
            } else {
                targetType = HomeModeManager.getInstance().getCurrentMode();
            }
            proxy = ModeFactory.createModePage(targetType);
        }
        return proxy;
    }

	private boolean isLoadingIntent(Intent intent) {
		return IPTVInterface_share.custom_canConvertToLoadingIntent() && IPTVInterface_share.canConvertToLoadingIntent(intent);
	}

	public void attach(Activity activity, FrameLayout rootView){
        LogUtils.d("HomeActivityProxy", "attach");
        StartPerformance.setHomeStartTime(SystemClock.elapsedRealtime());
        ThirdAuthBlockHelper.prepare(activity.getIntent());
        this.activity = activity;
		proxyManager = new ActiveActivityProxy();
        // At this point the host is still null, so the proxy gets a null host here. The
        // ProxyDispatcher constructor below then passes itself on to the active proxy.
        proxyManager.setActiveProxy(resolveProxyForIntent(this.activity.getIntent()));
		// 构造时会把自己设置为proxyManager的分发器
		new ProxyDispatcher(proxyManager);
        // Container and activity must be set before any replaceActiveProxy call, because a
        // replacement removes views from this container and attaches the new proxy to this
        // activity.
        proxyManager.setContainer(rootView);
        proxyManager.setActivity(activity);
		proxyManager.getActiveProxy().attachView(activity, rootView);

        LogUtils.i("HomeActivityProxy", "attach-->",proxyManager.getProxyType()," activityProxy has been created!");

        // Records the type actually created, which is "loading" when the intent was converted, not
        // the saved mode.
        HomeModeManager.getInstance().setCurrentMode(proxyManager.getProxyType());
    }
	
	public void onCreate(Bundle savedInstanceState){
        LogUtils.d("HomeActivityProxy", "onCreate");
        // Kept so that proxies created later by a mode switch receive the same bundle in their
        // onCreate.
        proxyManager.setSavedState(savedInstanceState);
		// 通知代理,生命周期该切换了.
        if(proxyManager.getActiveProxy() != null) {
            proxyManager.getActiveProxy().onCreate(savedInstanceState);
        }
        LifecycleManager.getInstance().dispatchCreate(activity, savedInstanceState);
		IToBManager featureCenter = GetInterfaceTools.getToBFeatureCenter();
        if (featureCenter.isTobVersion()) {
            featureCenter.onContextAttached(activity);
        }
		ApkTestWatermark.showApkTestWatermark(activity);
	}
	
	public void onStart() {
        LogUtils.d("HomeActivityProxy", "onStart");
		if (proxyManager.getActiveProxy() != null) {
			proxyManager.getActiveProxy().onStart();
		}
        LifecycleManager.getInstance().dispatchStart(activity);
		IToBManager featureCenter = GetInterfaceTools.getToBFeatureCenter();
		if (featureCenter.isTobVersion()) {
			featureCenter.refresh();
		}
	}
	
	public void onResume() {
        LogUtils.d("HomeActivityProxy", "onResume");
		if (proxyManager.getActiveProxy() != null) {
			proxyManager.getActiveProxy().onResume();
		}
        LifecycleManager.getInstance().dispatchResume(activity);
	}
	
	public void onPause() {
        LogUtils.d("HomeActivityProxy", "onPause");
		if (proxyManager.getActiveProxy() != null) {
			proxyManager.getActiveProxy().onPause();
		}
        LifecycleManager.getInstance().dispatchPause(activity);
	}
	
	public void onStop() {
        LogUtils.d("HomeActivityProxy", "onStop");
		if (proxyManager.getActiveProxy() != null) {
			proxyManager.getActiveProxy().onStop();
		}
        LifecycleManager.getInstance().dispatchStop(activity);
	}
	
	public void onDestroy() {
        LogUtils.d("HomeActivityProxy", "onDestroy");
		if (proxyManager.getActiveProxy() != null) {
			proxyManager.getActiveProxy().onDestroy();
		}
        OpenPageBackHelper.saveStrategy(activity);
        LifecycleManager.getInstance().dispatchDestroy(activity);
	}
	
	/**
	 * 检测返回按钮是否被点击
	 */
	public void onBackPressed() {
        LogUtils.d("HomeActivityProxy", "onBackPressed");
		if (proxyManager.getActiveProxy() != null) {
			proxyManager.getActiveProxy().onBackPressed();
		}
	}
	
	/**
	 * 先把按键事件交给当前代理处理,
	 * 未处理时再交给生命周期管理器
	 */
	public boolean dispatchKeyEvent(KeyEvent event){
		boolean result = false;
		if(proxyManager.getActiveProxy() != null){
			result = proxyManager.getActiveProxy().dispatchKeyEvent(event);
		}
		if(!result){
            result = LifecycleManager.getInstance().dispatchKeyEvent(activity, event);
		}
		return result;
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		if (proxyManager.getActiveProxy() != null) {
			proxyManager.getActiveProxy().onWindowFocusChanged(hasFocus);
		}
        LifecycleManager.getInstance().dispatchVisibilityChanged(activity, hasFocus);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (proxyManager.getActiveProxy() != null) {
			proxyManager.getActiveProxy().onActivityResult(requestCode, resultCode, data);
		}
        LifecycleManager.getInstance().dispatchActivityResult(activity, requestCode, resultCode, data);
	}
	

	
	
	
	/**
	 * 返回新的proxyType: 优先使用intent中的目标类型, 没有时如果走转场则返回loading,
	 * 如果当前是loading则返回normal_type
	 * @param intent
	 * @param oldProxyType 当前正在使用的proxyType
	 * @return 新的proxyType, 可能为null
	 */
	private String getNewProxyType(Intent intent, String oldProxyType){
        LogUtils.d("HomeActivityProxy", "getNewProxyType: old proxyType: ", oldProxyType);
		// The intent must be non-null here; onNewIntent checks this before calling.
		String result = intent.getStringExtra("home_target_type");
        LogUtils.d("HomeActivityProxy", "getNewProxyType proxyType in EXTRA_HOME_TARGET_TYPE: ", result);
		
		// A non-null extra is returned as is, without the normal/elder filter used at attach. Null
		// is returned when there is no extra, the intent is not a loading one, and the old type is
		// not "loading"; the caller then keeps the current proxy.
		if(result == null) {
		    if(isLoadingIntent(intent)) {       // 走转场
		        result = "loading";
		    } else if("loading".equals(oldProxyType)){
		        result = "normal_type";
		    }
		}
		
        LogUtils.d("HomeActivityProxy", "getNewProxyType: new proxyType: ", result);
		return result;
	}
	
	public void onNewIntent(Intent intent) {
        LogUtils.d("HomeActivityProxy", "onNewIntent");
		if (null != intent) {
			// Later getIntent calls see the new intent, including those made by a proxy created
			// below.
			activity.setIntent(intent);

			String proxyType = getNewProxyType(intent, proxyManager.getProxyType());
			
			// 如果模式变了, 那么就切换, 否则什么也不做
			if(!TextUtils.isEmpty(proxyType) && !proxyType.equals(proxyManager.getProxyType())){
                LogUtils.d("HomeActivityProxy", "different mode, change home mode");
				proxyManager.replaceActiveProxy(ModeFactory.createModePage(proxyType));
			} else {
                LogUtils.d("HomeActivityProxy", "same mode, no change");
			}
		}
		// Also runs for a null intent. After a switch, the new proxy receives the intent, not the
		// old one.
		if(proxyManager.getActiveProxy() != null){
			proxyManager.getActiveProxy().onNewIntent(intent);
		}
	}

	public void finish() {
		if(proxyManager.getActiveProxy() != null){
			proxyManager.getActiveProxy().finish();
		}
		IToBManager featureCenter = GetInterfaceTools.getToBFeatureCenter();
		if (featureCenter.isTobVersion()) {
			featureCenter.release();
		}
	}

    public void onRestart() {
        LogUtils.d("HomeActivityProxy", "onRestart");
        if (proxyManager.getActiveProxy() != null) {
            // The mode may have changed while stopped, e.g. through
            // HomeModeHelper.saveNextStartModeToSp. The replacement is brought to "stop" before it
            // receives onRestart.
            String newProxyType = HomeModeManager.getInstance().getCurrentMode();
            LogUtils.d("HomeActivityProxy", "onRestart,current ProxyType:", proxyManager.getProxyType(), "  new ProxyType:", newProxyType);
            if (!proxyManager.getProxyType().equals(newProxyType)) {
                proxyManager.replaceActiveProxy(ModeFactory.createModePage(newProxyType));
            }

            proxyManager.getActiveProxy().onRestart();
        }
    }

	/**
	 * These are the only targets accepted from the intent at attach time.
	 */
	private boolean isNormalOrElderType(String targetType) {
        return "normal_type".equals(targetType) || "elder_type".equals(targetType);
    }
}
