package com.norlelor.video.app.player.ui.seekimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.app.player.ui.seekimage.cache.SeekBitmapLoader;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.HashMap;

/**
 * 快进快退缩率图View
 */
public class SeekPreViewLayout extends LinearLayout implements PreviewCallback {
	private final static String TAG = "Player/Ui/SeekPreViewLayout";
	private Context context;

	private int normalViewWidth;// 普通view宽度
	private int normalViewHeight;// 普通view高度
	private int selectViewWidth;// 选中项view宽度
	private int selectViewHeight;// 选中项view高度
	public static final int FOCUSED_VIEW_PADDING = -47;

	private int seekBarLeftMargin;
	private int viewPadding;
	private int selectPos = 5;// 选中项的位置
	private int totalViewNum = 11;// 总的缩率图个数
	private int containerWidth;// 包含整个缩率图选中项的宽度
	private int containerHeight; // 包含整个缩率图选中项的高度
	private int titleHeight;// 标题高度
	private int imageSpace = 10;// 两张图之间的时间间隔

	private SeekPreView focusPreView;
	private String url = "";
	private SeekBitmapLoader imageLoader;

	private TextView progressTimeView;// 显示缩率图时间

	// 是否只显示选中项的缩率图
	private volatile boolean singleFocusMode = false;

	private int loadCacheDuration;
	private long lastLoadTime;
	private LoadImageHandler loadImageHandler;
	private int loadImageDelay = 300;

	private Bitmap lastBitmap;// 最后一帧缩率图

	private HashMap<Integer, Rect> rectMap;// 记录需要截取原缩率图的位置
	private Bitmap normalDefaultDrawable;
	private Bitmap selectDefaultDrawable;

	private int maxPosition;// 最大位置，position等于maxPosition时显示最后一帧缩率图

	public SeekPreViewLayout(Context context) {
		this(context, null);
	}

