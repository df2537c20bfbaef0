package com.norlelor.video.module.v2.internal;

import com.norlelor.video.module.extend.helper.InvokerHelper;
import com.norlelor.video.module.icommunication.EmptyModuleApi;
import com.norlelor.video.module.utils.LogUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Forwards each proxy call to the named process through InvokerHelper.
 */
public class RemoteInvocationHandler implements InvocationHandler {
    private final static String TAG = "MMV2/RemoteInvocationHandler";
    private final Class<?> mClazz;
    private String mProcessName;

    public RemoteInvocationHandler(String processName, Class<?> clazz) {
        mProcessName = processName;
        mClazz = clazz;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        Object result;
        try {
            result = InvokerHelper.invokeRemoteModule(mProcessName, mClazz, method, args);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            result = EmptyModuleApi.defaultValueForReturnType(method.getReturnType());
        }
        return result;
    }
}
