package com.norlelor.video.app.player.inspectcap;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norlelor.sdk.util.TypefaceCache;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.gitvfoxconn.video.R;

/**
 * Drives one inspect item through timed steps on a single Handler. Every pause clears all pending
 * messages, so resuming always rebuilds the next message from mCurrentStep in sendNextStepMessage.
 */
public class InspectCapStepController {

	/**
	 * Normal order: IDLE, PlAYING_FIRST, SEEK_FRONT, SEEK_BACK, PLAYING_SECOND, CHOOSEING_RESULTS,
	 * CHOOSEING_FINISH. The two error steps are entered only through showErrorChooseView and
	 * showErrorInspectFinish.
	 */
	private enum STEP {
		IDLE,

		// 正式检测阶段
		PlAYING_FIRST, // 第一次播放阶段
		SEEK_FRONT, // 第一个seek间隔
		SEEK_BACK, // 第二个seek间隔
		PLAYING_SECOND, // 第二次播放阶段

		// 结果选择阶段
		CHOOSEING_RESULTS,
		CHOOSEING_FINISH,

		// 播放错误阶段
		ERROR_CHOOSE,
		ERROR_FINISH
	}

	private final String TAG = "player/inspect/InspectCapStepController";

	/**
	 * The step delays add up to 2 + 1 + 1 + 15 = 19 s, while the on-screen countdown runs 20
	 * one-second ticks of COUNTDOWN.
	 */
	private final int FIRST_PLAY_DELAY = 2 * 1000;
	private final int FIRST_PLAY_TO_SECOND_PLAY_DELAY = 15 * 1000;
	private final int COUNTDOWN = 20 * 1000;
	private final int FINISH_CHOOSE_TIMEOUT = 3 * 1000;
	private final int KEY_REMIND_DELAY = 1500;
	private STEP mCurrentStep = STEP.IDLE;

	private final int MSG_COUNT = 0;
	private final int MSG_FIRST_PLAY_FINISH = 1;
	private final int MSG_SEEK_B_END = 2;
	private final int MSG_POINT_SECOND_PLAY_FINISH = 3;
	private final int MSG_SHOW_ASK = 4;
	private final int MSG_SHOW_FINISH = 5;
	private final int MSG_RESULT_TIMEOUT = 6;
	private final int MSG_FINISH_COUNTDOWN = 7;
	private final int MSG_KEY_REMIND_HIDE = 8;
	private final int MSG_ERROR_CHOOSE = 9;
	private final int MSG_ERROR_FINISH = 10;

	/**
	 * Seconds left on the countdown. The progress math assumes it starts at COUNTDOWN / 1000, and
	 * reset() puts it back to 20.
	 */
	private int mCountDownPlayTime = 20;
	private int mFinishCountDown = 3000;
	/**
	 * Set by onBufferingStart and cleared by onBufferingEnd. While it is true, wakeUp leaves the
	 * steps paused and buffering end resumes them.
	 */
	private boolean mIsPlaying = false;
	/**
	 * While true, onBufferingEnd does not resume the steps; only wakeUp clears it.
	 */
	private boolean mIsSleep = false;
	private boolean mHasNext;
	private String mFinishCountDownFormat;
	private boolean mIsInspectOk;

	private InspectCapItem mInspectCapItem;
	private InspectCapCallback mCallback;

	private ViewGroup mParentView;
	private Context mContext;

