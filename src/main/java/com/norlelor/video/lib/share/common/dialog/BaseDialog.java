package com.norlelor.video.lib.share.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.activity.IActivityLifeCycle;
import com.norlelor.video.lib.share.common.activity.ActivityLifeCycleDispatcher;
import com.norlelor.video.lib.share.common.widget.GalaCompatDialog;
import com.norlelor.video.lib.share.common.widget.GalaCompatDialogFragment;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.gitvfoxconn.video.R;

/**
 * Full-screen fragment dialog that closes itself when the host activity pauses, and shakes the
 * focused view when a D-pad press does not move focus.
 */
public abstract class BaseDialog extends GalaCompatDialogFragment implements DialogInterface.OnKeyListener, IActivityLifeCycle{
    protected View mRootView;

    public View findViewById(int id){
        return mRootView.findViewById(id);
    }

    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnCancelListener cancelListener;

    private View lastFocusedView = null;
    @LayoutRes
    protected abstract int getLayoutResId();

    protected abstract void onInit(View rootView);

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run in onCreate, before onCreateDialog reads getTheme(); a later call has no effect
        // on the dialog already built.
        setStyle(STYLE_NO_TITLE, R.style.DialogAnim);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
         return new GalaCompatDialog(getActivity(), getTheme());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Pairs with addLifeCycle in onCreateView, so onActivityPause no longer calls dismiss on a
        // dialog that is already gone.
        ActivityLifeCycleDispatcher.getInstance().removeLifeCycle(this);

        LogUtils.d("BaseDialog", "onDismiss");
        if (null != dismissListener) {
            dismissListener.onDismiss(dialog);
            // Cleared so the dismiss listener fires at most once per setOnDismissListener call.
            dismissListener = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        LogUtils.d("BaseDialog", "onCancel");
        if (null != cancelListener) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = null;
        // With no dialog, the layout changes below are applied to the host activity's own window.
        if (getDialog() != null) {
            window = getDialog().getWindow();
            getDialog().setOnKeyListener(this);
        }
        else {
            window = getActivity().getWindow();
        }
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            // Dims whatever lies behind the dialog by 90%; the transparent background leaves all
            // visuals to the inflated layout.
            window.setDimAmount(0.9F);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        // Must precede setContentView, which the fragment performs after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        // Back still cancels the dialog; only touches outside it are ignored.
        setCancelable(true);
        onInit(mRootView);

        ActivityLifeCycleDispatcher.getInstance().addLifeCycle(this);

        return mRootView;
    }

    /**
     * Always returns false so default handling, including focus movement, still runs. For example,
     * pressing DOWN on the last item records it on ACTION_DOWN. If it is still focused on
     * ACTION_UP, it shakes. Held keys repeat ACTION_DOWN and shake on each repeat.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (getDialog() != null) {
            View current = getDialog().getCurrentFocus();
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) { // down
                        if (lastFocusedView != null && lastFocusedView == current) {
                            AnimationUtil.verticalTingleAnimation(current, 500);
                        }
                        else {
                            lastFocusedView = current;
                        }
                    }
                    else if (event.getAction() == KeyEvent.ACTION_UP) { // up
                        if (current != null && lastFocusedView == current) {
                            AnimationUtil.verticalTingleAnimation(current, 500);
                        }
                        lastFocusedView = null;
                    }

                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) { // down
                        if (lastFocusedView != null && lastFocusedView == current) {
                            AnimationUtil.horizontalTingleAnimation(current, 500);
                        }
                        else {
                            lastFocusedView = current;
                        }
                    }
                    else if (event.getAction() == KeyEvent.ACTION_UP) { // up
                        if (current != null && lastFocusedView == current) {
                            AnimationUtil.horizontalTingleAnimation(current, 500);
                        }
                        lastFocusedView = null;
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {
        // Any pause of the host activity closes the dialog, so it never stays open in the
        // background.
        dismiss();
    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    /**
     * Decodes a bitmap from the file at the given path.
     *
     * @param pathName The path of the picture to be decoded.
     * @return The decoded bitmap, or null if the path is empty or the image could not be decoded.
     */
    protected Bitmap decodeBitmapFromPath(String pathName) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(pathName)) {
            try {
                bitmap = BitmapFactory.decodeFile(pathName);
            } catch (Exception e) {
                LogUtils.d("decodeBitmapFromPath error: ", e);
            }
        }
        return bitmap;
    }

    @Override
    public void dismiss() {
        try {
            // When the fragment is not attached, getFragmentManager() is null; dismiss then does
            // nothing instead of throwing.
            if (getFragmentManager() != null) {
                super.dismiss();
            }
        } catch (NullPointerException e) {
            // ignored
        }
    }
}
