/*
 * Moves a single frame view over whichever card has the focus. There is one helper per Context,
 * kept in a static map, so static calls from any card find their screen's helper. A screen calls
 * create once its frame view is in the layout; cards then call triggerFocus from their focus
 * changes, and drawOn sizes and places the frame from the card's tags. The frame shows only when
 * the force flag and the focus-visible flag are both set, a card has had focus, and the frame's
 * top is not above mInvisibleMarginTop, which is recorded in the frame's own tag.
 */
package com.norlelor.video.lib.share.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.gitvfoxconn.video.R;
import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.util.WeakHashMap;

/**
 * Draws the focus frame of a screen: one view that moves over whichever card has the focus and
 * shows the frame that card's tags ask for.
 */
public class CardFocusHelper {

    /** Name of the frame drawable the card wants; empty or null for none. */
    public static final int TAG_FOCUS_RES = R.id.card_focus_res;
    /** Suffix (theme) added to the frame drawable's name. */
    public static final int TAG_FOCUS_RES_ENDS_WITH = R.id.focus_res_ends_with;
    /** Extra height the frame takes below (or, negative, above) the card. */
    public static final int TAG_ITEM_DELTA_HIGH = R.id.item_delta_high;
    /** Space between the card and the frame: a Rect, or one size for all sides. */
    public static final int TAG_RESOURCE_PADDING = R.id.card_focus_resource_padding;
    /** Extra size the frame takes on each side. */
    public static final int TAG_SIZE_DIFF = R.id.card_focus_size_diff;
    /** How long the frame takes to move, in ms. */
    public static final int TAG_FOCUS_ANIMATION_TIME = R.id.card_focus_animation_time;
    /** The frame jumps to this card without moving there. */
    public static final int TAG_NOT_ANIM = R.id.card_focus_not_anim;
    /** The scale the card zooms to while focused. */
    public static final int TAG_FOCUS_END_SCALE = R.id.focus_end_scale;
    /** The scale the card starts zooming from. */
    public static final int TAG_FOCUS_START_SCALE = R.id.focus_start_scale;
    /** The frame keeps the card's unscaled size. */
    public static final int TAG_NOT_SCALE = R.id.card_focus_not_scale;
    /** False: the card shows no frame. */
    public static final int TAG_FOCUS_RECT = R.id.card_focus_rect;

    /**
     * The frame used when the card names none and setVersion is 2 or more.
     */
    public static final String FOCUS_HOME_V2 = "share_bg_focus_home_v2";

    /**
     * The frame grows with the card by this factor unless the card tags its own end scale or sets
     * TAG_NOT_SCALE.
     */
    private static final float DEFAULT_SCALE = 1.1f;
    private static final int DEFAULT_ANIMATION_TIME = 200;
    /**
     * Keyed by the frame view's Context; every access locks the map.
     */
    private static final WeakHashMap<Context, CardFocusHelper> sHelpers = new WeakHashMap<Context, CardFocusHelper>();

    private final View mFocusView;
    /**
     * The card the frame was last drawn for; viewLostFocus hides the frame only for this card.
     */
    private View mLastFocus;
    /**
     * Set by forceVisible; any new focus resets it to true.
     */
    private boolean mForceVisible = true;
    /**
     * Cleared by disableFocusVisible and restored by the next viewGotFocus.
     */
    private boolean mFocusVisible = true;
    /**
     * 1 picks "share_bg_focus_home" as the default frame; 2 or more picks FOCUS_HOME_V2.
     */
    private int mVersion = 1;
    /**
     * A frame whose top lies above this value is hidden; 0 until set.
     */
    private int mInvisibleMarginTop;

    private CardFocusHelper(View focusView) {
        mFocusView = focusView;
        // Hidden until a card gets focus, and not focusable, so it never takes the focus from the
        // cards.
        mFocusView.setVisibility(View.INVISIBLE);
        mFocusView.setFocusable(false);
    }

    /** Makes the given view the focus frame of its screen. */
    public static CardFocusHelper create(View focusView) {
        if (focusView == null) {
            return null;
        }
        CardFocusHelper helper = new CardFocusHelper(focusView);
        synchronized (sHelpers) {
            // A second create for the same Context replaces the first helper in the map.
            sHelpers.put(focusView.getContext(), helper);
        }
        // a card that took the focus before the frame was made (the home makes it after its first page)
        View focused = focusView.getRootView().findFocus();
        // Only a focused card that carries a TAG_NOT_ANIM tag, whatever its value, gets the frame
        // at once; other cards get it on their next focus change.
        if (focused != null && focused.getTag(TAG_NOT_ANIM) != null) {
            helper.viewGotFocus(focused);
        }
        return helper;
    }

