package com.norlelor.video.app.albumlist.message.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.alignmentview.AlignmentTextView;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Message dialog with four layouts chosen by msgType. Positions are given on a 1920-wide base
 * canvas and scaled to the screen width. It is shown only after its image load ends, whether the
 * load succeeds or fails.
 */
@RemoteViews.RemoteView
public class MsgDialog extends BaseMsgDialog {
    private View rootView; //根View，基础画布宽度1920，其他组件按scale换算
    private FrameLayout contentFrame; //外层内容框
    private FrameLayout contentBackground; //内容框背景
    private ImageView imageView; //内容图片
    private AlignmentTextView textView; //内容文字
    private ImageView centerPicView; //中央图片
    private Button confirmButton; //确定按钮
    private Button cancelButton; //取消按钮，会根据情况展示取消或不再提醒

    //根据基础画板尺寸换算
    private float scale = -1;
    protected DialogEventListener confirmListener;
    protected DialogEventListener cancelListener;
    private long lastShakeXTime = 0;
    private long lastShakeYTime = 0;

    public MsgDialog(Context context) {
        super(context, R.style.a_message_theme_dialog_loading_notitle);
        this.initView();
        PingbackUtils2.clearBiPreference();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing window focus closes the dialog, so it never stays behind another window.
        if (!hasFocus) {
            this.dismiss();
        }
    }

    private void initView() {
        float deviceWith = context.getResources().getDisplayMetrics().widthPixels;
        // For example, a 1280-pixel-wide screen gives scale 0.6667, so toPixels(180) is 120.
        scale = deviceWith / 1920;

        rootView = View.inflate(context, R.layout.a_message_msg_dialog_layout, null);
        setContentView(rootView);

        bindViews();
    }

