package com.norlelor.video.player.ui.ad.frontad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.sdk.ext.player.AdManager;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.AdTypes;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.DisplayUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.player.ui.ad.BriefBottomView;
import com.norlelor.video.player.utils.ScreenUtils;
import com.gitvfoxconn.video.R;

public class BriefContentView implements FrontAdView {
	private static String TAG;
	private Context context;
	private ViewGroup parentView;
	private BriefBottomView briefView;
	private AdItem adItem;
	
	private boolean fullScreen;
	private float sizeRatio;
	private int videoRatio = 1;
	
	private int orginWidth, orginHeight;
	private int[] videoSize;
	private int[] videoLocation;
	
	public BriefContentView(Context context, ViewGroup parent) {
		TAG = "Brief5sContent@" + Integer.toHexString(hashCode());
		this.context = context;
		this.parentView = parent;
		
		addBriefView();
	}

	private void addBriefView() {
		if (briefView == null) {
			briefView = new BriefBottomView(context);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        briefView.setScaleType(ImageView.ScaleType.FIT_XY);
			briefView.setLayoutParams(lp);
			briefView.setVisibility(View.GONE);
			briefView.setId(AdViewIds.SPARE_ID_11.get());

			int position = AdViewPositionManager.getInstance().findInsertPosition(parentView, AdViewIds.SPARE_ID_11.get());
			LogUtils.d(TAG, "position:" + position);
			// A negative position falls back to index 0.
			parentView.addView(briefView, position < 0 ? 0 : position, lp);
            // At construction the size is still zero, so this only records the screen state.
            switchScreen(fullScreen, sizeRatio);
		} 
	}
	
	@Override
	public void setAdItem(AdItem adItem) {
		this.adItem = adItem;
	}
	
	@Override
	public void show() {
		LogUtils.d(TAG, "show(), mAdItem=" + adItem
				+ ", mIvBrief.width = " + briefView.getWidth() + ", mIvBrief.getVisibility = " + briefView.getVisibility());
		// Only items with deliver type 12 and a non-empty overlay URL are shown and pinged. For
		// anything else the view keeps its current state.
		if (adItem == null || adItem.getAdDeliverType() != AdTypes.AdDeliverType.BRIED_RECAP_COMB_ROLL) {
			return;
		}
		if (!StringUtils.isEmpty(adItem.getRecapOverlayImgUrl())) {
			updatePicPos();
			loadImage(adItem.getRecapOverlayImgUrl());
			AdManager.getInstance().sendAdPingback(adItem.getType(), adItem.getId(), adItem.getRecapOverlayImgUrl(), 1);
		}
	}
	
