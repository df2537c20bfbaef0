package com.norlelor.video.app.epg.ui.ucenter.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.albumlist4.utils.AnimationUtils;
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginKeyboardListener;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * On-screen keyboard: a 4x8 grid of character keys plus the abc switch and delete buttons. Input
 * is reported through LoginKeyboardListener. Every key shares this one focus and key listener.
 */
public class LoginKeyboardMark extends RelativeLayout implements
        View.OnFocusChangeListener, View.OnKeyListener {

    private Context context;
    private LoginKeyboardListener listener;
    private TextView key11, key12, key13, key14, key15, key16, key17, key18;
    private TextView key21, key22, key23, key24, key25, key26, key27, key28;
    private TextView key31, key32, key33, key34, key35, key36, key37, key38;
    private TextView key41, key42, key43, key44, key45, key46, key47, key48, deleteButton;
    private ImageView abcButton;

    public LoginKeyboardMark(Context context) {
        super(context);
        init(context);
    }

    public LoginKeyboardMark(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoginKeyboardMark(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(this.context, R.layout.epg_view_login_keyboard_mark, this);
        key11 = (TextView) findViewById(R.id.txt_1_1);
        key12 = (TextView) findViewById(R.id.txt_1_2);
        key13 = (TextView) findViewById(R.id.txt_1_3);
        key14 = (TextView) findViewById(R.id.txt_1_4);
        key15 = (TextView) findViewById(R.id.txt_1_5);
        key16 = (TextView) findViewById(R.id.txt_1_6);
        key17 = (TextView) findViewById(R.id.txt_1_7);
        key18 = (TextView) findViewById(R.id.txt_1_8);

        key21 = (TextView) findViewById(R.id.txt_2_1);
        key22 = (TextView) findViewById(R.id.txt_2_2);
        key23 = (TextView) findViewById(R.id.txt_2_3);
        key24 = (TextView) findViewById(R.id.txt_2_4);
        key25 = (TextView) findViewById(R.id.txt_2_5);
        key26 = (TextView) findViewById(R.id.txt_2_6);
        key27 = (TextView) findViewById(R.id.txt_2_7);
        key28 = (TextView) findViewById(R.id.txt_2_8);

        key31 = (TextView) findViewById(R.id.txt_3_1);
        key32 = (TextView) findViewById(R.id.txt_3_2);
        key33 = (TextView) findViewById(R.id.txt_3_3);
        key34 = (TextView) findViewById(R.id.txt_3_4);
        key35 = (TextView) findViewById(R.id.txt_3_5);
        key36 = (TextView) findViewById(R.id.txt_3_6);
        key37 = (TextView) findViewById(R.id.txt_3_7);
        key38 = (TextView) findViewById(R.id.txt_3_8);

        key41 = (TextView) findViewById(R.id.txt_4_1);
        key42 = (TextView) findViewById(R.id.txt_4_2);
        key43 = (TextView) findViewById(R.id.txt_4_3);
        key44 = (TextView) findViewById(R.id.txt_4_4);
        key45 = (TextView) findViewById(R.id.txt_4_5);
        key46 = (TextView) findViewById(R.id.txt_4_6);
        key47 = (TextView) findViewById(R.id.txt_4_7);
        key48 = (TextView) findViewById(R.id.txt_4_8);

        abcButton = (ImageView) findViewById(R.id.image_abc);
        deleteButton = (TextView) findViewById(R.id.txt_delete);

        // Rows 1 to 3 use 85x89 keys. Row 4 is shorter at 85x87.
        setTxtLayoutParam(key11, ResourceUtil.getPx(85), ResourceUtil.getPx(89));
        setTxtLayoutParam(key12, ResourceUtil.getPx(85), ResourceUtil.getPx(89));
        setTxtLayoutParam(key13, ResourceUtil.getPx(85), ResourceUtil.getPx(89));
        setTxtLayoutParam(key14, ResourceUtil.getPx(85), ResourceUtil.getPx(89));
        setTxtLayoutParam(key15, ResourceUtil.getPx(85), ResourceUtil.getPx(89));
        setTxtLayoutParam(key16, ResourceUtil.getPx(85), ResourceUtil.getPx(89));
        setTxtLayoutParam(key17, ResourceUtil.getPx(85), ResourceUtil.getPx(89));
        setTxtLayoutParam(key18, ResourceUtil.getPx(85), ResourceUtil.getPx(89));

        setTxtLayoutParam(key21, ResourceUtil.getPx(85), ResourceUtil.getPx(89));
        setTxtLayoutParam(key22, ResourceUtil.getPx(85), ResourceUtil.getPx(89));
        setTxtLayoutParam(key23, ResourceUtil.getPx(85), ResourceUtil.getPx(89));
        setTxtLayoutParam(key24, ResourceUtil.getPx(85), ResourceUtil.getPx(89));
        setTxtLayoutParam(key25, ResourceUtil.getPx(85), ResourceUtil.getPx(89));
        setTxtLayoutParam(key26, ResourceUtil.getPx(85), ResourceUtil.getPx(89));
        setTxtLayoutParam(key27, ResourceUtil.getPx(85), ResourceUtil.getPx(89));
        setTxtLayoutParam(key28, ResourceUtil.getPx(85), ResourceUtil.getPx(89));

        setTxtLayoutParam(key31, ResourceUtil.getPx(85), ResourceUtil.getPx(89));
        setTxtLayoutParam(key32, ResourceUtil.getPx(85), ResourceUtil.getPx(89));
        setTxtLayoutParam(key33, ResourceUtil.getPx(85), ResourceUtil.getPx(89));
        setTxtLayoutParam(key34, ResourceUtil.getPx(85), ResourceUtil.getPx(89));
        setTxtLayoutParam(key35, ResourceUtil.getPx(85), ResourceUtil.getPx(89));
        setTxtLayoutParam(key36, ResourceUtil.getPx(85), ResourceUtil.getPx(89));
        setTxtLayoutParam(key37, ResourceUtil.getPx(85), ResourceUtil.getPx(89));
        setTxtLayoutParam(key38, ResourceUtil.getPx(85), ResourceUtil.getPx(89));

        setTxtLayoutParam(key41, ResourceUtil.getPx(85), ResourceUtil.getPx(87));
        setTxtLayoutParam(key42, ResourceUtil.getPx(85), ResourceUtil.getPx(87));
        setTxtLayoutParam(key43, ResourceUtil.getPx(85), ResourceUtil.getPx(87));
        setTxtLayoutParam(key44, ResourceUtil.getPx(85), ResourceUtil.getPx(87));
        setTxtLayoutParam(key45, ResourceUtil.getPx(85), ResourceUtil.getPx(87));
        setTxtLayoutParam(key46, ResourceUtil.getPx(85), ResourceUtil.getPx(87));
        setTxtLayoutParam(key47, ResourceUtil.getPx(85), ResourceUtil.getPx(87));
        setTxtLayoutParam(key48, ResourceUtil.getPx(85), ResourceUtil.getPx(87));

        // Every key must have this listener, or it cannot enter text, switch or delete.
        key11.setOnKeyListener(this);
        key12.setOnKeyListener(this);
        key13.setOnKeyListener(this);
        key14.setOnKeyListener(this);
        key15.setOnKeyListener(this);
        key16.setOnKeyListener(this);
        key17.setOnKeyListener(this);
        key18.setOnKeyListener(this);
        key21.setOnKeyListener(this);
        key22.setOnKeyListener(this);
        key23.setOnKeyListener(this);
        key24.setOnKeyListener(this);
        key25.setOnKeyListener(this);
        key26.setOnKeyListener(this);
        key27.setOnKeyListener(this);
        key28.setOnKeyListener(this);
        key31.setOnKeyListener(this);
        key32.setOnKeyListener(this);
        key33.setOnKeyListener(this);
        key34.setOnKeyListener(this);
        key35.setOnKeyListener(this);
        key36.setOnKeyListener(this);
        key37.setOnKeyListener(this);
        key38.setOnKeyListener(this);
        key41.setOnKeyListener(this);
        key42.setOnKeyListener(this);
        key43.setOnKeyListener(this);
        key44.setOnKeyListener(this);
        key45.setOnKeyListener(this);
        key46.setOnKeyListener(this);
        key47.setOnKeyListener(this);
        key48.setOnKeyListener(this);
        abcButton.setOnKeyListener(this);
        deleteButton.setOnKeyListener(this);

        // Every key gets the same zoom-on-focus behaviour.
        key11.setOnFocusChangeListener(this);
        key12.setOnFocusChangeListener(this);
        key13.setOnFocusChangeListener(this);
        key14.setOnFocusChangeListener(this);
        key15.setOnFocusChangeListener(this);
        key16.setOnFocusChangeListener(this);
        key17.setOnFocusChangeListener(this);
        key18.setOnFocusChangeListener(this);
        key21.setOnFocusChangeListener(this);
        key22.setOnFocusChangeListener(this);
        key23.setOnFocusChangeListener(this);
        key24.setOnFocusChangeListener(this);
        key25.setOnFocusChangeListener(this);
        key26.setOnFocusChangeListener(this);
        key27.setOnFocusChangeListener(this);
        key28.setOnFocusChangeListener(this);
        key31.setOnFocusChangeListener(this);
        key32.setOnFocusChangeListener(this);
        key33.setOnFocusChangeListener(this);
        key34.setOnFocusChangeListener(this);
        key35.setOnFocusChangeListener(this);
        key36.setOnFocusChangeListener(this);
        key37.setOnFocusChangeListener(this);
        key38.setOnFocusChangeListener(this);
        key41.setOnFocusChangeListener(this);
        key42.setOnFocusChangeListener(this);
        key43.setOnFocusChangeListener(this);
        key44.setOnFocusChangeListener(this);
        key45.setOnFocusChangeListener(this);
        key46.setOnFocusChangeListener(this);
        key47.setOnFocusChangeListener(this);
        key48.setOnFocusChangeListener(this);
        abcButton.setOnFocusChangeListener(this);
        deleteButton.setOnFocusChangeListener(this);

        // key11 points left to itself so focus cannot leave the keyboard there. Row 2 leads left
        // to abc, and rows 3 and 4 lead to delete. abc and delete point right back into rows 2 and
        // 3. key28 moves right to delete.
        key11.setNextFocusLeftId(key11.getId());
        key21.setNextFocusLeftId(abcButton.getId());
        key31.setNextFocusLeftId(deleteButton.getId());
        key41.setNextFocusLeftId(deleteButton.getId());
        abcButton.setNextFocusRightId(key21.getId());
        key28.setNextFocusRightId(deleteButton.getId());
        deleteButton.setNextFocusRightId(key31.getId());

        setClipToPadding(false);
        setClipChildren(false);
    }

    /**
     * Edits the existing params in place without setLayoutParams, so this only takes effect before
     * the first layout pass. tv must already have params from the inflated layout.
     */
    public void setTxtLayoutParam(TextView tv, int w, int h) {
        ViewGroup.LayoutParams params = tv.getLayoutParams();
        params.width = w;
        params.height = h;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Grows a focused key to 1.1x and shrinks it back when focus leaves.
        AnimationUtil.zoomAnimation(v, hasFocus, 1.1f, 200);
    }

    public void setLoginKeyboardListenter(LoginKeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * Starts focus on the abc switch. Does nothing if it was not found.
     */
    public void setDefaultFocus() {
        if (abcButton != null) {
            abcButton.requestFocus();
        }
    }

    /**
     * Acts only on ACTION_DOWN and always returns false, so default focus movement still runs
     * after any click.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;

        int viewID = v.getId();
        boolean isClicked = false;
        if (listener != null) {
            // Enter and D-pad centre count as a click only when a listener is set.
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                isClicked = true;
                AnimationUtil.clickScaleAnimation(v);
                // deleteButton is a TextView, so it must be matched before the instanceof branch.
                // Otherwise its label would be typed as input.
                if (viewID == R.id.txt_delete) {
                    listener.onDelete();
                } else if (viewID == R.id.image_abc) {
                    listener.onSwitchToT9();
                } else if (v instanceof TextView) {
                    TextView tv = (TextView) v;
                    listener.onInput(tv.getText().toString());
                }
            }
        }
        // Left on key11 has nowhere to go, because its left focus is itself. A shake signals the
        // edge instead.
        if (!isClicked) {
            if (viewID == R.id.txt_1_1 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                AnimationUtils.shakeAnimation(context, v, View.FOCUS_LEFT);
            }
        }
        return false;
    }
}
