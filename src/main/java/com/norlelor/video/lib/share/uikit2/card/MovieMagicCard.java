package com.norlelor.video.lib.share.uikit2.card;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.Action;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.BlocksView.ViewHolder;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.pingback2.BIValueMapBuilder;
import com.norlelor.video.lib.share.pingback2.PingbackMapProvider;
import com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy;
import com.norlelor.video.lib.share.uikit2.model.MagicChangeItemInfoModel;
import com.norlelor.video.lib.share.utils.AnimationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 魔术换一换，前11个是普通的item， 第12个是换一换的item 1.预先把所有数据填充好 2.点击的时候更换数据 3.根据页码分组生成pingback
 */
public class MovieMagicCard extends MoreEntryCard implements PingbackMapProvider {

    private static final String TAG = "MovieMagicCard";
    /**
     * All pages, each PAGE_DATA_SIZE items long, stored in the model's tags so rebinding the same
     * model reuses them without refilling.
     */
    private List<ItemInfoModel> magicItemModels = new ArrayList<ItemInfoModel>();

    /**
     * 11 regular items per page; the 12th slot is always the change item.
     */
    private static final int PAGE_DATA_SIZE = 11;

    private int pageIndex;

    private static final String TAG_MAGIC_CHANGE_ITEM_MODELS = "magicChangeItemInfoModels";

    /**
     * Comma-joined topicId list per page index, built lazily and reused for pingbacks.
     */
    private SparseArray<String> pageItemIds = new SparseArray<String>(4);

    /**
     * Set on a change click and reset only when the last fade-in ends; clicks on the change item
     * are ignored while it is set.
     */
    private volatile boolean animating = false;

