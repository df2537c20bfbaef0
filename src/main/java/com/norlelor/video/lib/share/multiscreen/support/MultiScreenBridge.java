package com.norlelor.video.lib.share.multiscreen.support;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.modulemanager.api.IMultiScreenApi;
import com.norlelor.video.lib.share.modulemanager.InterceptorFactory;
import com.norlelor.video.lib.share.multiscreen.MultiScreenState;
import com.norlelor.video.module.extend.rx.MmAction;
import com.norlelor.video.module.v2.ModuleManager;

/**
 * Static entry points into the multi-screen module. Helper and callback arguments are plain Object
 * values handed through unchanged; this class never inspects or stores them. Every method first
 * checks MultiScreenState.isActive. When it is false, the method returns null, false or nothing
 * without touching ModuleManager, so callers have to tolerate those defaults.
 */
public class MultiScreenBridge {
    /**
     * Returns null when inactive; this is the only method that logs that case.
     */
    public static Object getMultiScreenHelper() {
        if(!MultiScreenState.isActive) {
            LogUtils.e("MultiReflectUtils", "multiScreenDexLoadedSuccess = ", MultiScreenState.isActive);
            return null;
        }
        // The module result is returned untyped from subscribe(). The loaded interceptor is
        // applied before subscribing, as in every method here.
        return ModuleManager.withModule(IMultiScreenApi.class,
                new MmAction() {
                    @Override
                    public Object execute(Object module) {
                        return ((IMultiScreenApi) module).getMultiScreenHelper();
                    }
                })
                .proceed(InterceptorFactory.getLoadedInterceptor())
                .subscribe();
    }

    public static void registerGalaMSCallback(Object helper, Object callback) {
        if(!MultiScreenState.isActive) {
            return;
        }
        // Arguments are copied into final locals so the anonymous MmAction can capture them.
        final Object target = helper;
        final Object msCallback = callback;
        ModuleManager.withModule(IMultiScreenApi.class,
                new MmAction() {
                    @Override
                    public Object execute(Object module) {
                        ((IMultiScreenApi) module).multiScreenHelper_registerGalaMSCallback(target, msCallback);
                        // The module method gives no result, so the action returns null and the
                        // value from subscribe() is ignored.
                        return null;
                    }
                })
                .proceed(InterceptorFactory.getLoadedInterceptor())
                .subscribe();
    }

    /**
     * Context and deviceId go to the module as given; nothing is kept in this class.
     */
    public static void init(Object helper, Context context, String deviceId) {
        if(!MultiScreenState.isActive) {
            return;
        }
        final Object target = helper;
        final Context appContext = context;
        final String deviceNumber = deviceId;
        ModuleManager.withModule(IMultiScreenApi.class,
                new MmAction() {
                    @Override
                    public Object execute(Object module) {
                        ((IMultiScreenApi) module).multiScreenHelper_init(target, appContext, deviceNumber);
                        return null;
                    }
                })
                .proceed(InterceptorFactory.getLoadedInterceptor())
                .subscribe();
    }

    /**
     * Returns false when inactive. Otherwise subscribe(boolean.class) yields the module's answer
     * as a boolean.
     */
    public static boolean isStartDlnaServer(Object helper) {
        if(!MultiScreenState.isActive) {
            return false;
        }
        final Object target = helper;
        return (Boolean) ModuleManager.withModule(IMultiScreenApi.class,
                new MmAction() {
                    @Override
                    public Object execute(Object module) {
                        return ((IMultiScreenApi) module).multiScreenHelper_isStartDlnaServer(target);
                    }
                })
                .proceed(InterceptorFactory.getLoadedInterceptor())
                .subscribe(boolean.class);
    }

    public static void setDlnaLogEnabled(Object helper, Object flag) {
        if(!MultiScreenState.isActive) {
            return;
        }
        final Object target = helper;
        final Object enable = flag;
        ModuleManager.withModule(IMultiScreenApi.class,
                new MmAction() {
                    @Override
                    public Object execute(Object module) {
                        ((IMultiScreenApi) module).multiScreenHelper_setDlnaLogEnabled(target, enable);
                        return null;
                    }
                })
                .proceed(InterceptorFactory.getLoadedInterceptor())
                .subscribe();
    }

    /**
     * Returns as soon as the action is handed on; any result of the start is not reported here.
     */
    public static void startAsync(Object helper) {
        if(!MultiScreenState.isActive) {
            return;
        }
        final Object target = helper;
        ModuleManager.withModule(IMultiScreenApi.class,
                new MmAction() {
                    @Override
                    public Object execute(Object module) {
                        ((IMultiScreenApi) module).multiScreenHelper_startAsync(target);
                        return null;
                    }
                })
                .proceed(InterceptorFactory.getLoadedInterceptor())
                .subscribe();
    }

