package com.norlelor.video.lib.share.uikit2.card;

import android.view.ViewGroup;

import com.norlelor.uikit.actionpolicy.PageActionPolicy;
import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy;

import java.util.Collections;
import java.util.Comparator;

public class SortedCard extends Card {
    /**
     * Orders items by ascending model position; a null item or model compares equal to anything,
     * leaving its place to the stable sort.
     */
    private static Comparator<Item> positionComparator = new Comparator<Item>(){

        public int compare(Item card1, Item card2) {
            return comparePositions(card1, card2);
        }

        public int comparePositions(Item item1, Item item2) {
            int result = 0;
            if (item1 != null && item1.getModel() != null
                    && item2 != null && item2.getModel() != null) {
                int diff = item1.getModel().getPosition() - item2.getModel().getPosition();
                // The difference is reduced to -1, 0 or 1.
                if (diff == 0)
                    result = 0;
                else result = diff < 0 ? -1 : 1;
            }
            return result;
        }
    };

    @Override
    public void setModel(CardInfoModel model) {
        super.setModel(model);
        sortItems();
    }

    private void sortItems() {
        // Sorts the body list in place, so getBody().getItems() must be mutable.
        Collections.sort(getBody().getItems(), positionComparator);
    }

    @Override
    public UserActionPolicy createActionPolicy() {
        return new SortedActionPolicy(this);
    }

    private class SortedActionPolicy extends CardActionPolicy {

        public SortedActionPolicy(Card card) {
            super(card);
        }

        /**
         * Returns false when vh or its view is null, when no page item is at that position, or
         * when neither keep-center nor keep-top applies. The parent's policy must be a
         * PageActionPolicy.
         */
        @Override
        public boolean recomputeScrollPlace(ViewGroup parent, BlocksView.ViewHolder vh) {
            boolean consumed = false;
            if(vh == null || vh.itemView == null)
                return consumed;
            PageActionPolicy pageActionPolicy = (PageActionPolicy) card.getParent().getActionPolicy();
            int topBarHeight = pageActionPolicy.getTopBarHeight();
            final Item containerItem = card.getParent().getItem(vh.getLayoutPosition());
            if(containerItem != null) {
                if(pageActionPolicy.isKeepFocusCenter()) {
                    consumed = true;
                    // Example: parent height 1000 gives 500; with layout min 200 and max 600,
                    // centerFocusY is 500 - 200 = 300 plus centerOfCardToTop.
                    int offsetToCenter = ((BlocksView) parent).getHeight() / 2;
                    int centerOfCard = vh.itemView.getHeight() / 2;
                    int centerOfCardToTop = vh.itemView.getTop() - card.getBody().getBlockLayout().getLayoutMin() + centerOfCard + topBarHeight;
                    int centerFocusY = offsetToCenter - (card.getBody().getBlockLayout().getLayoutMax() - card.getBody().getBlockLayout().getLayoutMin())/2;
                    centerFocusY += centerOfCardToTop;
                    ((BlocksView) parent).setFocusPlace(centerFocusY, centerFocusY);

                } else if(pageActionPolicy.isKeepFocusOnTop()) {
                    consumed = true;
                    BlockLayout bl = ((BlocksView) parent).getBlockLayout(vh.getLayoutPosition());
                    Card containerCard = containerItem.getParent();
                    // count the header only when an attached earlier position belongs to another block layout
                    boolean shouldCountingHeaderOffset = false;
                    int start = vh.getLayoutPosition() - 1;
                    // Scans back from the previous position to one before the first attached
                    // position, never below 0.
                    for(int i=start; i >= ((BlocksView) parent).getFirstAttachedPosition() - 1 && i >= 0; i--) {
                        if(((BlocksView) parent).getBlockLayout(i) != bl) {
                            shouldCountingHeaderOffset = true;
                            break;
                        }
                    }
                    // Header height plus the layout's min margin, added only when the container
                    // card has header items.
                    int headerOffset = containerCard != null && containerCard.getHeaderItemCount() > 0 && shouldCountingHeaderOffset? containerCard.getHeader().getHeight() + bl.getMarginMin() : 0;
                    int centerOfCard = vh.itemView.getHeight() / 2 + topBarHeight;
                    // Example: top 400, header offset 60, layout min 100, item height 200 and top
                    // bar 50 give 400 + 60 - 100 + 150 = 510.
                    int centerOfCardToTop = vh.itemView.getTop() + headerOffset - (containerCard != null ? containerCard : card).getBody().getBlockLayout().getLayoutMin() + centerOfCard;
                    ((BlocksView) parent).setFocusPlace(centerOfCardToTop, centerOfCardToTop);
                }
            }
            return consumed;
        }
    }
}
