package com.norlelor.video.app.albumdetail.ui.overlay.episode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.albumdetail.data.AlbumInfoTools;
import com.norlelor.video.app.albumdetail.data.loader.DetailXmlLoader;
import com.norlelor.video.app.albumdetail.data.model.EpisodeEntity;
import com.norlelor.video.app.iptv.IptvStateHelper;
import com.norlelor.video.app.iptv.IPTVInterface_share;
import com.norlelor.video.app.player.ui.config.popup.PopupStyle;
import com.norlelor.video.app.player.ui.overlay.contents.OverlayContent;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.norlelor.video.lib.share.dynamicimage.DynamicBitmapLoader;
import com.norlelor.video.lib.share.dynamicimage.DynamicDimens;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.payment.PaymentUtils;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.VipCornerProvider;
import com.norlelor.video.lib.share.utils.VipCornerProviderImpl;
import com.norlelor.video.widget.ItemPopupWindow;
import com.norlelor.video.widget.episode.AbsEpisodeListView;
import com.norlelor.video.widget.episode.DimensParamBuilder;
import com.norlelor.video.widget.episode.EpisodeBitmap;
import com.norlelor.video.widget.episode.EpisodeData;
import com.norlelor.video.widget.episode.EpisodeListView;
import com.norlelor.video.widget.episode.EpisodelistReadyListener;
import com.norlelor.video.widget.episode.ItemStyleParam;
import com.norlelor.video.widget.episode.ParentLayoutMode;
import com.norlelor.video.widget.episode.PopWindowParams;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

public class EpisodeListContent implements OverlayContent {

	private final String logTag;

	private static final boolean openAnimation;

	static {
		// Read once per process; every instance uses the same zoom setting.
		openAnimation = Project.getInstance().getControl().isOpenAnimation();
	}

	private View contentView;

	private ProgressBarGlobal loadingBar;

	private TextView failedText;

	private ImageView arrowLeft;
	private ImageView arrowRight;

	private EpisodeListView episodeListView;

	private Context context;
	private PopupStyle config;

	private String title;
	
	private Drawable playingDrawable;
	private Drawable playingFocusDrawable;

	private EpisodeEntity episodeData;
	private List<EpisodeData> episodes;

	private boolean episodeListLoaded = false;

	private boolean shown = false;

	private Album selectedAlbum;

	private OverlayContent.ItemListener<Album> itemListener;
	private List<EpisodeData> episodeList = new ArrayList<EpisodeData>();

	private View focusedView;

	private boolean pendingFocus = true;

	@Override
	public Object getContentData() {
		return getEpisodeData();
	}

	@Override
	public void setData(Object data) {
		setEpisodeData((EpisodeEntity) data);
	}

	@Override
	public void setSelection(Object data) {
		setSelectedAlbum((Album) data);
	}

	public EpisodeListContent(Context context, PopupStyle config, String title, boolean isEnable) {
		this.context = context;
		this.config = config;

		// A null title is stored as an empty string, so getTitle never returns null.
		if (title != null) {
			this.title = title;
		} else {
			this.title = "";
		}

		// The hash and title in the tag tell apart several instances logging at once.
		this.logTag = "/Player/ui/layout/EpisodeAlbumListContent@"
				+ Integer.toHexString(hashCode()) + "@" + this.title;
	}

