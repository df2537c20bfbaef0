package com.norlelor.uikit.resolver;

import android.util.SparseArray;

import com.norlelor.uikit.protocol.Resolver;

/**
 * Base resolver for item, card and item binder resolvers
 * common: Some implementations are general, registered by the subclasses
 * special: Some are special, register outside
 */
public abstract class BaseResolver<T, O> implements Resolver<T, O> {
	// special
	protected SparseArray<T> mSpecialArray = new SparseArray<T>(32);

	public BaseResolver() {

	}

	/**
	 * {@inheritDoc}
	 */
	public abstract void registerCommon(int type, T implementation);

	/**
	 * <p>
	 * Register the special implementation for one type.
	 */
	@Override
	public final void registerSpecial(int type, T implementation) {
		// This list is per instance. Registering the same type again replaces the earlier object.
		// The subclasses look up common registrations first, so a special one is used only when no
		// common one exists.
		mSpecialArray.put(type, implementation);
	}

	/**
	 * {@inheritDoc}
	 */
	public abstract int size();

	/**
	 * Looking for the implement
	 *
	 * @param type
	 * @return implement
	 */
	public abstract T get(int type);

	/**
	 * {@inheritDoc}
	 */
	public abstract O create(int type);
}