    /** The frame of the screen the context belongs to, or null. */
    public static CardFocusHelper getMgr(Context context) {
        synchronized (sHelpers) {
            // A null Context gives null, and so does a Context that create was never called for.
            return context == null ? null : sHelpers.get(context);
        }
    }

    /** Moves the frame to the view when it gains focus, hides it when the view loses it. */
    public static void triggerFocus(View view, boolean hasFocus) {
        // Views of a screen without a helper are ignored.
        CardFocusHelper helper = view == null ? null : getMgr(view.getContext());
        if (helper != null) {
            if (hasFocus) {
                helper.viewGotFocus(view);
            } else {
                helper.viewLostFocus(view);
            }
        }
    }

    /** Redraws the frame around the view that has the focus. */
    public static void updateFocusDraw(Context context) {
        CardFocusHelper helper = getMgr(context);
        if (helper != null && helper.mLastFocus != null) {
            // The frame jumps into place without animation.
            helper.drawOn(helper.mLastFocus, false);
        }
    }

    public static void forceVisible(Context context, boolean visible) {
        CardFocusHelper helper = getMgr(context);
        if (helper != null) {
            // Only sets the flag, which the next viewGotFocus turns back to true.
            helper.mForceVisible = visible;
            helper.updateVisibility();
        }
    }

    public static void forceInvisible(Context context) {
        forceVisible(context, false);
    }

    public static boolean isVisible(Context context) {
        CardFocusHelper helper = getMgr(context);
        return helper != null && helper.mFocusView.getVisibility() == View.VISIBLE;
    }

    public static View getLastFocus(Context context) {
        CardFocusHelper helper = getMgr(context);
        return helper == null ? null : helper.mLastFocus;
    }

    /** Shakes the frame to show the focus can't move further that way. */
    public static void edgeEffect(Context context, int direction, long duration, float cycles, float offset) {
        CardFocusHelper helper = getMgr(context);
        // Only a shown frame is shaken.
        if (helper == null || helper.mFocusView.getVisibility() != View.VISIBLE) {
            return;
        }
        // Up and down shake the frame along y and every other direction along x; offset is the
        // swing in pixels and cycles the number of back-and-forth passes.
        boolean vertical = direction == View.FOCUS_UP || direction == View.FOCUS_DOWN;
        TranslateAnimation animation = vertical ? new TranslateAnimation(0, 0, 0, offset)
                : new TranslateAnimation(0, offset, 0, 0);
        animation.setDuration(duration);
        animation.setInterpolator(new CycleInterpolator(cycles));
        // A view animation moves only the drawing, not the frame's x and y, so the placement
        // drawOn set stays.
        helper.mFocusView.startAnimation(animation);
    }

    public void viewGotFocus(View view) {
        mLastFocus = view;
        mFocusVisible = true;
        // A new focus lifts both forceInvisible and disableFocusVisible.
        mForceVisible = true;
        // The frame animates unless the card's TAG_NOT_ANIM is TRUE; FALSE or any other value
        // still animates.
        drawOn(view, !Boolean.TRUE.equals(view.getTag(TAG_NOT_ANIM)));
    }