    private void bindViews() {
        textView = findViewById(R.id.a_albumlist_msg_dialog_text);
        // Three lines is the limit, matching the three top margins set in the line count callback
        // below.
        textView.setMaxLine(3);

        imageView = findViewById(R.id.a_albumlist_msg_dialog_img);

        confirmButton = findViewById(R.id.a_albumlist_msg_dialog_button_click);
        confirmButton.setOnFocusChangeListener(focusListener);
        confirmButton.setOnClickListener(clickListener);

        cancelButton = findViewById(R.id.a_albumlist_msg_dialog_button_cancel);
        cancelButton.setOnFocusChangeListener(focusListener);
        cancelButton.setOnClickListener(clickListener);

        contentFrame = findViewById(R.id.a_albumlist_msg_dialog_framelayout1);
        contentBackground = findViewById(R.id.a_albumlist_msg_dialog_framelayout2);

        centerPicView = findViewById(R.id.a_albumlist_image_msg_center_dialog_pic);
        centerPicView.setOnClickListener(clickListener);

        textView.setOnLineCountListener(new AlignmentTextView.OnLineCountListener() {
            @Override
            public void getRealCount(int count) {

                // 仅纯文字布局按行数调整上边距
                if (msgType == 2 || msgType == 1 || msgType == 3) {
                    // Layout types 1, 2 and 3 keep their fixed text position. Only the text-only
                    // layout is re-centred by line count.
                    return;
                }

                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) textView.getLayoutParams();
                int topMargin = flp.topMargin;

                // A count outside 1 to 3 keeps the current top margin.
                if (count == 1) {
                    topMargin = ResourceUtil.getDimen(R.dimen.dimen_53dp);
                } else if (count == 2) {
                    topMargin = ResourceUtil.getDimen(R.dimen.dimen_40dp);
                } else if (count == 3) {
                    topMargin = ResourceUtil.getDimen(R.dimen.dimen_27dp);
                }

                flp.topMargin = topMargin;
                textView.setLayoutParams(flp);
            }
        });
    }

    private void updateLayoutForType() {
        // Any type other than 1, 2 or 3 falls to text only. This includes 0, which is set when the
        // image fails.
        switch (msgType) {
            case 1: // 左右布局
                layoutHorizontal();
                break;
            case 2: // 上下布局
                layoutVertical();

                break;
            case 3: // 中间大图
                layoutImageOnly();
                break;
            default:
                layoutTextOnly();
                break;
        }
    }

    /**
     * 上下布局
     */
    private void layoutVertical() {
        contentFrame.setVisibility(View.VISIBLE);
        centerPicView.setVisibility(View.GONE);

        //最外层内容
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) contentFrame.getLayoutParams();
        // The negative top margin places the frame partly above the dialog origin. All values are
        // base-canvas units.
        flp.setMargins(toPixels(1230), toPixels(-96), 0, 0);
        flp.width = toPixels(820);
        flp.height = toPixels(956);
        contentFrame.setLayoutParams(flp);

        //内部内容背景图
        flp = (FrameLayout.LayoutParams) contentBackground.getLayoutParams();
        flp.setMargins(toPixels(112), toPixels(156), 0, 0);
        flp.width = toPixels(578);
        flp.height = toPixels(565);
        contentBackground.setLayoutParams(flp);
        contentBackground.setBackgroundResource(R.drawable.a_message_msg_dialog_vertical);

        //图片
        flp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        flp.setMargins(toPixels(185), toPixels(48), 0, 0);
        flp.width = toPixels(252);
        flp.height = toPixels(348);
        imageView.setLayoutParams(flp);
        imageView.setVisibility(View.VISIBLE);

        //文字
        flp = (FrameLayout.LayoutParams) textView.getLayoutParams();
        flp.setMargins(toPixels(147), toPixels(408), 0, 0);
        flp.width = toPixels(330);
        flp.height = toPixels(146);
        textView.setLayoutParams(flp);
        textView.setVisibility(View.VISIBLE);
        //左边按钮
        flp = (FrameLayout.LayoutParams) confirmButton.getLayoutParams();
        flp.setMargins(toPixels(240), toPixels(723), 0, 0);
        flp.width = toPixels(180);
        flp.height = toPixels(60);
        confirmButton.setLayoutParams(flp);

        //右边按钮
        flp = (FrameLayout.LayoutParams) cancelButton.getLayoutParams();
        flp.setMargins(toPixels(444), toPixels(723), 0, 0);
        flp.width = toPixels(180);
        flp.height = toPixels(60);
        cancelButton.setLayoutParams(flp);
    }

    /**
     * 左右布局
     */
    private void layoutHorizontal() {
        contentFrame.setVisibility(View.VISIBLE);
        centerPicView.setVisibility(View.GONE);
        //最外层内容
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) contentFrame.getLayoutParams();
        flp.setMargins(toPixels(1174), toPixels(-97), 0, 0);
        flp.width = toPixels(875);
        flp.height = toPixels(745);
        contentFrame.setLayoutParams(flp);

        //内部内容背景图
        flp = (FrameLayout.LayoutParams) contentBackground.getLayoutParams();
        flp.setMargins(toPixels(154), toPixels(156), 0, 0);
        flp.width = toPixels(568);
        flp.height = toPixels(357);
        contentBackground.setLayoutParams(flp);
        contentBackground.setBackgroundResource(R.drawable.a_message_msg_dialog_horizontal);

        //图片
        flp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        flp.setMargins(toPixels(88), toPixels(48), 0, 0);
        flp.width = toPixels(402);
        flp.height = toPixels(262);
        imageView.setLayoutParams(flp);
        imageView.setVisibility(View.VISIBLE);

        //文字
        textView.setVisibility(View.INVISIBLE);

        //左边按钮
        flp = (FrameLayout.LayoutParams) confirmButton.getLayoutParams();
        flp.setMargins(toPixels(264), toPixels(509), 0, 0);
        flp.width = toPixels(180);
        flp.height = toPixels(60);
        confirmButton.setLayoutParams(flp);

        //右边按钮
        flp = (FrameLayout.LayoutParams) cancelButton.getLayoutParams();
        flp.setMargins(toPixels(468), toPixels(509), 0, 0);
        flp.width = toPixels(180);
        flp.height = toPixels(60);
        cancelButton.setLayoutParams(flp);
    }

    /**
     * 仅图片
     * 仅显示中央图片
     */
    private void layoutImageOnly() {
        // Hiding the content frame also hides both buttons. Focus and clicks then go to the center
        // picture.
        contentFrame.setVisibility(View.GONE);
        centerPicView.setVisibility(View.VISIBLE);
        centerPicView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * 仅文字
     */
    private void layoutTextOnly() {
        contentFrame.setVisibility(View.VISIBLE);
        centerPicView.setVisibility(View.GONE);
        //最外层内容
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) contentFrame.getLayoutParams();
        flp.setMargins(toPixels(1170), toPixels(-130), 0, 0);
        flp.width = toPixels(880);
        flp.height = toPixels(670);
        contentFrame.setLayoutParams(flp);

        //内部内容背景图
        flp = (FrameLayout.LayoutParams) contentBackground.getLayoutParams();
        flp.setMargins(toPixels(152), toPixels(178), 0, 0);
        flp.width = toPixels(573);
        flp.height = toPixels(257);
        contentBackground.setLayoutParams(flp);
        contentBackground.setBackgroundResource(R.drawable.a_message_msg_dialog_text);

        //图片
        imageView.setVisibility(View.GONE);

        //文字
        flp = (FrameLayout.LayoutParams) textView.getLayoutParams();
        flp.setMargins(toPixels(95), toPixels(50), 0, 0);
        flp.width = toPixels(400);
        flp.height = toPixels(190);
        // Centres the text vertically in its box. The line count callback then adjusts the top
        // margin.
        flp.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(flp);
        textView.setVisibility(View.VISIBLE);

        //左边按钮
        flp = (FrameLayout.LayoutParams) confirmButton.getLayoutParams();
        flp.setMargins(toPixels(268), toPixels(432), 0, 0);
        flp.width = toPixels(180);
        flp.height = toPixels(60);
        confirmButton.setLayoutParams(flp);

        //右边按钮
        flp = (FrameLayout.LayoutParams) cancelButton.getLayoutParams();
        flp.setMargins(toPixels(472), toPixels(432), 0, 0);
        flp.width = toPixels(180);
        flp.height = toPixels(60);
        cancelButton.setLayoutParams(flp);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Type 3 loads into the center picture; every other type loads into the image inside the
        // frame.
        ImageView imageView = (msgType == 3) ? centerPicView : this.imageView;
        loadImage3(msgData.imgUrl, imageView);
    }

    // 图片加载完成后再显示弹窗；失败或无图时退回纯文字布局
    private void loadImage3(String url, final ImageView imageView) {
        try {

            if (!TextUtils.isEmpty(url)) {
                ImageRequest imageRequest = new ImageRequest(url, imageView);
                imageRequest.setLasting(true);
                Activity activity = GalaContextCompatHelper.toActivity(context);
                ImageProviderApi.getImageProvider().loadImage(imageRequest, activity, new IImageCallbackV2() {
                    @Override
                    public void onSuccess(ImageRequest request, Bitmap bitmap) {
                        ImageUtils.releaseBitmapReference(bitmap);
                        try {
                            //显示Bitmap图片
                            ImageView img = (ImageView) request.getCookie();
                            // setBackground exists only from API 16. Older versions set the bitmap
                            // as the image content instead.
                            if (Build.VERSION.SDK_INT < 16) {
                                img.setImageBitmap(bitmap);
                            } else {
                                img.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                            }

                            show();
                        } catch (Throwable e) {
                            e.printStackTrace();
                            // If the bitmap cannot be displayed, the dialog is dropped rather than
                            // shown half-built.
                            cancel();
                        }
                    }

                    @Override
                    public void onFailure(ImageRequest request, Exception e) {
                        Log.e("iMsg/BaseMsgDialog", "imageRequest = " + request, e);
                        // Type 0 falls back to the text-only layout, so the dialog still appears
                        // without its image.
                        msgType = 0;
                        show();
                    }
                });
            } else {
                msgType = 0;
                show();
            }
        } catch (Exception e) {
            msgType = 0;
            e.printStackTrace();
            show();
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The center picture layout gives no shake feedback, and keys pass straight through.
            if (msgType == 3) {
                return super.dispatchKeyEvent(event);
            }

            //焦点已在边缘按钮时晃动提示
            if ((code == KeyEvent.KEYCODE_DPAD_RIGHT && getCurrentFocus() == cancelButton)
                    || (code == KeyEvent.KEYCODE_DPAD_LEFT && getCurrentFocus() == confirmButton)) {
                shakeX();
            } else if (code == KeyEvent.KEYCODE_DPAD_DOWN || code == KeyEvent.KEYCODE_DPAD_UP) {
                shakeY();
            }

        }
        // The event is still dispatched after a shake, so focus movement is unchanged.
        return super.dispatchKeyEvent(event);
    }

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.a_message_btn_corner_focus_bg);
                v.setAlpha(1.0f);
            } else {
                v.setBackgroundResource(R.drawable.a_message_btn_msg_dialog_bg);
                // Unfocused buttons are dimmed to 85% opacity.
                v.setAlpha(0.85f);
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            LogUtils.d("iMsg/BaseMsgDialog", "onClick: id -> ", viewId);

            if (viewId == cancelButton.getId()) { //取消按钮
                LogUtils.d("iMsg/BaseMsgDialog", "onClick: buttonCancel -> ", viewId);

                onCancelClick();
            } else if (viewId == confirmButton.getId()) { //确定按钮
                LogUtils.d("iMsg/BaseMsgDialog", "onClick: buttonClick -> ", viewId);

                onConfirmClick();
            } else if (viewId == centerPicView.getId()) {
                onConfirmClick();
            }
        }
    };

    private void onConfirmClick() {
        if (confirmListener != null) {
            // Confirm reports 23 and cancel reports 4, both through onTimeout.
            confirmListener.onTimeout(this, msgData, 23);
        }
    }

    private void onCancelClick() {
        if (cancelListener != null) {
            cancelListener.onTimeout(this, msgData, 4);
        }
    }

    @Override
    public void show() {
        // The layout and text must be set before super.show() so the first frame is drawn
        // correctly. The default focus is requested only once the window is showing.
        updateLayoutForType();
        setMessageText();
        updateCancelText();
        super.show();
        focusDefaultButton();
    }

    /*判断取消按钮是否需要显示文案*/
    private void updateCancelText() {
        // The text is only ever replaced, never reset, so it stays the same on a later show().
        if (GetInterfaceTools.getMsgCenter().getDialogHandler().isNoRemindAvailable(msgData)) {
            cancelButton.setText("不再提醒");
        }
    }

    private void focusDefaultButton() {
        if (msgType == 3) {
            centerPicView.requestFocus();
        } else {
            confirmButton.requestFocus();
        }
    }

    private void shakeX() {
        // Repeats are ignored within 500 ms of the last shake. The X and Y shakes keep separate
        // timers.
        if (AnimationUtils.currentAnimationTimeMillis() - lastShakeXTime > 500) {
            Animation shake = AnimationUtils.loadAnimation(context, R.anim.a_message_shake);
            rootView.startAnimation(shake);
            lastShakeXTime = AnimationUtils.currentAnimationTimeMillis();
        }
    }

    private void shakeY() {
        if (AnimationUtils.currentAnimationTimeMillis() - lastShakeYTime > 500) {
            Animation shake = AnimationUtils.loadAnimation(context, R.anim.a_message_shake_y);
            rootView.startAnimation(shake);
            lastShakeYTime = AnimationUtils.currentAnimationTimeMillis();
        }
    }

    private int toPixels(float dp) {
        // Rounds to the nearest pixel. For example, toPixels(-96) at scale 0.6667 gives -64.
        return Math.round((scale * dp));
    }

    @Override
    public void onDialogAttached(DialogEventListener listener) {
        // The listener given on attach handles confirm and center picture clicks.
        this.confirmListener = listener;
    }

    @Override
    public void onDialogDetached(DialogEventListener listener) {
        // The listener given on detach handles cancel clicks.
        this.cancelListener = listener;
    }

    private void setMessageText() {
        // Empty content leaves the text already in the view unchanged.
        if (!TextUtils.isEmpty(msgData.showName)) {
            textView.setText(msgData.showName);
        }
    }
}
