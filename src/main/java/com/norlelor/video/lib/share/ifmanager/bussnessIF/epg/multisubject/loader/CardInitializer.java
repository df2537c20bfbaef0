package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.loader;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.CardModel;

/**
 * Two overloads: one addresses a card by group and position within it, the other by a flat index.
 */
public interface CardInitializer {
    /**
     * 初始化 Card
     * @param groupPosition 组 index
     * @param position 组内 Card index
     */

    void initial(int groupPosition, int position, CardModel config);

    /**
     * 初始化 Card
     * @param position Card index
     */

    void initial(int position, CardModel config);
}
