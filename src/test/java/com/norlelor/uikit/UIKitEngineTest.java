/*
 * Builds a one-card page in an engine bound to a laid-out BlocksView, then checks the views made
 * for its items and the route a click takes to the card. A builder maps card type 1 to ClickCard
 * and item type 201 to TitleView, given either as a class or as one ready view. setData, then
 * start, then a manual measure and layout of the root must all happen before positions can be
 * read. Clicks are collected in a static list.
 */
package com.norlelor.uikit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardBody;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.CardStyle;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.model.ItemStyle;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.albumlist.widget.BlocksView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A page of cards shown by the engine in a BlocksView: the cards' items get views bound to them,
 * and a click reaches the action policy of the card holding the item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UIKitEngineTest {

    /**
     * Binds the text of the cute show entry with id ID_TITLE, which item() fills with the title;
     * the other lifecycle calls do nothing.
     */
    public static class TitleView extends TextView implements IViewLifecycle<Item> {
        public TitleView(Context context) {
            super(context);
            setFocusable(true);
        }

        @Override
        public void onBind(Item item) {
            setText(item.getModel().getCuteShowValue("ID_TITLE", "text"));
        }

        @Override
        public void onUnbind(Item item) {
        }

        @Override
        public void onShow(Item item) {
        }

        @Override
        public void onHide(Item item) {
        }
    }

    /**
     * Static and never cleared, so it is shared across tests; only the first test clicks, so its
     * size check holds in either order.
     */
    static final List<Item> CLICKED = new ArrayList<>();

    /**
     * Its policy maps the clicked holder's layout position back to the item through the card's
     * parent, and returns true to mark the click handled.
     */
    public static class ClickCard extends Card {
        @Override
        public UserActionPolicy createActionPolicy() {
            return new UserActionPolicy() {
                @Override
                public boolean onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
                    CLICKED.add(getParent().getItem(holder.getLayoutPosition()));
                    return true;
                }
            };
        }
    }

    static class Builder extends UIKitBuilder {
        Builder(Context context) {
            super(context);
        }
    }

    /**
     * Every item gets type 201 to match the registered item, a 300 by 200 style, and one cute show
     * map whose id and text TitleView reads.
     */
    private static ItemInfoModel item(String title) {
        ItemInfoModel model = new ItemInfoModel();
        model.setType(201);
        ItemStyle style = new ItemStyle();
        style.setW(300);
        style.setH(200);
        model.setStyle(style);
        java.util.HashMap<String, String> show = new java.util.HashMap<>();
        show.put("id", "ID_TITLE");
        show.put("text", title);
        model.addCuteShow(show);
        return model;
    }

    @Test
    public void showsTheCardsItemsAndPassesClicksToTheCard() {
        BlocksView view = attachedView();
        Activity activity = (Activity) view.getContext();

        Builder builder = new Builder(activity);
        // These are the types showListCard and item() set, so the page's card and items are built
        // from ClickCard and TitleView.
        builder.registerSpecialCard(1, ClickCard.class);
        builder.registerSpecialItem(201, Item.class, TitleView.class);
        UIKitEngine engine = UIKitEngine.newInstance(builder);
        engine.bindView(view);

        showListCard(engine, view, item("first"), item("second"));

        assertEquals(2, engine.getPage().getItemCount());
        assertEquals(1, engine.getPage().getCards().size());
        assertEquals("second", ((TextView) view.getViewByPosition(1)).getText().toString());
        assertTrue(engine.getPage().getItem(0).isStart());

        // The click enters at the page's action policy and must come out at ClickCard's, which
        // records the item at position 1.
        engine.getPage().getActionPolicy().onItemClick(view, view.getViewHolder(1));
        assertEquals(1, CLICKED.size());
        assertSame(engine.getPage().getItem(1), CLICKED.get(0));
    }

    @Test
    public void showsAnItemRegisteredWithAViewInstance() {
        BlocksView view = attachedView();
        Activity activity = (Activity) view.getContext();

        Builder builder = new Builder(activity);
        builder.registerSpecialCard(1, ClickCard.class);
        TitleView only = new TitleView(activity);
        // In this form the engine must show this very object rather than make a new TitleView.
        builder.registerSpecialItem(201, Item.class, only);
        UIKitEngine engine = UIKitEngine.newInstance(builder);
        engine.bindView(view);

        showListCard(engine, view, item("only"));

        assertEquals(1, engine.getPage().getItemCount());
        assertSame(only, view.getViewByPosition(0));
        assertEquals("only", only.getText().toString());
    }

    /** A 1280x720 BlocksView in a started activity's content. */
    private static BlocksView attachedView() {
        // setup() takes the activity through creation, start and resume before the view is added.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        BlocksView view = new BlocksView(activity);
        root.addView(view, new FrameLayout.LayoutParams(1280, 720));
        return view;
    }

    /** Starts the engine on one list card (type 1, id 7) of the given items and lays the page out. */
    private static void showListCard(UIKitEngine engine, BlocksView view, ItemInfoModel... items) {
        CardInfoModel card = new CardInfoModel();
        card.setType(1);
        card.setId(7);
        CardBody body = new CardBody();
        CardStyle style = new CardStyle();
        style.setLayout("list");
        body.setStyle(style);
        // Copies the items into an ArrayList, since Arrays.asList returns a fixed-size list.
        body.setItems(new ArrayList<>(java.util.Arrays.asList(items)));
        card.setBody(body);
        PageInfoModel page = new PageInfoModel();
        page.setCards(Collections.singletonList(card));
        // setData comes before start, so the engine starts on this page.
        engine.setData(page);
        engine.start();

        // Measures and lays out the root by hand at exactly 1280 by 720, so BlocksView has placed
        // its item views before the tests read them by position.
        View root = (View) view.getParent();
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
    }
}
