package com.norlelor.video.pushservice.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.norlelor.basecore.utils.HttpUtils;
import com.norlelor.video.pushservice.HostMsgUtils;
import com.norlelor.video.utils.UrlFormatter;
import com.gitvfoxconn.video.R;

/**
 * 消息弹窗，按类型展示图片和文字
 * dialogType: 1 横向图片，2 竖向图文，3 纯图片，其他为纯文字
 */
@RemoteViews.RemoteView
public class HostMsgDialog extends HostBaseMsgDialog
{
	private float scale = -1;  //1920*1080 -> 实际像素，自适应分辨率

	private FrameLayout frameMain,frameBackground;
	private ImageView imageView, centerImageView;
	private AlignmentTextView textView;
	private Button clickButton, cancelButton;

	protected HostBaseMsgDialog.OnClickListener confirmListener, cancelListener;
	
	//用于在主线程显示弹窗
	private Handler uiHandler;

	public HostMsgDialog(Context context) {
		super(context, R.style.HostThemeDialogLoadingNoTitle);

		initView();
		
		// The handler is bound to the main looper so the loader thread can post show() to it.
		uiHandler = new Handler(Looper.getMainLooper());
		
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The dialog closes as soon as its window loses focus, so anything that takes focus away
		// also dismisses it.
		super.onWindowFocusChanged(hasFocus);
		if(!hasFocus)
			dismiss();
	}
	
	private void initView()
	{
		//适配1920*1080  对比宽度的比例系数
		scale = context.getResources().getDisplayMetrics().widthPixels / 1920f;
			
		contentView =  View.inflate(context, R.layout.host_msg_dialog_layout, null);
		setContentView(contentView);
		
		bindViews();
		

	}

	private void bindViews() {
		textView = (AlignmentTextView) findViewById(R.id.host_msg_dialog_text);
		textView.setMaxLine(3);
		
		imageView = (ImageView) findViewById(R.id.host_msg_dialog_img);
		
		clickButton = (Button) findViewById(R.id.host_msg_dialog_button_click);
		clickButton.setOnFocusChangeListener(focusListener);
		clickButton.setOnClickListener(clickListener);

		cancelButton = (Button) findViewById(R.id.host_msg_dialog_button_cancel);
		cancelButton.setOnFocusChangeListener(focusListener);
		cancelButton.setOnClickListener(clickListener);

		frameMain = (FrameLayout) findViewById(R.id.host_msg_dialog_framelayout1);
		frameBackground = (FrameLayout) findViewById(R.id.host_msg_dialog_framelayout2);
		centerImageView = (ImageView) findViewById(R.id.host_image_msg_center_dialog_pic);
		centerImageView.setOnClickListener(clickListener);
		
		//显示控件中文字的行数
		textView.setOnLineCountListener(new AlignmentTextView.OnLineCountListener() {
			
			@Override
			public void getRealCount(int realLineCount) {
				// Only the text layout adjusts the margin; the image layouts keep the fixed
				// margins set by their layout methods.
				if(dialogType == 2 || dialogType == 1 || dialogType == 3)
					return ;
				
				//根据行数调整文字的上边距，一共就3行，适配一下
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
				int marginTop = layoutParams.topMargin;
				// This overrides the top margin from layoutText. Line counts outside 1 to 3 keep
				// the current margin; setMaxLine(3) in bindViews limits the count.
				if(realLineCount==1){
					marginTop = HostMsgUtils.getDimen(R.dimen.host_dimen_53dp);
				}else if(realLineCount==2){
					marginTop = HostMsgUtils.getDimen(R.dimen.host_dimen_40dp);
				}else if(realLineCount ==3){
					marginTop = HostMsgUtils.getDimen(R.dimen.host_dimen_27dp);
				}
				layoutParams.topMargin = marginTop;
				textView.setLayoutParams(layoutParams);
			}
		});
	}

	private void applyLayout() {
		switch (dialogType) {
			case 1:
				layoutHorizontal();
			break;
			case 2:
				layoutVertical();
			break;
			case 3:
				layoutImageOnly();
			break;
			
			default:
				layoutText();
			break;
		}
	}
	
