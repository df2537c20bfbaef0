package com.norlelor.video.app.promotion.target;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.GalaCompatDialogFragment;
import com.norlelor.video.lib.share.priorpop.PriorityPopManager;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.OffLightListener;
import com.gitvfoxconn.video.R;

/**
 * Full-screen dialog showing a bitmap. OK or Enter confirms and closes it; arrow keys play a short
 * bounce on the image.
 */
public class TargetPromotionDialog extends GalaCompatDialogFragment implements DialogInterface.OnKeyListener {
  private Bitmap bgBitmap;
  private ImageView ivBg;
  private TargetPromotionDialog.OnConfirmListener listener;
  private ObjectAnimator scaleAnim;
  private View rootView;

  public TargetPromotionDialog() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtils.d("TargetPromotionDialog", "onCreate");
    if (this.getArguments() != null && this.getArguments().containsKey("param_key_bg_url")) {
      // The argument stored under this key is a Bitmap, not a URL.
      this.bgBitmap = (Bitmap) this.getArguments().getParcelable("param_key_bg_url");
    }
    // Style 0 is STYLE_NORMAL. Only the theme is customised.
    this.setStyle(0, R.style.a_promotion_full_screen_dialog);
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           Bundle savedInstanceState) {
    LogUtils.d("TargetPromotionDialog", "onCreateView");
    this.rootView = inflater.inflate(R.layout.a_promotion_dialog_signup, container, false);
    this.ivBg = (ImageView) this.rootView.findViewById(R.id.a_promotion_iv_dialog_signup);
    // Must run after ivBg is found; before that, applyBackground only logs.
    this.applyBackground();
    if (this.getDialog() != null) {
      // getDialog can be null when the fragment is not shown as a dialog. In that case no key
      // handling is attached.
      this.getDialog().setOnKeyListener(this);
    }

    return this.rootView;
  }

  private void applyBackground() {
    if (this.bgBitmap == null) {
      LogUtils.d("TargetPromotionDialog", "bgBitmap == null");
    } else if (this.ivBg == null) {
      LogUtils.d("TargetPromotionDialog", "ivBg == null");
    } else {
      this.ivBg.setImageBitmap(this.bgBitmap);
    }

  }

  public void setListener(TargetPromotionDialog.OnConfirmListener listener) {
    this.listener = listener;
  }

  /**
   * Dismissal marks the pop entry with status 4, while cancel removes the entry. Both stop the
   * animation.
   */
  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    LogUtils.d("TargetPromotionDialog", "onDismiss");
    PriorityPopManager.getInstance().setStatus("inactive_user_dialog", 4);
    this.cancelScaleAnimation();
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    LogUtils.d("TargetPromotionDialog", "onCancel");
    PriorityPopManager.getInstance().remove("inactive_user_dialog");
    this.cancelScaleAnimation();
  }

  /**
   * The listener is held in a field, not in the arguments. A dialog recreated by the framework has
   * no listener, and OK then neither confirms nor dismisses.
   */
  private static TargetPromotionDialog newInstance(Bitmap bitmap,
                                                   TargetPromotionDialog.OnConfirmListener listener) {
    LogUtils.d("TargetPromotionDialog", "createDialog");
    TargetPromotionDialog dialog = new TargetPromotionDialog();
    Bundle arguments = new Bundle();
    dialog.bgBitmap = bitmap;
    dialog.setArguments(arguments);
    dialog.setListener(listener);
    return dialog;
  }

  /**
   * Replaces any dialog with the same tag within one transaction and adds it to the back stack.
   * State loss is allowed. Returns false only when fragmentManager is null.
   */
  public static boolean show(FragmentManager fragmentManager, Bitmap bitmap,
                             TargetPromotionDialog.OnConfirmListener listener) {
    LogUtils.d("TargetPromotionDialog", "#showDialog");
    boolean result = false;
    if (fragmentManager == null) {
      LogUtils.d("TargetPromotionDialog", "#showDialog, fragmentManager == null");
    } else {
      FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
      Fragment fragment = fragmentManager.findFragmentByTag("TargetPromotionDialog");
      if (fragment != null) {
        mFragmentTransaction.remove(fragment);
      }

      mFragmentTransaction.addToBackStack((String) null);
      TargetPromotionDialog tpdialog = newInstance(bitmap, listener);
      tpdialog.showAllowingStateLoss(mFragmentTransaction, "TargetPromotionDialog");
      LogUtils.d("TargetPromotionDialog", "#showDialog success");
      OffLightListener.getInstance().hide();
      result = true;
    }

    return result;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    boolean result = true;
    if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) {
      LogUtils.d("TargetPromotionDialog", "onDialogOkPressed");
      if (this.listener != null) {
        LogUtils.d("TargetPromotionDialog", "onCentreKeyDown");
        this.listener.confirm();
        this.dismissAllowingStateLoss();
      }
    } else if ((keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
        && event.getAction() == KeyEvent.ACTION_DOWN) {
      this.startScaleAnimation();
    } else {
      result = false;
    }

    return result;
  }

  /**
   * Reuses one animator and does not restart it while it runs, so repeated presses do not stack.
   */
  private void startScaleAnimation() {
    if (this.ivBg == null) {
      LogUtils.d("TargetPromotionDialog", "ivBg == null");
    } else {
      this.createScaleAnimation(this.ivBg);
      if (this.scaleAnim == null) {
        LogUtils.d("TargetPromotionDialog", "scaleAnim == null");
      } else {
        if (!this.scaleAnim.isRunning()) {
          this.scaleAnim.start();
        } else {
          LogUtils.d("TargetPromotionDialog", "scale anim is running");
        }

      }
    }
  }

  /**
   * end() snaps the scale back to its final value of 1.0 before cancelling, so the image is not
   * left enlarged. Nulling it makes the next press build a new animator.
   */
  private void cancelScaleAnimation() {
    if (this.scaleAnim != null) {
      this.scaleAnim.end();
      this.scaleAnim.cancel();
      this.scaleAnim.removeAllListeners();
      this.scaleAnim = null;
    }

  }

  /**
   * Scales 1.0 to 1.1 to 1.0 over 450 ms. Repeat count 1 plays it twice, about 900 ms in total.
   * Built once per animator lifetime.
   */
  private void createScaleAnimation(View target) {
    if (target == null) {
      LogUtils.d("TargetPromotionDialog", "target == null");
    } else {
      if (this.scaleAnim == null) {
        this.scaleAnim = ObjectAnimator
            .ofPropertyValuesHolder(target,
                new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("scaleX",
                    new float[]{1.0F, 1.1F, 1.0F}), PropertyValuesHolder
                    .ofFloat("scaleY", new float[]{1.0F, 1.1F, 1.0F})});
        this.scaleAnim.setDuration(450L);
        this.scaleAnim.setRepeatCount(1);
        this.scaleAnim.setInterpolator(new DecelerateInterpolator());
      }

    }
  }

  interface OnConfirmListener {
    void confirm();
  }
}
