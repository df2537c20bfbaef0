/*
 * Dynamic proxy handler. Object methods are answered locally. Every other call becomes an
 * MmInvocation inside a caller observable, which goes through proceedAll and is subscribed
 * synchronously. The answer starts as the return type's default value and is replaced only by an
 * onNext delivered before invoke returns, so asynchronous interceptors leave the default.
 */
package com.norlelor.video.module.extend.rx;

import com.norlelor.video.module.extend.helper.InvokerHelper;
import com.norlelor.video.module.extend.helper.ReturnTypeHelper;
import com.norlelor.video.module.icommunication.EmptyModuleApi;
import com.norlelor.video.module.internal.MethodSpec;
import com.norlelor.video.module.internal.ModuleSpec;
import com.norlelor.video.module.utils.LogUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Behind the module proxies of ModuleRouter: each call of an API method runs through the
 * interceptors registered for the module and is then invoked on the module (local or remote). A
 * call that fails, or whose result comes later on another thread, returns the return type's
 * default value.
 */
public class MmInvokeHandler implements InvocationHandler {
    private static final String TAG = "MMV2/MmInvokeHandler";

    private final ModuleSpec<?> mModuleSpec;

    public MmInvokeHandler(ModuleSpec<?> moduleSpec) {
        mModuleSpec = moduleSpec;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // equals, hashCode and toString are never sent to the module; they are answered from the
        // proxy's identity.
        if (method.getDeclaringClass() == Object.class) {
            return invokeObjectMethod(proxy, method, args);
        }
        final MmInvocation invocation = new MmInvocation(mModuleSpec, new MethodSpec(proxy, method, args));
        // An array lets the anonymous observer write the result. For an int return type it holds 0
        // until onNext arrives.
        final Object[] result = new Object[]{EmptyModuleApi.defaultValueForReturnType(method.getReturnType())};
        MmCallerObservable.of(invocation, new MmCallable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    return InvokerHelper.invokeModuleApi(invocation);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof Exception ? (Exception) cause : e;
                }
            }
        }).proceedAll().subscribe(new SimpleObserver<Object>() {
            @Override
            public void onNext(Object value) {
                // The value is fitted to the return type: a null result for a boolean method
                // becomes false.
                result[0] = ReturnTypeHelper.ensureReturnValue(method.getReturnType(), value);
            }

            @Override
            public void onError(Throwable e) {
                // The failure is only logged, and invoke still returns the default value.
                LogUtils.e(TAG, "invoke ", method.getName(), " of ", mModuleSpec.getModuleName(), " failed, ", e);
            }
        });
        return result[0];
    }

    private Object invokeObjectMethod(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if ("equals".equals(name)) {
            // Equality is identity of the proxy; args[0] is the object being compared.
            return proxy == args[0];
        } else if ("hashCode".equals(name)) {
            return System.identityHashCode(proxy);
        }
        // toString, the only other Object method a proxy forwards, gets this text.
        return "ModuleProxy{" + mModuleSpec + "}";
    }
}
