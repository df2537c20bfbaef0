package com.norlelor.uikit.resolver;

import android.util.SparseArray;
import android.view.View;

import com.norlelor.uikit.core.BaseViewBinder;
import com.norlelor.uikit.core.ViewHolderCreator;
import com.norlelor.uikit.item.Item;

/**
 * Statics the binder of item into the resolver.<br/>
 * If your own item has it's self type, then you can register the binder of this type in it:<br/>
 * By calling <code>registerCommon(type, binder);</code>
 */
public class ItemBinderResolver extends
		InstanceResolver<BaseViewBinder<Item, ? extends ViewHolderCreator.ViewHolder, ? extends View>> {

	// <type id, item binder>
	private static SparseArray<BaseViewBinder> sCommonArray = new SparseArray<BaseViewBinder>(32);

	public ItemBinderResolver() {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void registerCommon(int type, BaseViewBinder<Item, ? extends ViewHolderCreator.ViewHolder, ? extends View> implementation) {
		// This array is static, so every ItemBinderResolver shares it. A later registration for
		// the same type replaces the earlier binder.
		sCommonArray.put(type, implementation);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public BaseViewBinder<Item, ? extends ViewHolderCreator.ViewHolder, ? extends View> get(int type) {
		// The common binder wins over a special one. The raw type lets both arrays be returned
		// under the generic signature.
		BaseViewBinder binder = sCommonArray.get(type);
		if (binder == null) {
			binder = mSpecialArray.get(type);
		}

		return binder;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int size() {
		// A type present in both arrays is counted twice.
		return sCommonArray.size() + mSpecialArray.size();
	}
}
