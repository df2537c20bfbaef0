package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.card;

import android.content.Context;
import android.view.KeyEvent;

import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.CardModel;

/**
 * Callbacks for one card; each boolean method returns true only when it consumed the focus change
 * or key, false reports it unhandled.
 */
public interface CardListener {
    /**
     * 回收 holder
     */
    void onRecycle();

    void bindView(Context context, RecyclerView parent, RecyclerView.ViewHolder holder, CardModel model);

    /**
     * 处理外部焦点变化
     *
     * @return true 处理了焦点
     */
    boolean onFocusChanged(int orientation);

    /**
     * 处理按键事件
     * 
     * @return true 表示已处理
     */
    boolean onKeyEvent(KeyEvent event);
    
    /**
     * 处理卡片上的按键事件
     * 
     * @return true 表示已处理
     */
    boolean onCardKeyEvent(KeyEvent event, CardModel model);
}
