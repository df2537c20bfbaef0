package com.norlelor.video.player.ui.ad.frontad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.AdTypes;
import com.norlelor.sdk.player.Build;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.player.ads.AdCommandHandler;
import com.norlelor.video.player.ui.AdEventListener;
import com.norlelor.video.player.ui.IAdDisplayConfig;
import com.norlelor.video.player.ui.ad.AdWebCallback;
import com.norlelor.video.player.ui.ad.FrontAdManager;
import com.norlelor.video.player.ui.ad.RelativeAdWebView;
import com.norlelor.video.player.ui.ad.WebViewController;
import com.norlelor.video.player.ui.ad.WebViewParams;
import com.norlelor.video.webview.data.BridgeParams;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Shows a rounded hint at the bottom right of the parent layout. On refresh() it opens either a
 * web view (click-through types 1 and 2) or a full-screen jump image (type 6). getDuration()
 * reports hintState rather than a time.
 */
public class RightClickHintPanel implements FrontAdView2, IndexListener {
    private final String logTag = "Player/UI/RightClickHintPanel@" + Integer.toHexString(hashCode());
    private Context context;
    private IAdDisplayConfig adProfile;
    private AdEventListener adStateChangeListener;
    private RelativeLayout parentLayout;
    private LinearLayout hintLayout;
    private ImageView hintIconView;
    private TextView hintTextView;
    private ArrayList<TextView> textViews = new ArrayList<TextView>();
    private Bitmap jumpBitmap;
    private ImageView jumpImageView;
    private AdCommandHandler adDataListener;
    private boolean isFullScreen;
    private float zoomRatio = 1.0f;
    private WebViewParams webViewParams;
    private WebViewController webViewController;
    private int hintState = -1;
    private float marginProportionLeft = -1.0f;
    private float marginProportionTop = -1.0f;
    private Rect wholeContentRect;
    private SparseArray<WeakReference<View>> otherContentViews;
    private int[] locationOffset;
    private int otherContentMode = 1;
    private boolean isHintVisible = true;
    private AdItem adItem;
    
	/**
	 * Built with no Looper, so it runs on the thread that constructs the panel; callbacks post
	 * here so that all view work happens on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int whatMessage = msg.what;
	 		LogUtils.d(logTag, "handleMessage:" + whatMessage);
	        switch (whatMessage) {
		        case 101: // web view closed
		        	hintState = 202;
					FrontAdManager.getInstance().updateAd(adItem);
		        	break;
		        case 102: // web view shown
		            release();
		            break;
		        case 104: // margin adjusted
					// hintLayout stays INVISIBLE until the new margins are applied, so it does not
					// flash at its old place. shouldShowHint() is checked again because state may
					// change between posting and delivery.
					if (hintLayout != null && shouldShowHint()) {
						hintLayout.setVisibility(View.VISIBLE);
					}
		        	break;
		        case 1001: // jump image loaded
					Bitmap bitmap = (Bitmap)msg.obj;
					if (adItem == null || !StringUtils.equals(msg.getData().getString("url"), adItem.getClickThroughUrl())) {
						break;
					}
					jumpBitmap = bitmap;
					if (jumpBitmap != null) {
						showHint();
					}
		        	break;
		        case 1002: // jump image failed
		    		// Clearing the bitmap makes the next show() for a type 6 item start a new
		    		// load.
		    		jumpBitmap = null;
					break;
	        	default:
	        		break;
	        }
		}
	};

	/**
	 * Returns -1 before any hide or release, 200 after hide()/release(), 201 after jumpToH5(), and
	 * 202 after the web view closes.
	 */
	@Override
	public int getDuration() {
		return hintState;
	}
    
    public RightClickHintPanel(Context context, IAdDisplayConfig adProfile, RelativeLayout parent) {
        this.context = context;
        this.adProfile = adProfile;
        parentLayout = parent;
        init();
    }