	private void handleSelectionRefreshed(Album data) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(logTag, ">> handleSelectionRefreshed.");
		}
		// A null selection only clears the stored album and leaves the current list as it is.
		if (data != null) {
			selectedAlbum = data;
			selectionChanged = true;
			setEpisodeList(episodeData);
		} else {
			selectedAlbum = null;
		}
	}

	/**
	 * Null or empty data is ignored here. The list is pushed to the view only while shown;
	 * otherwise show() pushes the stored data later.
	 */
	private void handleDataRefreshed(EpisodeEntity data) {
		if (data != null && !ListUtils.isEmpty(data.getEpisodes())) {
			episodeData = data;
			episodes = episodeData.getEpisodes();
			if (LogUtils.mIsDebug) {
				LogUtils.d(logTag, ">> handleDataRefreshed, new data size=",
						episodes.size());
			}
			hideDataFailed();
			if (shown) {
				setEpisodeList(data);
			}
		}
	}

	private void initViews() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(logTag, "initViews");
		}
		initContentView(context);
		initEpisodeListView2();

		showLoading();
	}

	private void initContentView(Context context) {
		// this.context must be an Activity. A content view prepared by DetailXmlLoader is reused
		// when available; otherwise the layout is inflated.
		final View v = DetailXmlLoader.getInstance(((Activity) this.context).getApplicationContext()).takeEpisodeContentView();
		if(LogUtils.mIsDebug) LogUtils.d(logTag, "initContentView cache v :", v);
		if(v == null) {
			contentView = LayoutInflater.from(context).inflate(R.layout.player_episode_content_common_detail, null);
		} else {
			contentView = v;
		}

		FrameLayout.LayoutParams lp = createLayoutParams();
		contentView.setLayoutParams(lp);
		if (LogUtils.mIsDebug) {
			LogUtils.d(logTag, "initContentView <= inflate: result="
					+ contentView);
		}

		failedText = (TextView) contentView.findViewById(R.id.txt_failed);

		arrowLeft = (ImageView) contentView.findViewById(R.id.detail_arrow_left);
		arrowRight = (ImageView) contentView.findViewById(R.id.detail_arrow_right);
		episodeListView = (EpisodeListView) contentView
				.findViewById(R.id.view_episodelistview);

		initLoadingView();
	}

	private void initLoadingView() {
		loadingBar = (ProgressBarGlobal) contentView
				.findViewById(R.id.txt_loading);
		loadingBar.init(1);
	}

	/**
	 * delete the selected status of last click
	 */
	public void clearSelectedState() {
		episodeListView.cleanSelectedState();
	}

	/**
	 * Existing layout params are kept, so a cached view keeps its own size. Without any, the view
	 * is full width and 165dp high.
	 */
	private FrameLayout.LayoutParams createLayoutParams() {
		FrameLayout.LayoutParams lp;
		lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
		/** If it has no layout params */
		if (lp == null) {
			lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					ResourceUtil.getDimen(R.dimen.dimen_165dp));
		}
		if(!config.shouldShowTitle()){
			lp.gravity =  Gravity.CENTER_VERTICAL;
		}
		return lp;
	}

	/**
	 * 初始化分集显示
	 */
	private void initEpisodeListView2() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(logTag, ">> initEpisodeListView()");
		}
		DetailXmlLoader.getInstance(((Activity) this.context).getApplicationContext());

		PopupStyle mPopupStyle = config;
		episodeListView.setPageType(100);
		episodeListView.setItemBackgroundResource(mPopupStyle.getItemBackground());
		// set dimens
		DimensParamBuilder dimensParamBuilder = new DimensParamBuilder();
		dimensParamBuilder.setChildTextSizeResId(mPopupStyle.getTextTopMargin())
				.setChildWidth(mPopupStyle.getItemWidth())
				.setChildHeight(mPopupStyle.getItemHeight())
				.setItemSpacing(mPopupStyle.getItemSpacing())
				.setParentHeight(mPopupStyle.getTextSize())
				.setParentLayoutMode(ParentLayoutMode.DOUBLE_CHILD_WIDTH)
				.setParentTextSizeResId(mPopupStyle.getIconPadding())
				.setmChildIconSize(ResourceUtil.getDimen(R.dimen.dimen_24dp));
		if (LogUtils.mIsDebug) {
			LogUtils.d(logTag, ">> initEpisodeListView() 0");
		}
		episodeListView.setDimens(dimensParamBuilder);
		if (LogUtils.mIsDebug) {
			LogUtils.d(logTag, ">> initEpisodeListView() 1");
		}
		// 设置字体颜色
		ItemStyleParam.ParamBuilder builder = new ItemStyleParam.ParamBuilder();
		builder.setTextNormalColor(mPopupStyle.getTextColor())
				.setTextFocusedColor(mPopupStyle.getFocusedTextColor())
				.setTextSelectedColor(mPopupStyle.getSelectedTextColor())
				.setParentTextNormalColor(mPopupStyle.getSecondaryTextColor());

		// 设置lock图标
		Drawable drawable = this.context.getResources().getDrawable(
				mPopupStyle.getIconDrawable());
		if (LogUtils.mIsDebug) {
			LogUtils.d(logTag, ">> initEpisodeListView() 2");
		}
		// The lock icon is registered under key 1 only when the resource decodes to a
		// BitmapDrawable. Other drawable types are skipped.
		if (drawable instanceof BitmapDrawable) {
			Bitmap icon = ((BitmapDrawable) drawable).getBitmap();
			builder.getEpisodeBitmapList().put(1,
							new EpisodeBitmap(DynamicDimens.textSize,
									DynamicDimens.textSizeSmall, icon));
		}

		// The VIP badge under key 5 is added only in free-to-pay mode, and again only for
		// BitmapDrawable resources.
		if (IPTVInterface_share.custom_getFreeToPay()) {
			Drawable vipDrawable = this.context.getResources().getDrawable(
					IptvStateHelper.getSourceType());
			if (vipDrawable instanceof BitmapDrawable) {
				Bitmap icon = ((BitmapDrawable) vipDrawable).getBitmap();
				builder.getEpisodeBitmapList()
						.put(5,
								new EpisodeBitmap(DynamicDimens.iconSize,
										DynamicDimens.iconSizeSmall, icon));
			}
		}

		int margins = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_0dp);
		builder.setVipImgMargins(margins, margins, 0, 0);

		if (mPopupStyle.getCornerImgMargins() != null) {
			builder.setCornerImgMargins(mPopupStyle.getCornerImgMargins());
		}

		initDrawables(builder);

		episodeListView.setItemTextStyle(builder.build());
		episodeListView.setTipsShowLocation(ItemPopupWindow.VerticalPosition.DROPUP);
		episodeListView.setEnableRequestFocusByParent(false);
		PopWindowParams params = new PopWindowParams();
		params.setSize(context.getResources().getDimensionPixelSize(mPopupStyle.getCornerSize()))
				.setBg(mPopupStyle.getTipsBackground())
				.setColor(mPopupStyle.getBackgroundColor())
				.setMaxNum(9);
		episodeListView.setPopWindowParams(params);
		episodeListView.setZoomEnabled(openAnimation);
		episodeListView.setAutoFocusSelection(true);
		episodeListView.setEnableRequestFocusByParent(true);// 可以被episodelist的parent请求focus
		if (!openAnimation) {
			Rect rect = episodeListView.getContentPadding();
			if (LogUtils.mIsDebug) {
				LogUtils.d(logTag, "initEpisodeView: content padding=", rect);
			}
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) episodeListView
					.getLayoutParams();
			if (layoutParams != null) {
				layoutParams.leftMargin -= rect.left;
				episodeListView.setLayoutParams(layoutParams);
			}
		}
		episodeListView.setOnEpisodeClickListener(episodeClickListener);
		episodeListView.setOnEpisodeFocusChangeListener(episodeFocusListener);
		episodeListView.setEpisodelistReadyListener(episodeReadyListener);

		// This call replaces all four list margins.
		setMargins2(mPopupStyle.getBadgeSize(), mPopupStyle.getBadgeMargin(),	mPopupStyle.getBadgeOffset(), 0);
		setArrowLayout(arrowLeft, mPopupStyle.getPreviewWidth(), mPopupStyle.getTopMargin(), 0, 1);
		setArrowLayout(arrowRight, mPopupStyle.getPreviewHeight(), 0, mPopupStyle.getEndMargin(), 2);

		// 大图注册
		registerLockListeners();
		if (LogUtils.mIsDebug) {
			LogUtils.d(logTag, "<< initEpisodeListView()");
		}
	}

	/**
	 * load the big unlock and lock bitmaps
	 */
	private void registerLockListeners() {
		DynamicBitmapLoader l = new DynamicBitmapLoader();
		l.loadEpisodeBitmap("unlock", episodeListView);
		l.loadEpisodeBitmap("lock", episodeListView);
	}
	
	private void initDrawables(ItemStyleParam.ParamBuilder builder) {
		long time = System.currentTimeMillis();
		boolean mDisableDrawableGIF = Project.getInstance().getControl()
				.disableGifAnimForDetailPage();
		boolean isSurportSmallWindowPlay = FunctionModeTool.get()
				.isSupportAlbumDetailWindowPlay();
		if (LogUtils.mIsDebug) {
			LogUtils.d(logTag, "mDisableGifAnim:", mDisableDrawableGIF,
					" isSupportSmallWindowPlay:", isSurportSmallWindowPlay);
		}
		// The animated playing icons are used only with small-window play and GIF enabled, and
		// only when no drawable is already held. Otherwise the static icons are always set.
		if (isSurportSmallWindowPlay && !mDisableDrawableGIF) {
			if (playingDrawable == null) {
				builder.setPlayingIconDrawableId(R.drawable.share_episode_playing_selected);
			}

			if (playingFocusDrawable == null) {
				builder.setPlayingIconFocusDrawableId(R.drawable.share_episode_playing_normal);
			}
		} else {
			builder.setPlayingIconDrawableId(R.drawable.share_detail_gif_playing_selected_6);
			builder.setPlayingIconFocusDrawableId(R.drawable.share_detail_gif_playing_6);
		}
		if (LogUtils.mIsDebug) {
			LogUtils.d(logTag, "initDrawable used :"
					+ (System.currentTimeMillis() - time));
		}
	}

	/**
	 * When the style shows no title, the list is also centered vertically, both in its parent and
	 * in its own gravity.
	 */
	private void setMargins2(int x, int y, int end, int btm) {
		if (episodeListView != null) {
			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) episodeListView
					.getLayoutParams();
			param.leftMargin = x;
			param.topMargin = y;
			param.rightMargin = end;
			param.bottomMargin = btm;
			episodeListView.setLayoutParams(param);

			if (LogUtils.mIsDebug) {
				LogUtils.w(logTag, "<<setMargins()");
			}
		}
		if(!config.shouldShowTitle()){
			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) episodeListView
					.getLayoutParams();
			param.gravity = Gravity.CENTER_VERTICAL;
			episodeListView.setGravity(Gravity.CENTER_VERTICAL);
			episodeListView.setLayoutParams(param);
		}
	}

	/**
	 * 设置箭头布局
	 */
	private void setArrowLayout(ImageView view, int y, int start, int end,
								int isleft) {
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		if (1 == isleft) {
			param.gravity = Gravity.LEFT;
		} else if (2 == isleft) {
			param.gravity = Gravity.RIGHT;
		}
		param.setMargins(start, y, end, 0);
		view.setLayoutParams(param);
	}

	private void setEpisodeList(EpisodeEntity episodesEntity) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(logTag, ">> setEpisodelist");
		}
		if (selectedAlbum != null) {
			if (episodesEntity != null && !ListUtils.isEmpty(episodesEntity.getEpisodes())) {
				// This marker is the selected (playing) episode, built from selectedAlbum's tvQid,
				// order and payment state.
				EpisodeData paly = new EpisodeData();
				paly.setTvId(selectedAlbum.tvQid);
				paly.setOrder(String.valueOf(AlbumInfoTools.getOrder(selectedAlbum)));
				
				// 获取单集按钮付费数据状态
				paly.setPaymentUnlockState(PaymentUtils.getEpisodeDataState(selectedAlbum));
				
				List<EpisodeData> currentData = episodesEntity.getEpisodes();

				boolean setDataSetChanged = false;
				// A full rebuild is needed when the episode count differs from the last list or
				// the selection moved. Otherwise the existing items can be updated in place.
				if (episodeList == null || currentData.size() != episodeList.size()
						|| selectionChanged) {
					setDataSetChanged = true;
				}
				episodeList = currentData;
				
				String vipUrl = episodesEntity.getAlbumDetailPic();
				if (LogUtils.mIsDebug) {
					LogUtils.d(logTag, "setEpisodelist vip url  :", vipUrl);
				}
				// The VIP corner is requested twice, once for the selected album and once without
				// an album. Both callbacks store their bitmap under the same key (2), so whichever
				// finishes last wins.
				if(!StringUtils.isEmpty(vipUrl)){
					VipCornerProviderImpl.get().getDrawable(selectedAlbum, vipUrl, new VipCornerProvider.ICallBack() {
						
						@Override
						public void onSuccess(Drawable drawable) {
							applyVipBitmap(drawable);
						}
					});
				}
				
				loadVipCorner(vipUrl);
				
				LogUtils.i(logTag, "<< setEpisodelist ", setDataSetChanged, " mSelectionChanged :", selectionChanged);
				if (setDataSetChanged) {
					episodeListView.setDataSource(episodeList, paly, episodesEntity.getEpisodeListViewCache());
				} else {
					if (!episodeListLoaded) {
						episodeListView.setDataSource(episodeList, paly, episodesEntity.getEpisodeListViewCache());
						episodeListLoaded = true;
						if (itemListener != null) {
							itemListener.onListReady();
						}
					} else {
						episodeListView.updateDataSource(episodeList, paly, episodesEntity.getEpisodeListViewCache());
					}
				}
				
				//clean cache 
				episodesEntity.resetViewCache();
				
				if (selectionChanged) {
					selectionChanged = false;
				}
				updateArrowVisibility(episodes.size());
				LogUtils.i(logTag, "<< setEpisodelist");
			} else {
				if (LogUtils.mIsDebug) {
					LogUtils.d(logTag, "setEpisodelist episode list is null!!!");
				}
				selectionChanged = false;
			}
		} else {
			if (LogUtils.mIsDebug) {
				LogUtils.d(logTag, "setEpisodelist, video does not set!!!");
			}
			selectionChanged = false;
		}
	}

	// load the vip corner without an album
	private void loadVipCorner(String vipUrl) {
		if (!StringUtils.isEmpty(vipUrl)) {
			VipCornerProviderImpl.get().getDrawable((Album)null, vipUrl, new VipCornerProvider.ICallBack() {
				@Override
				public void onSuccess(Drawable drawable) {
					LogUtils.i(logTag, "setEpisodelist vip icon success ");
					applyVipBitmap(drawable);
				}
			});
		}
	}

	/**
	 * update arrow buttonStyle visibility
	 */
	private void updateArrowVisibility(int size) {
		// The paging arrows appear only for 10 or more episodes. For example, 9 episodes hide both
		// arrows and 10 show them.
		if (size >= 10) {
			arrowLeft.setVisibility(View.VISIBLE);
			arrowRight.setVisibility(View.VISIBLE);
		} else {
			arrowLeft.setVisibility(View.GONE);
			arrowRight.setVisibility(View.GONE);
		}
	}

	public boolean hasFocusedView() {
		return focusedView != null;
	}

	/**
	 * Restores focus to the last clicked episode only once, then forgets it.
	 */
	public void requestFocusBack() {
		if (focusedView != null) {
			focusedView.requestFocus();
			focusedView = null;
		}
	}

	public void clearFocus() {
		episodeListView.clearFocus();
		focusedView = null;
	}

	@Override
	public void show() {
		// Repeated calls while shown do nothing. Views are built lazily on the first call, and the
		// list is pushed on every transition to shown.
		if (!shown) {
			if (contentView == null) {
				initViews();
			}
			
			if (contentView.getVisibility() != View.VISIBLE) {
				contentView.setVisibility(View.VISIBLE);
			}
			setEpisodeList(episodeData);
			shown = true;
		}
	}

	private EpisodelistReadyListener episodeReadyListener = new EpisodelistReadyListener() {

		@Override
		public void onReady() {
			LogUtils.i(logTag, "onReady()");
			if (LogUtils.mIsDebug) {
				LogUtils.d("Detail-Init", "EPISODE onReady()");
			}
			// Loading is hidden in every case. The list is revealed, and the content made
			// focusable again, only while shown.
			hideLoading();
			if (shown) {
				if (episodeListView.getVisibility() != View.VISIBLE) {
					episodeListView.setVisibility(View.VISIBLE);
					contentView.setFocusable(true);
				}
				updateArrowVisibility(episodes.size());
			}
		}
	};

	private void showLoading() {
		loadingBar.setVisibility(View.VISIBLE);
		episodeListView.setVisibility(View.GONE);
		// The content stays unfocusable until the list reports ready, so focus cannot land on an
		// empty list.
		contentView.setFocusable(false);
	}

	private void hideLoading() {
		if (loadingBar != null && loadingBar.getVisibility() == View.VISIBLE) {
			loadingBar.setVisibility(View.GONE);
		}
	}

	private void showDataFailed() {
		failedText.setText(R.string.video_play_episode_list_failed);
		failedText.setVisibility(View.VISIBLE);
		episodeListView.setVisibility(View.GONE);
	}

	private void hideDataFailed() {

		if (LogUtils.mIsDebug) {
			LogUtils.d(logTag, ">> hideDataFailedLoading...");
		}
		failedText.setVisibility(View.GONE);
		episodeListView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hide(boolean byUser) {
		// Clearing shown makes the next show() push the episode list again. onHidden runs only
		// when the style shows no title.
		if (shown) {
			if(!config.shouldShowTitle()){
				onHidden();
			}
			shown = false;
		}
	}

	@Override
	public void setItemListener(OverlayContent.ItemListener listener) {
		itemListener = listener;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public View getView() {
		if (contentView == null) {
			initViews();
		}
		return contentView;
	}

	@Override
	public View getFocusableView() {

		return episodeListView;
	}

	private void onHidden() {
	}

	/**
	 * Handler bound to the main looper so that view updates run on the UI thread. Codes: 1 applies
	 * new EpisodeEntity data, 2 applies a new selected Album, 3 hides loading and shows the
	 * failure text. Other codes fall through to the default handler.
	 */
	private Handler messageHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				EpisodeEntity data = (EpisodeEntity) msg.obj;
				handleDataRefreshed(data);
				break;

			case 2:
				Album set = (Album) msg.obj;
				handleSelectionRefreshed(set);
				break;
			case 3:
				hideLoading();
				showDataFailed();
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	/**
	 * Set when a non-null selection arrives and cleared at the end of every setEpisodeList pass.
	 * While true, the next pass rebuilds the list with setDataSource instead of updating it.
	 */
	private boolean selectionChanged = false;

	/**
	 * get data
	 */
	public EpisodeEntity getEpisodeData() {
		return episodeData;
	}

	/**
	 * set data, update data
	 */
	public void setEpisodeData(EpisodeEntity episodeData) {
		// Non-empty data on the main thread is applied at once, and from any other thread it goes
		// through messageHandler as code 1. Null or empty data always posts code 3, even on the
		// main thread, so the failure text appears on a later loop turn.
		if (episodeData != null && !ListUtils.isEmpty(episodeData.getEpisodes())) {
			if (Looper.getMainLooper() == Looper.myLooper()) {
				handleDataRefreshed(episodeData);
			} else {
				messageHandler.sendMessage(messageHandler.obtainMessage(1,
						episodeData));
			}
		} else {
			if (LogUtils.mIsDebug) {
				LogUtils.d(logTag, ">> setData, data is null ");
			}
			messageHandler.sendMessage(messageHandler.obtainMessage(3, null));
		}
	}

	public void setSelectedAlbum(Album selectedAlbum) {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			handleSelectionRefreshed(selectedAlbum);
		} else {
			messageHandler.sendMessage(messageHandler.obtainMessage(2,
					selectedAlbum));
		}
	}

	/**
	 * response the click event of play single episode button
	 */
	private AbsEpisodeListView.OnEpisodeClickListener episodeClickListener = new AbsEpisodeListView.OnEpisodeClickListener() {

		@Override
		public void onEpisodeClick(View view, EpisodeData data) {
			// The clicked view is recorded before any check, so requestFocusBack can restore it
			// even when the click is ignored.
			focusedView = view;
			if (itemListener != null && data != null) {
				// Clicks are ignored while no episodes are held.
				if (ListUtils.isEmpty(EpisodeListContent.this.episodes)) {
					return;
				}
				String tvid = data.getTvId();
				Album video = findAlbumByTvId(tvid);
				// Only episodes that resolve to an Album in episodeData reach the item listener.
				if (video != null) {
					itemListener.onItemClicked(video, AlbumInfoTools.getOrder(video));
				}
			}
		}

		@Override
		public void onEpisodeClick(View view, int pos) {
		}
	};

	/**
	 * log the focused episode position
	 */
	private AbsEpisodeListView.OnEpisodeFocusChangeListener episodeFocusListener = new AbsEpisodeListView.OnEpisodeFocusChangeListener() {

		@Override
		public void onEpisodeFocus(int pos) {
			if(LogUtils.mIsDebug) LogUtils.d(logTag, ">> mEpisodeFocusChangedListener.onEpisodeFocus, position=", pos);
		}
	};

	private void applyVipBitmap(Drawable drawable) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(logTag, "onSuccess=" + drawable);
		}
		// Only BitmapDrawable results are stored; the VIP corner bitmap goes under key 2 of the
		// item style.
		if (drawable != null) {
			if (drawable instanceof BitmapDrawable) {
				Bitmap vipBitmap = ((BitmapDrawable) drawable).getBitmap();
				episodeListView.getItemStyleParam()
						.getEpisodeBitmapList().put(2,
										new EpisodeBitmap(
												DynamicDimens.lineSpacing,
												DynamicDimens.padding, vipBitmap));
			}
		}
	}

	/**
	 * Scans the episode videos in order and returns the first whose tvQid equals tvid, or null
	 * when there is no match or no data.
	 */
	private Album findAlbumByTvId(String tvid) {
		if (null != episodeData) {
			for (Album item : episodeData.getEpisodeVideos()) {
				if (tvid.equals(item.tvQid)) {
					if (LogUtils.mIsDebug) {
						LogUtils.d(logTag,
								"getVideo tvid=" + tvid + ", clicked tvid="
										+ item.tvQid);
					}
					return item;
				}
			}
		}
		return null;
	}
}