	public SeekPreViewLayout(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SeekPreViewLayout(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		loadImageHandler  = new LoadImageHandler();
		rectMap = new HashMap<Integer, Rect>();
		maxPosition = 0;
	}

	/**
	 * 初始化view
	 */
	private void initView(Context context) {
		this.context = context;
		LogUtils.d(TAG, "initView");
		for (int i = 0; i < 30; i++) {
			// Band i is rectHeight tall and starts at rectHeight * i. rectWidth and rectHeight are
			// field initializers, so they are already set when this runs.
			rectMap.put(i, new Rect(0, rectHeight * i, rectWidth, rectHeight * (i + 1)));
		}
		
		this.imageLoader = new SeekBitmapLoader();
		imageLoader.setCreateBitmapCallBack(this);

		// FOCUSED_VIEW_PADDING is negative, so the container grows by 2 * 47 = 94. For a 241 wide
		// selected view it is 335.
		containerWidth = selectViewWidth + (FOCUSED_VIEW_PADDING>0? FOCUSED_VIEW_PADDING:(Math.abs(FOCUSED_VIEW_PADDING))*2);
		containerHeight = selectViewHeight + titleHeight + (FOCUSED_VIEW_PADDING>0? FOCUSED_VIEW_PADDING:(Math.abs(FOCUSED_VIEW_PADDING))*2);

		for (int i = 0; i < totalViewNum; i++) {
			SeekPreView imageView = new SeekPreView(this.context);
			LayoutParams params = null;
			if (i == selectPos) {
				focusPreView = imageView;
				imageView
						.setBackgroundResource(R.drawable.player_seekbar_preview_focus);
				params = new LayoutParams(containerWidth, containerHeight);
				// The -47 margins cancel the 94 extra pixels in layout, so the focus background
				// overlaps its neighbours without shifting them.
				params.leftMargin=params.leftMargin+FOCUSED_VIEW_PADDING;
				params.rightMargin=params.rightMargin+FOCUSED_VIEW_PADDING;
				params.bottomMargin=params.bottomMargin+FOCUSED_VIEW_PADDING;
				
				imageView.setWidth(selectViewWidth);
				imageView.setHeight(selectViewHeight);
				imageView.setTitleHeight(titleHeight);
				imageView.setSelectView(true);
				imageView.setBgBitmap(selectDefaultDrawable);
				imageView.initView();
			} else {
				imageView.setWidth(normalViewWidth);
				imageView.setHeight(normalViewHeight);
				params = new LayoutParams(normalViewWidth, normalViewHeight);
				imageView.setBgBitmap(normalDefaultDrawable);
				imageView.initView();
			}
			// The end items get padding on their inner side only, so adjacent items are always
			// viewPadding apart with no outer padding.
			if (i == 0) {
				params.rightMargin = params.rightMargin + viewPadding / 2;
			} else if (i == totalViewNum - 1) {
				params.leftMargin = params.leftMargin + viewPadding / 2;
			} else {
				params.leftMargin = params.leftMargin + viewPadding / 2;
				params.rightMargin = params.rightMargin + viewPadding / 2;
			}

			addView(imageView, params);
		}

	}
	
	public void setProgressTime(String time) {
		LogUtils.d(TAG, "loadImages setProgressTime  time=" + time);
		if (progressTimeView != null) {
			progressTimeView.setText(time);
		}
	}

	/**
	 * 初始化缩率图时间显示
	 */
	public void initProgressTimeView() {
		LogUtils.d(TAG, "initProgressTimeView");
		progressTimeView = new TextView(context);
		progressTimeView.setTextColor(context.getResources().getColor(
				android.R.color.white));
		progressTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ResourceUtil.getDimen(R.dimen.dimen_22dp));
		progressTimeView.setTextColor(Color.parseColor("#F8F8F8")); 
		progressTimeView.setGravity(Gravity.CENTER);
		progressTimeView.setIncludeFontPadding(false);
		progressTimeView.setBackgroundResource(R.drawable.seek_preview_time_bg);
		progressTimeView.setVisibility(View.VISIBLE);
		
		// Must run after initView, which sets context and creates the focused child.
		RelativeLayout selectView = (RelativeLayout) getChildAt(selectPos);
		if (null != selectView) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ResourceUtil.getDimen(R.dimen.dimen_108dp),
					ResourceUtil.getDimen(R.dimen.dimen_30dp));
			params.setMargins(0, 0, 0, (int)context.getResources().getDimension(R.dimen.dimen_10dp));
			
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			selectView.addView(progressTimeView, params);
		}
	}

	/**
	 * 释放所有资源
	 */
	public void release() {
		for (int i = 0; i < totalViewNum; i++) {
			// Expects the totalViewNum children created by initView.
			SeekPreView imageView = (SeekPreView) getChildAt(i);
			imageView.release();
		}
	}

	public void setUrl(String url) {
		LogUtils.d(TAG, "setUrl url=" + url);
		if (!this.url.equals(url)) {
			this.url = url;
		}
	}

	/**
	 * 设置缩略图视频最后一帧
	 * 
	 * @param loadBitmap
	 *            最后一帧缩率图
	 */
	public void setLastBitmap(Bitmap loadBitmap) {
		LogUtils.d(TAG, "set loadBitmap=" + loadBitmap);
		this.lastBitmap = loadBitmap;
	}

	/**
	 * 画缩率图
	 * 
	 * @param progressDistance
	 *            代表view的位置
	 * @param progress
	 *            当前进度
	 * @param max
	 *            最大进度
	 */
	public void drawView(int progressDistance, int progress, int max) {
		LogUtils.d(TAG, "drawView progressDistance=" + progressDistance
				+ " progress=" + progress + " maxProgress=" + max);
		int topViewNum = 0;// SeekBar 左边能容纳的缩率图个数
		int bottomViewNum = 0;// SeekBar 右边能容纳的缩率图个数
		// Integer division. Progress 125 with imageSpace 10 is frame 12.
		int position = progress / imageSpace;
		maxPosition = max / imageSpace;
		// Sizes 201, 335 and 12 with 11 views give 2010 + 335 + 120 = 2465. The centring offset is
		// then 1232.
		int totalwidth = normalViewWidth * (totalViewNum - 1) + containerWidth
				+ viewPadding * (totalViewNum - 1);
		int itemWidth = normalViewWidth + viewPadding;
		int offset = totalwidth / 2;// 缩率图要相对于SeekBar 居中的偏移量
		// Near the left edge the strip is pinned so the focus stays on screen. Only right
		// neighbours are shown.
		if (seekBarLeftMargin + progressDistance <= containerWidth/2 + FOCUSED_VIEW_PADDING+viewPadding) {
			offset = offset - containerWidth / 2 - viewPadding;
			bottomViewNum = totalViewNum - selectPos - 1;
		} else if (((ResourceUtil.getScreenWidth())-(seekBarLeftMargin + progressDistance))<=containerWidth/2 + FOCUSED_VIEW_PADDING+viewPadding) {
			offset = offset - (seekBarLeftMargin + progressDistance);
			topViewNum = selectPos;
		} else {
			offset = offset
					- (seekBarLeftMargin + progressDistance - FOCUSED_VIEW_PADDING);

			// This is ceiling division: partly visible items count. Left space 500 with itemWidth
			// 213 gives 2 plus 1, which is 3.
			topViewNum = (seekBarLeftMargin + progressDistance
					- containerWidth / 2 - viewPadding)
					/ itemWidth;
			topViewNum += (seekBarLeftMargin + progressDistance
					- containerWidth / 2 - viewPadding)
					% itemWidth == 0 ? 0
					: 1;
			bottomViewNum = (ResourceUtil.getScreenWidth()
					- (seekBarLeftMargin + progressDistance) - containerWidth
					/ 2 - viewPadding)
					/ itemWidth;
			bottomViewNum += (ResourceUtil.getScreenWidth()
					- (seekBarLeftMargin + progressDistance) - containerWidth
					/ 2 - viewPadding)
					% itemWidth == 0 ? 0
					: 1;
		}
		// Clamps so no neighbour shows a frame before 0 or after maxPosition.
		topViewNum = position < topViewNum ? position : topViewNum;
		bottomViewNum = max / imageSpace - position < bottomViewNum ? max
				/ imageSpace - position : bottomViewNum;
		// The parent must be a RelativeLayout, or this cast throws. The negative margin slides the
		// strip left.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		params.leftMargin = -offset;
		setLayoutParams(params);

		updateViewStatus(topViewNum, bottomViewNum, position);
		scheduleImageLoad(topViewNum, bottomViewNum, position);
	}

	/**
	 * 触发缩率图的显示与隐藏
	 * 
	 * @param leftViewNum
	 *            左边缩率图个数
	 * @param rightViewNum
	 *            右边缩率图个数
	 * @param position
	 *            选中第几帧缩率图
	 */
	private void updateViewStatus(int leftViewNum, int rightViewNum,
			int position) {
		long time = System.currentTimeMillis();
		LogUtils.d(TAG, "changeViewStatus leftViewNum=" + leftViewNum
				+ "rightViewNum" + rightViewNum + " mLoadCacheDuration="
				+ loadCacheDuration + " position=" + position);

		boolean isLoadCache = false;
		// Immediate loads are throttled to one per loadCacheDuration milliseconds. The first call
		// and a duration of 0 always load. The delayed handler fills in what is skipped.
		if (lastLoadTime == 0 || loadCacheDuration == 0
				|| (time - lastLoadTime > loadCacheDuration)) {
			isLoadCache = true;
			lastLoadTime = time;
		}

		for (int index = 0; index < totalViewNum; index++) {
			if (index == selectPos) {
				showView(selectPos, position, isLoadCache,true);
			} else if (index >= selectPos - leftViewNum
					&& index <= selectPos + rightViewNum) {
				// In single focus mode the neighbours are still loaded but are not made visible.
				boolean autoShow = !singleFocusMode;
				// A neighbour shows the frame shifted by its distance from the focus. With
				// position 12, selectPos 5 and index 3, it shows frame 10.
				showView(index, position - (selectPos - index), isLoadCache,autoShow);
			} else {
				hideView(index);
			}
		}

	}

	/**
	 * 调度显示缩率图
	 * 
	 * @param leftViewNum
	 *            左边缩率图个数
	 * @param rightViewNum
	 *            右边缩率图个数
	 * @param position
	 *            选中第几帧缩率图
	 */
	private synchronized void scheduleImageLoad(int leftViewNum, int rightViewNum,
			int position) {
		for (int index = 0; index < totalViewNum; index++) {
			if (index >= selectPos - leftViewNum
					|| index <= selectPos + rightViewNum) {
				LogUtils.d(TAG, "loadImageDelay leftViewNum=" + leftViewNum
						+ "rightViewNum" + rightViewNum + " mSelectPos="
						+ selectPos + " position=" + position);
				int viewStartPos = selectPos - leftViewNum;
				int viewEndPos = selectPos + rightViewNum;

				Message msg = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putInt("viewStartPos", viewStartPos);
				// The key "selecctpos" must match the key read in handleMessage, spelling
				// included.
				bundle.putInt("selecctpos", position);
				bundle.putInt("viewEndPos", viewEndPos);
				msg.setData(bundle);
				// Only the last scheduled message survives, because each send first clears the
				// queue. Loading therefore runs only after seeking pauses for loadImageDelay
				// milliseconds.
				loadImageHandler.removeCallbacksAndMessages(null);
				loadImageHandler.sendMessageDelayed(msg, loadImageDelay);
				
			}
		}

	}

	/**
	 * 隐藏某一项缩率图
	 * 
	 * @param pos
	 *            view在缩率图队列中的位置
	 */
	private void hideView(int pos) {
		LogUtils.d(TAG, "hideView viewPos=" + pos);
		View v = getChildAt(pos);
		if (v != null) {
			// INVISIBLE keeps the slot's width, so the offset arithmetic in drawView stays valid.
			v.setVisibility(View.INVISIBLE);
			if (v instanceof SeekPreView) {
				((SeekPreView) v).setBitmap(null);
			}
		}
	}

	/**
	 * 显示某个缩率图
	 * 
	 * @param pos
	 *            view在缩率图队列中的位置
	 * @param position
	 *            显示源缩率图的第几帧
	 * @param isLoadCache
	 *            是否读取缓存
	 * @param makeVisible
	 *            是否显示
	 */
	private void showView(int pos, int position, boolean isLoadCache, boolean makeVisible) {
		LogUtils.d(TAG, "showView viewPos=" + pos + " drawablePos=" + position
				+ " isLoadCache=" + isLoadCache);
		View view = getChildAt(pos);
		SeekPreView imageView = (SeekPreView) view;
		// The final frame uses the whole lastBitmap rather than a band from rectMap.
		if (position == maxPosition && lastBitmap != null) {
			imageView.setPosition(position);
			imageView.hideBottomTipView();
			imageView.setBitmapAndRect(lastBitmap,
					new Rect(0, 0, lastBitmap.getWidth(), lastBitmap.getHeight()));
		} else {
			imageView.showBottomTipView();
			if (view != null) {
				if (isLoadCache && imageView != null) {
					// The early return also skips the visibility change below, so a view already
					// on this frame keeps its current visibility.
					if (imageView.getPosition() == position) {
						return;
					}
					imageView.setPosition(position);
					if (imageLoader != null) {
						if (pos == selectPos) {
							imageLoader.loadBitmap(url, imageView, position, 1);
						} else {
							imageLoader.loadBitmap(url, imageView, position, 1);
						}
					}
				}
				if(makeVisible){
					view.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void callBack(int position, SeekPreView imageView, int loadStatus,
			long loadTime, final Bitmap loadBitmap) {
		LogUtils.d(TAG, "callBack position=" + position
				+ " imageView.getPosition()=" + imageView.getPosition()
				+ " loadStatus=" + loadStatus + "  startTime" + loadTime);
		// If the view has moved to another frame since the request, the result is stale and is not
		// drawn.
		if (position == imageView.getPosition()) {
			// The frame's band in a 30-high strip. Frame 45 gives band 15, Rect(0, 1860, 220,
			// 1984).
			imageView.setBitmapAndRect(loadBitmap, rectMap.get(position%30));
		} else {
			LogUtils.d(TAG, "callBack imageView == null");
			imageView.ShowBg();
		}
	}

	/**
	 * view滚动时加载缩率图的handler
	 */
	private class LoadImageHandler extends Handler {
		public LoadImageHandler() {
			// Bound to the main looper, so handleMessage touches the child views on the UI thread
			// whichever thread posted the message.
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages from Message.obtain carry what 0 unless it is set, so every scheduled load
			// lands in this case.
			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				int viewStartPos = bundle.getInt("viewStartPos");
				int position = bundle.getInt("selecctpos");
				int viewEndPos = bundle.getInt("viewEndPos");

				LogUtils.d(TAG, "handleMessage loadImageHandler "
						+ " viewStartPos=" + viewStartPos + " viewEndPos="
						+ viewEndPos);

				boolean isLoaded = false;
				// The range is inclusive. The loop stops at the first index with no child.
				for (int index = Math.max(viewStartPos, 0); index <= viewEndPos; index++) {

					View view = getChildAt(index);
					if (view == null) {
						break;
					}
					SeekPreView imageView = (SeekPreView) view;
					// A view already holding a bitmap for the selected frame is not reloaded.
					isLoaded = (imageView.getPosition() == position && imageView
							.getBitmap() != null);
					if (imageView != null && !isLoaded) {
						LogUtils.d(TAG, "handleMessage position=" + position);
						if (imageLoader != null) {
							int viewPosition = position;
							// Same frame shift as in updateViewStatus.
							if (index != selectPos) {
								viewPosition = position - (selectPos - index);
							}

							imageView.setPosition(viewPosition);
							// 需要截取的帧
							if (lastBitmap != null
									&& viewPosition == maxPosition) {
								imageView.hideBottomTipView();
								imageView
										.setBitmapAndRect(
												lastBitmap,
												new Rect(
														0,
														0,
														lastBitmap.getWidth(),
														lastBitmap.getHeight()));
							} else {
								imageLoader.loadBitmap(url, imageView,
										viewPosition, 0);
								imageView.showBottomTipView();

							}
						}
					}
				}
				break;
			}
		}
	}
	
	@Override
	public void onLoadBitmapSuccess(String urlString, Bitmap bitmap){}

	@Override
	public void onLoadBitmapFailed(String urlString, Exception e){}

	/**
	 * Cancels any pending delayed load and stops the loader. The views keep what they show.
	 */
	public void hide() {
		LogUtils.d(TAG, "hide()");
		if (loadImageHandler != null) {
			loadImageHandler.removeCallbacksAndMessages(null);
		}
		if (imageLoader != null) {
			imageLoader.stop();
		}
	}
	
	
	
	/**
	 *单独显示选中的缩率图,而其余的图不显示时间
	 * @param animate 是否动画渐变
	 */
	public void showFocusPreviewSingly(boolean singleFocusMode, boolean animate){
		this.singleFocusMode = singleFocusMode;
		int[] visibleViewIndex = new int[2];
		getVisibleViewIndex(visibleViewIndex);
		// The loop condition ends this loop at once unless single focus mode is being entered. The
		// loop below runs only when leaving it.
		for (int i = 0;singleFocusMode && (i< totalViewNum); i++) {
			if(i != selectPos){
				SeekPreView preView = (SeekPreView) getChildAt(i);
				if (preView != null) {
					final View bitmapView = preView.getmBitmapView();
					if(bitmapView != null){
						// Only children inside the visible range animate. Off-screen ones switch
						// at once.
						if (animate && (i >= visibleViewIndex[0])
								&& i <= visibleViewIndex[1]) {
							AnimationUtil.bottomViewAnimation(bitmapView, false, 300,
									0.5f, new Animation.AnimationListener() {
										
										@Override
										public void onAnimationStart(Animation animation) {
										}
										
										@Override
										public void onAnimationRepeat(Animation animation) {
										}
										
										@Override
										public void onAnimationEnd(Animation animation) {
											// Hidden only after the animation ends, so the fade
											// stays visible.
											bitmapView.setVisibility(View.INVISIBLE);
										}
									});
						}else {
							bitmapView.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		}
		for (int i = 0;!singleFocusMode && (i< totalViewNum); i++) {
			if(i != selectPos){
				SeekPreView preView = (SeekPreView) getChildAt(i);
				if (preView != null) {
					final View bitmapView = preView.getmBitmapView();
					if(bitmapView != null){
						if (animate && (i >= visibleViewIndex[0])
								&& i <= visibleViewIndex[1]) {
							AnimationUtil.bottomViewAnimation(bitmapView, true, 300,
									0.5f, new Animation.AnimationListener() {
										
										@Override
										public void onAnimationStart(Animation animation) {
										}
										
										@Override
										public void onAnimationRepeat(Animation animation) {
										}
										
										@Override
										public void onAnimationEnd(Animation animation) {
											bitmapView.setVisibility(View.VISIBLE);
										}
									});
						}else {
							bitmapView.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 获取当前屏幕上可见的View的Index
	 * @param visibleViewIndex  数组第一位是最左侧的可见的View的Index，第二位是最右侧的可见的View的Index
	 */
	public void getVisibleViewIndex(int[] visibleViewIndex){
		View focusedView = getChildAt(selectPos);
		int[] location = new int[2];
		if(null != focusedView){
			focusedView.getLocationOnScreen(location);//获取的X坐标是包含了左右各47的预留空间的（FOCUSED_VIEW_PADDING=-47），
			// Adding 47 back gives the slot edge. Dividing by the item width and rounding up
			// counts the left items that fit. Location 500 gives ceil(535 / 213) = 3, so the
			// leftmost index is 2.
			int leftPadding = selectPos-(int) Math.ceil((float)(location[0]-FOCUSED_VIEW_PADDING - viewPadding)/(normalViewWidth+viewPadding));
	        int right = context.getResources().getDisplayMetrics().widthPixels - location[0]-containerWidth+FOCUSED_VIEW_PADDING+viewPadding;
	        // The results can fall below 0 or past the last child. Callers only test whether an
	        // index lies in between. The array needs two slots and is left unchanged if the
	        // focused child is absent.
	        int rightPadding = selectPos+(int) Math.ceil((float)(right)/(normalViewWidth+viewPadding));
	        visibleViewIndex[0] = leftPadding;
	        visibleViewIndex[1] = rightPadding;
		}
	}
	
	public void showFocusPreviewTitle(String title){
		if (focusPreView != null) {
			focusPreView.showTitleView(title);
		}
	}
	
	public void hideFocusPreviewTitle(){
		if (focusPreView != null) {
			focusPreView.hideTitleView();
		}
	}
	
	public void showBottomTipView(Spanned tip){
		if (focusPreView != null) {
			focusPreView.showBottomTipView(tip);
		}
	}
	
	public void hideBottomTipView(){
		if (focusPreView != null) {
			focusPreView.hideBottomTipView();
		}
	}
	int rectWidth = 220;
	int rectHeight = 124;

	public void setNormalViewWidth(int normalViewWidth) {
		this.normalViewWidth = normalViewWidth;
	}

	public void setNormalViewHeight(int normalViewHeight) {
		this.normalViewHeight = normalViewHeight;
	}

	public void setSelectViewHeight(int selectViewHeight) {
		this.selectViewHeight = selectViewHeight;
	}

	public void setSelectViewWidth(int selectViewWidth) {
		this.selectViewWidth = selectViewWidth;
	}

	public void setSeekBarLeftMargin(int seekBarLeftMargin) {
		this.seekBarLeftMargin = seekBarLeftMargin;
	}

	public void setViewPadding(int viewPadding) {
		this.viewPadding = viewPadding;
	}

	public void setSelectPos(int selectPos) {
		this.selectPos = selectPos;
	}

	public void setTotalViewNum(int totalViewNum) {
		this.totalViewNum = totalViewNum;
	}

	public void setImageSpace(int imageSpace) {
		this.imageSpace = imageSpace;
	}

	public void setLoadCacheDuration(int loadCacheDuration) {
		this.loadCacheDuration = loadCacheDuration;
	}

	public void setLoadImageDelay(int loadImageDelay) {
		this.loadImageDelay = loadImageDelay;
	}

	public void setNormalDefalutDrawable(Bitmap normalDefalutDrawable) {
		this.normalDefaultDrawable = normalDefalutDrawable;
	}

	public void setSelectDefalutDrawable(Bitmap selectDefalutDrawable) {
		this.selectDefaultDrawable = selectDefalutDrawable;
	}

	public void setTitleHeight(int titleHeight) {
		this.titleHeight = titleHeight;
	}

	public static class Builder {
		private int normalViewWidth;// 普通view宽度
		private int normalViewHeight;// 普通view高度
		private int selectViewWidth;// 选中项view宽度
		private int selectViewHeight;// 选中项view高度
		private int seekBarLeftMargin;
		private int viewPadding;
		private Bitmap normalDrawable;
		private Bitmap selectDrawable;
		private int selectPos = 5;
		private int totalViewNum = 11;

		private int imageSpace = 10;
		private int loadCacheDuration = 100;
		private int loadImageDelay = 200;
		private int titleHeight = 80;

		
		/**
		 * 普通view宽度
		 */
		public Builder setNormalViewWidth2(int normalViewWidth) {
			this.normalViewWidth = normalViewWidth;
			return this;
		}

		/**
		 * 普通view高度
		 */
		public Builder setNormalViewHeight2(int normalViewHeight) {
			this.normalViewHeight = normalViewHeight;
			return this;
		}

		/**
		 * 选中项view高度
		 */
		public Builder setSelectViewHeight2(int selectViewHeight) {
			this.selectViewHeight = selectViewHeight;
			return this;
		}

		/**
		 * 选中项view宽度
		 */
		public Builder setSelectViewWidth2(int selectViewWidth) {
			this.selectViewWidth = selectViewWidth;
			return this;
		}

		public Builder setSeekBarLeftMargin2(int seekBarLeftMargin) {
			this.seekBarLeftMargin = seekBarLeftMargin;
			return this;
		}

		public Builder setViewPadding2(int viewPadding) {
			this.viewPadding = viewPadding;
			return this;
		}

		/**
		 * view总数
		 */
		public Builder setTotalViewNum2(int totalViewNum) {
			this.totalViewNum = totalViewNum;
			return this;
		}

		/**
		 * 选中项的位置
		 */
		public Builder setSelectPos2(int selectPos) {
			this.selectPos = selectPos;
			return this;
		}

		/**
		 * 每个item之间的间隔
		 */
		public Builder setImageSpace2(int imageSpace) {
			this.imageSpace = imageSpace;
			return this;
		}

		/**
		 * 显示缓存的时间（单位毫秒）
		 */
		public Builder setLoadCacheDuration2(int loadCacheDuration) {
			this.loadCacheDuration = loadCacheDuration;
			return this;
		}

		/**
		 * 显示缩略图的延迟时间（单位毫秒）
		 */
		public Builder setLoadImageDelay2(int loadImageDelay) {
			this.loadImageDelay = loadImageDelay;
			return this;
		}

		/**
		 * 默认显示的图片
		 */
		public Builder setNormalDrawable(Bitmap normalDrawable) {
			this.normalDrawable = normalDrawable;
			return this;
		}

		/**
		 * 选中项默认显示的图片
		 */
		public Builder setSelectDrawable(Bitmap selectDrawable) {
			this.selectDrawable = selectDrawable;
			return this;
		}

		public Builder setTitleHeight2(int titleHeight) {
			this.titleHeight = titleHeight;
			return this;
		}

		public SeekPreViewLayout build(Context context) {
			SeekPreViewLayout builder = new SeekPreViewLayout(context);

			// A zero size means unset and falls back to a dimen resource, so a size of 0 cannot be
			// requested.
			if (normalViewWidth != 0) {
				builder.setNormalViewWidth(normalViewWidth);
			} else {
				builder.setNormalViewWidth(ResourceUtil
						.getDimen(R.dimen.dimen_201dp));
			}
			if (normalViewHeight != 0) {
				builder.setNormalViewHeight(normalViewHeight);
			} else {
				builder.setNormalViewHeight(ResourceUtil
						.getDimen(R.dimen.dimen_112dp));
			}
			if (selectViewHeight != 0) {
				builder.setSelectViewHeight(selectViewHeight);
			} else {
				builder.setSelectViewHeight(ResourceUtil
						.getDimen(R.dimen.dimen_135dp));
			}

			if (selectViewWidth != 0) {
				builder.setSelectViewWidth(selectViewWidth);
			} else {
				builder.setSelectViewWidth(ResourceUtil
						.getDimen(R.dimen.dimen_241dp));
			}
			if (seekBarLeftMargin != 0) {
				builder.setSeekBarLeftMargin(seekBarLeftMargin);
			} else {
				builder.setSeekBarLeftMargin(ResourceUtil
						.getDimen(R.dimen.dimen_65dp));
			}
			if (viewPadding != 0) {
				builder.setViewPadding(viewPadding);
			} else {
				builder.setViewPadding(ResourceUtil
						.getDimen(R.dimen.dimen_12dp));
			}
			if (normalDrawable != null) {
				builder.setNormalDefalutDrawable(normalDrawable);
			} else {
				builder.setNormalDefalutDrawable(ResourceUtil
						.getBitmap(R.drawable.bg_image));
			}
			if (selectDrawable != null) {
				builder.setSelectDefalutDrawable(selectDrawable);
			} else {
				builder.setSelectDefalutDrawable(ResourceUtil
						.getBitmap(R.drawable.bg_image));
			}
			// titleHeight defaults to 80, so the 86dp fallback applies only after an explicit
			// setTitleHeight2(0).
			if (titleHeight != 0) {
				builder.setTitleHeight(titleHeight);
			} else {
				builder.setTitleHeight(ResourceUtil
						.getDimen(R.dimen.dimen_86dp));
			}

			builder.setSelectPos(selectPos);
			builder.setImageSpace(imageSpace);
			builder.setTotalViewNum(totalViewNum);
			// These defaults (100 and 200) replace the field defaults, since build always passes
			// them.
			builder.setLoadCacheDuration(loadCacheDuration);
			builder.setLoadImageDelay(loadImageDelay);

			// Runs last because it reads every size set above. The public constructors never call
			// it, and setters called after build do not rebuild the children.
			builder.initView(context);
			return builder;
		}

	}

}
