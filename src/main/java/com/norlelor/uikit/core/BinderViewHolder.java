package com.norlelor.uikit.core;

import android.view.View;

import com.norlelor.uikit.protocol.ControlBinder;
import com.norlelor.video.albumlist.widget.BlocksView;

public class BinderViewHolder<C, V extends View> extends BlocksView.ViewHolder {
    public C data;
    public V itemView;
    public ControlBinder<C, V> controller;

    public BinderViewHolder(V v, ControlBinder<C, V> controller) {
        super(v);
        itemView = v;
        this.controller = controller;
    }
    
    /**
     * data is stored only after bindView returns, so if binding throws, the holder stays unbound.
     */
    public void bind(C data) {
        controller.bindView(data, itemView);
        this.data = data;
    }

    /**
     * Clearing data makes repeated unbind, and later show or hide, do nothing until the next bind.
     */
    public void unbind() {
        if (data != null) {
            controller.unbindView(data, itemView);
            data = null;
        }
    }

    public void show() {
        if (data != null) {
            controller.showView(data, itemView);
        }
    }

    public void hide() {
        if (data != null) {
            controller.hideView(data, itemView);
        }
    }
}
