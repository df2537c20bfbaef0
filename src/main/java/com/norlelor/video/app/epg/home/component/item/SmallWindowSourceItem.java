package com.norlelor.video.app.epg.home.component.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.uikit.actionpolicy.ActionPolicy;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.uikit2.item.FlaggedItem;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.List;

/**
 * Item listing selectable sources in a BlocksView. The selected index lives in infoModel, and
 * scrolling and focus go through the ScrollController.
 */
public class SmallWindowSourceItem extends FlaggedItem implements SmallWindowContract.Presenter {
    private SmallWindowContract.ScrollController blocksPresenter;
    private SourceAdapter adapter;
    private ViewAttachListener listener;
    private boolean hideSelection = false;

    private final ActionPolicy actionPolicy = new SourcePolicy();
    /**
     * One wrapper reused for every model. setModel stores the incoming model inside it instead of
     * replacing it.
     */
    private final SmallWindowItemInfoModel infoModel = new SmallWindowItemInfoModel();

    private int normalTextSize = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_20sp);
    private int focusTextSize = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_22sp);


    @Override
    public BlocksView.Adapter getBlocksAdapter() {
        return ensureAdapter();
    }

    @Override
    public void setModel(ItemInfoModel model) {
        infoModel.setViewInfoModel(model);
        // The superclass receives the wrapper, so getModel returns infoModel and not the argument.
        super.setModel(infoModel);
    }

    @Override
    public ItemInfoModel getModel(){
        return super.getModel();
    }

    /**
     * Created lazily on first use. It needs getParent() to be non-null then, and keeps that card's
     * context afterwards.
     */
    public SourceAdapter ensureAdapter() {
        if (adapter == null) {
            adapter = new SourceAdapter(getParent().getContext());
        }
        return adapter;
    }

    @Override
    public ActionPolicy getPolicy() {
        return actionPolicy;
    }

    @Override
    public int getType() {
        // Fixed type id for this item kind.
        return 248;
    }

    @Override
    public void setPresenter(SmallWindowContract.ScrollController presenter) {
        this.blocksPresenter = presenter;
    }

    public void setSources(List<SourceData> sourceList) {
        infoModel.setDataList(sourceList);
        // A new list always restarts the selection at 0 and rebinds every row.
        infoModel.setSelectedIndex(0);
        ensureAdapter().notifyDataSetChanged();
    }

    public SourceData getSource(int index) {
        return infoModel.getDataElement(index);
    }

    public int getSourceCount() {
        return infoModel.getDataCount();
    }

    public int getFirstVisiblePosition() {
        // -1 when no controller has been set yet.
        return blocksPresenter != null ? blocksPresenter.findFirstVisibleItemPosition() : -1;
    }

    public int getLastVisiblePosition() {
        return blocksPresenter != null ? blocksPresenter.findLastVisibleItemPosition() : -1;
    }

    public void selectSource(int newIndex) {
        // Without a controller the call does nothing, and infoModel keeps its old selection.
        if (blocksPresenter != null) {
            blocksPresenter.setFocusPosition(newIndex, true);
            infoModel.setSelectedIndex(newIndex);
            // Index 0 triggers a full notifyDataSetChanged. Any other index uses
            // notifyDataSetUpdate.
            if (newIndex == 0) {
                ensureAdapter().notifyDataSetChanged();
            } else {
                ensureAdapter().notifyDataSetUpdate();
            }
        }
    }

    @Override
    public int getSelectedIndex() {
        return infoModel.getSelectedIndex();
    }

    public void setListener(ViewAttachListener listener) {
        this.listener = listener;
    }

    public void setHideSelection(boolean hide) {
        // Only a real change triggers a rebind, since focus callbacks call this repeatedly.
        if (hideSelection != hide) {
            hideSelection = hide;
            ensureAdapter().notifyDataSetUpdate();
        }
    }

    @Override
    public Item asItem() {
        return this;
    }

    /**
     * Reads count, data and selection through the outer item, so rows always reflect infoModel.
     */
    public class SourceAdapter extends BlocksView.Adapter {
        private final LayoutInflater inflater;

        private SourceAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(BlocksView.ViewHolder holder, int position) {
            SourceViewHolder viewHolder = (SourceViewHolder) holder;
            bindViewHolder(viewHolder, position);
        }

        public void bindViewHolder(SourceViewHolder holder, int position) {
            SourceData sourceData = getSource(position);
            // A row shows as selected only if it is the selected index and selection is not
            // hidden.
            holder.itemView.setSelected(!hideSelection && (getSelectedIndex() == position));
            // A null source leaves the recycled holder's previous text in place.
            if (sourceData != null) {
                holder.descView.setText(sourceData.getTitle());
            }
        }

        @Override
        public BlocksView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createViewHolder(parent, viewType);
        }

        public SourceViewHolder createViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because BlocksView adds the row itself.
            View sourceView = inflater.inflate(R.layout.epg_layout_small_window_source_item, parent, false);
            return new SourceViewHolder(sourceView);
        }

        @Override
        public int getCount() {
            return getSourceCount();
        }
    }

    public class SourcePolicy extends ActionPolicy {
        @Override
        public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder holder, boolean hasFocus) {
            if (holder instanceof SourceViewHolder) {
                SourceViewHolder viewHolder = (SourceViewHolder) holder;
                if (hasFocus) {
                    // Focused rows use the 22sp size in pixels and others the 20sp size.
                    viewHolder.descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, focusTextSize);
                } else {
                    viewHolder.descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                }
            }
            // The selection marker is hidden whenever the list holds focus and returns once focus
            // leaves it.
            setHideSelection(parent.hasFocus());
        }

        @Override
        public void onFocusPositionChanged(ViewGroup parent, int position, boolean hasFocus) {
            super.onFocusPositionChanged(parent, position, hasFocus);
            // Notifies only when focus lands on a row other than the selected one.
            if (hasFocus && listener != null && position != getSelectedIndex()) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d("SmallWindowSourceItem", "on focus position changed position=" + position);
                }
                listener.onViewDetached(parent, position);
            }
        }

        @Override
        public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
            super.onItemClick(parent, holder);
            if (listener != null && holder != null) {
                // Reports the clicked row's layout position.
                listener.onViewAttached(parent, holder.getLayoutPosition());
            }
        }
    }

    class SourceViewHolder extends BlocksView.ViewHolder {
        private TextView descView;
        private ImageView stateView;
        private View bottomLine;

        SourceViewHolder(View itemView) {
            super(itemView);
            descView = findView(itemView, R.id.tv_source_desc);
            stateView = findView(itemView, R.id.iv_source_state);
            bottomLine = findView(itemView, R.id.view_line_bottom);

            // Rows start at the normal size, and the focus policy enlarges them.
            descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            // The skin suffix on each resource name picks the themed variant. The bottom line gets
            // no suffix.
            setViewBackground(itemView, ResourceUtil.getDrawableFromResidStr(StringUtils.append("epg_selector_small_window_source_item_bg", getSkinEndsWith())));
            ColorStateList colorList = ResourceUtil.getColorStateListFromResidStr(StringUtils.append("epg_textcolor_small_window_source_desc", getSkinEndsWith()));
            // A missing color list leaves the layout's own text color.
            if (colorList != null) {
                descView.setTextColor(colorList);
            }

            stateView.setImageDrawable(ResourceUtil.getDrawableFromResidStr(StringUtils.append("epg_selector_small_window_source_item_state_bg", getSkinEndsWith())));
            setViewBackground(bottomLine, ResourceUtil.getDrawableFromResidStr(StringUtils.append("epg_selector_small_window_source_item_bottom_line_bg", "")));
        }

        <T extends View> T findView(View root, int resId) {
            // Returns null for a missing root or a non-positive id. The cast is unchecked, so a
            // wrong view type fails where the result is assigned.
            if (root == null || resId <= 0) {
                return null;
            }
            return (T) root.findViewById(resId);
        }

        public void setViewBackground(View v, Drawable drawable) {
            // setBackground is available from API 16. Older releases use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                v.setBackground(drawable);
            } else {
                v.setBackgroundDrawable(drawable);
            }
        }
    }
}