	@Override
	public void hide() {
		LogUtils.d(TAG, "hide(), mAdItem=" + adItem
				+ ", mIvBrief.width = " + briefView.getWidth() + ", mIvBrief.getVisibility = " + briefView.getVisibility());
		if (briefView != null) {
			briefView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void switchScreen(boolean full, float ratio) {
		LogUtils.d(TAG, "switchScreen, isFullScreen=" + full + ", ratio=" + ratio);
		fullScreen = full;
		sizeRatio = ratio;
		updatePicPos();
	}
	
	private boolean canShowBrief() {
		return true;
	}

	private void loadImage(final String urlOrg) {
		final ImageRequest request = new ImageRequest(urlOrg);
		request.setTargetWidth(ResourceHelper.getDimen(context, R.dimen.dimen_1280dp));
		request.setTargetHeight(ResourceHelper.getDimen(context, R.dimen.dimen_170dp));
		ImageProviderApi.getImageProvider().loadImage(request, new IImageCallback() {
			
			@Override
			public void onSuccess(ImageRequest request, Bitmap bitmap) {
				String urlNew = request.getUrl();
				LogUtils.d(TAG, "createBottomImg() bitmap=" + bitmap
						+ ", url=" + urlNew + ", urlOrig=" + urlOrg);
				// The bitmap is shown only when the returned request URL still equals the
				// requested one. Pingback 2 is sent whether or not it is shown, as long as an item
				// is set.
				if (bitmap != null && !StringUtils.isEmpty(urlOrg) && urlOrg.equals(urlNew)
						&& (briefView != null) && (adItem != null) && canShowBrief()) {
					briefView.setVisibility(View.VISIBLE);
					briefView.setImageBitmap(bitmap);
				} 
				if (adItem != null) {
					AdManager.getInstance().sendAdPingback(
							adItem.getType(), adItem.getId(), adItem.getRecapOverlayImgUrl(), 2);
				}
			}
			
			@Override
			public void onFailure(ImageRequest request, Exception e) {
				LogUtils.d(TAG, "updateImageView onFailure" + e.toString());
				if (adItem != null) {
					AdManager.getInstance().sendAdPingback(
							adItem.getType(), adItem.getId(), adItem.getRecapOverlayImgUrl(), 5);
				}
			}
		});
	}
	
	@Override
	public void setSize(int width, int height) {
		orginWidth = width; 
		orginHeight = height;
		
		updatePicPos();
	}
	
	@Override
	public void setAdIndex(int next) {
		// A zero ratio is ignored, and the previous one (initially 1) is kept.
		if (next != 0) {
			LogUtils.d(TAG, "setVideoRatio ratio = " + next);
			videoRatio = next;
			updatePicPos();
		}
	}
	
	public void updatePicPos() {
		LogUtils.d(TAG, "updatePicPos() orginWidth = " + orginWidth + "/ orginHeight " + orginHeight);
		// Nothing happens until setSize gives a nonzero size. videoSize and videoLocation stay
		// null until then, and updateDisplayRect reads them without checks.
		if (orginWidth != 0 && orginHeight != 0 && briefView != null) {
			videoSize = ScreenUtils.computeAspectSize(videoRatio, orginWidth, orginHeight);
			// This centers the video rect on the screen. For example, a 1920x1080 screen and a
			// 1440x1080 video give (240, 0).
			videoLocation = new int[] { (DisplayUtils.getScreenWidth() - videoSize[0]) / 2,
					(DisplayUtils.getScreenHeight() - videoSize[1]) / 2 };
			updateDisplayRect();
			// Removing before adding keeps repeated updatePicPos calls from stacking several
			// registrations of the same listener.
			removeLayoutListener();
			parentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		} 
	}

	/**
	 * This is a one-shot listener. It removes itself and then repeats the layout pass once the
	 * parent has real dimensions.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			LogUtils.e(TAG, "displayRectChanged sizeChanged");
			removeLayoutListener();
			updateDisplayRect();
		}
	};
	
	public void updateDisplayRect() {
		int videoX = videoLocation[0];
		int videoY = videoLocation[1];
		int videoHeight = videoSize[1];
		int videoBottom = videoY + videoHeight;
		// This is the gap between the video's bottom edge and the screen bottom, used as a bottom
		// margin so the strip sits on the video. For example, y 60 plus height 960 on a 1080
		// screen gives 60.
		int rightMargin = DisplayUtils.getScreenHeight() - videoBottom;
		int widthPasterAdView = parentView.getWidth();

		LogUtils.d(TAG, "displayRectChanged videoLocation=" + videoLocation[0]
				+ "," + videoLocation[1] + " videoSize=" + videoSize[0] + ","
				+ videoSize[1] + "mVideoSizeRatio=" + sizeRatio
				+ " widthPasterAdView=" + widthPasterAdView + " mIsFullScreen="
				+ fullScreen);

		if (briefView != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) briefView
					.getLayoutParams();
			// Full screen, or a ratio that is not positive (NaN included, because of the negated
			// test), uses the screen-space video rect as is. Otherwise the rect is scaled down to
			// the parent's share of the screen width.
			if (fullScreen || !(sizeRatio > 0)) {
				lp.width = videoSize[0];
				lp.leftMargin = videoX;
				lp.bottomMargin = rightMargin;
			} else {
				// For example, a 960 parent on a 1920 screen gives 0.5, so a 1440 video width
				// becomes 720 and both margins are halved. Before the first layout the parent
				// width is 0, so the one-shot layout listener runs this again.
				float ratio = widthPasterAdView * 1.0f / DisplayUtils.getScreenWidth();  
				lp.width = Math.round(videoSize[0] * ratio);
				LogUtils.e(TAG, "displayRectChanged leftMargin=" + videoX * ratio + "   left=" + videoX + " realRatio="+ratio);
				lp.leftMargin = Math.round(videoX * ratio);
				lp.bottomMargin = Math.round(rightMargin * ratio);
				
			}
			briefView.setLayoutParams(lp);
		}
	}

	/**
	 * 移除过期的监听。
	 */
	private void removeLayoutListener() {
		if (parentView != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				parentView.getViewTreeObserver().removeOnGlobalLayoutListener(
						layoutListener);
			} else {
				parentView.getViewTreeObserver().removeGlobalOnLayoutListener(
						layoutListener);
			}
		}
	}

	@Override
	public void hideTemporarily() {
	}
}