    public void viewLostFocus(View view) {
        // A card that loses focus after another gained it leaves the frame alone, since mLastFocus
        // already points to the new card.
        if (mLastFocus == view) {
            mFocusView.setVisibility(View.INVISIBLE);
        }
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    /** Above this top the frame hides, e.g. behind a title bar. */
    public void setInvisibleMarginTop(int top) {
        mInvisibleMarginTop = top;
    }

    public void disableFocusVisible() {
        mFocusVisible = false;
        // The frame stays off until the next viewGotFocus.
        mFocusView.setVisibility(View.INVISIBLE);
    }

    public int getFocusId() {
        return mFocusView.getId();
    }

    public void destroy() {
        mLastFocus = null;
        mFocusView.clearAnimation();
        synchronized (sHelpers) {
            // Removes by the frame's Context, so if create was called again for that Context, the
            // newer helper is removed too.
            sHelpers.remove(mFocusView.getContext());
        }
    }

    private Drawable frameOf(View view) {
        Object res = view.getTag(TAG_FOCUS_RES);
        // A String tag wins, and any other tag type falls back to the version's default; an empty
        // string tag means no frame.
        String name = res instanceof String ? (String) res : (mVersion >= 2 ? FOCUS_HOME_V2 : "share_bg_focus_home");
        if (name.length() == 0) {
            return null;
        }
        Object endsWith = view.getTag(TAG_FOCUS_RES_ENDS_WITH);
        // A themed frame is the name plus the suffix, so "share_bg_focus_home" with "_x" gives
        // "share_bg_focus_home_x"; if that drawable is missing, the plain name is used.
        if (endsWith instanceof String && ((String) endsWith).length() > 0) {
            Drawable themed = ResourceUtil.getDrawable(name + endsWith);
            if (themed != null) {
                return themed;
            }
        }
        return ResourceUtil.getDrawable(name);
    }

    private static int intTag(View view, int key) {
        Object value = view.getTag(key);
        // A missing or non-Integer tag reads as 0.
        return value instanceof Integer ? (Integer) value : 0;
    }

    private void drawOn(View view, boolean animate) {
        // No frame is shown when frames are disabled, when the card tags TAG_FOCUS_RECT as FALSE,
        // or when the card is not on screen.
        if (!mFocusVisible || Boolean.FALSE.equals(view.getTag(TAG_FOCUS_RECT)) || !view.isShown()) {
            mFocusView.setVisibility(View.INVISIBLE);
            return;
        }
        Drawable frame = frameOf(view);
        if (frame == null) {
            mFocusView.setVisibility(View.INVISIBLE);
            return;
        }
        // Positions become relative to the frame's parent by subtracting the two screen positions;
        // with no parent the origin stays at 0, 0.
        int[] target = new int[2];
        int[] origin = new int[2];
        view.getLocationOnScreen(target);
        View parent = (View) mFocusView.getParent();
        if (parent != null) {
            parent.getLocationOnScreen(origin);
        }
        float scale = 1f;
        if (!Boolean.TRUE.equals(view.getTag(TAG_NOT_SCALE))) {
            Object endScale = view.getTag(TAG_FOCUS_END_SCALE);
            // A Float end-scale tag wins; any other type uses 1.1.
            scale = endScale instanceof Float ? (Float) endScale : DEFAULT_SCALE;
        }
        int width = Math.round(view.getWidth() * scale);
        int height = Math.round(view.getHeight() * scale);
        // The frame is centered on the card: a 200 px wide card at x 300, with scale 1.1 and
        // scaleX 1, gives width 220 and left 290, overhanging 10 px on each side.
        int left = target[0] - origin[0] - (width - Math.round(view.getWidth() * view.getScaleX())) / 2;
        int top = target[1] - origin[1] - (height - Math.round(view.getHeight() * view.getScaleY())) / 2;
        int sizeDiff = intTag(view, TAG_SIZE_DIFF);
        Rect padding = new Rect();
        Object paddingTag = view.getTag(TAG_RESOURCE_PADDING);
        if (paddingTag instanceof Rect) {
            padding.set((Rect) paddingTag);
        } else if (paddingTag instanceof Integer) {
            int p = (Integer) paddingTag;
            padding.set(p, p, p, p);
        }
        // With size diff 4 and padding 2 on all sides, left moves out by 6 and width grows by 12.
        left -= sizeDiff + padding.left;
        top -= sizeDiff + padding.top;
        width += 2 * sizeDiff + padding.left + padding.right;
        // The delta high changes only the height, so the frame's top stays put and a negative
        // value shortens it from the bottom.
        height += 2 * sizeDiff + padding.top + padding.bottom + intTag(view, TAG_ITEM_DELTA_HIGH);

        mFocusView.setBackgroundDrawable(frame);
        ViewGroup.LayoutParams params = mFocusView.getLayoutParams();
        // Without layout params the size is left as it is and only the position changes.
        if (params != null) {
            params.width = width;
            params.height = height;
            mFocusView.setLayoutParams(params);
        }
        Object time = view.getTag(TAG_FOCUS_ANIMATION_TIME);
        int duration = time instanceof Integer ? (Integer) time : DEFAULT_ANIMATION_TIME;
        // Any running move is cancelled first, so a fast focus change starts from where the frame
        // is now.
        mFocusView.animate().cancel();
        // A hidden frame jumps to the card instead of sliding in from its old place.
        if (animate && mFocusView.getVisibility() == View.VISIBLE) {
            mFocusView.animate().x(left).y(top).setDuration(duration).start();
        } else {
            mFocusView.setX(left);
            mFocusView.setY(top);
        }
        // Whether the frame is within the visible area is kept in its own tag for
        // updateVisibility; a top of 10 with a margin of 50 hides it.
        mFocusView.setTag(top < mInvisibleMarginTop ? Boolean.FALSE : Boolean.TRUE);
        updateVisibility();
    }

    private void updateVisibility() {
        // A tag that is not FALSE, including no tag at all, counts as inside.
        boolean inside = !Boolean.FALSE.equals(mFocusView.getTag());
        // All four conditions must hold for the frame to show.
        mFocusView.setVisibility(mForceVisible && mFocusVisible && mLastFocus != null && inside ? View.VISIBLE : View.INVISIBLE);
    }
}
