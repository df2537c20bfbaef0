/*
 * Exercises BlocksView with list, grid and rect block layouts inside a 700 x 500 FrameLayout of a
 * Robolectric activity. Each test builds its view with show, which gives the layouts to the layout
 * manager, sets the adapter, and then runs one explicit measure and layout pass. Items makes
 * focusable 200 x 100 TextViews, and SizedItems overrides the size per position. Focus moves go
 * through press, which does the focus search a D-pad key would, so BlocksView's own focus search
 * and requestFocus handling decide each step. The tests cover which positions are attached,
 * scrolling with focus, click dispatch, forbidden borders, focus taken before data, and how blocks
 * stack.
 */
package com.norlelor.video.albumlist.widget;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.layout.GridLayout;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.albumlist.layout.RectLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlocksViewTest {
    /**
     * Rebuilt for each test in setUp, along with root.
     */
    private Activity activity;
    private FrameLayout root;

    /**
     * Adds nothing to BlocksView.ViewHolder; it only gives the adapters a concrete holder type.
     */
    static class Holder extends BlocksView.ViewHolder {
        Holder(View v) {
            super(v);
        }
    }

    static class Items extends BlocksView.Adapter<Holder> {
        /**
         * This is what getCount reports, independent of the layouts' item counts, so the tests set
         * both to the same number (30 and 30, 20 and 20).
         */
        int count;

        Items(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setFocusable(true);
            // The fixed 200 x 100 size is what the position assertions rely on. With a 10 px
            // margin, list item 1 sits at top 110 and grid item 1 at left 210.
            view.setLayoutParams(new BlocksView.LayoutParams(200, 100));
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ((TextView) holder.itemView).setText("item " + position);
        }
    }

    @Before
    public void setUp() {
        // setup drives the activity through create, start and resume, so its window exists and
        // views can take focus.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    private BlocksView show(BlockLayout layout, int count) {
        return show(Collections.singletonList(layout), new Items(count));
    }

    /**
     * The layouts go to the layout manager before the adapter is set. layout() then runs the pass
     * directly, since the test never waits for a frame.
     */
    private BlocksView show(java.util.List<BlockLayout> layouts, Items items) {
        BlocksView view = new BlocksView(activity);
        root.addView(view, new FrameLayout.LayoutParams(700, 500));
        view.getLayoutManager().setLayouts(layouts);
        view.setAdapter(items);
        layout();
        return view;
    }

    /**
     * Items whose height (and width) is given per position.
     */
    static class SizedItems extends Items {
        /**
         * Both arrays are indexed by adapter position. The count comes from heights.length, so
         * widths must be at least as long.
         */
        final int[] widths;
        final int[] heights;

        SizedItems(int[] widths, int[] heights) {
            super(heights.length);
            this.widths = widths;
            this.heights = heights;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Overwrites the fixed 200 x 100 params from onCreateViewHolder after the text is set.
            // The new size takes effect at the child's next measure.
            holder.itemView.getLayoutParams().width = widths[position];
            holder.itemView.getLayoutParams().height = heights[position];
        }
    }

    private void layout() {
        // EXACTLY specs pin root to 700 x 500, whatever size the activity window has.
        root.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 700, 500);
    }

    /**
     * What the window does with a D-pad press: the focused view's focus search picks the next one.
     */
    private void press(int direction) {
        // Assumes some view already has focus; otherwise focused is null and this call throws.
        View focused = root.findFocus();
        View next = focused.focusSearch(direction);
        // A null result means the search found nothing in that direction, and focus stays where it
        // is.
        if (next != null) {
            next.requestFocus(direction);
        }
    }

    private int focusedPosition(BlocksView view) {
        return view.getViewPosition(root.findFocus());
    }

    @Test
    public void listAttachesTheVisibleItemsAndScrollsWithTheFocus() {
        ListLayout list = new ListLayout();
        list.setItemCount(30);
        list.setVerticalMargin(10);
        BlocksView view = show(list, 30);

        // 100 px items 10 px apart: items 0..4 reach into the 500 px view, item 5 does not
        assertEquals(0, view.getFirstAttachedPosition());
        // Item 4's top is 4 x 110 = 440, inside 500; item 5's top would be 550.
        assertEquals(4, view.getLastAttachedPosition());
        // Item 1's top is 100 for item 0's height plus the 10 px margin.
        assertEquals(110, view.getViewByPosition(1).getTop());

        view.requestFocus();
        // Ten presses from item 0 reach item 10. Its top, 10 x 110 = 1100, lies well below the 500
        // px view, so the view must have scrolled.
        for (int i = 0; i < 10; i++) {
            press(View.FOCUS_DOWN);
        }
        assertEquals(10, focusedPosition(view));
        assertEquals(10, view.getFocusPosition());
        View focused = view.getViewByPosition(10);
        // Shifted by scrollY, the focused item's box must lie within 0..500 on screen.
        assertTrue(focused.getTop() - view.getScrollY() >= 0);
        assertTrue(focused.getBottom() - view.getScrollY() <= 500);
        // Item 0 has scrolled out and been detached, so there is no view for it.
        assertNull(view.getViewByPosition(0));

        final int[] clicked = {-1};
        view.setOnItemClickListener(new BlocksView.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
                clicked[0] = holder.getLayoutPosition();
            }
        });
        // The down and up key events go through the activity to the focused item. The listener
        // records the holder's layout position.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(10, clicked[0]);

        for (int i = 0; i < 12; i++) {
            // Twelve presses are two more than needed to reach item 0, so this also checks that
            // pressing up at the top keeps focus on 0.
            press(View.FOCUS_UP);
        }
        assertEquals(0, focusedPosition(view));
        assertEquals(0, view.getScrollY());
        assertTrue(view.getLayoutManager().isOnTop());
    }

    @Test
    public void gridPutsRowsSideBySideAndMovesFocusAlongColumns() {
        GridLayout grid = new GridLayout();
        // Three items fit across 700 px (3 x 200 + 2 x 10 = 620), so items 0..2 sit at lefts 0,
        // 210 and 420, and item 3 starts the next line at top 110.
        grid.setNumRows(3);
        grid.setItemCount(20);
        grid.setHorizontalMargin(10);
        grid.setVerticalMargin(10);
        BlocksView view = show(grid, 20);

        assertEquals(210, view.getViewByPosition(1).getLeft());
        assertEquals(0, view.getViewByPosition(1).getTop());
        assertEquals(0, view.getViewByPosition(3).getLeft());
        assertEquals(110, view.getViewByPosition(3).getTop());

        view.requestFocus();
        // Right from item 0 reaches item 1, and down from item 1 reaches item 4 (1 + 3 per line).
        press(View.FOCUS_RIGHT);
        press(View.FOCUS_DOWN);
        assertEquals(4, focusedPosition(view));
    }

    @Test
    public void focusHeldBeforeTheItemsCameMovesToTheFocusedItem() {
        // a page's grid takes the focus while its data still loads (the detail page)
        BlocksView view = new BlocksView(activity);
        // Made focusable so requestFocus can succeed while the view has no children.
        view.setFocusable(true);
        root.addView(view, new FrameLayout.LayoutParams(700, 500));
        ListLayout list = new ListLayout();
        list.setItemCount(3);
        view.getLayoutManager().setLayouts(Collections.singletonList(list));
        assertTrue(view.requestFocus());

        // The adapter arrives after the view holds focus. After the layout pass, focus must be on
        // item 0 rather than on the view itself.
        view.setAdapter(new Items(3));
        layout();
        assertEquals(0, focusedPosition(view));
    }

    @Test
    public void focusStaysAtAForbiddenBorderAndTheBorderIsReported() {
        ListLayout list = new ListLayout();
        list.setItemCount(3);
        BlocksView view = show(list, 3);
        // Forbids focus from leaving the view downward.
        view.setFocusLeaveForbidden(View.FOCUS_DOWN);
        final int[] border = {-1};
        view.setOnMoveToTheBorderListener(new BlocksView.OnMoveToTheBorderListener() {
            @Override
            public void onMoveToTheBorder(ViewGroup parent, BlocksView.ViewHolder holder, View v, int direction) {
                border[0] = holder.getLayoutPosition();
            }
        });
        view.requestFocus();
        // From item 0, two presses reach item 2. The third meets the forbidden border, so focus
        // stays on 2 and the listener gets item 2's holder.
        press(View.FOCUS_DOWN);
        press(View.FOCUS_DOWN);
        press(View.FOCUS_DOWN);
        assertEquals(2, focusedPosition(view));
        assertEquals(2, border[0]);

        // new data keeps the focused position and the focus in the view
        view.getAdapter().notifyDataSetChanged();
        layout();
        assertNotNull(view.getViewByPosition(2));
        assertTrue(view.hasFocus());
        assertEquals(2, view.getFocusPosition());
    }

    @Test
    public void aPositionNoLayoutCoversIsMeasuredAsOneItemARow() {
        ListLayout list = new ListLayout();
        list.setItemCount(3);
        BlocksView view = show(list, 3);
        // mLayoutHelper is read directly. Position 5 lies past the list's three items, so no block
        // covers it.
        assertEquals(1, view.getLayoutManager().mLayoutHelper.getNumRows2(5));
    }

    @Test
    public void aBlockAfterAGridStartsBelowItsTallestItemAndAnEmptyItemIsPacked() {
        // a grid row whose last item is shorter than the one before it
        GridLayout grid = new GridLayout();
        // Two rows, two items: items 0 (300 high) and 1 (100 high) fit in the grid's single
        // column, and the list then holds item 2. SizedItems' three entries give a count of 3 = 2
        // + 1.
        grid.setNumRows(2);
        grid.setItemCount(2);
        ListLayout list = new ListLayout();
        list.setItemCount(1);
        BlocksView view = show(Arrays.<BlockLayout>asList(grid, list),
                new SizedItems(new int[] {200, 200, 200}, new int[] {300, 100, 100}));
        // Item 2 must start no higher than item 0's bottom, so the tallest item sets the grid's
        // bottom, not the 100 px item last in that column.
        assertTrue(view.getViewByPosition(2).getTop() >= view.getViewByPosition(0).getBottom());

        // a packed block may hold an item of no width
        RectLayout rect = new RectLayout();
        // Item 0 is 0 px wide; item 1 must still be laid out and attached after it.
        rect.setItemCount(2);
        view = show(Collections.<BlockLayout>singletonList(rect),
                new SizedItems(new int[] {0, 200}, new int[] {100, 100}));
        assertNotNull(view.getViewByPosition(1));
    }
}