	private ViewGroup mLBackRemindView;
	private CircleProgressBar mObarView;
	private TextView mLTimeRemainTextView;
	private TextView mLInspectTipTextView;
	private TextView mLStateTipTextView;
	private TextView mLKeyTipTextView;
	private ViewGroup mLResultView;
	private TextView mLTitleTextView;
	private TextView mLInfoTextView;
	private Button mLNotSupportButton;
	private Button mLSupportButton;
	private TextView mLResultHintView;
	private Button mLBackButton;
	private Button mLRetryButton;
	private Button mLQuitButton;

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so the controller
	 * must be built on the thread that owns the views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogUtils.i(TAG, "handleMessage what = ", msg.what);
			switch (msg.what) {
			case MSG_COUNT:
				// Decrement before drawing and stop rescheduling at 0, so a full run shows 19 down
				// to 0.
				mCountDownPlayTime--;
				updateCountView();
				if (mCountDownPlayTime > 0) {
					sendEmptyMessageDelayed(MSG_COUNT, 1000);
				}
				break;
			case MSG_FIRST_PLAY_FINISH:
				// The step is set before the next message is posted, so a pause and resume
				// restarts from this step.
				mCurrentStep = STEP.SEEK_FRONT;
				mCallback.onBufferingStart();
				showSeekTip();
				sendEmptyMessageDelayed(MSG_SEEK_B_END, 1000);
				break;
			case MSG_SEEK_B_END:
				mCurrentStep = STEP.SEEK_BACK;
				mCallback.onBufferingEnd();
				showSeekTip();
				sendEmptyMessageDelayed(MSG_POINT_SECOND_PLAY_FINISH, 1000);
				break;
			case MSG_POINT_SECOND_PLAY_FINISH:
				mCurrentStep = STEP.PLAYING_SECOND;
				showPlayTip();
				sendEmptyMessageDelayed(MSG_SHOW_ASK, FIRST_PLAY_TO_SECOND_PLAY_DELAY);
				break;
			case MSG_SHOW_ASK:
				// A pending key-remind hide would call showPlayTip and hide the result view just
				// shown, so it is dropped first.
				removeMessages(MSG_KEY_REMIND_HIDE);
				mCurrentStep = STEP.CHOOSEING_RESULTS;
				showResultChooseView();
				break;
			// Only posted when resuming in CHOOSEING_FINISH. showChooseFinishView clears the queue
			// and posts its own countdown and timeout.
			case MSG_SHOW_FINISH:
				showChooseFinishView(mIsInspectOk);
				mCurrentStep = STEP.CHOOSEING_FINISH;
				// showChooseFinishView has just posted the timeout, so this adds one only when
				// none is pending and the callback fires once.
				if (!hasMessages(MSG_RESULT_TIMEOUT)) {
					sendEmptyMessageDelayed(MSG_RESULT_TIMEOUT, mFinishCountDown);
				}

				if (hasMessages(MSG_FINISH_COUNTDOWN)) {
					sendEmptyMessageDelayed(MSG_FINISH_COUNTDOWN, 1000);
				}
				break;
			case MSG_RESULT_TIMEOUT:
				mCallback.onResultTimeout(mIsInspectOk);
				break;
			case MSG_FINISH_COUNTDOWN:
				// The hint uses the value before the decrement, so counting from 3 it reads 3, 2,
				// 1, and rescheduling stops at 0.
				String title = String.format(mFinishCountDownFormat, mFinishCountDown);
				mLResultHintView.setText(title);

				mFinishCountDown--;
				if (mFinishCountDown > 0) {
					sendEmptyMessageDelayed(MSG_FINISH_COUNTDOWN, 1000);
				}
				break;
			case MSG_KEY_REMIND_HIDE:
				showPlayTip();
				break;
			case MSG_ERROR_CHOOSE:
				showErrorChooseView();
				break;
			case MSG_ERROR_FINISH:
				showErrorInspectFinish();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 构造新的管理器，传递父view和ui回调接口
	 * 
	 * @param parentView
	 *            承载检测提示ui的父view
	 * @param context
	 *            上下文
	 * @param callback
	 *            ui回调接口
	 */
	public InspectCapStepController(ViewGroup parentView, Context context, InspectCapCallback callback) {
		this.mParentView = parentView;
		this.mContext = context;
		this.mCallback = callback;

		// Attached to parentView so the lookups in initViews find the tips through the parent.
		LayoutInflater.from(mContext).inflate(R.layout.player_inspect_cap_tips, parentView);

		initViews();
	}

	/**
	 * 初始化所有的tips
	 */
	private void initViews() {
		mLBackRemindView = (ViewGroup) mParentView.findViewById(R.id.inspect_cap_inspecting_tip);
		mObarView = (CircleProgressBar) mParentView.findViewById(R.id.inspect_cap_inspecting_progress);
		mLTimeRemainTextView = (TextView) mParentView.findViewById(R.id.inspect_cap_inspecting_countdown);
		mLInspectTipTextView = (TextView) mParentView.findViewById(R.id.inspect_cap_inspecting_feature);
		mLStateTipTextView = (TextView) mParentView.findViewById(R.id.inspect_cap_inspecting_remind);
		mLKeyTipTextView = (TextView) mParentView.findViewById(R.id.inspect_cap_inspecting_key_remind);
		mLResultView = (ViewGroup) mParentView.findViewById(R.id.inspect_cap_inspecting_result);
		mLTitleTextView = (TextView) mParentView.findViewById(R.id.inspect_cap_inspecting_result_title);
		mLInfoTextView = (TextView) mParentView.findViewById(R.id.inspect_cap_inspecting_result_remind);
		mLNotSupportButton = (Button) mParentView.findViewById(R.id.inspect_cap_inspecting_result_not_support);
		mLSupportButton = (Button) mParentView.findViewById(R.id.inspect_cap_inspecting_result_support);
		mLResultHintView = (TextView) mParentView.findViewById(R.id.inspect_cap_inspecting_result_action_remind);
		mLBackButton = (Button) mParentView.findViewById(R.id.inspect_cap_inspecting_back_button);
		mLRetryButton = (Button) mParentView.findViewById(R.id.inspect_cap_inspecting_result_error_retry);
		mLQuitButton = (Button) mParentView.findViewById(R.id.inspect_cap_inspecting_result_error_quit);

		Typeface tf = TypefaceCache.getTypeface(mContext, "fonts/DS-DIGI.TTF");
		mLTimeRemainTextView.setTypeface(tf, Typeface.BOLD);
		mObarView.setStrokeWidth((int) mContext.getResources().getDimension(R.dimen.dimen_6dp));
	}

	/**
	 * 绑定当前检测的项目，并重置检测状态
	 * 
	 * @param inspectCapItem
	 *            检测项目的信息
	 */
	public void bindInspectItem(InspectCapItem inspectCapItem) {
		// Reset first so no message left from the previous item fires against the new one.
		reset();
		this.mInspectCapItem = inspectCapItem;
	}

	/**
	 * 
	 * @param set
	 *            当前状态是否有下一项
	 */
	public void setHasNext(boolean set) {
		LogUtils.d(TAG, "setInspectCapItem hasNext = ", set);
		this.mHasNext = set;
	}

	/**
	 * 取消
	 */
	public void cancelMessages() {
		// Drops every pending step, tick and timeout; mCurrentStep is kept.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Returns false only for the volume keys.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		LogUtils.d(TAG, "dispatchKeyEvent event = ", event, "mCurrentStep = ", mCurrentStep);
		// Only the first ACTION_DOWN is acted on. Key-ups and repeats are still reported as
		// consumed, so holding a key does nothing more.
		boolean isKeyUpDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
		if (!isKeyUpDown) {
			return true;
		}

		boolean consumed = true;

		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_MENU:
			// 提示界面显示且返回按钮无焦点时，展示按键提示
			if (mLBackRemindView.isShown() && !mLBackButton.hasFocus()) {
				showKeyRemind();
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			// 返回提示已显示时再次按back键恢复检测，否则暂停检测并显示返回提示
			LogUtils.d(TAG, "dispatchKeyEvent mBackButton.isShown() = ", mLBackButton.isShown());
			if (mLBackButton.isShown()) {
				wakeUp();
			} else {
				sleep();
				showBackRemindView();
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// 音量键不消耗，交给系统处理
			consumed = false;
			break;
		// Buttons sit on one row, so a vertical move shakes the focused button. With no button
		// focused it shows the key remind.
		case KeyEvent.KEYCODE_DPAD_UP:
			if (mLBackButton.hasFocus()) {
				AnimationUtil.shakeAnimation(mContext, mLBackButton, View.FOCUS_UP);
			} else if (mLNotSupportButton.hasFocus()) {
				AnimationUtil.shakeAnimation(mContext, mLNotSupportButton, View.FOCUS_UP);
			} else if (mLSupportButton.hasFocus()) {
				AnimationUtil.shakeAnimation(mContext, mLSupportButton, View.FOCUS_UP);
			} else if (mLQuitButton.hasFocus()) {
				AnimationUtil.shakeAnimation(mContext, mLQuitButton, View.FOCUS_UP);
			} else if (mLRetryButton.hasFocus()) {
				AnimationUtil.shakeAnimation(mContext, mLRetryButton, View.FOCUS_UP);
			} else if (mLResultHintView.isShown()) {
				AnimationUtil.shakeAnimation(mContext, mLResultHintView, View.FOCUS_UP);
			} else {
				showKeyRemind();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (mLBackButton.hasFocus()) {
				AnimationUtil.shakeAnimation(mContext, mLBackButton, View.FOCUS_UP);
			} else if (mLNotSupportButton.hasFocus()) {
				AnimationUtil.shakeAnimation(mContext, mLNotSupportButton, View.FOCUS_UP);
			} else if (mLSupportButton.hasFocus()) {
				AnimationUtil.shakeAnimation(mContext, mLSupportButton, View.FOCUS_UP);
			} else if (mLQuitButton.hasFocus()) {
				AnimationUtil.shakeAnimation(mContext, mLQuitButton, View.FOCUS_UP);
			} else if (mLRetryButton.hasFocus()) {
				AnimationUtil.shakeAnimation(mContext, mLRetryButton, View.FOCUS_UP);
			} else if (mLResultHintView.isShown()) {
				AnimationUtil.shakeAnimation(mContext, mLResultHintView, View.FOCUS_UP);
			} else {
				showKeyRemind();
			}
			break;
		// Left and right move focus inside the NotSupport/Support and Quit/Retry pairs and shake
		// at the row ends.
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (mLBackButton.hasFocus()) {
				AnimationUtil.shakeAnimation(mContext, mLBackButton, View.FOCUS_LEFT);
			} else if (mLNotSupportButton.hasFocus()) {
				AnimationUtil.shakeAnimation(mContext, mLNotSupportButton, View.FOCUS_LEFT);
			} else if (mLSupportButton.hasFocus()) {
				mLNotSupportButton.requestFocus();
			} else if (mLQuitButton.hasFocus()) {
				AnimationUtil.shakeAnimation(mContext, mLQuitButton, View.FOCUS_LEFT);
			} else if (mLRetryButton.hasFocus()) {
				mLQuitButton.requestFocus();
			} else if (mLResultHintView.isShown()) {
				AnimationUtil.shakeAnimation(mContext, mLResultHintView, View.FOCUS_LEFT);
			} else {
				showKeyRemind();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (mLBackButton.hasFocus()) {
				AnimationUtil.shakeAnimation(mContext, mLBackButton, View.FOCUS_RIGHT);
			} else if (mLNotSupportButton.hasFocus()) {
				mLSupportButton.requestFocus();
			} else if (mLSupportButton.hasFocus()) {
				AnimationUtil.shakeAnimation(mContext, mLSupportButton, View.FOCUS_LEFT);
			} else if (mLQuitButton.hasFocus()) {
				mLRetryButton.requestFocus();
			} else if (mLRetryButton.hasFocus()) {
				AnimationUtil.shakeAnimation(mContext, mLRetryButton, View.FOCUS_LEFT);
			} else if (mLResultHintView.isShown()) {
				AnimationUtil.shakeAnimation(mContext, mLResultHintView, View.FOCUS_LEFT);
			} else {
				showKeyRemind();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// The exit code tells the callback which screen it came from: 1 for the back remind, 2
			// for the error choice.
			if (mLBackButton.hasFocus()) {
				mCallback.onExit(1);
			} else if (mLNotSupportButton.hasFocus()) {
				mCallback.onNotSupport();
				// The callback runs before the finish view starts its countdown and timeout.
				showChooseFinishView(false);
			} else if (mLSupportButton.hasFocus()) {
				mCallback.onSupport();
				showChooseFinishView(true);
			} else if (mLQuitButton.hasFocus()) {
				mCallback.onExit(2);
			} else if (mLRetryButton.hasFocus()) {
				mCallback.onRetry();
			} else if (mLResultHintView.isShown()) {
				AnimationUtil.shakeAnimation(mContext, mLResultHintView, View.FOCUS_LEFT);
			} else {
				showKeyRemind();
			}
			break;
		default:
			break;
		}
		return consumed;
	}

	private void reset() {
		mIsInspectOk = false;
		mCountDownPlayTime = 20;
		mFinishCountDown = 3;
		mHandler.removeCallbacksAndMessages(null);
		mCurrentStep = STEP.IDLE;
		mLBackRemindView.setVisibility(View.GONE);
		mLResultView.setVisibility(View.GONE);
		mFinishCountDownFormat = "";
	}

	/**
	 * Acts only from IDLE, so a later play start does not restart a running inspection.
	 */
	public void onPlayStart() {
		LogUtils.d(TAG, "onPlaystart");
		if (mCurrentStep == STEP.IDLE) {
			mObarView.setProgress(0);
			mLTimeRemainTextView.setText(mCountDownPlayTime + "");
			showPlayTip();
			mCurrentStep = STEP.PlAYING_FIRST;
			mHandler.sendEmptyMessageDelayed(MSG_FIRST_PLAY_FINISH, FIRST_PLAY_DELAY);
			mHandler.sendEmptyMessageDelayed(MSG_COUNT, 1000);
		}
	}

	public void onBufferingStart() {
		LogUtils.d(TAG, "onBufferingStart");
		mIsPlaying = true;
		// Buffering pauses every step and tick until onBufferingEnd.
		mHandler.removeCallbacksAndMessages(null);
	}

	public void onBufferingEnd() {
		LogUtils.d(TAG, "onBufferingEnd");
		mIsPlaying = false;
		mHandler.removeCallbacksAndMessages(null);

		if (mIsSleep || mCurrentStep == STEP.IDLE) {
			return;
		}

		// Resuming ticks at once with no delay, so a count of 12 shows 11 right away.
		if (mCountDownPlayTime > 0) {
			mHandler.sendEmptyMessage(MSG_COUNT);
		}
		sendNextStepMessage();
	}

	public void sleep() {
		LogUtils.d(TAG, "sleep");
		mIsSleep = true;
		mHandler.removeCallbacksAndMessages(null);
	}

	public void wakeUp() {
		LogUtils.d(TAG, "wakeUp");
		mIsSleep = false;
		mHandler.removeCallbacksAndMessages(null);

		// Still buffering: onBufferingEnd will resume instead. Before play starts, onPlayStart
		// begins the steps.
		if (mIsPlaying || mCurrentStep == STEP.IDLE) {
			return;
		}

		if (mCountDownPlayTime > 0) {
			mHandler.sendEmptyMessage(MSG_COUNT);
		}
		sendNextStepMessage();
	}

	private void updateCountView() {
		LogUtils.d(TAG, "updateCountView mCountDownPlayTime = ", mCountDownPlayTime);
		if (mCountDownPlayTime >= 0) {
			mLTimeRemainTextView.setText(mCountDownPlayTime + "");
			// Integer math. With 15 s left, 15000 * 100 / 20000 = 75, so the bar shows 25; at 0 it
			// shows 100.
			int value = (mCountDownPlayTime * 1000) * 100 / COUNTDOWN;
			LogUtils.d(TAG, "updateCountView progress = ", (100 - value));
			mObarView.setProgress(100 - value);
		}
	}

	/**
	 * Unlike showPlayTip, this adds the seek suffix and leaves mLBackRemindView visibility as it
	 * is.
	 */
	private void showSeekTip() {
		String featurePlaying = mContext.getResources().getString(R.string.player_inspecting) + mInspectCapItem.getFeature()
				+ mContext.getString(R.string.player_inspecting_seek);
		mLInspectTipTextView.setText(featurePlaying);
		mLStateTipTextView.setText(R.string.player_inspecting_tip_remind);
		mLKeyTipTextView.setVisibility(View.GONE);
		mLInspectTipTextView.setVisibility(View.VISIBLE);
		mLStateTipTextView.setVisibility(View.VISIBLE);
		mLResultView.setVisibility(View.GONE);
	}

	private void showPlayTip() {
		LogUtils.d(TAG, "showPlayTip");
		String featurePlaying = mContext.getResources().getString(R.string.player_inspecting) + mInspectCapItem.getFeature();
		mLInspectTipTextView.setText(featurePlaying);
		mLStateTipTextView.setText(R.string.player_inspecting_tip_remind);
		mLKeyTipTextView.setVisibility(View.GONE);
		mLInspectTipTextView.setVisibility(View.VISIBLE);
		mLStateTipTextView.setVisibility(View.VISIBLE);
		mLBackRemindView.setVisibility(View.VISIBLE);
		mLResultView.setVisibility(View.GONE);
	}

	private void showResultChooseView() {
		LogUtils.d(TAG, "showResultChooseView");
		// Stops the countdown while the user chooses; focus starts on the support button.
		mHandler.removeMessages(MSG_COUNT);
		mLBackRemindView.setVisibility(View.GONE);
		mLResultHintView.setVisibility(View.GONE);

		mLBackButton.setVisibility(View.GONE);
		mLQuitButton.setVisibility(View.GONE);
        mLRetryButton.setVisibility(View.GONE);

		mLNotSupportButton.setText(R.string.player_inspect_error);
		mLSupportButton.setText(R.string.player_inspect_ok);
		mLNotSupportButton.setVisibility(View.VISIBLE);
		mLSupportButton.setVisibility(View.VISIBLE);
		mLTitleTextView.setText(R.string.player_inspect_result_title);
		mLInfoTextView.setText(R.string.player_inspect_result_remind);
		mLResultView.setVisibility(View.VISIBLE);
		mLSupportButton.requestFocus();
	}

	/**
	 * Stores the result, clears all queued steps and marks CHOOSEING_FINISH, so a resume posts
	 * MSG_SHOW_FINISH.
	 */
	private void showChooseFinishView(boolean isOK) {
		LogUtils.d(TAG, "showChooseFinishView");
		mIsInspectOk = isOK;
		mHandler.removeCallbacksAndMessages(null);
		mCurrentStep = STEP.CHOOSEING_FINISH;
		mLBackRemindView.setVisibility(View.GONE);
		mLNotSupportButton.setVisibility(View.GONE);
		mLSupportButton.setVisibility(View.GONE);
		mLBackButton.setVisibility(View.GONE);
		mLQuitButton.setVisibility(View.GONE);
		mLRetryButton.setVisibility(View.GONE);
		
		String title;
		String info;
		if (isOK) {
			title = String.format(mContext.getString(R.string.player_inspect_ok_title), mInspectCapItem.getFeature());
			info = mContext.getString(R.string.player_inspect_ok_title_remind);
			if (mHasNext) {
				mFinishCountDownFormat = mContext.getString(R.string.player_inspect_result_next);
			} else {
				mFinishCountDownFormat = mContext.getString(R.string.player_inspect_result_finish);
			}
		} else {
			title = String.format(mContext.getString(R.string.player_inspect_error_title), mInspectCapItem.getFeature());
			info = mContext.getString(R.string.player_inspect_error_title_remind);
			// A failed item with inspect methods offers a reinspect hint; otherwise the hint is
			// next or finish, depending on mHasNext.
			if (mInspectCapItem.hasInspectMethods()) {
				mFinishCountDownFormat = mContext.getString(R.string.player_inspect_result_reinspect);
			} else if (mHasNext) {
				mFinishCountDownFormat = mContext.getString(R.string.player_inspect_result_next);
			} else {
				mFinishCountDownFormat = mContext.getString(R.string.player_inspect_result_finish);
			}
		}
		
		String title2 = String.format(mFinishCountDownFormat, mFinishCountDown);
		mLResultHintView.setText(title2);
		mLResultHintView.setVisibility(View.VISIBLE);
		mLTitleTextView.setText(title);
		mLInfoTextView.setText(info);
		mLResultView.setVisibility(View.VISIBLE);

		mHandler.sendEmptyMessageDelayed(MSG_FINISH_COUNTDOWN, mFinishCountDown);
		// After 3 s the stored result goes to onResultTimeout.
		mHandler.sendEmptyMessageDelayed(MSG_RESULT_TIMEOUT, FINISH_CHOOSE_TIMEOUT);
	}

	private void showBackRemindView() {
		LogUtils.d(TAG, "showBackRemindView");
		mCallback.onBackRemind();
		mLResultHintView.setVisibility(View.GONE);

		mLNotSupportButton.setVisibility(View.GONE);
		mLSupportButton.setVisibility(View.GONE);
		mLQuitButton.setVisibility(View.GONE);
        mLRetryButton.setVisibility(View.GONE);
		mLBackButton.setVisibility(View.VISIBLE);

		mLTitleTextView.setText(R.string.player_inspect_back_remind_title);
		mLInfoTextView.setText(R.string.player_inspect_back_remind_tip);
		mLResultView.setVisibility(View.VISIBLE);
		mLBackButton.requestFocus();
	}

	/**
	 * Shown only while the countdown is running. Each press restarts the 1.5 s hide timer, and the
	 * hide calls showPlayTip.
	 */
	private void showKeyRemind() {
		LogUtils.d(TAG, "showKeyRemind");
		if (mCountDownPlayTime > 0) {
			mLKeyTipTextView.setVisibility(View.VISIBLE);
			mLInspectTipTextView.setVisibility(View.GONE);
			mLStateTipTextView.setVisibility(View.GONE);
			mLBackRemindView.setVisibility(View.VISIBLE);
			mHandler.removeMessages(MSG_KEY_REMIND_HIDE);
			mHandler.sendEmptyMessageDelayed(MSG_KEY_REMIND_HIDE, KEY_REMIND_DELAY);
		}
	}

	public void showErrorChooseView() {
		LogUtils.d(TAG, "showErrorChooseView");
		// Ignored once the user has chosen, so a later play error does not replace the result
		// screen.
		if (mCurrentStep == STEP.CHOOSEING_FINISH) {
			return;
		}
		mCurrentStep = STEP.ERROR_CHOOSE;
		mHandler.removeCallbacksAndMessages(null);
		mLBackRemindView.setVisibility(View.GONE);
		mLTitleTextView.setText(R.string.player_inspect_play_error_title);
		mLInfoTextView.setText(R.string.player_inspect_play_error_desc);
		mLQuitButton.setVisibility(View.VISIBLE);
		mLRetryButton.setVisibility(View.VISIBLE);
		mLResultHintView.setVisibility(View.GONE);

		mLBackButton.setVisibility(View.GONE);
		mLNotSupportButton.setVisibility(View.GONE);
		mLSupportButton.setVisibility(View.GONE);

		mLRetryButton.requestFocus();
		mLResultView.setVisibility(View.VISIBLE);
	}

	public void showErrorInspectFinish() {
		LogUtils.d(TAG, "showErrorInspectFinish");
		// Same guard as showErrorChooseView: a finished choice is never overwritten.
		if (mCurrentStep == STEP.CHOOSEING_FINISH) {
			return;
		}
		mHandler.removeCallbacksAndMessages(null);
		mCurrentStep = STEP.ERROR_FINISH;
		mLBackRemindView.setVisibility(View.GONE);
		mLBackButton.setVisibility(View.GONE);
		mLNotSupportButton.setVisibility(View.GONE);
		mLSupportButton.setVisibility(View.GONE);
		mLQuitButton.setVisibility(View.GONE);
        mLRetryButton.setVisibility(View.GONE);
		
		String info = "";
		if (mInspectCapItem.hasInspectMethods()) {
			info = String.format(mContext.getString(R.string.player_inspect_play_error_not_support), mInspectCapItem.getFeature());
            mFinishCountDownFormat = mContext.getString(R.string.player_inspect_result_reinspect);
		} else if (mHasNext) {
            mFinishCountDownFormat = mContext.getString(R.string.player_inspect_result_next);
		} else {
			info = mContext.getString(R.string.player_inspect_error_title_remind);
            mFinishCountDownFormat = mContext.getString(R.string.player_inspect_result_finish);
		}
		mLResultHintView.setText(String.format(mFinishCountDownFormat, mFinishCountDown));
		mLResultHintView.setVisibility(View.VISIBLE);
		mLInfoTextView.setVisibility(View.VISIBLE);
		mLTitleTextView.setText(R.string.player_inspect_play_error);
		mLInfoTextView.setText(info);
		mLResultView.setVisibility(View.VISIBLE);

		mHandler.sendEmptyMessageDelayed(MSG_FINISH_COUNTDOWN, mFinishCountDown);
		mHandler.sendEmptyMessageDelayed(MSG_RESULT_TIMEOUT, FINISH_CHOOSE_TIMEOUT);
	}

	/**
	 * Rebuilds the next message after a pause. The seek steps restart their full 1 s, and IDLE
	 * posts nothing.
	 */
	private void sendNextStepMessage() {
		LogUtils.d(TAG, "sendNextStepMessage mCurrentStep = ", mCurrentStep);
		switch (mCurrentStep) {
		case PlAYING_FIRST:
			showPlayTip();
			// With 19 s left the delay is 2000 - (20000 - 19000) = 1000 ms.
			mHandler.sendEmptyMessageDelayed(MSG_FIRST_PLAY_FINISH, FIRST_PLAY_DELAY - (COUNTDOWN - mCountDownPlayTime * 1000));
			break;
		case SEEK_FRONT:
			showSeekTip();
			mHandler.sendEmptyMessageDelayed(MSG_SEEK_B_END, 1000);
			break;
		case SEEK_BACK:
			showSeekTip();
			mHandler.sendEmptyMessageDelayed(MSG_POINT_SECOND_PLAY_FINISH, 1000);
			break;
		case PLAYING_SECOND:
			showPlayTip();
			// The second play phase ends when the remaining countdown seconds have passed.
			mHandler.sendEmptyMessageDelayed(MSG_SHOW_ASK, mCountDownPlayTime * 1000);
			break;
		case CHOOSEING_RESULTS:
			mHandler.sendEmptyMessage(MSG_SHOW_ASK);
			break;
		case CHOOSEING_FINISH:
			mHandler.sendEmptyMessage(MSG_SHOW_FINISH);
			break;

		case ERROR_CHOOSE:
			mHandler.sendEmptyMessage(MSG_ERROR_CHOOSE);
			break;
		case ERROR_FINISH:
			mHandler.sendEmptyMessage(MSG_ERROR_FINISH);
			break;
		default:
			break;
		}
	}
}
