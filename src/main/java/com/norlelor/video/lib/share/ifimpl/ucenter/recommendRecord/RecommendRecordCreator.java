package com.norlelor.video.lib.share.ifimpl.ucenter.recommendRecord;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.card.CardService;

/**
 * Factory that returns a new RecommendRecordController as the CardService.
 */
public class RecommendRecordCreator {
    public static CardService create() {
        return new RecommendRecordController();
    }
}