	/**
	 * 上图下字竖向
	 */
	private void layoutVertical() {
		frameMain.setVisibility(View.VISIBLE);
		centerImageView.setVisibility(View.GONE);

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) frameMain.getLayoutParams();
		lp.setMargins(scaleDimen(1230), scaleDimen(-96), 0, 0);
		lp.width = scaleDimen(820);
		lp.height = scaleDimen(956);
		frameMain.setLayoutParams(lp);

		lp = (FrameLayout.LayoutParams) frameBackground.getLayoutParams();
		lp.setMargins(scaleDimen(112), scaleDimen(156), 0, 0);
		lp.width = scaleDimen(578);
		lp.height = scaleDimen(565);
		frameBackground.setLayoutParams(lp);
		frameBackground.setBackgroundResource(R.drawable.host_msg_dialog_vertical);

		lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
		lp.setMargins(scaleDimen(185), scaleDimen(48), 0, 0);
		lp.width = scaleDimen(252);
		lp.height = scaleDimen(348);
		imageView.setLayoutParams(lp);
		imageView.setVisibility(View.VISIBLE);

		lp = (FrameLayout.LayoutParams) textView.getLayoutParams();
		lp.setMargins(scaleDimen(147), scaleDimen(408), 0, 0);
		lp.width = scaleDimen(330);
		lp.height = scaleDimen(146);
		textView.setLayoutParams(lp);
		textView.setVisibility(View.VISIBLE);

		lp = (FrameLayout.LayoutParams) clickButton.getLayoutParams();
		lp.setMargins(scaleDimen(250), scaleDimen(723), 0, 0);
		lp.width = scaleDimen(160);
		lp.height = scaleDimen(60);
		clickButton.setLayoutParams(lp);

