/*
 * Adapts a list of Item objects to a BlocksView. Each position's view type is its item's type;
 * onCreateViewHolder looks up a BaseViewBinder for that type in the ItemBinderResolver and has it
 * create the view, and onBindViewHolder binds the position's item into the holder. The adapter
 * keeps its own copy of the list, so changes to the caller's list are seen only after setData is
 * called again. The class is abstract, so a subclass is needed to use it.
 */
package com.norlelor.uikit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.uikit.core.BaseViewBinder;
import com.norlelor.uikit.core.BinderViewHolder;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.resolver.ItemBinderResolver;
import com.norlelor.uikit.utils.LogUtils;
import com.norlelor.video.albumlist.widget.BlocksView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter of a BlocksView whose positions are items: an item's view type is its type, and the
 * view is made and bound by the binder registered for that type in the ItemBinderResolver. A
 * type with no binder gets an empty, unfocusable view.
 */
public abstract class GroupBaseAdapter extends BlocksView.Adapter<BinderViewHolder<Item, ? extends View>> {
    private static final String TAG = "GroupBaseAdapter";

    protected final Context mContext;
    protected final ItemBinderResolver mItemBinderResolver;
    /**
     * Never null: setData turns null into an empty list.
     */
    private List<Item> mComponents = new ArrayList<>();

    public GroupBaseAdapter(Context context, ItemBinderResolver itemBinderResolver) {
        mContext = context;
        mItemBinderResolver = itemBinderResolver;
    }

    /** Replaces the items; call a notify method afterwards. */
    public void setData(List<Item> components) {
        // Copies the list, so later changes to components don't reach the adapter.
        mComponents = components != null ? new ArrayList<>(components) : new ArrayList<Item>();
    }

    public List<Item> getData() {
        // The read-only view wraps the current list object; after a later setData it still shows
        // the old items.
        return Collections.unmodifiableList(mComponents);
    }

    /** The item at position, or null outside the items. */
    public Item getComponent(int position) {
        return position >= 0 && position < mComponents.size() ? mComponents.get(position) : null;
    }

    /** Position of item, -1 when it is not here. */
    public int getPosition(Item item) {
        for (int i = 0; i < mComponents.size(); i++) {
            // Compares by identity, so an equal but different Item object is not found.
            if (mComponents.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return mComponents.size();
    }

    @Override
    public int getItemViewType(int position) {
        Item item = getComponent(position);
        // A position outside the list gives -1, which onCreateViewHolder handles like any other
        // type unless the resolver has a binder for -1.
        return item != null ? item.getType() : -1;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public BinderViewHolder<Item, ? extends View> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewBinder binder = mItemBinderResolver != null ? mItemBinderResolver.get(viewType) : null;
        if (binder == null) {
            LogUtils.w(TAG, "no view binder for item type ", viewType);
            // Unknown types get a blank, unfocusable view wrapped with a new BaseViewBinder for
            // the same type, so creating a holder doesn't fail and focus can't land on the gap.
            View empty = new View(parent != null ? parent.getContext() : mContext);
            empty.setFocusable(false);
            return new BinderViewHolder(empty, new BaseViewBinder(viewType, empty));
        }
        // The parent's context is used when there is a parent; mContext is used only without one.
        View view = binder.createView(parent != null ? parent.getContext() : mContext, parent);
        return new BinderViewHolder(view, binder);
    }

    /**
     * Binds the item at position; a holder still bound to another item is unbound first.
     */
    @Override
    public void onBindViewHolder(BinderViewHolder<Item, ? extends View> holder, int position) {
        Item item = getComponent(position);
        // Positions past the list leave the holder as it was.
        if (item == null) {
            return;
        }
        // A reused holder is unbound from its previous item before binding; binding the same item
        // again skips the unbind.
        if (holder.data != null && holder.data != item) {
            holder.unbind();
        }
        holder.bind(item);
    }

    /**
     * Items from start to end (count of them) changed without changing number: the shown ones
     * are bound again.
     */
    public void notifyDataSetChanged(int start, int end, int count) {
        notifyDataSetUpdate();
    }
}
