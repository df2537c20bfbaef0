package com.norlelor.video.app.epg.home.childmode;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.common.activity.ActivityLifeCycleDispatcher;
import com.norlelor.video.lib.share.common.activity.IActivityLifeCycle;
import com.norlelor.video.lib.share.common.dialog.BaseDialog;
import com.norlelor.video.lib.share.common.widget.albumlist.CursorTextView;
import com.norlelor.video.lib.share.home.focus.FocusZoomListener;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResManager;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.gitvfoxconn.video.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Math question shown before leaving child mode. Each option button appends its digit to the
 * answer field, and the answer is checked once the field holds two characters.
 */
public class QuitChildModeDialog extends BaseDialog implements View.OnClickListener, IActivityLifeCycle {
    private TextView      parentText;
    private RelativeLayout bgLayout;
    private LinearLayout inputLayout;
    private CursorTextView resultText;
    private TextView[]    optionViews = new TextView[4];
    private ResultListener resultListener;

    private int multiplicand;
    private int multiplier;

    private TextView multiplicandText;
    private TextView multiplierText;

    private Handler handler = new Handler(Looper.getMainLooper());

    public interface ResultListener {
        void onResult(String result);
    }

    public static QuitChildModeDialog newInstance() {
        return new QuitChildModeDialog();
    }

    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    /**
     * The window is sized to 600x460dp and centred, with no window animation and a 0.9 dim. Its
     * background is transparent, so only the layout's own background is drawn.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) getActivity().getResources().getDimension(R.dimen.dimen_600dp);
            lp.height = (int) getActivity().getResources().getDimension(R.dimen.dimen_460dp);
            lp.gravity = Gravity.CENTER;
            lp.windowAnimations = 0;
            window.setAttributes(lp);
            window.setDimAmount(0.9f);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override
    protected void onInit(View root) {
        ActivityLifeCycleDispatcher.getInstance().addLifeCycle(this);
        findViews();
        generateQuestion();
        bindListeners();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.epg_dialog_quit_child_mode;
    }

    /**
     * randomInt excludes max, so the multiplicand is 3..8 and the multiplier 4..8. The product is
     * 12..64, always two digits; for example 7*6=42 gives tenplace 4 and oneplace 2.
     */
    private void generateQuestion() {
        multiplicand = randomInt(3, 9);
        multiplier = randomInt(4, 9);
        int tenplace = multiplicand * multiplier / 10;
        int oneplace = multiplicand * multiplier % 10;
        // The options hold both digits of the product, filled up with random digits
        Set<String> options = new HashSet<>(4);
        options.add(String.valueOf(tenplace));
        options.add(String.valueOf(oneplace));
        // The set drops duplicates, so the loop draws until there are four distinct digits. Filler
        // digits come from randomInt(0, 9), which gives 0..8.
        while (options.size() < optionViews.length) {
            options.add(String.valueOf(randomInt(0, 9)));
        }
        // Buttons are filled in HashSet iteration order, not insertion order, so the two correct
        // digits are not tied to the first two buttons.
        String[] optionsArray = options.toArray(new String[optionViews.length]);
        for (int i = 0; i < optionViews.length; i++) {
            optionViews[i].setText(optionsArray[i]);
        }
        multiplicandText.setText(String.valueOf(multiplicand));
        multiplierText.setText(String.valueOf(multiplier));
    }

    /**
     * Returns a value from min inclusive to max exclusive; randomInt(3, 9) yields 3..8. When min
     * equals max it always returns min.
     */
    private int randomInt(int min, int max) {
        return (int) (min + Math.random() * (max - min));
    }

    private void bindListeners() {
        for (int i = 0; i < optionViews.length; i++) {
            optionViews[i].setOnFocusChangeListener(new FocusZoomListener());
            optionViews[i].setOnClickListener(this);
        }
        resultText.addTextChangedListener(textWatcher);
        // The focus listener is called directly so the first option shows its zoomed state right
        // away instead of waiting for a focus-change callback.
        optionViews[0].requestFocus();
        optionViews[0].getOnFocusChangeListener().onFocusChange(optionViews[0], true);
    }

