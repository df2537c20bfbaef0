/*
 * Builds a title-less dialog whose view tree ensureViews inflates lazily, and only once. The tree
 * is a shared frame with an OK button, a cancel button and a line, with the content layout named
 * by mContentResId placed inside the frame. initParams runs in the constructor to choose that
 * layout, and initLayout runs right after inflation to find its views, so a subclass can swap the
 * content without touching the frame. setParams, show and the getters all call ensureViews first,
 * so they work in any order. dismiss calls destoryProc each time the dialog closes.
 */
package com.norlelor.video.lib.share.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gitvfoxconn.video.R;

/**
 * The app's message dialog: a content view and up to two buttons. Subclasses put their own
 * content layout in initParams and look its views up in initLayout.
 */
public class GlobalDialog extends GalaCompatDialog implements View.OnFocusChangeListener {

    protected Context mContext;
    protected int mContentResId;
    protected View mContentLayout;
    protected TextView mContentTextView;
    protected Button mButtonOK;
    protected Button mButtonCancel;
    protected View mBtnLine;
    private ViewGroup mRootView;

    public GlobalDialog(Context context) {
        super(context);
        mContext = context;
        // The window feature has to be requested before any content is set, which ensureViews only
        // does later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Runs before any subclass constructor body, so an overriding initParams cannot rely on
        // the subclass's own fields being set yet.
        initParams();
    }

    /** Sets the content layout; subclasses set theirs after calling this. */
    protected void initParams() {
        mContentResId = R.layout.share_global_dialog_text_view;
    }

    /** Looks up the content's views; the default content has one text. */
    protected void initLayout() {
        // A subclass whose layout lacks this text may leave mContentTextView null; setParams and
        // setGravity then skip the text.
        mContentTextView = (TextView) mContentLayout.findViewById(R.id.share_global_dialog_text);
    }

    /** Lets go of the content's views once the dialog is gone. */
    protected void destoryProc() {
    }

    private void ensureViews() {
        // Guard that makes inflation happen once; later calls reuse the same views, also after a
        // dismiss and a new show.
        if (mRootView != null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mRootView = (ViewGroup) inflater.inflate(R.layout.share_global_dialog, null);
        ViewGroup container = (ViewGroup) mRootView.findViewById(R.id.share_global_dialog_content);
        // Inflating against the container without attaching gives the content layout params of the
        // container's kind, which setContentLayoutHeight later edits.
        mContentLayout = inflater.inflate(mContentResId, container, false);
        container.addView(mContentLayout);
        mButtonOK = (Button) mRootView.findViewById(R.id.share_global_dialog_btn_ok);
        mButtonCancel = (Button) mRootView.findViewById(R.id.share_global_dialog_btn_cancel);
        mBtnLine = mRootView.findViewById(R.id.share_global_dialog_btn_line);
        mButtonOK.setOnFocusChangeListener(this);
        mButtonCancel.setOnFocusChangeListener(this);
        // The buttons and their line stay hidden until setParams gives at least one button a text.
        mButtonOK.setVisibility(View.GONE);
        mButtonCancel.setVisibility(View.GONE);
        mBtnLine.setVisibility(View.GONE);
        setContentView(mRootView);
        // Called last so the content is already in the dialog when the subclass looks up its
        // views.
        initLayout();
    }

    @Override
    public void show() {
        ensureViews();
        super.show();
    }

    @Override
    public void dismiss() {
        // destoryProc runs after the window has closed, on every dismiss, including one from a
        // button without a listener.
        super.dismiss();
        destoryProc();
    }

    public GlobalDialog setParams(CharSequence content) {
        return setParams(content, null, null, null, null, true);
    }

    public GlobalDialog setParams(CharSequence content, String btn1Str, View.OnClickListener btn1Listener) {
        return setParams(content, btn1Str, btn1Listener, null, null, true);
    }

    public GlobalDialog setParams(CharSequence content, String btn1Str, View.OnClickListener btn1Listener,
                                  String btn2Str, View.OnClickListener btn2Listener) {
        return setParams(content, btn1Str, btn1Listener, btn2Str, btn2Listener, true);
    }

    /**
     * Shows the content and the buttons that have a text; a button without a listener closes the
     * dialog. needPop lets back close the dialog.
     */
    public GlobalDialog setParams(CharSequence content, String btn1Str, View.OnClickListener btn1Listener,
                                  String btn2Str, View.OnClickListener btn2Listener, boolean needPop) {
        ensureViews();
        if (mContentTextView != null) {
            mContentTextView.setText(content);
            mContentTextView.setVisibility(View.VISIBLE);
        }
        setButton(mButtonOK, btn1Str, btn1Listener);
        setButton(mButtonCancel, btn2Str, btn2Listener);
        // The line shows only when some button shows; with no button texts at all the dialog holds
        // content only.
        boolean hasButton = btn1Str != null || btn2Str != null;
        mBtnLine.setVisibility(hasButton ? View.VISIBLE : View.GONE);
        if (btn1Str != null) {
            // Focus moves to the OK button only when it is shown.
            mButtonOK.requestFocus();
        }
        // false stops the back key from closing the dialog.
        setCancelable(needPop);
        return this;
    }

    private void setButton(Button button, String text, final View.OnClickListener listener) {
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // Each call replaces the click listener, so the latest setParams decides what the button
        // does.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    public TextView getContentTextView() {
        ensureViews();
        return mContentTextView;
    }

    public void setContentLayoutHeight(int height) {
        ensureViews();
        // The params are not null here, because ensureViews inflated the content against its
        // container.
        ViewGroup.LayoutParams params = mContentLayout.getLayoutParams();
        params.height = height;
        mContentLayout.setLayoutParams(params);
    }

    /** Aligns the content text. */
    public void setGravity(int gravity) {
        ensureViews();
        if (mContentTextView != null) {
            mContentTextView.setGravity(gravity);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Selection follows focus, so a selected-state style can mark the focused button.
        v.setSelected(hasFocus);
    }
}
