/*
 * Keeps a page's cards and turns them into the flat list of items and block layouts that one
 * BlocksView shows. Data enters through setData, appendData and updateCardModel, which build cards
 * with createCard and then call notifyPageChanged. refresh walks mCards with collect, hands the
 * items to the PageAdapter and the layouts to the view, and puts in the loading card's item when
 * loading is requested or nothing else would show. setView makes the PageActionPolicy every
 * listener of the BlocksView and attaches the adapter. The Component life-cycle calls are passed
 * on to every card, and cards added while the page is started are started at once.
 */
package com.norlelor.uikit.page;

import android.content.Context;
import android.view.View;

import com.norlelor.uikit.Component;
import com.norlelor.uikit.actionpolicy.ActionPolicy;
import com.norlelor.uikit.actionpolicy.PageActionPolicy;
import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.adapter.PageAdapter;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.card.LoadingCard;
import com.norlelor.uikit.contract.PageContract;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.uikit.protocol.ServiceManager;
import com.norlelor.uikit.resolver.CardResolver;
import com.norlelor.uikit.resolver.ItemBinderResolver;
import com.norlelor.uikit.utils.ListUtils;
import com.norlelor.uikit.utils.LogUtils;
import com.norlelor.uikit.utils.ResourceUtil;
import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.widget.BlocksView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>
 *     A page: the cards made from one or more {@link PageInfoModel}s (the first from setData,
 *     the next ones from appendData), shown in one {@link BlocksView}. Each card puts its header
 *     items and then its body items into the view, each part with its own block layout, so a
 *     position of the view is an item of the page ({@link #getItem(int)}).
 * </p>
 * Cards are made by the CardResolver of the page's service manager (the engine); a card type
 * nothing is registered for is left out. Until the page has any item it shows one loading item
 * when {@link #addDefaultLoading(int)} was called, and only that item between
 * {@link #showLoading()} and {@link #hideLoading()}. Starting, pausing, stopping and destroying the
 * page does the same to its cards, which pass it on to their items.
 */
public class Page extends Component implements PageContract.Presenter {
    private static final String TAG = "Page";
    /** Type of the loading card and its item. */
    public static final int LOADING_TYPE = 2004;

    private final ServiceManager mServiceManager;
    /**
     * Display order of the cards. It holds only cards the CardResolver made and whose setModel did
     * not throw, so it can be shorter than the models' card lists.
     */
    private final List<Card> mCards = new ArrayList<>();
    /**
     * Every non-null model given to setData or appendData is kept here, even one whose cards all
     * failed, because shouldLoadMore, getTheme and getPageInfoModel read from this list; setData
     * clears it.
     */
    private final List<PageInfoModel> mPageModels = new ArrayList<>();
    /**
     * Code iterating the list from getUserActionPolicies walks a snapshot, so registering or
     * removing a policy meanwhile does not disturb that loop.
     */
    private final List<UserActionPolicy> mUserActionPolicies = new CopyOnWriteArrayList<>();
    private final PageActionPolicy mActionPolicy;
    private PageAdapter mAdapter;
    private PageContract.View mView;
    /**
     * Stays -1 until addDefaultLoading; LoadingView shows a progress indicator for -1 or 0.
     */
    private int mLoadingResource = -1;
    /**
     * Set only by addDefaultLoading and never cleared here.
     */
    private boolean mLoadingEnabled;
    private LoadingCard mLoadingCard;
    /**
     * Result of the last refresh, not of the flags alone.
     */
    private boolean mLoadingShown;
    /**
     * Set by showLoading and cleared by hideLoading and by setData, so new data always ends a
     * requested loading.
     */
    private boolean mLoadingRequested;
    /**
     * Both fields are final constants, so isDefaultPage always returns false and getFromString
     * always returns "".
     */
    private final boolean mDefaultPage = false;
    private final String mFromString = "";
    /**
     * Only setData writes it; setData(model) and setDataSync reset it to 0, and appendData leaves
     * it alone.
     */
    private int mExtraType;

    /**
     * The service manager may be null; every lookup in this class checks for that and then yields
     * null (no context, no resolver, no card).
     */
    public Page(ServiceManager serviceManager) {
        mServiceManager = serviceManager;
        mActionPolicy = new PageActionPolicy(this);
    }

    // ---- view ----

    /**
     * Shows the page in view: the view gets the page's adapter and action policy (as every one of
     * its listeners) and the block layouts of the cards.
     */
    @Override
    public void setView(PageContract.View view) {
        // mView is assigned first because getRoot reads it. When the view has no BlocksView yet,
        // no listener is set and no adapter attached, and only this method does that wiring.
        mView = view;
        BlocksView root = getRoot();
        if (root != null) {
            ActionPolicy p = mActionPolicy;
            root.setOnScrollListener(p);
            root.setOnItemClickListener(p);
            root.setOnItemFocusChangedListener(p);
            root.setOnItemStateChangeListener(p);
            root.setOnFirstLayoutListener(p);
            root.setOnLayoutFinishedListener(p);
            root.setOnFocusPositionChangedListener(p);
            root.setOnMoveToTheBorderListener(p);
            root.setOnFocusLostListener(p);
            root.setOnFocusSearchListener(p);
            root.setOnItemAnimatorStateListener(p);
            root.setOnAttachStateChangeListener(p);
            // refresh runs before setAdapter so that, when the adapter is attached, it already
            // holds the items and the view already has the block layouts.
            refresh();
            root.setAdapter(getAdapter());
        }
    }

    /** The BlocksView showing the page, or null before the engine was bound to one. */
    public BlocksView getRoot() {
        // Also null when the view itself returns no BlocksView.
        return mView != null ? mView.get() : null;
    }

    /** True when the page is scrolled to its top (or not shown). */
    public boolean isOnTop() {
        return mView == null || mView.isOnTop();
    }

    /** Scrolls back to the top and puts the focus on the first item. */
    public void backToTop() {
        backToTop(0);
    }

    /** Scrolls back to the top and puts the focus on position. */
    public void backToTop(int position) {
        BlocksView root = getRoot();
        if (root == null) {
            return;
        }
        root.scrollToTop();
        // For position 0, or a position outside the item count, the view is only scrolled;
        // setFocusPosition is called for positions 1 to getItemCount() - 1.
        if (position > 0 && position < getItemCount()) {
            root.setFocusPosition(position, true);
        }
    }

    public Context getConext() {
        // Null when there is no service manager or no Context registered in it; getContext returns
        // the same value.
        return mServiceManager != null ? mServiceManager.getService(Context.class) : null;
    }

    public Context getContext() {
        return getConext();
    }

    public ServiceManager getServiceManager() {
        return mServiceManager;
    }

    // ---- data ----

    /** Replaces the page's data with model's cards. */
    public void setData(PageInfoModel model) {
        setData(model, 0);
    }

    /**
     * Replaces the page's data; extraType is kept for the page's users ({@link #getExtraType()}).
     */
    public void setData(PageInfoModel model, int extraType) {
        mExtraType = extraType;
        // Cleared first so the new cards are shown, not the requested loading item.
        mLoadingRequested = false;
        // The old cards are destroyed before the list is cleared, because after the clear the page
        // no longer reaches them.
        for (Card card : mCards) {
            card.destroy();
        }
        mCards.clear();
        mPageModels.clear();
        // A null model leaves the page with no cards and no models; the loading item then shows if
        // addDefaultLoading was called.
        addPage(model);
        notifyPageChanged();
        // Cards are started here only when the page is already started; otherwise onStart starts
        // them later.
        if (isStart()) {
            for (Card card : mCards) {
                card.start();
            }
        }
    }

    /** Adds model's cards after the present ones (the page's next part). */
    public void appendData(PageInfoModel model) {
        // Index of the first new card. With 3 cards present and a model bringing 2, only cards 3
        // and 4 are started below, because the earlier ones are already started. A pending
        // showLoading stays in force.
        int from = mCards.size();
        addPage(model);
        notifyPageChanged();
        if (isStart()) {
            for (int i = from; i < mCards.size(); i++) {
                mCards.get(i).start();
            }
        }
    }

    /** As {@link #setData(PageInfoModel)}. */
    public void setDataSync(PageInfoModel model) {
        setData(model, 0);
    }

    public int getExtraType() {
        return mExtraType;
    }

    private void addPage(PageInfoModel model) {
        if (model == null) {
            return;
        }
        // The model is recorded even when its card list is null, so it still counts for
        // shouldLoadMore.
        mPageModels.add(model);
        List<CardInfoModel> cards = model.getCards();
        if (cards == null) {
            return;
        }
        // Cards keep the model's order; createCard drops null models and types with no
        // registration.
        for (CardInfoModel cardModel : cards) {
            Card card = createCard(cardModel);
            if (card != null) {
                mCards.add(card);
            }
        }
    }

    private Card createCard(CardInfoModel model) {
        if (model == null) {
            return null;
        }
        // The resolver is looked up on every call, so a resolver registered later is used for
        // later cards.
        CardResolver resolver = mServiceManager != null ? mServiceManager.getService(CardResolver.class) : null;
        Card card = resolver != null ? resolver.create(model.getType()) : null;
        if (card == null) {
            // LogUtils joins the parts, e.g. "no card for type 7".
            LogUtils.w(TAG, "no card for type ", model.getType());
            return null;
        }
        // The service manager and the parent are set before setModel so the card can use them
        // while it takes its data.
        card.setServiceManager(mServiceManager);
        card.assignParent(this);
        try {
            card.setModel(model);
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "card of type ", model.getType(), " rejected its data: ", e);
            return null;
        }
        return card;
    }

    /**
     * Gives the card with model's id the new model (a card of model's type is added at the end
     * when there is none).
     */
    public void updateCardModel(CardInfoModel model) {
        updateCardModel(model, -1);
    }

    /**
     * As {@link #updateCardModel(CardInfoModel)}; a focusPosition of 0 or more is then focused.
     */
    public void updateCardModel(CardInfoModel model, int focusPosition) {
        if (model == null) {
            return;
        }
        Card target = null;
        // The target is the first card, in order, whose model is this same object or has the same
        // id.
        for (Card card : mCards) {
            if (card.getModel() == model || (card.getModel() != null && card.getModel().getId() == model.getId())) {
                target = card;
                break;
            }
        }
        if (target != null) {
            // An existing card keeps its place and only takes the new model.
            target.setModel(model);
        } else {
            // A new card goes to the end of the page, whichever page model it came with, and is
            // started at once if the page is started.
            target = createCard(model);
            if (target == null) {
                return;
            }
            mCards.add(target);
            if (isStart()) {
                target.start();
            }
        }
        notifyPageChanged();
        BlocksView root = getRoot();
        // The focus position is checked after the refresh, so it counts the items of the new
        // layout, header and loading items included.
        if (root != null && focusPosition >= 0 && focusPosition < getItemCount()) {
            root.setFocusPosition(focusPosition);
        }
    }

    /**
     * Takes card off the page (and destroys it); with notify set the page is laid out again at
     * once.
     */
    public void removeCard(Card card, boolean notify) {
        // A null card, or one not on the page, is neither destroyed nor followed by a relayout.
        if (card == null || !mCards.remove(card)) {
            return;
        }
        card.destroy();
        // With notify false the adapter keeps the removed card's items until the next
        // notifyPageChanged, so a caller removing several cards can relayout once at the end.
        if (notify) {
            notifyPageChanged();
        }
    }

    /** The card changed (its items or their number): the page is laid out again. */
    public void notifyCardUpdate(Card card) {
        // The card argument is not used; the whole page is rebuilt.
        notifyPageChanged();
    }

    /** All page models, in the order they were added. */
    @Override
    public List<PageInfoModel> getModel() {
        // Returns the list itself, so changes made through it affect shouldLoadMore, getTheme and
        // getPageInfoModel.
        return mPageModels;
    }

    /** The page model card came with, or null. */
    public PageInfoModel getPageInfoModel(CardInfoModel card) {
        if (card == null) {
            return null;
        }
        // The identity pass covers all pages before the id pass, so the exact object wins.
        // Example: page A has a card with id 5, and page B holds the passed object, also id 5; the
        // result is B.
        for (PageInfoModel page : mPageModels) {
            List<CardInfoModel> cards = page.getCards();
            if (cards == null) {
                continue;
            }
            for (CardInfoModel c : cards) {
                if (c == card) {
                    return page;
                }
            }
        }
        for (PageInfoModel page : mPageModels) {
            List<CardInfoModel> cards = page.getCards();
            if (cards != null) {
                for (CardInfoModel c : cards) {
                    if (c != null && c.getId() == card.getId()) {
                        return page;
                    }
                }
            }
        }
        return null;
    }

    /** Whether the data has a next part (the last page model says so). */
    public boolean shouldLoadMore() {
        if (mPageModels.isEmpty()) {
            return false;
        }
        // Only the last part decides; a null model or a missing base counts as no next part.
        PageInfoModel last = mPageModels.get(mPageModels.size() - 1);
        return last != null && last.getBase() != null && last.getBase().getHasnext();
    }

    public String getTheme() {
        // Theme and skin come from the first page model only, and are "" when there is none.
        return mPageModels.isEmpty() || mPageModels.get(0) == null ? "" : mPageModels.get(0).getTheme();
    }

    public String getSkinEndsWith() {
        return mPageModels.isEmpty() || mPageModels.get(0) == null ? "" : mPageModels.get(0).getSkinEndsWith();
    }

    /** Whether this is the home's default tab page (never, for a page the engine shows alone). */
    public boolean isDefaultPage() {
        return mDefaultPage;
    }

    /** Where the page comes from ("solo" for a single tab page); "" here. */
    public String getFromString() {
        return mFromString;
    }

    // ---- cards and items ----

    public List<Card> getCards() {
        // A read-only view backed by mCards, so it shows later additions and removals.
        return Collections.unmodifiableList(mCards);
    }

    public List<Card> getCardList() {
        return getCards();
    }

    /** The card at index, or null. */
    public Card getCard(int index) {
        return index >= 0 && index < mCards.size() ? mCards.get(index) : null;
    }

    public int getCardIndex(Card card) {
        return mCards.indexOf(card);
    }

    /** The item at position of the view, or null. */
    public Item getItem(int position) {
        // Positions count header items, body items and the loading item, so a position is not a
        // card index.
        return mAdapter != null ? mAdapter.getComponent(position) : null;
    }

    public int getItemCount() {
        // Returns 0 until the adapter exists; the first refresh or getAdapter call creates it.
        return mAdapter != null ? mAdapter.getCount() : 0;
    }

    /** Position of item in the view, -1 when it is not shown. */
    public int getItemPosition(Item item) {
        return mAdapter != null ? mAdapter.getPosition(item) : -1;
    }

    /** Whether item's view is on screen, wholly when complete is set. */
    public boolean isChildVisible(Item item, boolean complete) {
        BlocksView root = getRoot();
        int pos = getItemPosition(item);
        if (root == null || pos < 0) {
            return false;
        }
        View view = root.getViewByPosition(pos);
        return view != null && root.isChildVisibleToUser(view, complete);
    }

    @Override
    public PageAdapter getAdapter() {
        // Created on first use. The Context and the ItemBinderResolver are read only at that
        // moment, so services registered afterwards are not seen by this adapter.
        if (mAdapter == null) {
            Context context = getConext();
            ItemBinderResolver binders = mServiceManager != null ? mServiceManager.getService(ItemBinderResolver.class) : null;
            mAdapter = new PageAdapter(context, binders);
        }
        return mAdapter;
    }

    // ---- action policies ----

    /** The page's listener on its view; a {@link PageActionPolicy}. */
    @Override
    public ActionPolicy getActionPolicy() {
        return mActionPolicy;
    }

    /** Adds a policy told about the user's actions on the whole page. */
    public void registerActionPolicy(UserActionPolicy policy) {
        // Null is ignored, and so is a policy already present (compared by equals), so each policy
        // is in the list once.
        if (policy != null && !mUserActionPolicies.contains(policy)) {
            mUserActionPolicies.add(policy);
        }
    }

    public void unregisterActionPolicy(UserActionPolicy policy) {
        mUserActionPolicies.remove(policy);
    }

    public void unregisterAllActionPolicy() {
        mUserActionPolicies.clear();
    }

    /** Keeps the focused card in the middle of the view (see {@link PageActionPolicy}). */
    public void keepFocusCenter(boolean keep) {
        mActionPolicy.keepFocusCenter(keep);
    }

    /** Keeps the focused card at the top of the view (see {@link PageActionPolicy}). */
    public void keepFocusOnTop(boolean keep) {
        mActionPolicy.keepFocusOnTop(keep);
    }

    public List<UserActionPolicy> getUserActionPolicies() {
        return mUserActionPolicies;
    }

    // ---- loading ----

    /**
     * While the page has no item, it shows one loading item with layoutResource (-1 for a
     * progress indicator).
     */
    public void addDefaultLoading(int layoutResource) {
        // getLoadingCard reads the resource again on every refresh, so a later call with another
        // layout replaces the first.
        mLoadingResource = layoutResource;
        mLoadingEnabled = true;
        notifyPageChanged();
    }

    /**
     * Shows only the loading item (for example while the page's data is loaded again) until
     * {@link #hideLoading()} or new data.
     */
    public void showLoading() {
        // The cards are kept and only skipped by refresh, so hideLoading can show them again
        // without new data.
        mLoadingRequested = true;
        notifyPageChanged();
    }

    /** Ends {@link #showLoading()}: the cards are shown again. */
    public void hideLoading() {
        // Without a pending request there is nothing to undo, so no relayout is done.
        if (mLoadingRequested) {
            mLoadingRequested = false;
            notifyPageChanged();
        }
    }

    /**
     * Can be true without showLoading: that happens when no card has body items and default
     * loading is on.
     */
    public boolean isLoadingShown() {
        return mLoadingShown;
    }

    private LoadingCard getLoadingCard() {
        // The loading card is built once and reused. Its model has type LOADING_TYPE and a body
        // 400 design pixels high, scaled by getPx (267 px on a 1280 px wide screen).
        if (mLoadingCard == null) {
            mLoadingCard = new LoadingCard();
            mLoadingCard.setServiceManager(mServiceManager);
            mLoadingCard.assignParent(this);
            CardInfoModel model = new CardInfoModel();
            model.setType(LOADING_TYPE);
            model.getBody();
            model.setBodyH(ResourceUtil.getPx(400));
            mLoadingCard.setModel(model);
        }
        // Set on every call so the resource from the latest addDefaultLoading is used.
        mLoadingCard.setLoadingResource(mLoadingResource);
        return mLoadingCard;
    }

    // ---- layout ----

    /**
     * Lays the items of all cards out again: the adapter gets the items, the view the block
     * layouts (a card without body items shows nothing, not even its header).
     */
    public void notifyPageChanged() {
        // refresh creates the adapter through getAdapter, so the adapter exists when it is
        // notified, and getItemCount works even before a view is set.
        refresh();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void refresh() {
        List<Item> items = new ArrayList<>();
        List<BlockLayout> layouts = new ArrayList<>();
        // While loading is requested, the cards are skipped entirely.
        if (!mLoadingRequested) {
            for (Card card : mCards) {
                collect(card, items, layouts);
            }
        }
        // If showLoading is pending, only the loading item shows. If it is not, but no card has
        // body items and addDefaultLoading was called, the loading item shows too. Otherwise only
        // card items show.
        mLoadingShown = mLoadingRequested || (items.isEmpty() && mLoadingEnabled);
        if (mLoadingShown) {
            collect(getLoadingCard(), items, layouts);
        }
        // The adapter gets the items even without a view; the layouts reach a view only once one
        // is set, and setView's own refresh hands them over.
        getAdapter().setData(items);
        if (mView != null) {
            mView.setLayouts(layouts);
        }
    }

    /**
     * Appends one card. Example: 2 header items and 6 body items add a header layout counting 2, a
     * body layout counting 6, and 8 items (headers first), continuing the positions of the earlier
     * cards.
     */
    private static void collect(Card card, List<Item> items, List<BlockLayout> layouts) {
        List<Item> body = card.getItems();
        int bodyCount = ListUtils.getCount(body);
        // getBody() is used without a null check, so every card must have a body. A card with no
        // body items or no body layout adds nothing, its header included.
        BlockLayout bodyLayout = card.getBody().getBlockLayout();
        if (bodyCount == 0 || bodyLayout == null) {
            return;
        }
        int headerCount = card.getHeaderItemCount();
        BlockLayout headerLayout = card.getHeaderLayout();
        if (headerCount > 0 && headerLayout != null) {
            // These layouts belong to the card and get the current counts on every refresh.
            headerLayout.setItemCount(headerCount);
            layouts.add(headerLayout);
            items.addAll(card.getHeaderItems());
        }
        bodyLayout.setItemCount(bodyCount);
        layouts.add(bodyLayout);
        items.addAll(body);
    }

    // ---- life cycle ----

    @Override
    protected void onStart() {
        // Each life-cycle method iterates a copy, so a card removed through removeCard during the
        // call does not break the loop.
        for (Card card : new ArrayList<>(mCards)) {
            card.start();
        }
    }

    @Override
    protected void onPause() {
        for (Card card : new ArrayList<>(mCards)) {
            card.pause();
        }
    }

    @Override
    protected void onStop() {
        for (Card card : new ArrayList<>(mCards)) {
            card.stop();
        }
    }

    @Override
    protected void onDestroy() {
        for (Card card : new ArrayList<>(mCards)) {
            card.destroy();
        }
        // Registered action policies are dropped along with the cards.
        mUserActionPolicies.clear();
    }
}
