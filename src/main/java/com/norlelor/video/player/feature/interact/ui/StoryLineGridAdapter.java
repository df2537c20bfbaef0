package com.norlelor.video.player.feature.interact.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.norlelor.sdk.player.interact.StoryLineNode;
import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.dynamicimage.DynamicBitmapLoader;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.List;

/**
 * Binds one row per story line node. The list is shared with its owner, so changes appear only
 * after the owner notifies this adapter.
 */
public class StoryLineGridAdapter extends RecyclerView.Adapter
{
    protected Context context;
    private DynamicBitmapLoader vipMarkHelper;
    private List<StoryLineNode> storyLineList;
    /**
     * -1 means no row is focused yet, so no row is excluded from the highlight.
     */
    private int focusPosition = -1;

    class StoryLineViewHolder extends RecyclerView.ViewHolder
    {
        public InteractStoryLineItemView itemView;

        public StoryLineViewHolder(InteractStoryLineItemView itemView)
        {
            super(itemView);
            this.itemView = itemView;
        }
    }

    public StoryLineGridAdapter(Context context, List<StoryLineNode> storyLineList)
    {
        this.context = context;
        this.storyLineList = storyLineList;
        this.vipMarkHelper = new DynamicBitmapLoader();
    }

    @Override
    public int getCount()
    {
        return ListUtils.getCount(this.storyLineList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        StoryLineViewHolder lineViewHolder = (StoryLineViewHolder)holder;
        bindItem(lineViewHolder, position);
    }

    public void bindItem(StoryLineViewHolder lineViewHolder, int position)
    {
        LogUtils.d("Player/Ui/StoryLineGridAdapter", new Object[] { "onBindViewHolder, mStoryLineList.size = ", Integer.valueOf(ListUtils.getCount(this.storyLineList)), "; position = ", Integer.valueOf(position), "; mFocusPosition=", Integer.valueOf(this.focusPosition) });
        // An out-of-range position is logged, and the row keeps whatever it showed before.
        if ((ListUtils.isEmpty(this.storyLineList)) || (position >= this.storyLineList.size())) {
            LogUtils.e("Player/Ui/StoryLineGridAdapter", "onBindViewHolder, invalid data! ");
        } else {
            fillItemData(lineViewHolder, position);
        }
    }

    private void fillItemData(StoryLineViewHolder lineViewHolder, int position)
    {
        StoryLineNode node = this.storyLineList.get(position);

        String storyLineTitle = node.getDes();
        if (StringUtils.isEmpty(storyLineTitle)) {
            // An empty description falls back to a default title formatted with the row position.
            storyLineTitle = ResourceUtil.getStr(R.string.interact_storyline_default_title, Integer.valueOf(position));
        }
        lineViewHolder.itemView.setStoryName(storyLineTitle);
        // Only a trailing "-1" placeholder is locked and unfocusable. Rows are recycled, so the
        // else branch must reset both the lock and focusability.
        if ((position == this.storyLineList.size() - 1) && (TextUtils.equals("-1", node.getBlockId())))
        {
            lineViewHolder.itemView.setFocusable(false);
            lineViewHolder.itemView.showLock(true);
        }
        else
        {
            lineViewHolder.itemView.setFocusable(true);
            lineViewHolder.itemView.showLock(false);
        }
        // The first row has no top connector line and the last row has no bottom one. A single row
        // counts as the first.
        if (position == 0)
        {
            lineViewHolder.itemView.showTopLine(false);
            lineViewHolder.itemView.showBottomLine(true);
        }
        else if (position == this.storyLineList.size() - 1)
        {
            lineViewHolder.itemView.showBottomLine(false);
            lineViewHolder.itemView.showTopLine(true);
        }
        else
        {
            lineViewHolder.itemView.showTopLine(true);
            lineViewHolder.itemView.showBottomLine(true);
        }
        // A real last node is highlighted unless it is the focused row.
        if ((position == this.storyLineList.size() - 1) && (!TextUtils.equals("-1", node.getBlockId())) && (position != this.focusPosition))
        {
            lineViewHolder.itemView.setStoryNameColor(ResourceUtil.getColor(R.color.local_common_select_text_color));
        }
        else if ((position == this.storyLineList.size() - 2) && (TextUtils.equals("-1", this.storyLineList.get(this.storyLineList.size() - 1).getBlockId())) && (position != this.focusPosition))
        {
            lineViewHolder.itemView.setStoryNameColor(ResourceUtil.getColor(R.color.local_common_select_text_color));
        }
        else
        {
            lineViewHolder.itemView.setStoryNameColor(ResourceUtil.getColor(R.color.color_F8F8F8));
        }
        LogUtils.d("Player/Ui/StoryLineGridAdapter", new Object[] { "fillData  node.getType() = ", node.getType() });
        // The VIP mark is set or cleared on every bind because rows are recycled.
        if (TextUtils.equals(node.getType(), "interact_vip")) {
            this.vipMarkHelper.loadStoryLineVipDrawable("hdvipmark", lineViewHolder.itemView, this.context);
        } else {
            lineViewHolder.itemView.hideVip();
        }
    }

    public void setFocusPosition(int position)
    {
        this.focusPosition = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        return createItemViewHolder(viewGroup, i);
    }

    /**
     * The view type is ignored; every row is an InteractStoryLineItemView.
     */
    public StoryLineViewHolder createItemViewHolder(ViewGroup viewGroup, int i)
    {
        InteractStoryLineItemView itemView = new InteractStoryLineItemView(this.context);
        return new StoryLineViewHolder(itemView);
    }
}
