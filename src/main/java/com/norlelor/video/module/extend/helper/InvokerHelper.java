package com.norlelor.video.module.extend.helper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.video.module.extend.MmGlobalConfig;
import com.norlelor.video.module.extend.exception.MethodInvokedErrorException;
import com.norlelor.video.module.extend.exception.ModuleNotFoundException;
import com.norlelor.video.module.extend.interceptor.IInterceptable;
import com.norlelor.video.module.extend.rx.MmDisposable;
import com.norlelor.video.module.extend.rx.MmInvocation;
import com.norlelor.video.module.extend.rx.MmObserver;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.internal.MethodHelper;
import com.norlelor.video.module.internal.MethodSpec;
import com.norlelor.video.module.internal.ModuleHelper;
import com.norlelor.video.module.internal.ModuleSpec;
import com.norlelor.video.module.utils.LogUtils;
import com.norlelor.video.module.v2.internal.Messenger;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InvokerHelper {

    private static final String TAG = "MMV2/InvokerHelper";

    private static final boolean DEBUG = false;

    /**
     * Resolution order: a local instance first unless the module is remote-only, then a remote
     * process unless it is local-only. A module flagged as neither tries both paths.
     */
    public static Object invokeModuleApi(MmInvocation invocation)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        MethodSpec methodSpec = invocation.getMethodSpec();
        ModuleSpec moduleSpec = invocation.getModuleSpec();
        String moduleName = moduleSpec.getModuleName();
        if (methodSpec == null) {
            throw new IllegalStateException("The methodSpec is null, moduleName=" + moduleName);
        }
        LogUtils.d(TAG, "invokeModuleMethod, method=", methodSpec);
        Class<?> moduleInterface = moduleSpec.getInterface();
        String process = moduleSpec.getProcessName();
        Method method = methodSpec.getMethod();
        Object[] parameters = methodSpec.getParameters();
        LogUtils.d(TAG, "invokeModuleMethod, module=", moduleSpec);

        if (!moduleSpec.isRemoteModule()) {
            // A null bean here is not an error; it falls through to the remote lookup.
            Object bean = ModuleCenter.getInstance().getModule(moduleName, true);
            if (bean != null) {
                return invokeLocalModule(bean, moduleInterface, method, parameters);
            }
        }

        if (!moduleSpec.isLocalModule()) {
            // With no process in the spec, the process is looked up by module name. If that is
            // empty too, the call ends in ModuleNotFoundException.
            if (TextUtils.isEmpty(process)) {
                process = ModuleCenter.getInstance().findRemoteProcess(moduleName);
            }
            if (!TextUtils.isEmpty(process)) {
                return invokeRemoteModule(process, moduleInterface, method, parameters);
            }
        }

        throw new ModuleNotFoundException("Module " + moduleName + " not found!");
    }

    public static Object invokeLocalModule(@NonNull Object bean, Class<?> moduleInterface,
                                           Method method, Object[] parameters)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        LogUtils.d(TAG, "invokeLocalModule, module=", bean);
        Object result;
        // Interceptable beans take precedence even when they also implement the interface. Results
        // from interception and from name-based reflection are checked against the declared return
        // type. A direct call through the interface method is not checked.
        if (MmGlobalConfig.isInterceptableEnabled() && bean instanceof IInterceptable) {
            LogUtils.d(TAG, "invoke instance implement IInterceptable.");
            result = ((IInterceptable) bean).invokeMethod(
                    method.getName(), method.getParameterTypes(), parameters);
            checkReturnType(method.getReturnType(), result);
        } else if (moduleInterface.isInstance(bean)) {
            result = ReflectionHelper.invokeMethod(bean, method, parameters);
        } else if (MmGlobalConfig.isCheckImplementation()) {
            throw new ModuleNotFoundException(
                    "invokeLocalModule, module instance must implement "
                            + moduleInterface.getCanonicalName());
        } else {
            LogUtils.d(TAG, "invoke instance by reflection.");
            result = ReflectionHelper.invokeMethod(bean, method.getName(),
                    method.getParameterTypes(), parameters);
            checkReturnType(method.getReturnType(), result);
        }
        return result;
    }

    /**
     * Both annotations are required to build the IPC bean. Only GET methods yield a value; other
     * types send with the callback and return null.
     */
    public static Object invokeRemoteModule(String process, Class<?> moduleInterface,
                                            Method method, Object[] parameters) {
        LogUtils.d(TAG, "invokeRemoteModule, process=", process);
        Object result = null;

        ModuleApi annotationModuleApi = ModuleHelper.parseModuleApi(moduleInterface);
        com.norlelor.annotation.module.v2.Method annotationMethod = MethodHelper.parseMethod(method);
        if (annotationModuleApi == null || annotationMethod == null) {
            LogUtils.e(TAG, "invokeRemoteModule failed", ", process=", process,
                    ", interface=", moduleInterface.getSimpleName(),
                    ", method=", method.getName());
            throw new MethodInvokedErrorException("invokeRemoteModule, get annotation failed!");
        }

        Callback callback = IPCHelper.findCallbackParam(method, parameters);

        ModuleBean bean = IPCHelper.obtainModuleBean(annotationModuleApi.id(),
                annotationModuleApi.name(), annotationMethod.id(), method, parameters);

        if (annotationMethod.type() == MethodType.GET) {
            result = Messenger.getDataFromModuleRemote(bean, process);
            checkReturnType(method.getReturnType(), result);
        } else {
            Messenger.sendDataToModuleRemote(bean, callback, process);
        }
        return result;

    }

    /**
     * Strict check: a primitive return type requires its exact wrapper, e.g. int accepts Integer
     * but not Long. Null passes for reference types but fails for non-void primitives.
     */
    private static void checkReturnType(Class<?> returnType, Object value) {
        if (!ReturnTypeHelper.checkReturnValueStrict(returnType, value)) {
            throw new MethodInvokedErrorException("Return instance invalid!");
        }
    }

    /**
     * These notifiers accept a null observer and then do nothing.
     */
    public static <T> void onError(MmObserver<T> observer, Throwable e) {
        if (observer != null) {
            observer.onError(e);
        }
    }

    public static <T> void onNext(MmObserver<T> observer, T t) {
        if (observer != null) {
            observer.onNext(t);
        }

    }

    public static <T> void onSubscribe(MmObserver<T> observer, MmDisposable d) {
        if (observer != null) {
            observer.onSubscribe(d);
        }
    }

    public static <T> void onComplete(MmObserver<T> observer) {
        if (observer != null) {
            observer.onComplete();
        }
    }
}
