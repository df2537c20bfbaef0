package com.norlelor.uikit.resolver;

import com.norlelor.uikit.utils.LogUtils;

/**
 * class item's resolver for resolver and create target item instance
 * 自定义item、card时，可继承该类
 */
public abstract class ClassResolver<T> extends BaseResolver<Class<? extends T>, T> {
	private static final String TAG = "ClassResolver";

	public ClassResolver() {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final T create(int type) {
		// get is resolved by the subclass, which checks the common array first.
		Class<? extends T> clazz = get(type);
		if (clazz != null) {
			try {
				// This needs an accessible no-arg constructor. Any failure is only logged, and the
				// method returns null, so callers must handle null.
				return clazz.newInstance();
			} catch (Exception e) {
				LogUtils.d(TAG, e.toString());
			}
		} else {
			LogUtils.d(TAG, "type=", type, ": not find this type, create failed!");
		}

		return null;
	}
}
