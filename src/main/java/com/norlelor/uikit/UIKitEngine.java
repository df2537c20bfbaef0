/*
 * Ties together one Page, a service registry and an optional BlocksView. The builder creates the
 * engine, and the Page is given the engine when it is constructed. bindView wraps the view in a
 * PageContract.View adapter for the Page. The data and life-cycle methods just forward to the
 * Page, which keeps all the state.
 */
package com.norlelor.uikit;

import com.norlelor.uikit.contract.PageContract;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.uikit.page.Page;
import com.norlelor.uikit.protocol.ServiceManager;
import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.widget.BlocksView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>
 *     Shows pages of cards: made by a {@link UIKitBuilder} (which registers its item, card and
 *     binder resolvers and its Context as services), bound to a {@link BlocksView} with
 *     {@link #bindView(BlocksView)}, then fed with {@link #setData(PageInfoModel)} and
 *     {@link #appendData(PageInfoModel)}.
 * </p>
 * Each engine has one {@link Page} and an id of its own. Data may be set before or after the
 * view is bound, but on the main thread.
 */
public class UIKitEngine implements ServiceManager {
    /**
     * Shared by every engine, and atomic so that engines created on different threads still get
     * distinct ids starting at 1.
     */
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    /**
     * Assigned once, when the engine is constructed, and never changes.
     */
    private final int mId = sNextId.getAndIncrement();
    private final UIKitBuilder mBuilder;
    /**
     * ConcurrentHashMap rejects null keys and values, which is why register and getService guard
     * against null.
     */
    private final Map<Class<?>, Object> mServices = new ConcurrentHashMap<>();
    private final Page mPage;

    protected UIKitEngine(UIKitBuilder builder) {
        mBuilder = builder;
        // The Page is created last, so mBuilder is already set when the Page receives this engine.
        mPage = new Page(this);
    }

    /** A new engine with builder's registrations. */
    public static UIKitEngine newInstance(UIKitBuilder builder) {
        // Throws here so the mistake surfaces at the call rather than later inside build.
        if (builder == null) {
            throw new IllegalArgumentException("builder is null");
        }
        // The builder decides how the engine is made; this method only passes the call on.
        return builder.build();
    }

    public int getId() {
        return mId;
    }

    public UIKitBuilder getUIKitBuilder() {
        return mBuilder;
    }

    public Page getPage() {
        return mPage;
    }

    // ---- services ----

    @Override
    public <T> void register(Class<T> type, T service) {
        if (type == null) {
            // A null type is ignored without an error.
            return;
        }
        if (service == null) {
            // A null service removes any earlier registration, so a later getService gives null.
            mServices.remove(type);
        } else {
            // Registering again for the same type replaces the earlier service.
            mServices.put(type, service);
        }
    }

    @Override
    public <T> T getService(Class<T> type) {
        // A null type, or a type never registered, gives null.
        Object o = type != null ? mServices.get(type) : null;
        // The cast cannot fail, because register only stores services under their own type.
        return o == null ? null : type.cast(o);
    }

    // ---- view ----

    /** Shows the page in view (replacing the view it was shown in before). */
    public void bindView(final BlocksView view) {
        if (view == null) {
            // A null view is ignored, so the page keeps whatever view it had before.
            return;
        }
        mPage.setView(new PageContract.View() {
            @Override
            public BlocksView get() {
                return view;
            }

            @Override
            public void setLayouts(List<BlockLayout> layouts) {
                // Layouts go straight to the view's layout manager.
                view.getLayoutManager().setLayouts(layouts);
            }

            @Override
            public boolean isOnTop() {
                return view.getLayoutManager().isOnTop();
            }

            @Override
            public void setFocusPosition(int position) {
                // Forwards the position to the view without checking its range.
                view.setFocusPosition(position);
            }
        });
    }

    // ---- data ----

    public void setData(PageInfoModel pageInfoModel) {
        // Forwards to the Page, so data given before bindView is still shown once a view is bound.
        mPage.setData(pageInfoModel);
    }

    public void setData(PageInfoModel pageInfoModel, int extraType) {
        mPage.setData(pageInfoModel, extraType);
    }

    /** As setData; kept for callers that want the data shown before the call returns. */
    public void setDataSync(PageInfoModel pageInfoModel) {
        mPage.setData(pageInfoModel);
    }

    public void appendData(PageInfoModel pageInfoModel) {
        // Forwards to the Page, which adds this data after what setData or earlier calls gave.
        mPage.appendData(pageInfoModel);
    }

    public void updateCardModel(CardInfoModel cardInfoModel) {
        // Forwards the card model to the Page, which updates the card.
        mPage.updateCardModel(cardInfoModel);
    }

    // ---- life cycle ----

    public void start() {
        // Forwards to the Page; like the other life-cycle methods, this engine keeps no state of
        // its own.
        mPage.start();
    }

    public void pause() {
        mPage.pause();
    }

    public void stop() {
        mPage.stop();
    }

    public void destroy() {
        // Forwards to the Page only. Services stay registered and the engine keeps its id.
        mPage.destroy();
    }
}
