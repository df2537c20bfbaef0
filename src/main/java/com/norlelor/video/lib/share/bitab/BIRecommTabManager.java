package com.norlelor.video.lib.share.bitab;

import android.content.Context;
import android.util.SparseArray;

import com.norlelor.video.lib.share.system.preference.AppPreference;

/**
 * Lazily created singleton. Until set, cardIndex is 0, cardTip is null and cardShown is false.
 */
public class BIRecommTabManager {
    private int cardIndex;
    private String cardTip;
    private boolean cardShown;
    private int selectedId;
    private SparseArray<CardInfo> cardInfos;
    private SparseArray<CardInfo> pendingCardInfos;

    public static BIRecommTabManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final BIRecommTabManager instance = new BIRecommTabManager();
    }

    private static class CardInfo {
        int id;
        boolean isFullScreenCardExist;
        boolean isPingbackSended;

        CardInfo() {
        }
    }

    private BIRecommTabManager() {
        this.cardInfos = new SparseArray<>();
        this.pendingCardInfos = new SparseArray<>();
        // selectedId starts at -1, not 0.
        this.selectedId = -1;
    }

    public int getCardIndex() {
        return this.cardIndex;
    }

    public String getCardTip() {
        return this.cardTip;
    }

    public boolean isCardShown() {
        return this.cardShown;
    }

    public String getCardTipRemoved(Context context) {
        // Returns an empty string when "bi_card_tip_removed" has not been stored in "bi_tab_pref".
        return new AppPreference(context, "bi_tab_pref").get("bi_card_tip_removed", "");
    }
}
