package com.norlelor.video.lib.share.uikit2.timeline;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.norlelor.uikit.utils.ListUtils;
import com.norlelor.uikit.utils.ResourceUtil;
import com.norlelor.uikit.widget.ViewLayout;
import com.norlelor.uikit.widget.ViewLayoutAdapter;
import com.norlelor.uikit.widget.ViewLayoutParams;
import com.norlelor.video.lib.share.uikit2.widget.TimeLineView;

public class TimeLineAdapter extends ViewLayoutAdapter
{
    /**
     * Handed to each TimeLineView when it is built, so setTimeTextMaxWidth only affects holders
     * created after the call.
     */
    private int timeTextMaxWidth = ResourceUtil.getPx(300);
    
    public TimeLineAdapter(Context context, String layoutRule)
    {
        super(context, layoutRule);
    }

    @Override
    public ViewLayout.ViewHolder onCreateViewHolder(int viewType)
    {
        return buildHolder(viewType);
    }

    @Override
    public void onBindViewHolder(ViewLayout.ViewHolder holder, int position)
    {
        bindHolder((TimeLineViewHolder) holder, position);
    }

    @Override
    public LinearLayout.LayoutParams onCreateTabParams(ViewLayout.ViewHolder holder, int position)
    {
        return tabLayoutParams((TimeLineViewHolder) holder, position);
    }

    public TimeLineViewHolder buildHolder(int viewType)
    {
        TimeLineView itemView = new TimeLineView(mContext);
        itemView.setTimeTextMaxWidth(timeTextMaxWidth);
        // Default width is getPx(252). A positive mChildMaxWidth overrides it, while zero or a
        // negative value keeps the default. Height is always getPx(30).
        int childWidth = ResourceUtil.getPx(252);
        if (mChildMaxWidth > 0) {
            childWidth = mChildMaxWidth;
        }
        ViewLayoutParams itemParams = new ViewLayoutParams(childWidth, ResourceUtil.getPx(30));
        
        itemView.setLayoutParams(itemParams);
        
        TimeLineViewHolder holder = new TimeLineViewHolder(itemView);
        // The holder's position is set to the view type, not an item index; the real index arrives
        // later in bindHolder.
        holder.setPosition(viewType);
        return holder;
    }
    
    public void bindHolder(TimeLineViewHolder holder, int position)
    {
        // Out-of-range positions are skipped, so the view keeps whatever text it already had.
        if (ListUtils.isLegal(mDataList, position)) {
            TimeLineView timeLineView = (TimeLineView) holder.itemView;
            timeLineView.setText(mDataList.get(position));
        }
    }
    
    /**
     * Returns null for every tab.
     */
    public LinearLayout.LayoutParams tabLayoutParams(TimeLineViewHolder tabContainer, int position) {
        return null;
    }
    
    public static class TimeLineViewHolder extends ViewLayout.ViewHolder
    {
        public TimeLineViewHolder(View view)
        {
            super(view);
        }
    }

    public void setTimeTextMaxWidth(int timeTextMaxWidth)
    {
        this.timeTextMaxWidth = timeTextMaxWidth;
    }
    
}