    private void init() {
        LogUtils.d(logTag, "init()");    
		// Runs only once. With a null parent no views are created, and later methods rely on the
		// hintLayout null checks.
		if (parentLayout == null || hintLayout != null) {
			return;
		}
        // hint
		hintLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
        		ResourceHelper.getDimen(context, R.dimen.dimen_53dp));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.rightMargin = ResourceHelper.getDimen(context, R.dimen.dimen_40dp);
        params.bottomMargin = ResourceHelper.getDimen(context, R.dimen.dimen_40dp);
        hintLayout.setBackgroundDrawable(createBackground());
        hintLayout.setVisibility(View.GONE);
        hintLayout.setId(AdViewIds.SPARE_ID_7.get());
        
        int pos = AdViewPositionManager.getInstance().findInsertPosition(parentLayout, AdViewIds.SPARE_ID_7.get());
        LogUtils.d(logTag, "position:" + pos);
        // A negative insert position falls back to index 0, the bottom of the parent's z-order.
        if (pos < 0) {
            pos = 0;
        }
        parentLayout.addView(hintLayout, pos, params);
        
        createHintViews();
        // jump
		jumpImageView = new ImageView(context);
        // The jump image fills the parent; FIT_XY stretches the bitmap to it.
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        jumpImageView.setVisibility(View.GONE);
        jumpImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        
        int index = AdViewIds.SPARE_ID_9.get();
        jumpImageView.setId(index);
        
        pos = AdViewPositionManager.getInstance().findInsertPosition(parentLayout, index);
        LogUtils.d(logTag, "imgposition:" + pos);
        if (pos < 0) {
            pos = 0;
        }
        parentLayout.addView(jumpImageView, pos, params);
                
