package com.norlelor.video.lib.share.sdk.player.params;

import android.util.SparseArray;

/**
 * Keyed by int flag. A value stored as null reads back as absent, and a repeated flag overwrites
 * the earlier value.
 */
public class SparseParams {
	private SparseArray<Object> values;

	public static class BaseBuilder<T extends BaseBuilder<T>> {
		private final SparseArray<Object> values = new SparseArray<>();

		public T putValue(int flag, Object value) {
			values.put(flag, value);
			return (T) this;
		}

	}

	/**
	 * Shares the builder's array, so later putValue calls on that builder also show up in this
	 * object.
	 */
	public SparseParams(BaseBuilder<?> builder) {
		values = builder.values;
	}

	public Object getValue(int key) {
		return getValue(key, null);
	}

	public Object getValue(int key, Object defaultValue) {
		Object value = values.get(key);
		return value != null ? value : defaultValue;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{" + values.toString() + "}";
	}
}
