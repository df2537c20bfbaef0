package com.norlelor.video.app.promotion.task.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.GalaCompatDialog;
import com.norlelor.video.lib.share.home.promotion.PromotionItem;
import com.norlelor.video.lib.share.ifimpl.web.utils.WebUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.rxbinding.RxUtils;
import com.gitvfoxconn.video.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class TaskCompleteDialog extends DialogFragment {
	private static final String TAG = "TaskCompleteDialog";

	private DialogInterface.OnDismissListener onDismissListener;

	private Bitmap bitmap = null;
	private ImageView imageView;
	private TextView timeText, tipText, titleText;
	private PromotionItem promotion = null;
	private int elapsedSeconds = 0;
	private long delayTimeMillis = 1000 * 16;
	private Disposable timerDisposable;
	private String qpId;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setStyle(STYLE_NO_TITLE, R.style.Dialog_Fullscreen);
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		return new GalaCompatDialog(getActivity(), getTheme());
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		this.onDismissListener = listener;
	}

	@Override
	public void dismiss() {
		LogUtils.i(TAG, "onDismiss");
		// The timer is disposed before anything else so no later tick can call dismiss() again.
		// The listener always receives null rather than the dialog.
		RxUtils.disposeQuietly(timerDisposable);
		if (onDismissListener != null) {
			onDismissListener.onDismiss(null);
		}
		super.dismiss();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		LogUtils.i(TAG, "onCancel");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		RxUtils.disposeQuietly(timerDisposable);
		super.onDestroy();
	}

	/**
	 * The dialog is always shown: after the image loads, after a load failure, when no image URL
	 * is configured, or when the request throws.
	 */
	public void showWithImage(final FragmentManager manager, final String tag) {
		loadImageAndShow(getImageUrl(), manager, tag);
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
		// The delay is read after super.show(). The view is inflated later, so initViews picks up
		// this value rather than the 16000 field default.
		delayTimeMillis = getDelayTime();
		startCountdown();
		sendShowPingBack();
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
								   @Nullable
								   final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.a_promotion_layout_task_complete_dialog,
				container, false);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(false);
		setCancelable(true);
		if (getDialog() != null && getDialog().getWindow() != null) {
			// A non-focusable window takes no key input, so key events go to the window behind the
			// dialog.
			getDialog().getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
		initViews(view);

		return view;
	}

	public TaskCompleteDialog setPromotion(PromotionItem promotion, String qpId) {
		this.promotion = promotion;
		this.qpId = qpId;
		return this;
	}

	/**
	 * 初始化UI
	 * @param rootView view
	 */
	protected void initViews(View rootView) {
		titleText = (TextView) rootView.findViewById(R.id.a_promotion_tv_title);
		tipText = (TextView) rootView.findViewById(R.id.a_promotion_tv_tip);
		timeText = (TextView) rootView.findViewById(R.id.a_promotion_tv_time);
		imageView = (ImageView) rootView.findViewById(R.id.a_promotion_img);
		timeText.setText((delayTimeMillis / 1000) + "");
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UnidreamLED.ttf");
		timeText.setTextColor(Color.parseColor("#FFB400"));
		timeText.setTypeface(typeface);
		tipText.setText("按【菜单键】立即领取");
		SpannableString spannableString = new SpannableString(tipText.getText());
		// The span [1, 6) covers exactly the bracketed key name in the tip text. Changing that
		// text means changing these indices.
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB400")), 1, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipText.setText(spannableString);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
		if (!TextUtils.isEmpty(getCompleteText())) {
			titleText.setText(getCompleteText());
		}
	}

	/**
	 * 跳转任务页
	 */
	public void gotoTaskPage() {
		// The jump URL comes from "completeJump"; navigation happens before the click ping back
		// and dismiss.
		ARouter.getInstance().build("/web/common")
				.withString("pageUrl", getJumpUrl())
				.withString("from", "sytc_sign_" + getActivityId())
				.withString("businessParams", WebUtils.generateBusinessParams("distributionActivity", "activityDetail", promotion == null ? null : promotion.posValue))
				.navigation(getActivity());
		LogUtils.i(TAG, "goto task promotion page, pageUrl = ", getJumpUrl());
		sendClickPingBack();
		dismiss();
	}

	/**
	 * Ticks every 200 ms but lets one through only when real elapsed time reaches the next whole
	 * second, so the label changes once per second. Measuring against elapsedRealtime keeps the
	 * count right when ticks arrive late.
	 */
	private void startCountdown() {
		final long startTime = SystemClock.elapsedRealtime();
		timerDisposable = Observable.interval(200, TimeUnit.MILLISECONDS)
				.subscribeOn(Schedulers.computation())
				.filter(new Predicate() {
					@Override
					public boolean test(final Object tick) {
						return withinDuration((Long) tick);
					}

					public boolean withinDuration(Long tick) {
						final long elapsedMillis = SystemClock.elapsedRealtime() - startTime;
						final long diff = elapsedMillis - TaskCompleteDialog.this.elapsedSeconds * 1000;
						// A tick passes once elapsedMillis >= elapsedSeconds * 1000 - 9, and each
						// passing tick advances elapsedSeconds. The first tick (about 200 ms)
						// moves it from 0 to 1, and the next passes near 990 ms.
						if (0 - 10 < diff) { // -10ms容错
							TaskCompleteDialog.this.elapsedSeconds++;
							return true;
						}
						return false;
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Long>() {
					@Override
					public void accept(Long value) {
						// With delayTimeMillis 16000 the label shows 15 on the first tick and 0 at
						// about 15 s. At about 16 s elapsedSeconds reaches 17, the difference is
						// -1, and the dialog dismisses itself.
						if (delayTimeMillis / 1000 - elapsedSeconds < 0) {
							Log.i(TAG, "time out, dismiss");
							dismiss();
						}
						timeText.setText(String.valueOf(delayTimeMillis / 1000 - elapsedSeconds));
					}

				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						Log.i(TAG, "on error, dismiss");
						if (getDialog() != null && getDialog().isShowing()) {
							dismiss();
						}
					}
				});


	}

	private void loadImageAndShow(String imagePath, final FragmentManager manager,
								  final String tag) {
		try {
			if (!TextUtils.isEmpty(imagePath)) {
				final ImageRequest imageRequest = new ImageRequest(imagePath);
				ImageProviderApi.getImageProvider().loadImage(imageRequest, new IImageCallback() {
					@Override
					public void onSuccess(final ImageRequest request, final Bitmap bitmap1) {
						// Kept so initViews can apply it if the view is created after this
						// callback.
						bitmap = bitmap1;
						if (imageView != null) {
							imageView.setImageBitmap(bitmap1);
						}
						TaskCompleteDialog.this.show(manager, tag);
						ImageUtils.releaseBitmapReference(bitmap1);
					}

					@Override
					public void onFailure(final ImageRequest request, final Exception e) {
						Log.e(TAG, "onFailure imageRequest = " + request, e);
						TaskCompleteDialog.this.show(manager, tag);
					}
				});
			} else {
				show(manager, tag);
			}
		} catch (Exception e) {
			e.printStackTrace();
			show(manager, tag);
		}
	}

	private void sendShowPingBack() {
		PingBackParams paramMap = new PingBackParams();
		paramMap.add("t", "21")
				.add("qtcurl", PingBackUtils.getTabSrc())
				.add("block", "mission_completed_reminder")
				.add("c1", getActivityId())
				.add("qpid", qpId);
		PingBack.getInstance().postPingBackToLongYuan(paramMap.build());
	}

	private void sendClickPingBack() {
		PingBackParams paramMap = new PingBackParams();
		paramMap.add("t", "20")
				.add("rpage", PingBackUtils.getTabSrc())
				.add("block", "mission_completed_reminder")
				.add("rseat", getActivityId())
				.add("c1", qpId);
		PingBack.getInstance().postPingBackToLongYuan(paramMap.build());
	}

	/**
	 * Returns "" when there is no promotion or posValue, so the ping backs and the "from" route
	 * value carry an empty id.
	 */
	private String getActivityId() {
		if (promotion != null && promotion.posValue != null) {
			return promotion.posValue.activityId + "";
		} else {
			return "";
		}
	}

	private String getJumpUrl() {
		return getConfigValue("completeJump");
	}

	private String getImageUrl() {
		return getConfigValue("completeImg");
	}

	private String getCompleteText() {
		return getConfigValue("completeText");
	}

	/**
	 * Falls back to 15 s when "delayShowTime" is absent, empty or not an integer. One second is
	 * added so the countdown shows the configured number first, e.g. "10" gives 11000 and the
	 * label starts at 10.
	 */
	private long getDelayTime() {
		long time = 1000 * 15;
		String timeText = getConfigValue("delayShowTime");
		try {
			time = Integer.parseInt(timeText) * 1000;
		} catch (Exception e) {
			LogUtils.i(TAG, "getDelayTime parse int error: ", e.toString());
		}
		LogUtils.i(TAG, "delayTimeText: ", timeText, ", time: ", time);
		return time + 1000;
	}

	/**
	 * Returns "" whenever the promotion, its posValue, the kv map or the key's value is null.
	 * Callers therefore never see null.
	 */
	private String getConfigValue(String key) {
		if (promotion != null && promotion.posValue != null &&
				promotion.posValue.kv != null && promotion.posValue.kv.get(key) != null) {
			return promotion.posValue.kv.get(key);
		} else {
			return "";
		}
	}
}