        // web view
        webViewController = new RelativeAdWebView(parentLayout, context, webViewCallback);
        LogUtils.d(logTag, "init()");
    }

    @Override
    public void setAdItem(AdItem adItem) {
        // Order matters. release() still needs the old adItem to report onClickThroughAdHide.
        // hide() then clears adItem and the cached bitmap, and only after that is the new item
        // stored.
        release();
        hide();
        this.adItem = adItem;
    }

    /**
     * 显示粉条提示
     */
    @Override
    public void show() {
        LogUtils.d(logTag, "show()");
        if (adItem == null || hintLayout == null)
            return;

        // click through type: 1, 2 = web page, 6 = image
        switch (adItem.getClickThroughType()) {
        case AdTypes.AdClickThroughType.DEFAULT:
        case AdTypes.AdClickThroughType.WEBVIEW:
        	showHint();
            break;
        case AdTypes.AdClickThroughType.IMAGE:
            // The first show() for an image item only starts the load. The hint appears later,
            // from message 1001, once the bitmap has arrived.
            if (jumpBitmap == null) {
            	loadJumpImage(adItem.getClickThroughUrl());
            } else {
            	showHint();
            }
        default:
        	break;
        }
    }

    private void showHint() {
        if (shouldShowHint()) {
			FrontAdManager.getInstance().removeAd(adItem);
            setHintStyle();
            // Build type 0 shows the hint at the fixed margins from init(). Other build types keep
            // it INVISIBLE, recompute the margins and reveal it through message 104.
            if (Build.getBuildType() == 0) {
                hintLayout.setVisibility(View.VISIBLE);
            } else {
                hintLayout.setVisibility(View.INVISIBLE);
            	adjustMargin(true);
            }
            LogUtils.d(logTag, "showHint()");
        }
    }    
    
    private void setHintStyle() {
        LogUtils.d(logTag, "setHintStyle()");
        LogUtils.d(logTag, "mAdItem" + adItem);
        if (adItem == null)
            return;

		String clickThroughAdText;
		// Deliver type 4 uses the "original" text, and the icon depends on whether that text
		// equals R.string.you.
		if (adItem.getAdDeliverType() == AdTypes.AdDeliverType.ORIGINAL_ROLL) {
			clickThroughAdText = adProfile.getShowOriginalClickThroughAdText();
			if (StringUtils.equals(clickThroughAdText,
					ResourceHelper.getString(context, R.string.you))) {
				hintIconView.setImageDrawable(ResourceHelper
						.getDrawable(context, R.drawable.ad_click_right));
			} else {
				hintIconView
						.setImageDrawable(ResourceHelper.getDrawable(
								context,
								R.drawable.share_ad_click_tips_circle));
			}
		} else {
			clickThroughAdText = adProfile.getShowClickThroughAdText();
			hintIconView.setImageDrawable(ResourceHelper.getDrawable(context,
					R.drawable.ad_click_right));
		}

		// Empty or null text falls back to R.string.you.
		if (StringUtils.isEmpty(clickThroughAdText)) {
			clickThroughAdText = ResourceHelper.getString(context,
					R.string.you);
		}

		SpannableStringBuilder builder = new SpannableStringBuilder();

		String name = clickThroughAdText.trim();
		// 截取前两个字
		if (name.length() >= 3) {
			// Any name of three or more characters is cut to its first two, so "ABCD" becomes "AB"
			// and "ABC" becomes "AB". Names of one or two characters are kept whole.
			name = name.substring(0, 2).trim();
		}

		SpannableString an = new SpannableString(context.getResources()
				.getString(R.string.an));
		// Only the first character of R.string.an gets the light colour.
		an.setSpan(new ForegroundColorSpan(0xfff1f1f1), 0,
				1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		String center = context.getResources().getString(
				R.string.left_bracket)
				+ name
				+ context.getResources().getString(R.string.jian)
				+ context.getResources().getString(R.string.right_bracket);
		SpannableString cen = new SpannableString(center);
		cen.setSpan(new ForegroundColorSpan(0xffffb500), 0,
				center.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString clickthrough = new SpannableString(context
				.getResources().getString(R.string.click_through));
		clickthrough.setSpan(new ForegroundColorSpan(0xfff1f1f1), 0,
				clickthrough.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		builder.append(an).append(cen).append(clickthrough);

		hintTextView.setText(builder);

		LogUtils.d(logTag, "initJumpHintView() builder=" + builder);
    }
        
    private void loadJumpImage(String url) {
        final String urlOrig = url;
        ImageRequest imageRequest = new ImageRequest(urlOrig);
		ImageProviderApi.getImageProvider().loadImage(imageRequest,  new IImageCallback() {
			@Override
			public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
				String url = imageRequest.getUrl();
				LogUtils.d(logTag, "createJumpImg() bitmap=" + bitmap + ", url=" + url + ", urlOrig=" + urlOrig);
				// Drops the result when the bitmap is null or when the returned URL is not the one
				// this request asked for.
				if(bitmap == null || StringUtils.isEmpty(urlOrig) || !urlOrig.equals(url)) {
					return;
				}
				// Hands the bitmap to the handler so that jumpBitmap and the views change on the
				// handler's thread.
				Message message = Message.obtain();
				message.what = 1001;
				message.obj = bitmap;
				message.getData().putString("url", urlOrig);
				handler.sendMessage(message);
			}

			@Override
			public void onFailure(ImageRequest imageRequest, Exception exception) {
				LogUtils.d(logTag, "updateImageView onFailure" + exception.toString());
				handler.sendEmptyMessage(1002);
			}
		});     
    }

    /**
     * 隐藏粉条提示
     */
    @Override
    public void hide() {
        LogUtils.d(logTag, "hide()");
        // Cancels a pending layout listener and any queued message 104, so a late margin pass
        // cannot reveal the hint after hide().
        removeLayoutListener();
        if (handler != null) {
            handler.removeMessages(104);
        }
        if (hintLayout != null) {
            hintLayout.setVisibility(View.GONE);
            if (jumpImageView != null) {
                jumpImageView.setImageBitmap(null);
                jumpImageView.setVisibility(View.GONE);
            }
            // webViewController is created in init() right after hintLayout, so it is non-null
            // whenever this line is reached.
            webViewController.hide();
        }
        jumpBitmap = null;
        adItem = null;
        hintState = 200;
    }
    
    @Override
    public void hideTemporarily() {
    	if (hintLayout != null) {
			hintLayout.setVisibility(View.INVISIBLE);
		}
    }

    @Override
    public void switchScreen(boolean full, float ratio) {
        LogUtils.d(logTag, "switchScreen, isFullScreen=" + full + ", zoomRatio=" + ratio);
        isFullScreen = full;
        // zoomRatio scales the margins computed in doAdjustMargin().
        zoomRatio = ratio;
        if (webViewController != null) {
        	webViewController.switchScreen(full, ratio);
        }
    }

    @Override
    public void setSize(int width, int height) {

    }

    @Override
    public void setAdIndex(int index) {

    }
    
	@Override
	public void setWebViewParams(WebViewParams webViewParams) {
        LogUtils.d(logTag, "setWebViewParams():" + webViewParams);
		this.webViewParams = webViewParams;
	}
    
	@Override
	public void refresh() {
        LogUtils.d(logTag, "clickRedirection()");
        // Acts as the click-through action. Items that need a QR code do nothing here.
        if (adItem == null || adItem.isNeedQR()) {
			return;
		}
		int type = adItem.getClickThroughType();
		LogUtils.d(logTag, "clickRedirection() type = " + type);
		if (type == 1
				|| type == 2) {
			if (webViewController != null) {
				if (adStateChangeListener != null) {
					adStateChangeListener.onEvent(adItem.getType(), adItem.getId(), adItem.getClickThroughUrl());
				}
				jumpToH5(adItem.getClickThroughUrl());
				FrontAdManager.getInstance().showAd(adItem);
			}
		} else if (type == 6) {
			// An image item acts only once its bitmap has loaded; before that the click is
			// ignored.
			if (jumpImageView != null && jumpBitmap != null) {
				if (adStateChangeListener != null) {
					adStateChangeListener.onEvent(adItem.getType(), adItem.getId(), adItem.getClickThroughUrl());
				}
				jumpImageView.setImageBitmap(jumpBitmap);
				jumpImageView.setVisibility(View.VISIBLE);
				FrontAdManager.getInstance().showAd(adItem);
				FrontAdManager.getInstance().updateAd(adItem);
			}
		}

    }
    
    private boolean canShowHint() {
        // A hint needs an item that needs no QR code, a type other than 10, a non-empty
        // click-through URL, and a profile that enables jump hints.
        return (adItem != null && !adItem.isNeedQR()
            	&& adItem.getType() != 10
            	&& !StringUtils.isEmpty(adItem.getClickThroughUrl())
            	&& adProfile != null && adProfile.isEnableShowJumpHint());
    }

    private boolean shouldShowHint() {
    	// Also requires full screen, setVisible(true) (or its default), and not the type 2 /
    	// deliver type 4 combination.
    	return canShowHint() && isFullScreen && isHintVisible && adItem.getType() != 10 && !isSpecialDeliveryAd();
    }
    
    private boolean isSpecialDeliveryAd() {
    	return adItem != null && adItem.getType() == 2 && adItem.getAdDeliverType() == AdTypes.AdDeliverType.ORIGINAL_ROLL;
    }

    @Override
    public void release() {
		LogUtils.d(logTag, "hideJumpImg() mAdItem:" + adItem);
		if (adItem == null) {
			return;
		}
		int type = adItem.getClickThroughType();
		// Set even when nothing was shown. adItem is kept.
		hintState = 200;
		LogUtils.d(logTag, "hideJumpImg() type = " + type);
		if (type == 1
				|| type == 2) {
			LogUtils.d(logTag, "hideJumpImg() hide webview:");
			if (webViewController != null
					&& webViewController.isWebViewShown()) {
				LogUtils.d(
						logTag,
						"hideJumpImg() mWebViewController:"
								+ webViewController
								+ " mWebViewController.isWebViewShow()"
								+ webViewController.isWebViewShown());
				if (adStateChangeListener != null && adItem != null) {
					LogUtils.d(logTag,
							"hideJumpImg() mAdStateChangeListener.onClickThroughAdHide");
					adStateChangeListener.onEvent(adItem.getType(),
							adItem.getId(), adItem.getClickThroughUrl(), null);
				}
				webViewController.hide();
			}
		} else if (type == 6) {
			LogUtils.d(logTag, "hideJumpImg() IMAGE");
			if (jumpImageView != null && jumpImageView.isShown()) {
				jumpImageView.setVisibility(View.GONE);
				jumpImageView.setImageBitmap(null);
				LogUtils.d(logTag,
						"hideJumpImg() type == AdTypes.AdClickThroughType.IMAGE");
				if (adStateChangeListener != null && adItem != null) {
					LogUtils.d(logTag,
							"hideJumpImg() mAdStateChangeListener.onClickThroughAdHide");
					adStateChangeListener.onEvent(adItem.getType(),
							adItem.getId(), adItem.getClickThroughUrl(), null);
				}
			}
		}
    }

	@Override
	public boolean onKeyEvent(KeyEvent event) {
		return webViewController == null ? false : webViewController.handleKeyEvent(event);
	}

    @Override
    public int getCurrentPosition() {
        // 100: web view inside H5, 101: web view shown, 102: jump image shown, 200: nothing shown
    	int show = 200;
    	if (adItem != null)	{
    		int type = adItem.getClickThroughType();
    		if (type == 1
    				|| type == 2) {
    			if (webViewController != null && webViewController.isWebViewShown()) {
    				if (webViewController.isInsideH5()) {
    					show = 100;
    				} else {
    					show = 101;
    				}
    			}
    		} else if (type == 6) {
                if (jumpImageView != null && jumpImageView.isShown()) {
                    show = 102;
                    LogUtils.d(logTag, "isJumpImgShow() show=" + show);
                }
    		}
    		LogUtils.d(logTag, "isJumpImgShow() show=" + show);
    	}
    	
        return show;
    }
    
    @Override
    public void pause() { }

    private void jumpToH5(String url) {
        LogUtils.d(logTag, "jumpToH5() url:" + url + ",mWebViewController = " + webViewController +
            ",mWebViewParams" + webViewParams + ",mAdProfile = " + adProfile);
		if (webViewController != null) {
			webViewController.setPanel(adProfile);
			webViewController.setParams(webViewParams);
			webViewController.setErrorText(getLoadingErrorText());
			webViewController.onErrorText(url);
			// Set only when a controller exists to load the page.
			hintState = 201;
		}
    }

	private String getLoadingErrorText() {
		return context.getResources().getString(R.string.loading_error);
	}
    
	private AdWebCallback webViewCallback = new AdWebCallback() {

		@Override
		public void openAdPageInline(String mode, String type, String id,
				String title, String vipTypes, int videoPosition, boolean hasAds) {
			LogUtils.d(logTag, "onPurchaseSuccess()");
		}

		@Override
		public void openAdPage(String mode, String type, String id,
				String title, String vipTypes, int videoPosition, boolean hasAds) {
			LogUtils.d(logTag, "onLoginSuccess()");
		}

		@Override
		public void onClose() {
            // Web callbacks are posted to the handler rather than handled inline.
            handler.sendEmptyMessage(101);
		}
		
		@Override
		public void onShow() {
	    	handler.sendEmptyMessage(102);		
		}
		
		@Override
		public void release() {
	        handler.sendEmptyMessage(103);
		}

		@Override
		public String getNativeResult(int type, BridgeParams dataBridge) {
			LogUtils.d(logTag, "getFromClientData()" + type);
            if (adDataListener != null) {
            	return adDataListener.queryCommand(type, dataBridge);
            }
			// With no command handler set, the web page receives an empty string.
			return "";
		}
		
		@Override
		public void invokeNative(int type, BridgeParams dataBridge) {
            if (adDataListener != null) {
            	adDataListener.dispatchCommand(type, dataBridge);
            }
		}
	};

    private void createHintViews() {
		hintIconView = new ImageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ResourceHelper.getDimen(context, R.dimen.dimen_34dp),
						ResourceHelper.getDimen(context, R.dimen.dimen_34dp));
		params.gravity = Gravity.CENTER_VERTICAL;
		params.rightMargin = ResourceHelper.getDimen(context, R.dimen.dimen_14dp);
		params.leftMargin = ResourceHelper.getDimen(context, R.dimen.dimen_13dp);
		hintIconView.setScaleType(ImageView.ScaleType.FIT_XY);
		hintLayout.addView(hintIconView, params);

		hintTextView = new TextView(context);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.rightMargin = ResourceHelper.getDimen(context, R.dimen.dimen_24dp);
		params1.gravity = Gravity.CENTER_VERTICAL;
		hintTextView
				.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ResourceHelper.getDimen(context, R.dimen.dimen_23dp));
		hintLayout.addView(hintTextView, params1);

	}
    
    public void setAdStateChangeListener(AdEventListener listener) {
        adStateChangeListener = listener;
    }
    
	private GradientDrawable createBackground() {
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.parseColor("#E61E1E1E"));
		// A large radius rounds the short ends of the 53dp-high bar into a pill.
		background.setCornerRadius(90);
		return background;
	}
	
	@Override
	public void setAdData(AdCommandHandler listener) {
		adDataListener = listener;
	}

	@Override
	public void setScale(float marginL, float marginT) {
		LogUtils.d(logTag, "setRightClickHintMarginProportion, marginL=" + marginL + ", marginT=" + marginT);
        // Ignored on build type 0. Values outside 0..100 leave the default placement in
        // doAdjustMargin().
        if (Build.getBuildType() == 0) {
            return;
        }
		marginProportionLeft = marginL;
		marginProportionTop = marginT;
		adjustMargin(false);
	}
	
	@Override
	public void setVisible(boolean visible) {
		LogUtils.d(logTag, "setRightClickHintVisible, visible=" + visible);
        if (Build.getBuildType() == 0) {
            return;
        }
		// With false, shouldShowHint() fails, so later show() calls keep the hint hidden until
		// setVisible(true).
		isHintVisible = visible;
		if (visible) {
			show();
		} else {
			if (hintLayout != null) {
				hintLayout.setVisibility(View.GONE);
			}
		}
	}
	
	private void adjustMargin(boolean forceAdjust) {
		LogUtils.d(logTag, "adjustMargin, forceAdjust : " + forceAdjust);
        if (Build.getBuildType() == 0) {
            return;
        }
		if (hintLayout == null && !shouldShowHint()) {
			return;
		}
			
		if (handler != null) {
			// Drops a queued reveal that belongs to older margins.
			handler.removeMessages(104);
		}
		
		// Before the first layout the width is 0. A forced call waits for one global layout pass;
		// an unforced call gives up and leaves it to a later call. The old listener is removed
		// first so it is never registered twice.
		if (hintLayout.getWidth() <= 0) {
            if (forceAdjust) {
            	removeLayoutListener();
            	hintLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            }
			return;
		}
		doAdjustMargin();
	}

	private void doAdjustMargin() {
		LogUtils.d(logTag, "doAdjustMargin");
		if (adItem == null || hintLayout == null || !shouldShowHint()) {
			return;
		}
		
		int parentWidth = parentLayout.getWidth();
		int parentHeight = parentLayout.getHeight();
		int width = hintLayout.getWidth();
		int height = hintLayout.getHeight();
		
		int maxWidth = parentWidth - width;
		int maxHeight = parentHeight - height;
		// The proportion is multiplied by the parent size and capped so the hint stays inside the
		// parent. Example: parentWidth 1920, width 300, proportion 0.5 gives min(1620, 960) = 960.
		// Out of range, the left margin becomes maxWidth - 40dp, which gives a right margin of
		// 40dp, the same as init().
		float adjustMarginLeft = (marginProportionLeft < 0 || marginProportionLeft > 100) ? (maxWidth - ResourceHelper.getDimen(context, R.dimen.dimen_40dp)) : Math.min(
				maxWidth, marginProportionLeft * parentWidth);
		float adjustMarginTop = (marginProportionTop < 0 || marginProportionTop > 100) ? (maxHeight - ResourceHelper.getDimen(context, R.dimen.dimen_40dp)) : Math.min(
				maxHeight, marginProportionTop * parentHeight);
		
		Rect rect = getOtherContentRect();
		int otherWidth = rect.right - rect.left;
		int otherHeight = rect.bottom - rect.top;
		if (rect != null && otherWidth > 0 && otherHeight > 0) {
			int otherCenterX = (rect.left + rect.right) / 2;
			int otherCenterY = (rect.top + rect.bottom) / 2;
			
			int centerX = (int)(width / 2 + adjustMarginLeft);
			int centerY = (int)(height / 2 + adjustMarginTop);
			LogUtils.d(logTag, "doAdjustMargin, other Left=" + rect.left + ", other Top=" + rect.top + ", other width=" + otherWidth
					+ ", other height=" + otherHeight + ", otherCenterX=" + otherCenterX + ", otherCenterY=" + otherCenterY
					+ ", centerX=" + centerX + ", centerY=" + centerY);
			
			// Two boxes overlap when their centres are closer than half their summed sizes on both
			// axes. Example: widths 300 and 200 overlap on x while |dx| < 250. On overlap the hint
			// moves down to start at the bottom of the other content.
			if (Math.abs(centerX - otherCenterX) < (width / 2 + otherWidth / 2) 
					&& Math.abs(centerY - otherCenterY) < (height / 2 + otherHeight / 2)) {
				LogUtils.d(logTag, "doAdjustMargin, cross with other content!");
				adjustMarginTop = rect.bottom;
			}
		}
		
		LogUtils.d(logTag, "doAdjustMargin, mRatio=" + zoomRatio + ", parentWidth=" + parentWidth + ", parentHeight=" + parentHeight
				+ ", width=" + width + ", height=" + height + ", adjustMarginLeft=" + adjustMarginLeft + ", adjustMarginTop=" + adjustMarginTop);
		
		// Left/top offsets become right/bottom margins because the hint is aligned to the parent's
		// right and bottom. Example: 1920 - 960 - 300 = 660, and with zoomRatio 1.0 the right
		// margin is 660.
		int right = (int)(zoomRatio * (parentWidth - adjustMarginLeft - width));
		int bottom = (int)(zoomRatio * (parentHeight - adjustMarginTop - height));
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)hintLayout.getLayoutParams();
		params.rightMargin = right;
		params.bottomMargin = bottom;
		hintLayout.setLayoutParams(params);
		
		if (handler != null) {
			handler.sendEmptyMessage(104);
		}
	}
	
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			// One-shot: it unregisters itself before adjusting.
			removeLayoutListener();
			doAdjustMargin();
		}
	};
    
	private void removeLayoutListener() {
		if (hintLayout != null) {
        	// removeOnGlobalLayoutListener exists from API 16; older releases only have
        	// removeGlobalOnLayoutListener.
        	if (android.os.Build.VERSION.SDK_INT >= 16) {
        		hintLayout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        	} else {
        		hintLayout.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        	}
		}
	}   
    
    /**
     * Adds getLeft()/getTop() up the parent chain, so view must be a descendant of parent.
     * Translation and scroll are not counted. The same array is returned on every call, so copy it
     * before calling again.
     */
    public int[] getRelativeLocation(ViewGroup parent, View view) {
		int[] offsetLocal = locationOffset;
		if (offsetLocal == null) {
			offsetLocal = new int[2];
			locationOffset = offsetLocal;
		}
        if (view == null) {
        	return offsetLocal;
        }
        offsetLocal[0] = view.getLeft();
        offsetLocal[1] = view.getTop();
        
        ViewGroup viewParent = (ViewGroup) view.getParent();
        while (viewParent != parent) {
            offsetLocal[0] += viewParent.getLeft();
            offsetLocal[1] += viewParent.getTop();
            viewParent = (ViewGroup)viewParent.getParent();
        }
        
        return offsetLocal;
    }

	@Override
	public void setIndex(int visibility) {
		LogUtils.d(logTag, "onVisibilityChanged, visibility = " + visibility);
		if (visibility == View.VISIBLE) {
			adjustMargin(false);
		}
	}
	
	private Rect getOtherContentRect() {
		// When no view qualifies, the rect stays (-1, -1, -1, -1); its width and height are 0, so
		// the caller skips the overlap test.
		int left = -1, top = -1, right = -1, bottom = -1;
		// The views are looked up once, on the first call. Ids missing at that moment are never
		// added later. Weak references let removed views be collected.
		if (otherContentViews == null) {
			otherContentViews = new SparseArray<WeakReference<View>>();
			addOtherContentView(AdViewIds.SPARE_ID_6.get());
			if (1 == otherContentMode) {
				addOtherContentView(AdViewIds.SPARE_ID_3.get());
				addOtherContentView(AdViewIds.SPARE_ID_4.get());
				addOtherContentView(AdViewIds.SPARE_ID_5.get());
			}			
		}
		
		boolean first = true;
		int count = otherContentViews.size();
		for (int i = 0; i < count; i++) {
			WeakReference<View> weakRef = otherContentViews.valueAt(i);
			View view = (weakRef != null) ? weakRef.get() : null;
			if (view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
				int[] offset = getRelativeLocation(parentLayout, view);
				int tempLeft = offset[0];
				int tempTop = offset[1];
				int tempRight = tempLeft + view.getWidth();
				int tempBottom = tempTop + view.getHeight();
				
				LogUtils.d(logTag, "getOtherContentRect, view=" + view
						+ ", left=" + tempLeft
						+ ", top=" + tempTop
						+ ", right=" + tempRight
						+ ", bottom=" + tempBottom
						+ ", width=" + (tempRight - tempLeft)
						+ ", height=" + (tempBottom - tempTop));
				// The first qualifying view seeds the bounds; each later one widens the union.
				if (first) {
					first = false;
					left = tempLeft;
					top = tempTop;
					bottom = tempBottom;
					right = tempRight;
				}
				
				left = Math.min(left, tempLeft);
				top = Math.min(top, tempTop);
				right = Math.max(right, tempRight);
				bottom = Math.max(bottom, tempBottom);
			}
		}
		LogUtils.d(logTag, "getOtherContentRect, whole left=" + left
				+ ", top=" + top
				+ ", right=" + right
				+ ", bottom=" + bottom
				+ ", width=" + (right - left)
				+ ", height=" + (bottom - top));
		
		// A single Rect is reused, so callers must not keep it across calls.
		Rect rect = wholeContentRect;
		if (rect == null) {
			rect = new Rect();
			wholeContentRect = rect;
		}
		rect.set(left, top, right, bottom);
		return rect;
	}
	
	private void addOtherContentView(int viewId) {
		View view = parentLayout.findViewById(viewId);
		if (view != null) {
			otherContentViews.put(viewId, new WeakReference<View>(view));
		}
	}
}
