package com.norlelor.video.app.epg.home.component.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.view.GalaImageView;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.home.component.play.MultiCardPlayer;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.lib.framework.core.utils.PicSizeUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ViewUtils;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.norlelor.video.lib.share.common.widget.compat.GalaCompatRelativeLayout;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResManager;
import com.norlelor.video.lib.share.ifimpl.dynamic.ILoadCallback;
import com.norlelor.video.lib.share.sdk.event.SpecialEventConstants;
import com.norlelor.video.lib.share.sdk.event.SpecialEventListener;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.uikit2.contract.PlayerContract;
import com.norlelor.video.lib.share.uikit2.theme.ThemeManager;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.List;

/**
 * List item that hosts a small inline player plus a "next" entry; the view tree is rebuilt on
 * every bind, so cached child references are valid only between onBind and onUnbind.
 */
public class MultiDimensionSmallWindowItemView extends GalaCompatRelativeLayout
  implements IViewLifecycle<PlayerContract.PlayerPresenter>, PlayerContract.PlayerView
{
  private TextView titleView;
  private TextView publishTimeView;
  private TextView durationView;
  private GalaImageView coverView;
  private LinearLayout nextContainer;
  private LinearLayout bottomLayout;
  private ProgressBarGlobal nextProgressBar;
  private ProgressBarGlobal nextCoverProgressBar;
  private PlayerContract.PlayerPresenter contract;
  private MultiCardPlayer player;
  private FrameLayout.LayoutParams playerLayoutParams;
  private TextView nextTitle;
  private LinearLayout nextLayout;
  private GalaImageView playerCoverView;
  private TextView nextText;
  private ImageView nextIcon;
  private ViewStub exceptionStub;
  private ImageView exceptionImage;
  private boolean showing = false;
  private Context context;
  private FrameLayout positionView;
  private Runnable pendingPlay;

  private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener()
  {
    public void onFocusChange(View v, boolean hasFocus)
    {
      CardFocusHelper.triggerFocus(v, hasFocus);
    }
  };

  public MultiDimensionSmallWindowItemView(Context context)
  {
    this(context, null);
  }

  public MultiDimensionSmallWindowItemView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public MultiDimensionSmallWindowItemView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
    // Width -1 is MATCH_PARENT, and the height is fixed at 360dp.
    setLayoutParams(new BlocksView.LayoutParams(BlocksView.LayoutParams.MATCH_PARENT, ResourceUtil.getDimen(R.dimen.dimen_360dp)));
  }

  /**
   * Precondition: contract must already be set, because the focus-tag setup below reads its theme.
   * onBind assigns contract before calling this.
   */
  private void initViews(Context context)
  {
    inflate(context, R.layout.epg_layout_multi_dimen_small_window, this);

    this.positionView = ((FrameLayout)findViewById(R.id.position_view));
    // Each bind inflates the same layout, so the window gets a generated id instead of the shared
    // layout id. getPlayerWindowId hands this id out.
    this.positionView.setId(ViewUtils.generateViewId());
    
    this.titleView = ((TextView)findViewById(R.id.title));
    this.nextTitle = ((TextView)findViewById(R.id.next_title));
    this.publishTimeView = ((TextView)findViewById(R.id.publish_time));
    this.durationView = ((TextView)findViewById(R.id.duration));
    this.coverView = ((GalaImageView)findViewById(R.id.cover));
    this.nextLayout = ((LinearLayout)findViewById(R.id.next_layout));
    this.nextContainer = ((LinearLayout)findViewById(R.id.next_container));
    this.bottomLayout = ((LinearLayout)findViewById(R.id.bottom_layout));
    this.nextProgressBar = ((ProgressBarGlobal)findViewById(R.id.next_progress_bar));
    this.playerCoverView = ((GalaImageView)findViewById(R.id.player_cover));
    this.nextText = ((TextView)findViewById(R.id.next));
    this.nextIcon = ((ImageView)findViewById(R.id.next_icon));
    this.exceptionStub = ((ViewStub)findViewById(R.id.vs_next_exception));
    this.nextCoverProgressBar = ((ProgressBarGlobal)findViewById(R.id.next_cover_progress_bar));

    setFocusable(true);
    setClickable(true);
    setClipChildren(false);
    setClipToPadding(false);
    // Children get the first chance at focus; the item itself takes focus only if none of them
    // can.
    setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

    this.positionView.setOnFocusChangeListener(this.focusChangeListener);
    // Equal start and end scales give the player window a focus highlight without any zoom. The
    // next entry below zooms from 1.0 to 1.05.
    this.positionView.setTag(R.id.focus_start_scale, Float.valueOf(1.0F));
    this.positionView.setTag(R.id.focus_end_scale, Float.valueOf(1.0F));
    this.positionView.setTag(CardFocusHelper.TAG_FOCUS_RES, "share_bg_focus_home");
    this.positionView.setTag(CardFocusHelper.TAG_FOCUS_RES_ENDS_WITH, this.contract.getTheme());
    this.nextLayout.setTag(R.id.focus_start_scale, Float.valueOf(1.0F));
    this.nextLayout.setTag(R.id.focus_end_scale, Float.valueOf(1.05F));
    this.nextContainer.setOnFocusChangeListener(this.nextFocusListener);
    this.nextContainer.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        MultiDimensionSmallWindowItemView.this.contract.exitSmallWindow();
        MultiDimensionSmallWindowItemView.this.contract.refreshPlayer();
        MultiDimensionSmallWindowItemView.this.contract.stopPlayback();
      }
    });
    this.nextProgressBar.init(1);
    this.nextCoverProgressBar.init(1);
    this.positionView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // The click can arrive after onUnbind, so the presenter is checked first.
        if (MultiDimensionSmallWindowItemView.this.contract != null)
        {
          MultiDimensionSmallWindowItemView.this.contract.enterSmallWindow();
          MultiDimensionSmallWindowItemView.this.contract.playNext();
        }
      }
    });
    // The player surface is fixed at 645x362dp and pinned to the top-left of positionView.
    this.playerLayoutParams = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dimen_645dp), getResources().getDimensionPixelSize(R.dimen.dimen_362dp));
    this.playerLayoutParams.leftMargin = 0;
    this.playerLayoutParams.topMargin = 0;
    this.titleView.setTypeface(FontManager.getInstance().getSerifTypeface());
  }

  /**
   * Uses the current video's album when there is one and falls back to the presenter's current
   * album. With no album, nothing is updated.
   */
  public void showLoadingAlbumInfo()
  {
    if (this.contract != null)
    {
      Album album = null;
      if (this.contract.getCurrentVideo() != null) {
        album = this.contract.getCurrentVideo().getAlbum();
      } else {
        album = this.contract.getCurrentAlbum();
      }
      if (album != null)
      {
        String issueTime = album.getInitIssueTimeFormat();
        this.titleView.setText(album.tvName);
        this.publishTimeView.setText(issueTime);
        // A length that parses to 0 hides the duration instead of showing a zero value.
        int time = StringUtils.parseInt(album.len);
        if (time != 0)
        {
          this.durationView.setVisibility(View.VISIBLE);
          this.durationView.setText(formatDuration(time));
        }
        else
        {
          this.durationView.setVisibility(View.GONE);
        }
        this.playerCoverView.setVisibility(View.VISIBLE);
        ImageRequest mImageRequest = null;
        String imageUrl = PicSizeUtils.getUrlWithSize(PicSizeUtils.PhotoSize._480_270, album.pic);


        // The tag holds the last requested cover URL, so repeated calls for the same album do not
        // restart the image request. Anything stored in this tag must be a String.
        String previewImgUrl = (String)this.playerCoverView.getTag();
        if ((previewImgUrl == null) || (!previewImgUrl.equals(imageUrl)))
        {
          mImageRequest = new ImageRequest(imageUrl);
          this.playerCoverView.setImageRequest(mImageRequest);
          this.playerCoverView.setTag(imageUrl);
        }
        // With no next video, the next area falls back to its loading state.
        if (this.contract.getNextVideo() == null)
        {
          clearNextInfo();
        }
        else
        {
          Album nextAlbum = this.contract.getNextVideo().getAlbum();
          bindNextAlbum(nextAlbum);
        }
      }
    }
  }

  public int getPlayerWindowId()
  {
    return this.positionView.getId();
  }

  /**
   * Resets the next area to loading: no cover, no title, bottom row hidden, progress bar shown.
   */
  private void clearNextInfo()
  {
    this.coverView.setImageRequest(new ImageRequest(""));
    this.nextTitle.setText("");
    this.bottomLayout.setVisibility(View.GONE);
    if (this.exceptionImage != null) {
      this.exceptionImage.setVisibility(View.GONE);
    }
    this.nextProgressBar.setVisibility(View.VISIBLE);
  }

  private void hideLoadingAlbumInfo()
  {
    Log.d("MultiCardView", "hideLoadingAlbumInfo");
    this.playerCoverView.setVisibility(View.GONE);
  }

  private void showNextLayout()
  {
    if (this.exceptionImage != null) {
      this.exceptionImage.setVisibility(View.GONE);
    }
    this.bottomLayout.setVisibility(View.VISIBLE);
    this.nextProgressBar.setVisibility(View.GONE);
  }

  private void showNextException()
  {
    // Focus goes back to the player window first, so it does not stay on the next entry while that
    // entry is replaced by the exception image.
    if (this.nextContainer.isFocused()) {
      this.positionView.requestFocus();
    }
    // A ViewStub can be inflated only once, so a non-null exceptionImage means later calls just
    // toggle visibility. onUnbind clears it because the next bind inflates a fresh stub.
    if (this.exceptionImage == null)
    {
      View view = this.exceptionStub.inflate();
      if ((view instanceof ImageView)) {
        this.exceptionImage = ((ImageView)view);
      }
      loadExceptionImage();
    }
    else
    {
      this.exceptionImage.setVisibility(View.VISIBLE);
    }
    this.bottomLayout.setVisibility(View.GONE);
    this.nextProgressBar.setVisibility(View.GONE);
  }

  private void loadExceptionImage()
  {
    DynamicResManager.get().loadByCloud("epg_multi_card_next_exception", new ILoadCallback()
    {
      public void onResponse(Bitmap bitmap)
      {
        // The bitmap can arrive after the view has been unbound or the load has failed, so both
        // values are checked.
        if ((MultiDimensionSmallWindowItemView.this.exceptionImage != null) && (bitmap != null)) {
          MultiDimensionSmallWindowItemView.this.exceptionImage.setImageBitmap(bitmap);
        }
      }
    });
  }

  public void onBind(PlayerContract.PlayerPresenter presenter)
  {
    this.contract = presenter;
    // Order matters: the old children are dropped, the layout is re-inflated, and then the
    // presenter gets the view and the album info is filled in.
    removeAllViews();
    initViews(this.context);
    this.contract.bindPlayerView(this);
    this.contract.showControls();
    showLoadingAlbumInfo();
    Log.d("MultiCardView", "onBind");
  }

  public void onUnbind(PlayerContract.PlayerPresenter presenter)
  {
    Log.d("MultiCardView", "onUnBind");
    presenter.toggleFullScreen();
    releasePlayer();
    removeAllViews();
    if (this.contract != null) {
      this.contract.hideControls();
    }
    // The inflated image belonged to the removed tree, so it must not be reused after the next
    // inflate.
    this.exceptionImage = null;
  }

  public void onShow(PlayerContract.PlayerPresenter presenter)
  {
    this.showing = true;
    presenter.seekBackward();
  }

  public void onHide(PlayerContract.PlayerPresenter presenter)
  {
    this.showing = false;
    presenter.startPlayback();
  }

  public void playAlbum(final Album album)
  {
    Log.d("MultiCardView", "play Album");
    // The player is created and started on the UI thread 100 ms later. Until then the player field
    // still holds its previous value or null, and releasePlayer cancels the start.
    postDelayed(this.pendingPlay = new Runnable()
    {
      public void run()
      {
        MultiDimensionSmallWindowItemView.this.player = new MultiCardPlayer();
        Bundle bundle = MultiDimensionSmallWindowItemView.this.buildPlayBundle(album);
        MultiDimensionSmallWindowItemView.this.player.setListener(new MultiCardPlayer.ReleaseListener()
        {
          @Override
          public void onRelease()
          {
            MultiDimensionSmallWindowItemView.this.contract.getPlayParams();
          }
        });
        MultiDimensionSmallWindowItemView.this.player.startPlay(MultiDimensionSmallWindowItemView.this.context, MultiDimensionSmallWindowItemView.this.positionView, MultiDimensionSmallWindowItemView.this.playerLayoutParams, bundle, MultiDimensionSmallWindowItemView.this.playbackListener, MultiDimensionSmallWindowItemView.this.mOnSpecialEventListener);
      }
    }, 100L);
  }

  public void playPlayList(final List<Album> albumList, final int index)
  {
    Log.d("MultiCardView", "play PlayList");
    postDelayed(this.pendingPlay = new Runnable()
    {
      public void run()
      {
        MultiDimensionSmallWindowItemView.this.player = new MultiCardPlayer();
        Bundle bundle = MultiDimensionSmallWindowItemView.this.buildPlaylistBundle(albumList, index);
        MultiDimensionSmallWindowItemView.this.player.setListener(new MultiCardPlayer.ReleaseListener()
        {
          @Override
          public void onRelease() {}
        });
        MultiDimensionSmallWindowItemView.this.player.startPlay(MultiDimensionSmallWindowItemView.this.context, MultiDimensionSmallWindowItemView.this.positionView, MultiDimensionSmallWindowItemView.this.playerLayoutParams, bundle, MultiDimensionSmallWindowItemView.this.playbackListener, MultiDimensionSmallWindowItemView.this.mOnSpecialEventListener);
      }
    }, 100L);
  }

  public void switchVideo(final IVideo video)
  {
    // Shows a placeholder cover and spinner for the next entry. bindNextAlbum hides the spinner
    // again once next data arrives.
    this.nextTitle.setText("");
    this.coverView.setImageResource(R.drawable.share_default_image);
    this.nextCoverProgressBar.setVisibility(View.VISIBLE);
    if (this.player != null) {
      post(new Runnable()
      {
        public void run()
        {
          MultiDimensionSmallWindowItemView.this.player.setVideo(video, "multicard");
        }
      });
    }
  }

  public boolean isShowing()
  {
    return this.showing;
  }

  public void releasePlayer()
  {
    // A play still waiting to start is cancelled at once. Release runs on the UI thread. It also
    // empties positionView, so the next play starts in an empty container.
    removeCallbacks(this.pendingPlay);
    post(new Runnable()
    {
      public void run()
      {
        if (MultiDimensionSmallWindowItemView.this.player != null)
        {
          MultiDimensionSmallWindowItemView.this.player.release();
          MultiDimensionSmallWindowItemView.this.player = null;
          MultiDimensionSmallWindowItemView.this.positionView.removeAllViews();
          Log.d("MultiCardView", "release Player successful!!");
        }
      }
    });
  }

  public void pause()
  {
    if (this.player != null) {
      this.player.stop();
    }
  }

  public int getPlaytime()
  {
    // Returns -1 when no player exists.
    return this.player != null ? this.player.getCurrentPosition() : -1;
  }

  private Bundle buildPlayBundle(Album clickedAlbum)
  {
    Bundle bundle = new Bundle();
    bundle.putSerializable("videoType", SourceType.MULTI_DIM_CARD);
    bundle.putString("playlocation", "\u9996\u9875_multi");
    bundle.putString("tab_source", "tab_" + HomePingbackSender.getInstance().getTabTitle());
    bundle.putString("from", "multicard");
    PlayParams playParams = new PlayParams();
    playParams.clickedAlbum = clickedAlbum;
    playParams.from = "multicard";
    bundle.putSerializable("play_list_info", playParams);

    Bundle playerFeatureBundle = new Bundle();
    playerFeatureBundle.putBoolean("support_history_record", false);
    playerFeatureBundle.putBoolean("SUPPORT_SCORE", false);
    // The skip-ad flag is set only when the presenter reports that it is not playing.
    playerFeatureBundle.putBoolean("multi_dim_card_skipad", !this.contract.isPlaying());
    bundle.putBundle("player_feature_config", playerFeatureBundle);
    return bundle;
  }

  private Bundle buildPlaylistBundle(List<Album> continuePlayList, int playIndex)
  {
    Bundle bundle = new Bundle();
    bundle.putSerializable("videoType", SourceType.MULTI_DIM_CARD);
    bundle.putString("playlocation", "\u9996\u9875_multi");
    bundle.putString("tab_source", "tab_" + HomePingbackSender.getInstance().getTabTitle());
    bundle.putString("from", "multicard");
    PlayParams playParams = new PlayParams();
    playParams.continuePlayList = continuePlayList;
    playParams.playIndex = playIndex;
    playParams.from = "multicard";
    bundle.putSerializable("play_list_info", playParams);

    Bundle playerFeatureBundle = new Bundle();
    playerFeatureBundle.putBoolean("support_history_record", false);
    playerFeatureBundle.putBoolean("SUPPORT_SCORE", false);
    playerFeatureBundle.putBoolean("multi_dim_card_skipad", !this.contract.isPlaying());
    bundle.putBundle("player_feature_config", playerFeatureBundle);
    return bundle;
  }

  public SpecialEventListener mOnSpecialEventListener = new SpecialEventListener()
  {
    @Override
    public void onSpecialEvent(SpecialEventConstants eventId, Object data)
    {
      // Events other than the two handled here are ignored.
      switch (eventId)
      {
      case MULTIDIMCARD_SET_VIDEO_DATA:
        IVideo video = (IVideo)data;
        if (video != null)
        {
          MultiDimensionSmallWindowItemView.this.bindAlbumInfo(video.getAlbum());
          if (MultiDimensionSmallWindowItemView.this.contract != null) {
            MultiDimensionSmallWindowItemView.this.contract.playVideo(video);
          }
        }
        break;
      case MULTIDIMCARD_SET_NEXT_VIDEO_DATA:
        IVideo nextVideo = (IVideo)data;
        // true when the "next" video is the one already playing
        boolean hasNext = false;
        // tvQid is compared only when both videos exist. Both must have a non-null album with a
        // non-null tvQid.
        if ((MultiDimensionSmallWindowItemView.this.contract.getCurrentVideo() != null) && (nextVideo != null)) {
          hasNext = nextVideo.getAlbum().tvQid.equals(MultiDimensionSmallWindowItemView.this.contract.getCurrentVideo().getAlbum().tvQid);
        }
        // A missing next video and a next video equal to the current one both show the exception
        // image instead of a next entry.
        if ((nextVideo == null) || (hasNext))
        {
          MultiDimensionSmallWindowItemView.this.showNextException();
        }
        else
        {
          MultiDimensionSmallWindowItemView.this.bindNextAlbum(nextVideo.getAlbum());
          if (MultiDimensionSmallWindowItemView.this.contract != null) {
            MultiDimensionSmallWindowItemView.this.contract.prepareVideo(nextVideo);
          }
        }
        break;
      }
    }
  };

  private void bindAlbumInfo(Album album)
  {
    String issueTime = album.getInitIssueTimeFormat();
    this.titleView.setText(album.tvName);
    this.publishTimeView.setText(issueTime);
    int time = StringUtils.parseInt(album.len);
    if (time != 0)
    {
      this.durationView.setVisibility(View.VISIBLE);
      this.durationView.setText(formatDuration(time));
    }
    else
    {
      this.durationView.setVisibility(View.GONE);
    }
  }

  private void bindNextAlbum(Album album)
  {
    showNextLayout();
    this.nextCoverProgressBar.setVisibility(View.GONE);
    this.nextTitle.setText(album.shortName);
    this.coverView.setImageResource(R.drawable.share_default_image);
    String coverUrl = PicSizeUtils.getUrlWithSize(PicSizeUtils.PhotoSize._480_270, album.pic);
    ImageRequest coverImage = new ImageRequest(coverUrl);
    this.coverView.setImageRequest(coverImage);
  }

  private View.OnFocusChangeListener nextFocusListener = new View.OnFocusChangeListener()
  {
    public void onFocusChange(View v, boolean hasFocus)
    {
      String theme = MultiDimensionSmallWindowItemView.this.contract.getTheme();
      Drawable nextBgDrawable = ThemeManager.getInstance().resolveDrawable("uk_md_next_bg_fs", theme);
      int color = ThemeManager.getInstance().resolveColor("uk_md_next_title_fs", theme);
      // 0x19 alpha is about 10% white, used as the unfocused background. -1 below is opaque white.
      int langingBgColor = Color.parseColor("#19FFFFFF");
      if (hasFocus)
      {
        MultiDimensionSmallWindowItemView.this.nextContainer.setBackgroundDrawable(nextBgDrawable);
        MultiDimensionSmallWindowItemView.this.nextText.setTextColor(color);
        MultiDimensionSmallWindowItemView.this.nextIcon.setColorFilter(color);
      }
      else
      {
        MultiDimensionSmallWindowItemView.this.nextContainer.setBackgroundDrawable(new ColorDrawable(langingBgColor));
        MultiDimensionSmallWindowItemView.this.nextText.setTextColor(Color.WHITE);
        MultiDimensionSmallWindowItemView.this.nextIcon.setColorFilter(Color.WHITE);
      }
      // bottomLayout zooms to 1.05 over 300 ms as focus enters and leaves.
      AnimationUtil.zoomAnimation(MultiDimensionSmallWindowItemView.this.bottomLayout, hasFocus, 1.05F, 300, false);
      // The tags are copied after zoomAnimation, so CardFocusHelper sees on nextLayout whatever
      // scale and duration values bottomLayout holds at that point.
      MultiDimensionSmallWindowItemView.this.nextLayout.setTag(R.id.focus_start_scale, MultiDimensionSmallWindowItemView.this.bottomLayout.getTag(R.id.focus_start_scale));
      MultiDimensionSmallWindowItemView.this.nextLayout.setTag(R.id.focus_end_scale, MultiDimensionSmallWindowItemView.this.bottomLayout.getTag(R.id.focus_end_scale));
      MultiDimensionSmallWindowItemView.this.nextLayout.setTag(R.id.animation_time, MultiDimensionSmallWindowItemView.this.bottomLayout.getTag(R.id.animation_time));
      CardFocusHelper.triggerFocus(MultiDimensionSmallWindowItemView.this.nextLayout, hasFocus);
    }
  };

  /**
   * Values up to 30 keep the raw number with the first suffix. Larger values are divided by 60 and
   * rounded half up, with the second suffix. For example, 31 gives 1, 90 gives 2 (1.5 rounds up),
   * and 100 gives 2 (1.67).
   */
  private String formatDuration(int time)
  {
    String duration;
    if (time <= 30)
    {
      duration = time + "\u79d2";
    }
    else
    {
      int min = (int)Math.round(time / 60.0D);
      duration = min + "\u5206\u949f";
    }
    return duration;
  }


  private VideoPlayerCallback playbackListener = new VideoPlayerCallback()
  {


    @Override
    public void onPlaybackFinished()
    {
      Log.d("MultiCardView", "onPlaybackFinished");
    }


	// Both start and load hide the album cover that sits over the player window.
	@Override
	public void onVideoStarted(IVideo video) {
		MultiDimensionSmallWindowItemView.this.hideLoadingAlbumInfo();
	}


	@Override
	public void onVideoLoaded(IVideo video, boolean arg1) {
		MultiDimensionSmallWindowItemView.this.hideLoadingAlbumInfo();
		
	}


	@Override
	public void onVideoSourceChanged(IVideo video, boolean isPlaylistChanged,VideoSource oldSource, VideoSource newSource) {
		
	}



	@Override
	public void onVideoChanged(IVideo video) {
		
	}


	@Override
	public void onNetworkChanged(boolean userStop, int position) {
		
	}


	@Override
	public void onScreenModeChanged(ScreenMode screenMode) {
		
	}


	@Override
	public boolean onErrorOccurred(IVideo video, ISdkError error) {
    Log.d("MultiCardView", "onError");
    // The switch is keyed on the error's module, not its code. The code is checked only for module
    // 10000.
    int errorModule = error.getModule();
    switch (errorModule)
    {
    // For these modules the current cover is shown again and the next entry switches to the
    // exception image.
    case 201:
    case 202:
    case 203:
    case 106:
    case 205:
    case 208:
      MultiDimensionSmallWindowItemView.this.updatePlayerCover();
      MultiDimensionSmallWindowItemView.this.showNextException();
      break;
    case 10000:
      // Only code 1000 is handled. With a next video, the presenter is called; without one, only
      // the cover comes back.
      if (error.getCode() == 1000) {
        if ((MultiDimensionSmallWindowItemView.this.contract != null) && (MultiDimensionSmallWindowItemView.this.contract.getNextVideo() != null))
        {
          MultiDimensionSmallWindowItemView.this.contract.refreshPlayer();
          MultiDimensionSmallWindowItemView.this.contract.stopPlayback();
        }
        else
        {
          MultiDimensionSmallWindowItemView.this.updatePlayerCover();
        }
      }
      break;
    }
    // Always returns false, whichever branch ran.
    return false;
	}


	@Override
	public void onVideoCompleted(IVideo video) {
		
	}   
  };

  /**
   * Shows the current video's cover over the player window. Unlike showLoadingAlbumInfo, it does
   * not update the URL tag.
   */
  private void updatePlayerCover()
  {
    if (this.contract.getCurrentVideo() != null)
    {
      this.playerCoverView.setVisibility(View.VISIBLE);
      String imageUrl = PicSizeUtils.getUrlWithSize(PicSizeUtils.PhotoSize._480_270, this.contract.getCurrentVideo().getAlbum().pic);
      ImageRequest mImageRequest = new ImageRequest(imageUrl);
      this.playerCoverView.setImageRequest(mImageRequest);
    }
  }
}
