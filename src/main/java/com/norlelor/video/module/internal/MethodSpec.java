package com.norlelor.video.module.internal;

import android.support.annotation.Keep;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 *  一个对象代表了一个模块方法信息
 */
@Keep
public class MethodSpec {

	private final Object mProxy;
	private final Method mMethod;
	private final Object[] mParameters;

	private final String mMethodName;

	public MethodSpec(Object proxy, Method method, Object[] parameters) {
		mProxy = proxy;
		mMethod = method;
		// The array is stored as given and getParameters returns the same reference. Later changes
		// by the caller show in this spec.
		mParameters = parameters;

		// The name is read once here, so a null method fails at construction.
		mMethodName = method.getName();
	}

	/**
	 * Returns the object on which the method {@link Method#invoke(Object, Object...)}
	 */
	public Object getProxy() {
		return mProxy;
	}

	/**
	 * Returns the method to invoke.
	 */
	public Method getMethod() {
		return mMethod;
	}

	/**
	 * Returns the argument to the method.
	 */
	public Object[] getParameters() {
		return mParameters;
	}

	@Override
	public String toString() {
		return "MethodSpec{" +
				", mMethodName='" + mMethodName + '\'' +
				", mParameters=" + Arrays.toString(mParameters) +
				'}';
	}
}
