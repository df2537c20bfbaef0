/*
 * Delegates each OverlayContent call to the wrapped content and guards every call against a null
 * content. The content's view is moved into this frame lazily, by getView or show, and a flag
 * makes sure the move happens only once. A null content leaves the frame empty, but it still works
 * as a view and as its own focus target.
 */
package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A frame that hosts another content and stands in for it: every OverlayContent call goes to the
 * wrapped content, and getView() is this frame, into which the content's own view is put (taken
 * out of any earlier parent) on first use. Subclasses add behaviour around a particular content.
 */
public class ContentWrapper<DataType, ItemType> extends FrameLayout
        implements OverlayContent<DataType, ItemType> {

    private final OverlayContent<DataType, ItemType> content;
    /**
     * Set only after a non-null content view is in this frame, and never cleared, so a different
     * view returned later by the content is not picked up.
     */
    private boolean contentAttached;

    public ContentWrapper(Context context, OverlayContent<DataType, ItemType> content) {
        super(context);
        this.content = content;
    }

    public ContentWrapper(Context context, AttributeSet attrs, OverlayContent<DataType, ItemType> content) {
        super(context, attrs);
        this.content = content;
    }

    public ContentWrapper(Context context, AttributeSet attrs, int defStyle,
            OverlayContent<DataType, ItemType> content) {
        super(context, attrs, defStyle);
        this.content = content;
    }

    /** The wrapped content. */
    public OverlayContent<DataType, ItemType> getContent() {
        return content;
    }

    private void attachContentView() {
        if (contentAttached || content == null) {
            return;
        }
        View view = content.getView();
        // A null view leaves the flag false, so the next getView or show tries again.
        if (view != null) {
            // An Android view can have only one parent, so it is taken out of any other group
            // first; addView would throw otherwise.
            if (view.getParent() instanceof ViewGroup && view.getParent() != this) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.getParent() == null) {
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            contentAttached = true;
        }
    }

    @Override
    public void show() {
        // The content view is put in place before the frame turns visible and the content is
        // shown.
        attachContentView();
        setVisibility(View.VISIBLE);
        if (content != null) {
            content.show();
        }
    }

    @Override
    public void hide(boolean animation) {
        // Only the content hides; the frame keeps its own visibility.
        if (content != null) {
            content.hide(animation);
        }
    }

    @Override
    public String getTitle() {
        return content == null ? null : content.getTitle();
    }

    @Override
    public void setItemListener(OverlayContent.ItemListener<ItemType> listener) {
        if (content != null) {
            content.setItemListener(listener);
        }
    }

    /** This frame, holding the content's view. */
    @Override
    public View getView() {
        attachContentView();
        return this;
    }

    @Override
    public View getFocusableView() {
        return content == null ? this : content.getFocusableView();
    }

    @Override
    public DataType getContentData() {
        return content == null ? null : content.getContentData();
    }

    @Override
    public void setData(DataType data) {
        if (content != null) {
            content.setData(data);
        }
    }

    @Override
    public void setSelection(ItemType item) {
        if (content != null) {
            content.setSelection(item);
        }
    }
}