    private TextWatcher textWatcher = new TextWatcher() {

        // onClick replaces the whole text, so count equals the new length: the second digit gives
        // 2 and triggers the check. The reset to "" gives 0 and does not resubmit.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Check the answer once two digits have been entered
            if (count >= 2) {
                onInputSubmitted(s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * A correct answer notifies the listener and then dismisses after 300ms. A wrong one shows the
     * error background, red text and a 500ms shake, then clears the field so the user can try
     * again.
     */
    private void onInputSubmitted(String input) {
        if (isAnswerCorrect(input)) {
            if (resultListener != null) {
                resultListener.onResult(input);
            }
            handler.postDelayed(new Runnable() {
                public void run() {
                    dismiss();
                }
            }, 300);
        } else {
            inputLayout.setBackgroundResource(R.drawable.epg_input_err_bg);
            resultText.setTextColor(resultText.getContext().getResources().getColor(R.color.red));
            AnimationUtil.horizontalTingleAnimation(inputLayout, 500);
            handler.postDelayed(new Runnable() {
                public void run() {
                    inputLayout.setBackgroundResource(R.drawable.epg_input_bg);
                    resultText.setText("");
                    resultText.setTextColor(resultText.getContext().getResources().getColor(R.color.white));
                }
            }, 500);
        }
    }

    /**
     * The comparison is on strings, so only the exact digits of the product match; trim only
     * removes surrounding whitespace.
     */
    private boolean isAnswerCorrect(String input) {
        String answer = String.valueOf(multiplicand * multiplier);
        return answer.equals(input.trim());
    }

    private void findViews() {
        bgLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_bg);
        parentText = (TextView) mRootView.findViewById(R.id.tv_parent);
        multiplierText = (TextView) mRootView.findViewById(R.id.tv_multiplier);
        multiplicandText = (TextView) mRootView.findViewById(R.id.tv_multiplicand);
        inputLayout = (LinearLayout) mRootView.findViewById(R.id.ll_input);
        resultText = (CursorTextView) mRootView.findViewById(R.id.tv_result);
        optionViews[0] = (TextView) mRootView.findViewById(R.id.tv_options0);
        optionViews[1] = (TextView) mRootView.findViewById(R.id.tv_options1);
        optionViews[2] = (TextView) mRootView.findViewById(R.id.tv_options2);
        optionViews[3] = (TextView) mRootView.findViewById(R.id.tv_options3);
        // Cursor blink period in milliseconds.
        resultText.startCursor(650L);
        Bitmap localBitmap = DynamicResManager.get().loadByLocal("child_quit_dialog_bg");
        // The parent label is made visible only when the built-in background is used, not the
        // dynamic bitmap.
        if (localBitmap != null) {
            this.bgLayout.setBackgroundDrawable(new BitmapDrawable(localBitmap));
        } else {
            bgLayout.setBackgroundResource(R.drawable.share_quit_child_bg);
            parentText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Appends the clicked option's text to what is already entered; the watcher checks the
        // answer once two characters are present.
        StringBuilder result = new StringBuilder(resultText.getText().toString());
        if (viewId == R.id.tv_options0) {
            resultText.setText(result.append(optionViews[0].getText().toString()).toString());
        } else if (viewId == R.id.tv_options1) {
            resultText.setText(result.append(optionViews[1].getText().toString()).toString());
        } else if (viewId == R.id.tv_options2) {
            resultText.setText(result.append(optionViews[2].getText().toString()).toString());
        } else if (viewId == R.id.tv_options3) {
            resultText.setText(result.append(optionViews[3].getText().toString()).toString());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Drops any pending dismiss or reset runnable so it cannot touch the views after the
        // dialog is gone.
        handler.removeCallbacksAndMessages(null);
        ActivityLifeCycleDispatcher.getInstance().removeLifeCycle(this);
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {

    }

    /**
     * Pausing the host activity closes the dialog.
     */
    @Override
    public void onActivityPause() {
        dismiss();
    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }
}