    public static void onSeekFinish(Object helper) {
        if(!MultiScreenState.isActive) {
            return;
        }
        final Object target = helper;
        ModuleManager.withModule(IMultiScreenApi.class,
                new MmAction() {
                    @Override
                    public Object execute(Object module) {
                        ((IMultiScreenApi) module).multiScreenHelper_onSeekFinish(target);
                        return null;
                    }
                })
                .proceed(InterceptorFactory.getLoadedInterceptor())
                .subscribe();
    }

    public static void changeName(Object helper, String name) {
        if(!MultiScreenState.isActive) {
            return;
        }
        final Object target = helper;
        final String deviceName = name;
        ModuleManager.withModule(IMultiScreenApi.class,
                new MmAction() {
                    @Override
                    public Object execute(Object module) {
                        ((IMultiScreenApi) module).multiScreenHelper_changeName(target, deviceName);
                        return null;
                    }
                })
                .proceed(InterceptorFactory.getLoadedInterceptor())
                .subscribe();
    }

    public static void unregisterGalaMSCallback(Object helper) {
        if(!MultiScreenState.isActive) {
            return;
        }
        final Object target = helper;
        // The fully qualified name refers to the same ModuleManager as the import.
        com.norlelor.video.module.v2.ModuleManager.withModule(IMultiScreenApi.class,
                new MmAction() {
                    @Override
                    public Object execute(Object module) {
                        ((IMultiScreenApi) module).multiScreenHelper_unregisterGalaMSCallback(target);
                        return null;
                    }
                })
                .proceed(InterceptorFactory.getLoadedInterceptor())
                .subscribe();
    }

    public static void unregisterStandardMSCallback(Object helper) {
        if(!MultiScreenState.isActive) {
            return;
        }
        final Object target = helper;
        ModuleManager.withModule(IMultiScreenApi.class,
                new MmAction() {
                    @Override
                    public Object execute(Object module) {
                        ((IMultiScreenApi) module).multiScreenHelper_unregisterStandardMSCallback(target);
                        return null;
                    }
                })
                .proceed(InterceptorFactory.getLoadedInterceptor())
                .subscribe();
    }

    public static void stop(Object helper) {
        if(!MultiScreenState.isActive) {
            return;
        }
        final Object target = helper;
        ModuleManager.withModule(IMultiScreenApi.class,
                new MmAction() {
                    @Override
                    public Object execute(Object module) {
                        ((IMultiScreenApi) module).multiScreenHelper_stop(target);
                        return null;
                    }
                })
                .proceed(InterceptorFactory.getLoadedInterceptor())
                .subscribe();
    }

    /**
     * Returns null when inactive. Otherwise the module's result is typed as Context by
     * subscribe(Context.class).
     */
    public static Context getContext() {
        if(!MultiScreenState.isActive) {
            return null;
        }
        return (Context) ModuleManager.withModule(IMultiScreenApi.class,
                new MmAction() {
                    @Override
                    public Object execute(Object module) {
                        return ((IMultiScreenApi) module).msUtils_getContext();
                    }
                })
                .proceed(InterceptorFactory.getLoadedInterceptor())
                .subscribe(Context.class);
    }

    /**
     * The short keyCode is passed on unchanged; status is only the captured copy.
     */
    public static void setHomeKeyCode(short keyCode) {
        if(!MultiScreenState.isActive) {
            return;
        }
        final short status = keyCode;
        ModuleManager.withModule(IMultiScreenApi.class,
                new MmAction() {
                    @Override
                    public Object execute(Object module) {
                        ((IMultiScreenApi) module).mSKeyUtils_setHomeKeyCode(status);
                        return null;
                    }
                })
                .proceed(InterceptorFactory.getLoadedInterceptor())
                .subscribe();
    }
    /**
     * Returns null when inactive, like every other method here that returns an object.
     */
    public static Object createPSCallback() {
        if(!MultiScreenState.isActive) {
            return null;
        }
        return ModuleManager.withModule(IMultiScreenApi.class,
                new MmAction() {
                    @Override
                    public Object execute(Object module) {
                        return ((IMultiScreenApi) module).createPSCallback();
                    }
                })
                .proceed(InterceptorFactory.getLoadedInterceptor())
                .subscribe();
    }