		lp = (FrameLayout.LayoutParams) cancelButton.getLayoutParams();
		lp.setMargins(scaleDimen(434), scaleDimen(723), 0, 0);
		lp.width = scaleDimen(160);
		lp.height = scaleDimen(60);
		cancelButton.setLayoutParams(lp);
	}

	/**
	 * 横向图片，不显示文字
	 */
	private void layoutHorizontal() {
		frameMain.setVisibility(View.VISIBLE);
		centerImageView.setVisibility(View.GONE);

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) frameMain.getLayoutParams();
		lp.setMargins(scaleDimen(1174), scaleDimen(-97), 0, 0);
		lp.width = scaleDimen(875);
		lp.height = scaleDimen(745);
		frameMain.setLayoutParams(lp);

		lp = (FrameLayout.LayoutParams) frameBackground.getLayoutParams();
		lp.setMargins(scaleDimen(154), scaleDimen(156), 0, 0);
		lp.width = scaleDimen(568);
		lp.height = scaleDimen(357);
		frameBackground.setLayoutParams(lp);
		frameBackground.setBackgroundResource(R.drawable.host_msg_dialog_horizontal);

		lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
		lp.setMargins(scaleDimen(88), scaleDimen(48), 0, 0);
		lp.width = scaleDimen(402);
		lp.height = scaleDimen(262);
		imageView.setLayoutParams(lp);
		imageView.setVisibility(View.VISIBLE);

		textView.setVisibility(View.INVISIBLE);
		
		lp = (FrameLayout.LayoutParams) clickButton.getLayoutParams();
		lp.setMargins(scaleDimen(274), scaleDimen(509), 0, 0);
		lp.width = scaleDimen(160);
		lp.height = scaleDimen(60);
		clickButton.setLayoutParams(lp);

		lp = (FrameLayout.LayoutParams) cancelButton.getLayoutParams();
		lp.setMargins(scaleDimen(458), scaleDimen(509), 0, 0);
		lp.width = scaleDimen(160);
		lp.height = scaleDimen(60);
		cancelButton.setLayoutParams(lp);
	}

	/**
	 * 只显示中间的大图
	 */
	private void layoutImageOnly() {
		frameMain.setVisibility(View.GONE);
		centerImageView.setVisibility(View.VISIBLE);
		centerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	/**
	 * 大段文字横向
	 */
	private void layoutText() {
		frameMain.setVisibility(View.VISIBLE);
		centerImageView.setVisibility(View.GONE);

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) frameMain.getLayoutParams();
		lp.setMargins(scaleDimen(1170), scaleDimen(-130), 0, 0);
		lp.width = scaleDimen(880);
		lp.height = scaleDimen(670);
		frameMain.setLayoutParams(lp);

		lp = (FrameLayout.LayoutParams) frameBackground.getLayoutParams();
		lp.setMargins(scaleDimen(152), scaleDimen(178), 0, 0);
		lp.width = scaleDimen(573);
		lp.height = scaleDimen(257);
		frameBackground.setLayoutParams(lp);
		frameBackground.setBackgroundResource(R.drawable.host_msg_dialog_text);

		imageView.setVisibility(View.GONE);

		lp = (FrameLayout.LayoutParams) textView.getLayoutParams();
		lp.setMargins(scaleDimen(95), scaleDimen(50), 0, 0);
		lp.width = scaleDimen(400);
		lp.height = scaleDimen(190);
		lp.gravity = 0X10; //纵向居中的
		textView.setLayoutParams(lp);
		textView.setVisibility(View.VISIBLE);

		lp = (FrameLayout.LayoutParams) clickButton.getLayoutParams();
		lp.setMargins(scaleDimen(278), scaleDimen(432), 0, 0);
		lp.width = scaleDimen(160);
		lp.height = scaleDimen(60);
		clickButton.setLayoutParams(lp);

		lp = (FrameLayout.LayoutParams) cancelButton.getLayoutParams();
		lp.setMargins(scaleDimen(462), scaleDimen(432), 0, 0);
		lp.width = scaleDimen(160);
		lp.height = scaleDimen(60);
		cancelButton.setLayoutParams(lp);
	}


	@Override
	public void showDialog() {
		super.showDialog();
		// Type 3 puts the bitmap in the center image; every other type uses the framed image view,
		// even the text type, which hides it.
		ImageView imgV = imageView;
		if (dialogType == 3) {
			imgV = centerImageView;
		}
		loadImage(data.imgUrl, imgV);
	}

	/**
	 * Runs once per showDialog; the dialog only becomes visible through show() or showInUiThread()
	 * here. With no URL, or if starting the loader thread throws, dialogType drops to 0 and the
	 * text layout is shown at once on the calling thread.
	 */
	private void loadImage(final String url, final ImageView imageView) {
		try {
			if (!TextUtils.isEmpty(url)) {
				new Thread(
						new Runnable()
						{
							@Override
							public void run()
							{
								int imgHeight = 0;
								int imgWidth = 0;
								//按弹窗类型确定图片尺寸，其他类型不缩放
								switch (dialogType) {
								case 1:
									imgHeight = 262;
									imgWidth =  402;
									break;

								case 2:
									imgHeight = 348;
									imgWidth =  252;
									break;
								default:
									break;
								}
								Bitmap bitmap =
										HttpUtils.loadImage(
												UrlFormatter.addDomainPrefix(url),
												imgWidth,
												imgHeight);
								//图片加载失败时改为只显示文字
								if (bitmap != null && imageView != null)
								{		
									imageView.setImageBitmap(bitmap);
									// show() changes layout and visibility, so it is posted to the
									// main-looper handler instead of running on the loader thread.
									showInUiThread();
								}
								else
								{
									// Resetting the type to 0 before show() makes applyLayout
									// choose layoutText and requestDefaultFocus choose the confirm
									// button.
									dialogType = 0;
									showInUiThread();
								}
							}
						}).start();
			} else {
				dialogType = 0;
				show();
			}

		} catch (Exception e) {
			dialogType = 0;
			e.printStackTrace();
			show();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Only key-down shakes the dialog, and the event is always passed on to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Type 3 has only the center image, so no key shakes it.
			if (dialogType == 3) { //没有按钮，不抖动
				return super.dispatchKeyEvent(event);
			}
			
			// The confirm button is on the left and cancel on the right, so pressing past either
			// edge shakes horizontally. Up and down always shake because the buttons form a single
			// row.
			if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && getCurrentFocus() == cancelButton) || // 在右边
					(keyCode == KeyEvent.KEYCODE_DPAD_LEFT && getCurrentFocus() == clickButton)) {
				shakeX();
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				shakeY();
			}
		}
		return super.dispatchKeyEvent(event);
	}

	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				v.setBackgroundResource(R.drawable.host_btn_corner_focus_bg);
				v.setAlpha(1.0f);
			} else {
				v.setBackgroundResource(R.drawable.host_btn_msg_dialog_bg);
				v.setAlpha(0.85f);
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			int id = v.getId();
			Log.d("iMsg/HostBaseMsgDialog", "onClick: id -> " + id);
			if (id == cancelButton.getId()) {
				Log.d("iMsg/HostBaseMsgDialog", "onClick: buttonCancel -> " + id);
				onCancelClick();
			} else if (id == clickButton.getId()) {
				Log.d("iMsg/HostBaseMsgDialog", "onClick: buttonClick -> " + id);
				onConfirmClick();
			}else if(id ==  centerImageView.getId()){
				onConfirmClick();
			}
		}
		
	};


	/**
	 * With no listener set, the click does nothing and the dialog stays open.
	 */
	private void onConfirmClick() {
		if (confirmListener != null)
			confirmListener.onClick(this, data);
	}

	private void onCancelClick() {
		if (cancelListener != null)
			cancelListener.onClick(this, data);
	}


	/**
	 * applyLayout must run before super.show() because dialogType can change while the image
	 * loads; focus is requested after the window is shown.
	 */
	@Override
	public void show() {
		applyLayout();
		updateText();
		super.show();
		
		requestDefaultFocus();
	}
	
	public void showInUiThread(){
		uiHandler.post(new Runnable() {
			
			@Override
			public void run() {
				show();
			}
		});
	}

	private void requestDefaultFocus() {
		if (dialogType == 3) {
			centerImageView.requestFocus();
		} else {
			clickButton.requestFocus();
		}
	}

	private long lastShakeXTime = 0;
	private long lastShakeYTime = 0;
	private View contentView;

	private void shakeX() {

		// Each axis is throttled to one shake per 500 ms on the animation clock, and X and Y keep
		// separate timestamps so one does not block the other.
		if (AnimationUtils.currentAnimationTimeMillis() - lastShakeXTime > 500) {
			final Animation mAnimationShake = AnimationUtils.loadAnimation(context,
					R.anim.host_shake);
			contentView.startAnimation(mAnimationShake);
			lastShakeXTime = AnimationUtils.currentAnimationTimeMillis();
		}
	}

	private void shakeY() {
		if (AnimationUtils.currentAnimationTimeMillis() - lastShakeYTime > 500) {
			final Animation mAnimationShake = AnimationUtils.loadAnimation(context,
					R.anim.host_shake_y);
			contentView.startAnimation(mAnimationShake);
			lastShakeYTime = AnimationUtils.currentAnimationTimeMillis();
		}

	}

	/**
	 * Converts a 1920-wide design value to device pixels. At 1280 px wide, scale is 0.6667, so 820
	 * becomes 547 and -96 becomes -64.
	 */
	private int scaleDimen(float value) {
		return Math.round(scale * value);
	}

	@Override
	public void setOnConfirmClickListener(HostBaseMsgDialog.OnClickListener listener) {
		this.confirmListener = listener;
	}

	@Override
	public void setOnCancelClickListener(HostBaseMsgDialog.OnClickListener listener) {
		this.cancelListener = listener;
	}


	private void updateText() {
		// An empty showName leaves the text already in the view unchanged.
		if (!TextUtils.isEmpty(data.showName))
			textView.setText(data.showName);
	}
}
