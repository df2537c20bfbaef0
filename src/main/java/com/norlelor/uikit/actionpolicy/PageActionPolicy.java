/*
 * Routes a page's BlocksView events to UserActionPolicy objects and, when the view scrolls to a
 * focused item, works out where that item should sit. For an item event, the holder's layout
 * position is turned into an Item through Page.getItem, then into its parent Card and that card's
 * policy; that policy runs first, then the page's registered policies, with duplicates dropped.
 * View-wide events go to an ordered set made of the page's policies followed by every card's
 * policy. The mItemAnimating flag is set between animator start and finish and is handed to
 * afterItemFocusChanged. recomputeScrollPlace writes its result into the BlocksView's focus place.
 */
package com.norlelor.uikit.actionpolicy;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.core.BinderViewHolder;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.page.Page;
import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The page's listener on its BlocksView. It passes each event to the user action policies:
 * <ul>
 * <li>events about one item (click, focus, attach, border, focus lost) go first to the policy of
 * the card holding the item, then to the page's registered policies;</li>
 * <li>view-wide events (scroll, layout, item animation) go to the page's policies and to the
 * policies of all cards.</li>
 * </ul>
 * It also shows and hides item views as they are attached and detached, and keeps the focused
 * item at a fixed place when {@link #keepFocusOnTop(boolean)} is on.
 */
public class PageActionPolicy extends ActionPolicy {
    /**
     * The page whose items, cards and registered policies are looked up again on every event; it
     * is set once in the constructor.
     */
    private final Page mPage;
    /**
     * Both flags are read only in recomputeScrollPlace; when both are on, keep-center wins because
     * it is tested first.
     */
    private boolean mKeepFocusOnTop;
    private boolean mKeepFocusCenter;
    private final int mTopBarHeight = 0;
    /**
     * True between onItemAnimatorStart and onItemAnimatorFinished; passed to every
     * afterItemFocusChanged.
     */
    private boolean mItemAnimating;

    public PageActionPolicy(Page page) {
        mPage = page;
    }

    public Page getPage() {
        return mPage;
    }

    /**
     * On: the card of a newly focused item is scrolled so that its top is at the top of the view
     * (below the top bar); off: the view's own focus place applies again.
     */
    public void keepFocusOnTop(boolean keep) {
        mKeepFocusOnTop = keep;
    }

    public boolean isKeepFocusOnTop() {
        return mKeepFocusOnTop;
    }

    /** On: the focused card is kept in the middle of the view. */
    public void keepFocusCenter(boolean keep) {
        mKeepFocusCenter = keep;
    }

    public boolean isKeepFocusCenter() {
        return mKeepFocusCenter;
    }

    /** Height of a bar covering the top of the page, which keep-on-top leaves free (none). */
    public int getTopBarHeight() {
        return mTopBarHeight;
    }

    public boolean isItemAnimating() {
        return mItemAnimating;
    }

    // ---- who gets the events ----

    private UserActionPolicy cardPolicyAt(int position) {
        // Goes from position to item, to card, to the card's policy; any missing link gives null.
        // An item with no card, or a card with no policy, therefore reaches only the page's
        // policies.
        Item item = mPage.getItem(position);
        Card card = item != null ? item.getParent() : null;
        return card != null ? card.getActionPolicy() : null;
    }

    private UserActionPolicy cardPolicyOf(BlocksView.ViewHolder holder) {
        // A null holder gives no card policy instead of a NullPointerException.
        return holder == null ? null : cardPolicyAt(holder.getLayoutPosition());
    }

    /** The card's policy (if any) followed by the page's ones, each once. */
    private List<UserActionPolicy> policiesFor(UserActionPolicy cardPolicy) {
        // A list with a contains check keeps the card's policy in front and skips it if the page
        // registered the same object too. Example: card policy C and page policies [P, C, null]
        // give [C, P].
        List<UserActionPolicy> list = new ArrayList<>();
        if (cardPolicy != null) {
            list.add(cardPolicy);
        }
        for (UserActionPolicy p : mPage.getUserActionPolicies()) {
            if (p != null && !list.contains(p)) {
                list.add(p);
            }
        }
        return list;
    }

    /** The page's policies, then those of all its cards, each once. */
    private Set<UserActionPolicy> allPolicies() {
        // LinkedHashSet keeps insertion order, page policies first, and calls a policy shared by
        // several cards, or also registered on the page, only once.
        Set<UserActionPolicy> set = new LinkedHashSet<>();
        for (UserActionPolicy p : mPage.getUserActionPolicies()) {
            if (p != null) {
                set.add(p);
            }
        }
        // The loop iterates over a copy of the card list, not over the page's own list object.
        for (Card card : new ArrayList<>(mPage.getCards())) {
            if (card != null) {
                UserActionPolicy p = card.getActionPolicy();
                if (p != null) {
                    set.add(p);
                }
            }
        }
        return set;
    }

    // ---- item events ----

    @Override
    public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
        // Stops at the first policy that returns true, so a card's policy can keep the page's
        // policies from seeing the click.
        for (UserActionPolicy p : policiesFor(cardPolicyOf(holder))) {
            if (p.onItemClick(parent, holder)) {
                return;
            }
        }
    }

    @Override
    public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder holder, boolean hasFocus) {
        // The list is built once so both passes reach the same policies. Every onItemFocusChanged
        // finishes before any afterItemFocusChanged runs, so an after-hook sees what all policies
        // did in the first pass.
        List<UserActionPolicy> policies = policiesFor(cardPolicyOf(holder));
        for (UserActionPolicy p : policies) {
            p.onItemFocusChanged(parent, holder, hasFocus);
        }
        for (UserActionPolicy p : policies) {
            p.afterItemFocusChanged(parent, holder, hasFocus, mItemAnimating);
        }
    }

    @Override
    public void onFocusPositionChanged(ViewGroup parent, int position, boolean hasFocus) {
        // This event carries no holder, so the card is found from the position.
        for (UserActionPolicy p : policiesFor(cardPolicyAt(position))) {
            p.onFocusPositionChanged(parent, position, hasFocus);
        }
    }

    @Override
    public void onFocusLost(ViewGroup parent, BlocksView.ViewHolder holder) {
        for (UserActionPolicy p : policiesFor(cardPolicyOf(holder))) {
            p.onFocusLost(parent, holder);
        }
    }

    @Override
    public void onMoveToTheBorder(ViewGroup parent, BlocksView.ViewHolder holder, View view, int direction) {
        for (UserActionPolicy p : policiesFor(cardPolicyOf(holder))) {
            // The holder only picks the card's policy; the policies get the view and the direction
            // but not the holder.
            p.onMoveToTheBorder(parent, view, direction);
        }
    }

    @Override
    public void onItemAttached(ViewGroup parent, BlocksView.ViewHolder holder) {
        // The binder view is shown before any policy is told, so policies always see an item that
        // is already shown.
        if (holder instanceof BinderViewHolder) {
            ((BinderViewHolder<?, ?>) holder).show();
        }
        for (UserActionPolicy p : policiesFor(cardPolicyOf(holder))) {
            p.onItemAttached(parent, holder);
        }
    }

    @Override
    public void onItemDetached(ViewGroup parent, BlocksView.ViewHolder holder) {
        // Hiding likewise comes before the policies hear of the detach.
        if (holder instanceof BinderViewHolder) {
            ((BinderViewHolder<?, ?>) holder).hide();
        }
        for (UserActionPolicy p : policiesFor(cardPolicyOf(holder))) {
            p.onItemDetached(parent, holder);
        }
    }

    /**
     * The card's and then the page's policies may place the item; when none does, keep-on-top
     * or keep-center place it, and otherwise the view's own focus place is restored.
     */
    @Override
    public void recomputeScrollPlace(ViewGroup parent, BlocksView.ViewHolder holder) {
        // The first policy that returns true has placed the item itself, and the built-in
        // placement below is skipped.
        for (UserActionPolicy p : policiesFor(cardPolicyOf(holder))) {
            if (p.recomputeScrollPlace(parent, holder)) {
                return;
            }
        }
        // Without a BlocksView there is nothing to set a focus place on, and without a holder
        // there is no item to place.
        if (!(parent instanceof BlocksView) || holder == null) {
            return;
        }
        BlocksView view = (BlocksView) parent;
        Item item = mPage.getItem(holder.getLayoutPosition());
        Card card = item != null ? item.getParent() : null;
        // A null body (no item, no card, or no block layout) falls through to restoring the layout
        // manager's own focus place.
        BlockLayout body = card != null ? card.getBody().getBlockLayout() : null;
        if (body != null && (mKeepFocusOnTop || mKeepFocusCenter)) {
            // inCard measures to the item's vertical centre, so half the item's height is added.
            int itemCenter = holder.itemView.getHeight() / 2;
            // distance from the card's top (its header, when it has one) to the item's centre
            int headerOffset = card.getHeaderItemCount() > 0 ? card.getHeader().getHeight() + body.getMarginMin() : 0;
            // Subtracting the body's getLayoutMin turns the item's top into an offset from the
            // start of the card's body.
            int inCard = holder.itemView.getTop() - body.getLayoutMin() + headerOffset + itemCenter;
            int place;
            if (mKeepFocusCenter) {
                // Worked example: item top 40, body layout 0 to 300, header height 50 and body
                // margin min 10 give headerOffset 60. An item height of 100 gives itemCenter 50,
                // so inCard = 40 - 0 + 60 + 50 = 150 and cardHeight = 300 - 0 + 60 = 360. In a
                // view 720 high, place = 360 - 180 + 150 = 330.
                int cardHeight = body.getLayoutMax() - body.getLayoutMin() + headerOffset;
                place = view.getHeight() / 2 - cardHeight / 2 + inCard;
            } else {
                // With the same numbers and mTopBarHeight 0, keep-on-top gives place = 0 + 150 =
                // 150.
                place = mTopBarHeight + inCard;
            }
            view.setFocusPlace(place, place);
        } else if (view.getLayoutManager() instanceof LayoutManager2) {
            // drop a place set for an earlier item
            view.setFocusPlace(((LayoutManager2) view.getLayoutManager()).getFocusPlace());
        }
    }

    // ---- view-wide events ----

    @Override
    public void onScrollStart(ViewGroup parent) {
        // The policy set is rebuilt on every call, so cards added or removed between events are
        // taken into account at once.
        for (UserActionPolicy p : allPolicies()) {
            p.onScrollStart(parent);
        }
    }

    @Override
    public void onScroll(ViewGroup parent, int distance) {
        for (UserActionPolicy p : allPolicies()) {
            p.onScroll(parent, distance);
        }
    }

    @Override
    public void onScrollStop(ViewGroup parent) {
        for (UserActionPolicy p : allPolicies()) {
            p.onScrollStop(parent);
        }
    }

    @Override
    public void onFirstLayout(ViewGroup parent) {
        for (UserActionPolicy p : allPolicies()) {
            p.onFirstLayout(parent);
        }
    }

    @Override
    public void onLayoutFinished(ViewGroup parent) {
        for (UserActionPolicy p : allPolicies()) {
            p.onLayoutFinished(parent);
        }
    }

    @Override
    public void onItemAnimatorStart(ViewGroup parent) {
        // The flag is set before the policies are told, so a focus change they cause in this
        // callback is already reported as animating.
        mItemAnimating = true;
        for (UserActionPolicy p : allPolicies()) {
            p.onItemAnimatorStart(parent);
        }
    }

    @Override
    public void onItemAnimatorFinished(ViewGroup parent) {
        // The flag is cleared before the policies are told, so a focus change they cause here is
        // reported as not animating.
        mItemAnimating = false;
        for (UserActionPolicy p : allPolicies()) {
            p.onItemAnimatorFinished(parent);
        }
    }
}
