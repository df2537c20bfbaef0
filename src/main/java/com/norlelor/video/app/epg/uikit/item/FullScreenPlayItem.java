package com.norlelor.video.app.epg.uikit.item;

import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.app.epg.ui.fullscreencard.FullScreenPlayer;
import com.norlelor.video.app.epg.uikit.adapter.BaseHScrollAdapter;
import com.norlelor.video.app.epg.uikit.adapter.FullScreenPlayAdapter;
import com.norlelor.video.app.epg.uikit.fullscreen.FullScreenPlayItemActionPolicy;
import com.norlelor.video.app.epg.uikit.view.FullScreenPlayItemView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.card.DefaultActionCard;
import com.norlelor.video.lib.share.utils.ResourceUtil;

/**
 * Horizontal-scroll item. The constructor creates the action policy and adapter with this item, so
 * both exist before any model is set.
 */
public class FullScreenPlayItem extends BaseHScrollItem {
    private BaseHScrollAdapter presenter;
    private Card card;
    private FullScreenPlayer fullScreenCard;

    public FullScreenPlayItem() {
        actionPolicy = new FullScreenPlayItemActionPolicy(this);
        presenter = new FullScreenPlayAdapter(this);
    }

    @Override
    public BaseHScrollAdapter getDataBinder() {
        if(presenter == null){
            presenter = new FullScreenPlayAdapter(this);
        }
        return presenter;
    }

    /**
     * Order matters: the action policy gets the model first, then the adapter binds it and
     * refreshes its rows.
     */
    public void setCardModel(CardInfoModel cardInfo){
        this.cardInfo = cardInfo;
        ((FullScreenPlayItemActionPolicy)actionPolicy).setCardInfoModel(cardInfo);
        presenter.bindModel(cardInfo);
        presenter.notifyDataSetChanged();
    }

    @Override
    public void assignParent(Card parent) {
        super.assignParent(parent);
        // The card is built from whatever cardInfo holds at attach time, so setCardModel has to
        // run before assignParent for the card to get the model.
        card = createCard(cardInfo);
    }

    private Card createCard(CardInfoModel cardInfo){
        Card card = null;
        card = new DefaultActionCard();
        if (card != null) {
            // The card attaches to the parent's parent, so getParent() must already be set.
            // super.assignParent runs first for that reason.
            card.assignParent(getParent().getParent());
            card.setServiceManager(serviceManager);
            card.setModel(cardInfo);
        }
        return card;
    }

    public Card getCard(){
        return card;
    }

    @Override
    public int getHeight() {
        return ResourceUtil.getPx(226);
    }

    @Override
    public int getType() {
        return 2033;
    }

    public void setFocus(int position, boolean hasFocus) {
        callback.setFocusPosition(position, hasFocus);
    }

    public void setFullScreenCard(FullScreenPlayer card){
        fullScreenCard = card;
    }

    public FullScreenPlayer getFullScreenCard(){
        return fullScreenCard;
    }

    /**
     * With no view callback this only logs. Otherwise callback must be a FullScreenPlayItemView
     * and presenter a FullScreenPlayAdapter, or the casts throw.
     */
    public void setStyleType(int styleType, int position){
        if(callback == null){
            LogUtils.i(TAG,"setStyleType mView = null");
            return ;
        }
        FullScreenPlayAdapter.FullScreenViewHolder holder =
                (FullScreenPlayAdapter.FullScreenViewHolder) ((FullScreenPlayItemView)callback).getViewHolder(styleType);
        ((FullScreenPlayAdapter)presenter).setItemStyle(holder,position);
    }
}