    /**
     * Arguments reach PSCallback_setMediaPlay in the order duration, res, recommend, buyTips. The
     * captured locals use other names, so only the order shows which value goes where.
     */
    public static void setMediaPlay(Object callback,int duration, String res, String recommend, String buyTips){
        if(!MultiScreenState.isActive) {
            return;
        }
        final Object target = callback;
        final int videoDuration = duration;
        final String avalibleResString = res;
        final String showTime = recommend;
        final String title = buyTips;
        ModuleManager.withModule(IMultiScreenApi.class,
                new MmAction() {
                    @Override
                    public Object execute(Object module) {
                        ((IMultiScreenApi) module).PSCallback_setMediaPlay(target, videoDuration,avalibleResString,showTime,title);
                        return null;
                    }
                })
                .proceed(InterceptorFactory.getLoadedInterceptor())
                .subscribe();
    }
    /**
     * The duration is forwarded as given; no range check is made here.
     */
    public static void setMediaPause(Object callback,int duration){
        if(!MultiScreenState.isActive) {
            return;
        }
        final Object target = callback;
        final int videoDuration = duration;
        ModuleManager.withModule(IMultiScreenApi.class,
                new MmAction() {
                    @Override
                    public Object execute(Object module) {
                        ((IMultiScreenApi) module).PSCallback_setMediaPause(target, videoDuration);
                        return null;
                    }
                })
                .proceed(InterceptorFactory.getLoadedInterceptor())
                .subscribe();
    }
    public static void setMediaStop(Object callback){
        if(!MultiScreenState.isActive) {
            return;
        }
        final Object target = callback;
        ModuleManager.withModule(IMultiScreenApi.class,
                new MmAction() {
                    @Override
                    public Object execute(Object module) {
                        ((IMultiScreenApi) module).PSCallback_setMediaStop(target);
                        return null;
                    }
                })
                .proceed(InterceptorFactory.getLoadedInterceptor())
                .subscribe();
    }
    public static void setMediaFinish(Object callback){
        if(!MultiScreenState.isActive) {
            return;
        }
        final Object target = callback;
        ModuleManager.withModule(IMultiScreenApi.class,
                new MmAction() {
                    @Override
                    public Object execute(Object module) {
                        ((IMultiScreenApi) module).PSCallback_setMediaFinish(target);
                        return null;
                    }
                })
                .proceed(InterceptorFactory.getLoadedInterceptor())
                .subscribe();
    }
    /**
     * Duration and currentPosition keep their order as the second and third arguments.
     */
    public static void changeDuration(Object callback,int duration, int currentPosition){
        if(!MultiScreenState.isActive) {
            return;
        }
        final Object target = callback;
        final int videoDuration = duration;
        final int videoPosition = currentPosition;
        ModuleManager.withModule(IMultiScreenApi.class,
                new MmAction() {
                    @Override
                    public Object execute(Object module) {
                        ((IMultiScreenApi) module).PSCallback_changeDuration(target, videoDuration,videoPosition);
                        return null;
                    }
                })
                .proceed(InterceptorFactory.getLoadedInterceptor())
                .subscribe();
    }
    /**
     * min is forwarded unchanged as the third argument of PSCallback_changeRes.
     */
    public static void changeRes(Object callback,int res, int min){
        if(!MultiScreenState.isActive) {
            return;
        }
        final Object target = callback;
        final int videoRes = res;
        final int videoPosition = min;
        ModuleManager.withModule(IMultiScreenApi.class,
                new MmAction() {
                    @Override
                    public Object execute(Object module) {
                        ((IMultiScreenApi) module).PSCallback_changeRes(target, videoRes,videoPosition);
                        return null;
                    }
                })
                .proceed(InterceptorFactory.getLoadedInterceptor())
                .subscribe();
    }
    /**
     * The array reference is captured, not copied, so the module receives the caller's own array.
     */
    public static void changeResList(Object callback,int currentRes, int[] avalibleResList){
        if(!MultiScreenState.isActive) {
            return;
        }
        final Object target = callback;
        final int videoRes = currentRes;
        final int[] videoResList = avalibleResList;
        ModuleManager.withModule(IMultiScreenApi.class,
                new MmAction() {
                    @Override
                    public Object execute(Object module) {
                        ((IMultiScreenApi) module).PSCallback_changeResList(target, videoRes,videoResList);
                        return null;
                    }
                })
                .proceed(InterceptorFactory.getLoadedInterceptor())
                .subscribe();
    }
    /**
     * Six values are forwarded in this order: callback, currentResId, isPay, buyTitle, actionType,
     * actionValue. Reordering the parameters would silently swap the two action strings, since
     * they share a type.
     */
    public static void changePurchase(Object callback,int currentResId, boolean isPay, String buyTitle,String actionType,String actionValue){
        if(!MultiScreenState.isActive) {
            return;
        }
        final Object target = callback;
        final int resId = currentResId;
        final boolean videoPay = isPay;
        final String videoTitle = buyTitle;
        final String curAction = actionType;
        final String curValue = actionValue;
        ModuleManager.withModule(IMultiScreenApi.class,
                new MmAction() {
                    @Override
                    public Object execute(Object module) {
                        ((IMultiScreenApi) module).PSCallback_changePurchase(target, resId,videoPay,videoTitle,curAction,curValue);
                        return null;
                    }
                })
                .proceed(InterceptorFactory.getLoadedInterceptor())
                .subscribe();
    }
    /**
     * Returns null when inactive. Otherwise the module's class object is typed by
     * subscribe(Class.class).
     */
    public static Class getClassOfIGalaMSExpand(){
        if(!MultiScreenState.isActive) {
            return null;
        }
        return (Class) ModuleManager.withModule(IMultiScreenApi.class,
                new MmAction() {
                    @Override
                    public Object execute(Object module) {
                        return ((IMultiScreenApi) module).getClassOfIGalaMSExpand();
                    }
                })
                .proceed(InterceptorFactory.getLoadedInterceptor())
                .subscribe(Class.class);
    }
}
