package com.norlelor.video.app.player.ui.widget.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.iptv.IPTVInterface_share;
import com.norlelor.video.app.player.prefs.PlayerPrefs;
import com.norlelor.video.app.player.prefs.PlayerSettings;
import com.norlelor.video.app.player.ui.config.LoadingDimenConfig;
import com.norlelor.video.app.player.ui.config.LoadingDimens;
import com.norlelor.video.app.player.ui.config.LoadingViewConfigManager;
import com.norlelor.video.app.player.utils.AbTestUtils;
import com.norlelor.video.app.player.utils.BitmapMemoryCache;
import com.norlelor.video.app.player.utils.PlayerPanelHelper;
import com.norlelor.video.app.player.utils.TipTextUtils;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.BitmapUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResManager;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicStringCallback;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.ui.LoadingAnimView;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LoadingView extends FrameLayout
{
	@SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler()
    {

        @Override
        public void handleMessage(Message message)
        {
            // Each speed message reschedules itself every 500 ms until stopSpeedUpdate or
            // cancelMessages removes it.
            switch (message.what)
            {
                case 1:
                    setNetSpeed(AbTestUtils.getNetSpeed());
                    scheduleSpeedUpdate(500);
                    break;
            }
        }

    };
    private Context context;
    private static final String TAG = "Player/Ui/LoadingView";
    private static final int MSG_GET_NET_SPEED = 1;
    private static final int TAG_KEY_BEAN = -301989887;
    private int showAlphaNum = -1;
    private int currentShowNum = 1;
    
    /**
     * Shared by every instance and inflated with the application context. Whichever LoadingView is
     * built last detaches it from the previous owner and adopts it, so only one instance can
     * display it at a time.
     */
    private static RelativeLayout loadingLayout = null;
    private boolean speedMonitoring = false;
    private boolean attachedToWindow = false;

    private boolean fullScreen;
    private TextView descriptionText;
    private String albumId;
    private RelativeLayout loadingContainer;
    private String[] helpTexts;
    private int helpIndex;
    private boolean hasHelpTip;
    private TextView speedText;
    private TextView helpText;
    private ImageView deriveImage;
    private GifImageView adImage;
    private SourceType sourceType;
    private LoadingViewConfigManager backgroundConfig;

    private float screenScale;

    private float descriptionTextSize;

    private float descriptionHorizontalMargin;

    private float panelHeight;

    private float smallSpacing;

    private float wideWidth;

    private float tinySpacing;

    private float pictureHeight;

    private float deriveImageWidth;

    private float deriveImageHeight;

    private float deriveImageTopMargin;

    private float descriptionBottomMargin;

    private float helpTextTopMargin;

    private float helpTextSize;

    private float speedTextSize;

    private float speedTextTopMargin;

    private float adImageHeight;

    private float adImageWidth;

    private float adImageBottomMargin;
    private float scaledDeriveImageTopMargin;
    private float scaledDeriveImageHeight;
    private float scaledDeriveImageWidth;
    private float scaledDescriptionTextSize;
    private float scaledDescriptionHorizontalMargin;
    private float scaledSpeedTextSize;
    private float scaledSpeedTextTopMargin;
    private float scaledAdImageHeight;
    private float scaledAdImageWidth;
    private float scaledAdImageBottomMargin;
    private float scaledDescriptionBottomMargin;
    private float scaledTinySpacing;
    private float scaledWideWidth;
    private float scaledSmallSpacing;
    private float scaledPanelHeight;
    private float scaledPictureHeight;
    private float scaledHelpTextSize;
    private float scaledHelpTextTopMargin;
    private LoadingDimenConfig viewConfig;

    private LoadAdImageRunnable loadAdTask;
    
    private LoadingAnimView loadingAnim;

    public LoadingView(@NonNull Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LoadingView(@NonNull Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }


    public LoadingView(Context context)
    {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private void init()
    {
        LogUtils.d(TAG, "init()");
        initViews();
        initConfig();
     }

    private void initViews()
    {
		// The first instance inflates the layout. Later ones reuse it and must detach it first,
		// because addView throws if the child still has a parent.
		if (loadingLayout == null)
		{
			loadingLayout = (RelativeLayout) Project.getInstance().getConfig().getPlayerLoadingView(getContext().getApplicationContext());
		}
		else
		{
			PlayerPanelHelper.detachFromParent(loadingLayout);
		}
        descriptionText = (TextView)loadingLayout.findViewById(R.id.share_description);
        loadingContainer = (RelativeLayout)loadingLayout.findViewById(R.id.share_loading_container);
        loadingAnim = (LoadingAnimView)loadingLayout.findViewById(R.id.loading_anim);
        adImage = (GifImageView)loadingLayout.findViewById(R.id.share_ad_image);
        deriveImage = (ImageView)loadingLayout.findViewById(R.id.share_video_derive);
        speedText = (TextView)loadingLayout.findViewById(R.id.share_progress_or_speed);
        helpText = (TextView)loadingLayout.findViewById(R.id.share_help_description);
        
        addView(loadingLayout, -1, -1);
    }

    private void initConfig()
    {
        viewConfig = new LoadingDimens(AppRuntimeEnv.get().getApplicationContext());
        loadDimensions();
        backgroundConfig = LoadingViewConfigManager.getInstance();
    }

    private void loadDimensions()
    {
        if (viewConfig != null)
        {
            descriptionTextSize = viewConfig.getPlayTextSize();
            descriptionHorizontalMargin = viewConfig.getNameMarginHorizontal();
            panelHeight = ResourceUtil.getDimen(R.dimen.dimen_333dp);
            smallSpacing = ResourceUtil.getDimen(R.dimen.dimen_27dp);
            wideWidth = ResourceUtil.getDimen(R.dimen.dimen_740dp);
            tinySpacing = ResourceUtil.getDimen(R.dimen.dimen_13dp);
            pictureHeight = viewConfig.getAnimMarginTop();
            deriveImageWidth = viewConfig.getDeriveWidth();
            deriveImageHeight = viewConfig.getDeriveHeight();
            deriveImageTopMargin = viewConfig.getDeriveMarginTop();
            descriptionBottomMargin = viewConfig.getDescriptionBottomMargin();
            helpTextTopMargin = viewConfig.getHelpTipMarginTop();
            helpTextSize = viewConfig.getDp20();
            speedTextSize = viewConfig.getBufferingTextSize();
            speedTextTopMargin = viewConfig.getBufferingTextMarginTop();
            adImageWidth = viewConfig.getAdWidth();
            adImageHeight = viewConfig.getAdHeight();
            adImageBottomMargin = viewConfig.getAdBottomMargin();
        }
    }

    public void setSwitchAlphaLoadingNum(int alphaLoadingNum){
    	LogUtils.d(TAG, "setSwitchAlphaLoadingNum mShowAlphaNum = ",showAlphaNum);
    	this.showAlphaNum = alphaLoadingNum;
    }
    
    public void resetCurrentShowNum()
    {
    	currentShowNum = 1;
    }
    
    public void show(String loadingHint, boolean isVip)
    {		    	    	
        LogUtils.d(TAG, "show: message = ", loadingHint, "; vip = ", isVip,
                "; mIsFullScreen = ", fullScreen, 
                ";mShowAlphaNum:",showAlphaNum," mCurrentShowNum",currentShowNum);

        setLoadingText(loadingHint);

        if (!isShown())
        {
        	// Translucent mode starts once enough hides have been counted. With showAlphaNum = 3,
        	// the first two shows use the configured background, and the third and later ones use
        	// 0xbf000000 (alpha 191 of 255, about 75%) until resetCurrentShowNum.
        	boolean isShowTransparent= (showAlphaNum>0 && currentShowNum>=showAlphaNum) ;
            if (isShowTransparent)
            {
               loadingContainer.setBackgroundColor(0xbf000000);
            } else
            {
                BitmapDrawable drawable = backgroundConfig.getBackgroundDrawable();
                if (drawable != null)
                {
                    // View ignores a call that passes the drawable it already holds, so clearing
                    // first makes the same drawable apply again.
                    if (loadingContainer.getBackground() == drawable)
                    {
                        loadingContainer.setBackgroundDrawable(null);
                    }
                    loadingContainer.setBackgroundDrawable(drawable);
                }
            }

            boolean containUrl = true;
            // Pushed DLNA playback skips the ad image.
            if(sourceType == SourceType.PUSH_DLNA) {
                containUrl = false;
            }
            if (containUrl) {
                loadAdImage(isVip);
            }
            
            loadingAnim.setVip(isVip);
            loadingAnim.setVisibility(View.VISIBLE);
            
            setVisibility(View.VISIBLE);
            
            // Fades in over 150 ms only when animation is enabled and the translucent mode is off.
            if (PlayerPrefs.getInstance().getSupportAnimation(false) && !isShowTransparent)
            {
                AlphaAnimation anim = new AlphaAnimation(0, 1);
                anim.setDuration(150);
                loadingContainer.startAnimation(anim);
            }
        }
    }

    @Override
    public boolean isShown()
    {
        return getVisibility() == VISIBLE;
    }

    public void hide()
    {
        LogUtils.d(TAG, "hide");

        if (descriptionText != null)
        {
            descriptionText.setText("");
        }

        if (loadAdTask != null)
        {
            loadAdTask.cancel();
        }
        
        loadingAnim.setVisibility(View.INVISIBLE);

        if (adImage != null)
        {
            // Recycling frees the GIF's native memory. A recycled GifDrawable cannot draw again,
            // so a new image has to be set before the next display.
            Drawable drawable2 = adImage.getDrawable();
            if (drawable2 != null && (drawable2 instanceof GifDrawable))
            {
                GifDrawable gifDrawable = (GifDrawable)drawable2;
                if (!gifDrawable.isRecycled())
                {
                    LogUtils.d(TAG, "hide, recycle gif = ", gifDrawable);
                    gifDrawable.recycle();
                }
            }
        }
        setVisibility(View.GONE);
        // The counter only grows while below showAlphaNum, so it settles at that value. A
        // non-positive showAlphaNum turns the feature off.
        boolean isShowTransparent= (showAlphaNum>0 && currentShowNum<showAlphaNum) ;
        if(isShowTransparent)
        {
        	currentShowNum++;
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        // Polling runs only while the view is both visible and attached. speedMonitoring records
        // the wish to poll, so onAttachedToWindow can start polling that was requested while
        // detached.
        if (visibility == VISIBLE)
        {
            if (!speedMonitoring)
            {
                speedMonitoring = true;
                if (attachedToWindow)
                {
                    startSpeedUpdate();
                }
            }
        } else if (speedMonitoring)
        {
            stopSpeedUpdate();
            speedMonitoring = false;
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        attachedToWindow = true;
        // Takes the shared layout back if no other instance adopted it while this view was
        // detached.
        if (loadingLayout != null && loadingLayout.getParent() == null)
        {
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (attachedToWindow && loadingLayout.getParent() == null)
                    {
                        addView(loadingLayout, -1, -1);
                    }
                }
            });
        }
        if (speedMonitoring)
        {
            startSpeedUpdate();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        // speedMonitoring stays true, so polling restarts in onAttachedToWindow if the view is
        // still visible.
        messageHandler.removeCallbacksAndMessages(null);
        // Releases the shared layout when this view is detached, so the next instance can attach
        // it.
        removeView(loadingLayout);
    }

    private void cancelMessages()
    {
        messageHandler.removeCallbacksAndMessages(null);
    }

    private void startSpeedUpdate()
    {
        // Resets the sampler, shows a reading at once, then polls every 500 ms.
        AbTestUtils.resetNetSpeed();
        
        setNetSpeed(AbTestUtils.getNetSpeed());
        
        scheduleSpeedUpdate(500);
    }

    private void stopSpeedUpdate()
    {
        messageHandler.removeMessages(MSG_GET_NET_SPEED);
        hideSpeed();
    }

    public void onActivityDestroyed()
    {
        LogUtils.d(TAG, "onActivityDestroyed");
        // Hides first, which cancels the ad task and recycles any GIF, then clears every pending
        // message.
        hide();
        cancelMessages();
    }

    public void onActivityStop()
    {
        // Drops pending messages but leaves speedMonitoring set. Polling resumes only after a
        // visibility change to GONE and back, or after reattaching.
        cancelMessages();
    }

    public void onError()
    {
        cancelMessages();
    }

    private void setLoadingText(String text)
    {
       LogUtils.d(TAG, "setLoadingText: mAlbumId:",albumId," text:",text," mHasLoadingTip:",hasHelpTip);
        // Clears the previous album's image before text or a new image is applied. loadDeriveImage
        // only sets an image when a bitmap exists.
        deriveImage.setImageDrawable(null);
        
        descriptionText.setText(text);

        if (!StringUtils.isEmpty(albumId))
        {
            loadDeriveImage();
        }

        if(hasHelpTip)
        {
            showNextHelpTip();
        }
    }

    public void setAlbumId(String albumId)
    {	
      LogUtils.d(TAG, "setAlbumId: ",albumId);
        this.albumId = albumId;

        loadDeriveImage();
    }

    private void loadDeriveImage()
    {
        // A derive image is shown only when isDormantSwitchOn returns true and TipTextUtils finds
        // a bitmap for the album.
        if (PlayerSettings.isDormantSwitchOn())
        {
            Bitmap bitmap = TipTextUtils.getDeriveBitmap(albumId);
            if (bitmap != null && deriveImage != null)
            {
                deriveImage.setImageBitmap(bitmap);
                deriveImage.setVisibility(View.VISIBLE);
            }
        }
    }

    
    private void scaleDimens(float scale) 
    {
		scaledDescriptionHorizontalMargin = descriptionHorizontalMargin * scale;
		scaledDescriptionTextSize = descriptionTextSize * scale;
		scaledTinySpacing = tinySpacing * scale;
		scaledWideWidth = wideWidth * scale;
		scaledSmallSpacing = smallSpacing * scale;
		scaledPanelHeight = panelHeight * scale;
		scaledDeriveImageWidth = deriveImageWidth * scale;
		scaledDeriveImageHeight = deriveImageHeight * scale;
		scaledDeriveImageTopMargin = deriveImageTopMargin * scale;
		scaledPictureHeight = pictureHeight * scale;
		scaledDescriptionBottomMargin = descriptionBottomMargin * scale;
		scaledHelpTextTopMargin = helpTextTopMargin * scale;
		scaledHelpTextSize = helpTextSize * scale;
		scaledSpeedTextSize = speedTextSize * scale;
		// The 39dp offset is subtracted before scaling. For 100px, 39px and scale 0.5 the result
		// is 30.5.
		scaledSpeedTextTopMargin = (speedTextTopMargin - (context.getResources().getDimensionPixelSize(R.dimen.dimen_39dp))) * scale;
		scaledAdImageWidth = adImageWidth * scale;
		scaledAdImageHeight = adImageHeight * scale;
		scaledAdImageBottomMargin = adImageBottomMargin * scale;
		
	}
    
    public void switchScreen(ScreenMode screenMode, boolean isFullScreen, float scale)
    {
        LogUtils.d(TAG, ">>switchScreen: ",isFullScreen);

		// Scroll-windowed mode ignores the caller's scale and always uses 0.36. The ad image is
		// hidden only in that mode.
		if (screenMode == ScreenMode.SCROLL_WINDOWED){
			scale = 0.36f;
		}
        this.fullScreen = isFullScreen;
        this.screenScale = scale;
        // 切换小屏时将ad_image设为invisible
        if (screenMode== ScreenMode.SCROLL_WINDOWED) {
            adImage.setVisibility(View.INVISIBLE);
        }
        else {
            adImage.setVisibility(View.VISIBLE);
        }
		RelativeLayout.LayoutParams params;
		scaleDimens(scale);
		// Full screen uses the unscaled dimensions and windowed mode uses the scaled copies.
		// Casting to int truncates, so 740 * 0.36 = 266.4 becomes 266.
		if (isFullScreen)
		{
			if (descriptionText != null)
			{
				descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionTextSize);
				params = (RelativeLayout.LayoutParams) descriptionText.getLayoutParams();
				params.leftMargin = (int) descriptionHorizontalMargin;
				params.rightMargin = (int) descriptionHorizontalMargin;
				params.bottomMargin = (int) descriptionBottomMargin;
				descriptionText.setLayoutParams(params);
			}
			
			params = (RelativeLayout.LayoutParams) deriveImage.getLayoutParams();
			params.height = (int) deriveImageHeight;
			params.width = (int) deriveImageWidth;
			params.topMargin = (int) deriveImageTopMargin;
			deriveImage.setLayoutParams(params);
			
			params = (RelativeLayout.LayoutParams) helpText.getLayoutParams();
			params.topMargin = (int) helpTextTopMargin;
			helpText.setLayoutParams(params);
			helpText.setTextSize(TypedValue.COMPLEX_UNIT_PX, helpTextSize);
            if (hasHelpTip) {
                helpText.setVisibility(View.VISIBLE);
            }
            
            params = (RelativeLayout.LayoutParams) speedText.getLayoutParams();
            params.topMargin = (int)speedTextTopMargin;
            speedText.setLayoutParams(params);
            speedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, speedTextSize);
            speedText.setVisibility(View.VISIBLE);
			
			params = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
			params.height = (int) adImageHeight;
			params.width = (int) adImageWidth;
			params.bottomMargin = (int) adImageBottomMargin;
			adImage.setLayoutParams(params);
		} else
		{
			// In windowed mode every layout change sits inside this null check. The help text is
			// always hidden here, and speed text visibility is left as it was.
			if (descriptionText != null)
			{
				descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledDescriptionTextSize);
				params = (RelativeLayout.LayoutParams) descriptionText.getLayoutParams();
				params.leftMargin = (int) scaledDescriptionHorizontalMargin;
				params.rightMargin = (int) scaledDescriptionHorizontalMargin;
				params.bottomMargin = (int) scaledDescriptionBottomMargin;
				descriptionText.setLayoutParams(params);
				
				params = (RelativeLayout.LayoutParams) deriveImage.getLayoutParams();
				params.height = (int) scaledDeriveImageHeight;
				params.width = (int) scaledDeriveImageWidth;
				params.topMargin = (int) scaledDeriveImageTopMargin;
				deriveImage.setLayoutParams(params);
				
				params = (RelativeLayout.LayoutParams) helpText.getLayoutParams();
				params.topMargin = (int) scaledHelpTextTopMargin;
				helpText.setLayoutParams(params);
				helpText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledHelpTextSize);
				helpText.setVisibility(View.INVISIBLE);
				
				params = (RelativeLayout.LayoutParams) speedText.getLayoutParams();
                params.topMargin = (int)scaledSpeedTextTopMargin;
                speedText.setLayoutParams(params);
                speedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSpeedTextSize);
                
				params = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
				params.height = (int) scaledAdImageHeight;
				params.width = (int) scaledAdImageWidth;
				params.bottomMargin = (int) scaledAdImageBottomMargin;
				adImage.setLayoutParams(params);
			}

		}
		
		// The animation treats only FULLSCREEN as full, regardless of isFullScreen.
		loadingAnim.switchScreen(screenMode == ScreenMode.FULLSCREEN, scale);

        LogUtils.d(TAG, "<<switchScreen: ",isFullScreen);
    }

    public void setSourceType(SourceType sourceType)
    {
        // Tips are reloaded only when the source type changes, so repeating the same type keeps
        // the current tip order.
        if (this.sourceType != sourceType)
        {
            this.sourceType = sourceType;
            LogUtils.d(TAG, "setSourceType mSourceType = ",this.sourceType);

            // tips格式：helptip%nhelptip%nhelptip
            String loadingHelpText = "";
			IDynamicResult mDynamicResult = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();

			if(SourceType.CAROUSEL == this.sourceType) {
				if(mDynamicResult != null) {
					loadingHelpText = mDynamicResult.getCarouselLoadingInfo();
				}
            } else if (SourceType.LIVE == this.sourceType){
				if(mDynamicResult!= null) {
					loadingHelpText = mDynamicResult.getLiveLoadingInfo();
				}
            } else {
				if(mDynamicResult != null) {
					loadingHelpText = mDynamicResult.getVodLoadingInfo();
				}
            }
            // Without dynamic data the text stays empty, so no tip is shown for this source.
            hasHelpTip = !StringUtils.isEmpty(loadingHelpText);
            if (hasHelpTip)
            {
                // Tips arrive as one string separated by a literal "%n". The first tip shown is
                // picked at random in [0, length).
                helpTexts = loadingHelpText.split("%n");
                helpIndex = (int)(Math.random() * helpTexts.length);
            }
            LogUtils.d(TAG, "setSourceType loadingHelpText = ", loadingHelpText);
        }
    }
    
    public void setHelpTip(String tipText)
    {
    	// Replaces any tips from setSourceType until the source type next changes.
    	hasHelpTip = true;
    	helpTexts = new String[]{tipText};
    	helpIndex = 0;
    }

    private void showNextHelpTip()
    {
        // The index advances on every loading text and wraps over the tips, cycling through them
        // from the random start. This is only reached when hasHelpTip guarantees helpTexts is set.
        int i = helpIndex++ % helpTexts.length;
        helpText.setText(helpTexts[i]);
        if (fullScreen)
        {
            helpText.setVisibility(View.VISIBLE);
        } else
        {
            helpText.setVisibility(View.INVISIBLE);
        }
    }

    public void setNetSpeed(long speed)
    {
        if (IPTVInterface_share.custom_hideLoading())
        {
            hideSpeed();
        } else if(speed < 0) {
        	hideSpeed();
        } else
        {
            // speed / 128 equals speed * 8 / 1024. For 256000 this gives 2000, shown as "1.9Mb/s"
            // (2000 / 1024 = 1, 976 / 102 = 9).
            long kbSpeed = speed / 128;
            String speedText;

            // For a long, this branch only matches 0, which shows as "0.0Kb/s".
            if (kbSpeed >= 0 && kbSpeed < 1)
            {
                BigDecimal bg = new BigDecimal(kbSpeed);
                speedText = bg.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "Kb/s";
            }
            else if (kbSpeed >= 1 && kbSpeed < 1024)
            {
                speedText = Math.round(kbSpeed) + "Kb/s";
            }
            else
            {
                // The digit after the point is the remainder in tenths of 1024, truncated. For
                // 1536: 1536 / 1024 = 1 and 512 / 102 = 5, giving "1.5Mb/s".
                speedText = ((int)kbSpeed / 1024) + "." + ((int)(kbSpeed % 1024 / 102)) + "Mb/s";
            }
            
            LogUtils.d("ProgressBarCenter", "net speed=", speedText);
            showSpeed(speedText);
        }
    }

    private void showSpeed(String speed)
    {
        if (speedText != null)
        {
            speedText.setText(speed);
            speedText.setVisibility(VISIBLE);
        }
    }

    private void hideSpeed()
    {
        if (speedText != null)
        {
            speedText.setVisibility(View.INVISIBLE);
        }
    }

    private void scheduleSpeedUpdate(int delay)
    {
        // The message is obtained before the queue is cleared, so it is not removed with the
        // others. This leaves exactly one pending speed message.
        Message message = messageHandler.obtainMessage(MSG_GET_NET_SPEED);
        messageHandler.removeMessages(MSG_GET_NET_SPEED);
        messageHandler.sendMessageDelayed(message, delay);
    }

    private void loadAdImage(final boolean isVip)
    {
        // Operator IPTV builds never load the ad image.
        if (!Project.getInstance().getBuild().isOperatorIPTV())
        {
            if (loadAdTask != null)
            {
                loadAdTask.cancel();
            }
            // The VIP key is used only when the user is VIP and the logo helper supports a VIP
            // logo. Otherwise the normal key is used.
            String requestKey = (isVip && GetInterfaceTools.getLogoImageDownloadHelper().isSupportVipLogo())
                    ? "loadingview_ad_vip_url" : "loadingview_ad_url";

			DynamicResManager.get().loadPathByCloud(requestKey,
					new DynamicStringCallback() {
						@Override
						public void onStringResult(String path, boolean isGif) {
							LogUtils.i(TAG, "loadPathByCloud -> onResponse, isGif=", isGif, ", path=", path);
							if (adImage == null) {
								return;
							}
							if (!StringUtils.isEmpty(path)) {
								// The tag holds the path last applied. A repeated callback with
								// the same path skips decoding again. The default image stores a
								// Boolean, so any real path differs from it.
								if (path.equals(adImage.getTag(TAG_KEY_BEAN))) {
									LogUtils.i(TAG, "current path equals target no need set");
									return;
								}
								adImage.setTag(TAG_KEY_BEAN, path);
								if (isGif) {
									try {
										adImage.setImageDrawable(new GifDrawable(path));
									} catch (java.io.IOException e) {
										LogUtils.e(TAG, "loadPathByCloud, gif failed: ", e);
									}
								} else {
									Bitmap bitmap = BitmapUtils.get565BitmapFromFile(path);
									adImage.setImageBitmap(bitmap);
								}
							} else {
								setDefaultImage(isVip);
							}
						}
						@Override
						public void setDefaultUIPreRequest() {
							LogUtils.i(TAG, "loadPathByCloud, setDefaultUIPreRequest");
							if (adImage == null) {
								return;
							}
							setDefaultImage(isVip);

						}

					});
        }
    }

    private void setDefaultImage(boolean isVip)
    {
            adImage.setTag(TAG_KEY_BEAN, isVip);
            adImage.setImageDrawable((isVip && GetInterfaceTools.getLogoImageDownloadHelper().isSupportVipLogo()) ? ResourceUtil.getDrawable(R.drawable.player_loading_vip)
                            : ResourceUtil.getDrawable(R.drawable.player_loading_not_vip));
    }

    /**
     * Loads an ad image off the UI thread. A weak reference keeps the task from holding the view
     * alive.
     */
    private class LoadAdImageRunnable implements Runnable
    {
        private WeakReference<LoadingView> viewRef;

        private String imagePath;
       private int imageWidth, imageHeight;

        private boolean cancelled;

        private int fallbackResId;

        public void cancel()
        {
            cancelled = true;
        }

        @Override
        public void run()
        {
            // Cancellation is checked before and after decoding, so a hide during a slow decode
            // stops the result from being applied.
            if (cancelled)
            {
                return;
            }

            if (viewRef == null)
            {
                return;
            }

            final LoadingView view = viewRef.get();
            if (view == null)
            {
                return;
            }

            final GifImageView imageView = view.adImage;
            LogUtils.d(TAG, "LoadAdImageRunnable, mImgPath : ", imagePath,
                    ", mImageWidth : ", "", "", "", "", imageWidth, ", mImageHeight : ", imageHeight);
            
            try {
                if(imagePath.endsWith(".gif")) {
                    final GifDrawable gifDrawable = new GifDrawable(imagePath);
                    if(!cancelled && gifDrawable!=null && imageView!=null) {
                        // Drawables are set through post so the view is only touched on its UI
                        // thread.
                        imageView.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if(imageView!=null){
                                    imageView.setImageDrawable(gifDrawable);
                                }
                            }
                        });
                    }
                }else{
                    final Bitmap bitmap = BitmapUtils.decodeBitmapFromFile(imagePath, imageWidth, imageHeight);
                    if (cancelled || bitmap == null)
                    {
                        return;
                    }
                    // Decoded bitmaps are cached by path before display.
                    BitmapMemoryCache.getInstance().putBitmap(imagePath, bitmap);
                    if (imageView != null)
                    {
                        imageView.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if(imageView!=null){
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }

                }
                
            }catch(Exception e) {
                // Any load failure shows fallbackResId instead of leaving the previous image.
                LogUtils.e(TAG,"LoadAdImageRunnable, exception = ", e);
                if (imageView != null)
                {
                    imageView.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if(imageView!=null){
                                imageView.setImageResource(fallbackResId);
                            }
                        }
                    });
                }
            }
        }
    }
}
