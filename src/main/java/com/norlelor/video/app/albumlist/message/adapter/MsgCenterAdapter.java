package com.norlelor.video.app.albumlist.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.albumlist4.widget.VerticalGridView;
import com.norlelor.video.app.albumlist.message.widget.MsgCenterView;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.pushservice.IMsgContent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MsgCenterAdapter extends RecyclerView.Adapter {
    private List<IMsgContent> items;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        this.bindItem((MsgCenterAdapter.MsgCenterViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return this.createViewHolder(viewGroup, i);
    }

    /**
     * The item list is created here and later only cleared and refilled, never replaced.
     */
    public MsgCenterAdapter(Context context) {
        this.items = new ArrayList();
        this.context = context;
    }

    @Override
    public boolean isFocusable(int position) {
        return true;
    }

    /**
     * The grid view argument is not used; this behaves like the one-argument constructor.
     */
    public MsgCenterAdapter(Context context, VerticalGridView target) {
        this(context);
    }

    /**
     * Copies the contents into the adapter's own list. Null or empty input leaves the list empty,
     * and observers are notified either way.
     */
    public void setItems(List<IMsgContent> contents) {
        this.items.clear();
        if (!ListUtils.isEmpty(contents)) {
            this.items.addAll(contents);
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtils.getCount(this.items);
    }

    public void bindItem(MsgCenterViewHolder holder, int position) {
        if (holder != null && holder.itemView != null) {
            // A new model is built on every bind, so read state, title and time always come from
            // the current item.
            IMsgContent item = this.items.get(position);
            MsgCenterView view = (MsgCenterView) holder.itemView;
            MsgCenterView.MessageCenterModel model = new MsgCenterView.MessageCenterModel();
            model.mIsReaded = item.isRead;
            model.mTitle = item.msg_title;
            model.mTime = item.showTime;
            view.setData(model);
        }
    }

    public MsgCenterAdapter.MsgCenterViewHolder createViewHolder(ViewGroup parent, int type) {
        MsgCenterView view = new MsgCenterView(this.context);
        return new MsgCenterAdapter.MsgCenterViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, so createViewHolder ignores its type argument.
        return 0;
    }

    /**
     * Redraws only this row. An item that is already read is left alone, and a position outside
     * the list is ignored.
     */
    public void markItemRead(RecyclerView.ViewHolder holder) {
        if (holder != null && holder.itemView != null) {
            int index = holder.getLayoutPosition();
            if (ListUtils.isLegal(this.items, index)) {
                IMsgContent item = this.items.get(index);
                if (!item.isRead) {
                    MsgCenterView view = (MsgCenterView) holder.itemView;
                    item.isRead = true;
                    view.updateUIState(true);
                }
            }
        }
    }

    /**
     * Null entries are skipped.
     */
    public void markAllRead() {
        boolean dirty = false;
        if (this.items != null) {
            Iterator<IMsgContent> iterator = this.items.iterator();

            while (iterator.hasNext()) {
                IMsgContent content = iterator.next();
                if (content != null && !content.isRead) {
                    content.isRead = true;
                    dirty = true;
                }
            }

            // Refresh only when at least one message changed state
            if (dirty) {
                this.notifyDataSetUpdate();
            }
        }

    }

    static class MsgCenterViewHolder extends RecyclerView.ViewHolder {
        public MsgCenterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