    private AnimationListener fadeInListener = new AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animating = false;
        }
    };

    @Override
    public UserActionPolicy createActionPolicy() {
        return new MovieMagicActionPolicy(this);
    }

    @Override
    public void setModel(final CardInfoModel model) {
        if (model != null) {
            // Both branches reset to the first page, so every rebind starts on page 0.
            List<ItemInfoModel> items = model.getMyTags().getTag(TAG_MAGIC_CHANGE_ITEM_MODELS, List.class);
            if (items == null || items.size() == 0) {
                magicItemModels = new ArrayList<>();
                pageIndex = 0;
                fillMagicItems(model);
                model.getMyTags().setTag(TAG_MAGIC_CHANGE_ITEM_MODELS, magicItemModels);
            } else {
                pageIndex = 0;
                magicItemModels = items;
            }
            buildItemIds();
        }

        // Called after fillMagicItems, which replaces the body items with the first page plus the
        // change item.
        super.setModel(model);
    }

    private void buildItemIds() {
        String ids = pageItemIds.get(pageIndex);
        if (TextUtils.isEmpty(ids)) {
            StringBuilder idB = new StringBuilder();
            final int start = pageIndex * PAGE_DATA_SIZE;
            // For example, page 1 covers indices 11 to 21; count stops the loop at the end of the
            // list, and no comma follows the last id.
            final int count = Math.min(magicItemModels.size(), (pageIndex + 1) * PAGE_DATA_SIZE);

            for (int i = start; i < start + PAGE_DATA_SIZE; i++) {
                if (i < count) {
                    ItemInfoModel item = magicItemModels.get(i);
                    JSONObject data = item.getData();
                    if (data != null) {
                        try {
                            idB.append(data.getIntValue("topicId"));
                            if (i < count - 1) {
                                idB.append(",");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            pageItemIds.append(pageIndex, idB.toString());
        }
    }

    private void fillMagicItems(final CardInfoModel model) {
        if (model != null) {
            if (model.getBody() != null) {
                magicItemModels.addAll(model.getBody().getItems());
            }
        }

        if (magicItemModels != null) {
            // Trims to whole pages. For example, 25 items have remainder 3, so the last 3 are
            // removed, leaving 22 items (two pages).
            int remainder = magicItemModels.size() % PAGE_DATA_SIZE;
            if (remainder != 0) {
                int size = magicItemModels.size();
                for (int i = 1; i <= remainder; i++) {
                    magicItemModels.remove(size - i);
                }
            }

            ItemInfoModel magicItem = null;
            // With fewer than one full page there is no change item, and the card is emptied.
            if (magicItemModels.size() < PAGE_DATA_SIZE) {
                LogUtils.e(TAG, String.format("ignore movieMagicCard,id=%d", getId()));
            } else if (magicItemModels.size() == PAGE_DATA_SIZE) {
                magicItem = toMagicItem(magicItemModels.get(8));
            } else if (magicItemModels.size() > PAGE_DATA_SIZE) {
                magicItem = toMagicItem(magicItemModels.get(11));
            }

            if (magicItem == null) {
                clearItems(model);
            } else {
                List<ItemInfoModel> items = new ArrayList<ItemInfoModel>();
                // The first page is 11 items plus the change item, laid out in two rows of six.
                if (magicItemModels.size() > 11) {
                    items.addAll(magicItemModels.subList(0, 11));
                } else {
                    items.addAll(magicItemModels);
                }
                items.add(magicItem);

                if (items.size() != 12) {
                    clearItems(model);
                } else {
                    model.getBody().setItems(items);
                    model.getBody().getStyle().setColumn("6,6");
                }
            }
        }

    }

    /**
     * Leaves the card with no items and no column setting.
     */
    private void clearItems(final CardInfoModel model) {
        model.getBody().setItems(new ArrayList<ItemInfoModel>());
        model.getBody().getStyle().setColumn("");
    }

    /**
     * Change item: type 2025 is the type matched in onItemClick. Size and scale are copied so it
     * fills the slot of the item it replaces.
     */
    private ItemInfoModel toMagicItem(final ItemInfoModel item) {
        MagicChangeItemInfoModel magic = null;
        if (item != null) {
            magic = new MagicChangeItemInfoModel();
            magic.setType(2025);
            magic.getStyle().setW(item.getStyle().getW());
            magic.getStyle().setH(item.getStyle().getH());
            magic.getStyle().setScale(item.getStyle().getScale());
            magic.getStyle().setName("magic_change");
            // Keeps the first origin style when an item that is already a change item is converted
            // again, instead of taking "magic_change".
            if (item instanceof MagicChangeItemInfoModel) {
                magic.setOriginStyle(((MagicChangeItemInfoModel) item).getOriginStyle());
            } else {
                magic.setOriginStyle(item.getStyle().getName());
            }

            //魔术换一换，点击事件改成本地action
            Action action = new Action();
            action.scheme = "detail";
            action.host = "gala";
            action.path = "_local_magic_change";
            magic.setAction(action);
            magic.setData_type(item.getData_type());
        }
        return magic;
    }

    private class MovieMagicActionPolicy extends CardActionPolicy {

        public MovieMagicActionPolicy(final MovieMagicCard movieMagicCard) {
            super(movieMagicCard);
        }

        @Override
        public boolean onItemClick(final ViewGroup parent, final ViewHolder holder) {
            // 2025 is the type given by toMagicItem.
            if (holder != null && 2025 == holder.getItemViewType()) {
                if (!animating) {
                    animating = true;
                    // The click pingback is sent before nextPage swaps the page data.
                    onMagicItemClick(parent, holder);
                    nextPage(parent, holder);
                    onItemClickPrepare(parent, holder);
                }
            } else {
                super.onItemClick(parent, holder);
            }

            // Always reports the click as consumed.
            return true;
        }

        private void onMagicItemClick(final ViewGroup parent, final ViewHolder holder) {
            final int position = holder.getLayoutPosition() - card.getBody().getBlockLayout().getFirstPosition();
            if (position >= 0 && position < card.getParent().getItemCount()) {
                Item item = card.getParent().getItem(holder.getLayoutPosition());
                sendItemClickPingback(parent, position, String.valueOf(position + 1), item);
            }
        }
    }

    private void onItemClickPrepare(final ViewGroup parent, final ViewHolder holder) {
        if (getParent() == null) {

        }
    }

    private void nextPage(final ViewGroup parent, final ViewHolder holder) {
        List<Item> items = getItems();
        if (items == null || items.size() <= 0) {
            return;
        }
        // Wraps to page 0. For example, with 22 items, page 2 starts at 22, which is out of range.
        pageIndex++;
        if (pageIndex * PAGE_DATA_SIZE >= magicItemModels.size()) {
            pageIndex = 0;
        }
        buildItemIds();
        // The last item is the change item and is left in place; only the regular slots receive
        // new models.
        int count = items.size() - 1;
        for (int i = 0; i < count; i++) {
            Item item = items.get(i);
            try {
                ItemInfoModel model = magicItemModels.get(pageIndex * PAGE_DATA_SIZE + i);
                // Each slot keeps its own style, so the layout does not change when the data is
                // swapped.
                model.setStyle(item.getModel().getStyle());
                item.setModel(model);
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage(), e);
                // Stops at the first index past the list, leaving the rest of the slots on their
                // current data.
                break;
            }
        }

        // Fades every position except the last one, which is the change item.
        fadeOutRange(getBody().getBlockLayout().getFirstPosition(), getBody().getBlockLayout().getLastPosition() - 1);

    }

    /**
     * Fades each view to 0.65 over 150 ms. Only the last view's animation refreshes the range and
     * starts the fade-in.
     */
    private void fadeOutRange(final int start, final int end) {
        for (int i = start; i <= end; i++) {
            final int index = i;
            AnimationListener listener = null;
            if (index == end) {
                listener = new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        try {
                            getParent().getAdapter().notifyDataSetChanged(start, end, end - start + 1);
                        } catch (Exception e) {
                            LogUtils.e(TAG, e.getMessage(), e);
                        }
                        fadeInRange(start, end);
                    }
                };
            }

            try {
                BlocksView.ViewHolder viewHolder = (BlocksView.ViewHolder) getParent().getRoot().getViewHolder(index);
                AnimationUtil.fadeAnimation(viewHolder.itemView, 1f, 0.65f, 150, listener);
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Restores full opacity. The last view's listener clears animating, which accepts change
     * clicks again.
     */
    private void fadeInRange(final int start, final int end) {
        for (int i = start; i <= end; i++) {
            final int index = i;
            AnimationListener listener = null;
            if (index == end) {
                listener = fadeInListener;
            }
            try {
                BlocksView.ViewHolder viewHolder = (BlocksView.ViewHolder) getParent().getRoot().getViewHolder(index);
                AnimationUtil.fadeAnimation(viewHolder.itemView, 0.65f, 1f, 150, listener);
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage(), e);
            }
        }

    }

    @Override
    public Map<String, String> getCommonMap() {
        return buildPingbackMap("show");
    }

    @Override
    public Map<String, String> getExtraMap() {
        return buildPingbackMap("click");
    }

    /**
     * Show and click maps hold the same content; every key starts empty.
     */
    private Map<String, String> buildPingbackMap(String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cardpostlist", "");
        // item pingback参数列表
        params.put("itemlist", "");

        int size = getItemCount();
        params.put("resourcelist", "");
        params.put("c1list", "");
        for (int i = 0; i < size; i++) {
            BIValueMapBuilder.buildBIValueMap(i, getItem(i).getModel(), params);
        }
        // itemlist为当前页的topicId列表
        params.put("itemlist", pageItemIds.get(pageIndex));

        return params;
    }
}
