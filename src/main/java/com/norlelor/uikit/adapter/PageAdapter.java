package com.norlelor.uikit.adapter;

import android.content.Context;
import android.view.View;

import com.norlelor.uikit.core.BinderViewHolder;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.model.ItemStyle;
import com.norlelor.uikit.resolver.ItemBinderResolver;
import com.norlelor.video.albumlist.widget.BlocksView;

/**
 * <p>
 *     Page数据适配器，相当于二层大recyclerView的适配器
 * </p>
 */
public class PageAdapter extends GroupBaseAdapter {
    public static final String TAG = "PageAdapter";
    public PageAdapter(Context context, ItemBinderResolver itemBinderResolver) {
        super(context, itemBinderResolver);
    }

    @Override
    public void onBindViewHolder(BinderViewHolder<Item, ? extends View> holder, int position) {
        Item item = getComponent(position);
        // The holder's view must already carry BlockLayout.LayoutParams, or this cast throws
        // ClassCastException.
        BlocksView.LayoutParams lp = (BlocksView.LayoutParams) holder.itemView.getLayoutParams();
        ItemInfoModel model = item.getModel();

        // With no model, the view keeps its previous id and margins.
        if (model != null) {
            //设置view的id，与model中的id对应
            holder.itemView.setId(model.getId());
            //设置margin
            setItemMargin(lp, model);
        }

        super.onBindViewHolder(holder, position);
        // Assigned after the super call, so the item's own width and height replace any size the
        // binding step put into these params.
        lp.width = item.getWidth();
        lp.height = item.getHeight();
    }

    private void setItemMargin(BlocksView.LayoutParams layoutParams, ItemInfoModel model) {
        ItemStyle style = model.getStyle();
        // With no style, the params keep whatever margins they already hold.
        if (style != null) {
            layoutParams.leftMargin = style.getMg_l();
            layoutParams.topMargin = style.getMg_t();
            layoutParams.rightMargin = style.getMg_r();
            layoutParams.bottomMargin = style.getMg_b();
        }
    }

    @Override
    public boolean isFocusable(int position) {
        //类型为2004的item不支持聚焦
        Item item = getComponent(position);
        // A null item, for example one at a position with no component, is never focusable.
        return item != null && item.getType() != 2004;
    }
}
