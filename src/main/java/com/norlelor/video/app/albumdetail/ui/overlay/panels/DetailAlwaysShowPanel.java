package com.norlelor.video.app.albumdetail.ui.overlay.panels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.AlbumInfo;
import com.norlelor.video.app.albumdetail.data.AlbumInfoTools;
import com.norlelor.video.app.albumdetail.data.viewmodel.AlbumDetailViewModel;
import com.norlelor.video.app.albumdetail.pingback.DetailPingBackUtils;
import com.norlelor.video.app.albumdetail.utils.AlbumDescUtils;
import com.norlelor.video.app.albumdetail.utils.AlbumTextHelper;
import com.norlelor.video.app.albumdetail.utils.DetailConfig;
import com.norlelor.video.app.albumdetail.view.VisibilityToggle;
import com.norlelor.video.app.player.utils.PlayerPanelHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.c.OpenPageBackHelper;
import com.norlelor.video.lib.share.overlay.host.core.OverlayHost;
import com.norlelor.video.lib.share.system.preference.SettingsPreferences;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

public class DetailAlwaysShowPanel implements VisibilityToggle
{
  private final String tag = "DetailAlwaysShowPanel";
  private View infoAreaView;
  private TextView titleView;
  private TextView infoView;
  private TextView actorView;
  private Context context;
  private PanelListener listener;
  private View containerView;
  private String[] colors;
  private View panelView;
  private Intent intent;

  public DetailAlwaysShowPanel(OverlayHost overlayHost, View containerView, String[] colors, PanelListener listener)
  {
    this.containerView = containerView;
    this.context = overlayHost.getContext();
    this.intent = overlayHost.getIntent();
    this.colors = colors;
    this.listener = listener;
  }

  private void inflatePanel(View container)
  {
    if (this.panelView == null)
    {
      View panel;
      ViewStub stub = (ViewStub)container.findViewById(R.id.detail_always_show_panel);
      // Without the stub the panel stays null and nothing is inflated.
      if (stub == null)
        LogUtils.i("DetailAlwaysShowPanel", ">> stub is null");
      else
      {
        panel = stub.inflate();
        panelView = panel;
        // The panel starts hidden. setEnabled is what makes it visible.
        panelView.setVisibility(View.GONE);

        titleView = ((TextView)panelView.findViewById(R.id.player_detail_alwaysshow_area_title));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel size from resources is applied
        // without further scaling.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimensionPixelSize(R.dimen.dimen_30dp));
        titleView.setTypeface(FontManager.getInstance().getSerifTypeface());

        infoView = ((TextView)panelView.findViewById(R.id.player_detail_alwaysshow_area_info));
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimensionPixelSize(R.dimen.dimen_20dp));
        actorView = ((TextView)panelView.findViewById(R.id.player_detail_alwaysshow_area_actor));
        actorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimensionPixelSize(R.dimen.dimen_20dp));
        infoAreaView = panelView.findViewById(R.id.player_detail_info_area);
      }
    }
  }

  public static abstract interface PanelListener
  {
    public abstract void onVisibilityChanged(boolean visible, int height);
  }

  @Override
  public boolean isVisible() {
    if (FunctionModeTool.get().isSupportDetailPageAlwaysShow()) {
      // The overlay host context is cast to Activity here, so the panel only works when hosted in
      // an Activity.
      return (FunctionModeTool.get().isSupportAlbumDetailWindowPlay()) && (!isFromOpenApi()) && (isAlwaysShowEnabled(this.context)) && (!DetailConfig.isInteractAlbum(DetailViewModelProvider.getBasicInfoViewModel((Activity)this.context).getAlbum()));
    }

    return false;
  }

  private boolean isAlwaysShowEnabled(Context context) {
    return SettingsPreferences.getAlwaysShowEnabled(context);
  }

  private boolean isFromOpenApi() {
    boolean isFromOpenApi = false;
    if (this.intent != null) {
      String openLevel = OpenPageBackHelper.getBackKeyStrategy(this.context);
      String from = this.intent.getStringExtra("from");

      // Counts as opened from outside only when the back-key strategy is "1" or "3" and the "from"
      // extra matches one of the listed sources.
      isFromOpenApi = (openLevel != null) && ((openLevel.equals("1")) || (openLevel.equals("3"))) && (from != null) && (
        (from.startsWith("openAPI")) || (from.equals("detailplayer_exit")) || (from.equals("openAPI_detail")));
    }

    return isFromOpenApi;
  }
  @Override
  public boolean isEnabled() {
    return (this.panelView != null) && (this.panelView.getVisibility() == View.VISIBLE);
  }

  @Override
  public void release() {
    if (isEnabled())
      reset();
  }

  @Override
  public void setVisible(boolean refresh) {
    LogUtils.i("DetailAlwaysShowPanel", "updatePanelInfo.");
    if (!isEnabled()){
      LogUtils.i("DetailAlwaysShowPanel", "always panel not showing");
      return;
    }
    AlbumDetailViewModel bDetailVViewModel = DetailViewModelProvider.getBasicInfoViewModel((Activity)this.context);

    Album album = null;
    // Prefer the album from the loaded detail info, and fall back to the basic album while detail
    // info is still null.
    if(bDetailVViewModel.getDetailInfo() == null)
       album = bDetailVViewModel.getAlbum();
    else
       album = bDetailVViewModel.getDetailInfo().getAlbum();

    updateTitle(album, refresh);
    AlbumInfo.VideoKind videoKind = AlbumInfoTools.getVideoKind(album);
    LogUtils.i("DetailAlwaysShowPanel", "showOrUpdateBasicInfo(): kind -> " + videoKind);
    if (actorView.getVisibility() != View.VISIBLE)
      actorView.setVisibility(View.VISIBLE);

    if ((videoKind == AlbumInfo.VideoKind.ALBUM_EPISODE) || (videoKind == AlbumInfo.VideoKind.VIDEO_EPISODE)) {
      if (DetailConfig.isKnowledgeDetail(this.intent))
        setTextOrHide(this.infoView, AlbumTextHelper.buildAlbumInfoVariantA(this.infoView.getHeight(), (Activity)this.context));
      else {
        setTextOrHide(this.infoView, AlbumTextHelper.buildAlbumInfo(this.infoView.getHeight(), (Activity)this.context));
      }

      String performerText = AlbumTextHelper.getPerformer((Activity)this.context);

      String descText = AlbumDescUtils.getDescText(album);

      // The actor line falls back in order: performers, then the description with its label
      // prefix, then hidden when both are empty.
      if (!StringUtils.isEmpty(performerText))
        setTextOrHide(this.actorView, performerText);
      else if (!StringUtils.isEmpty(descText))
        setPrefixedText(this.actorView, descText);
      else
        this.actorView.setVisibility(View.GONE);
    }
    else if ((videoKind == AlbumInfo.VideoKind.ALBUM_SOURCE) || (videoKind == AlbumInfo.VideoKind.VIDEO_SOURCE))
    {
      if (DetailConfig.isKnowledgeDetail(this.intent))
        setTextOrHide(this.infoView, AlbumTextHelper.buildAlbumInfoVariantC(this.infoView.getHeight(), (Activity)this.context));
      else
        setTextOrHide(this.infoView, AlbumTextHelper.buildAlbumInfoVariantB(this.infoView.getHeight(), (Activity)this.context));

      String performerText = AlbumTextHelper.getCast(album, this.context, DetailConfig.isKnowledgeDetail(((Activity)this.context).getIntent()));
      String descText = AlbumDescUtils.getDescText(album);

      if (!StringUtils.isEmpty(performerText))
        setTextOrHide(this.actorView, performerText);
      else if (!StringUtils.isEmpty(descText))
        setPrefixedText(this.actorView, descText);
      else
        this.actorView.setVisibility(View.GONE);
    }
    else
    {
      setTextOrHide(this.infoView, AlbumTextHelper.buildAlbumInfoVariantD(this.infoView.getHeight(), (Activity)this.context));

      String performerText = AlbumTextHelper.getPerformer((Activity)this.context);
      String descText = AlbumDescUtils.getDescText(album);

      if (!StringUtils.isEmpty(performerText))
        setTextOrHide(this.actorView, performerText);
      else if (!StringUtils.isEmpty(descText))
        setPrefixedText(this.actorView, descText);
      else
        this.actorView.setVisibility(View.GONE);
    }
  }

  private void setPrefixedText(TextView view, String text)
  {
    StringBuffer buffer = new StringBuffer(ResourceUtil.getStr(R.string.detail_album_info_desc)).append(text);
    view.setText(buffer.toString());
  }

  @Override
  public int getState() {
    // Fixed content height of the panel, excluding background padding.
    return ResourceUtil.getDimen(R.dimen.dimen_161dp);
  }

  @Override
  public void reset() {
    LogUtils.i("DetailAlwaysShowPanel", "closePanel.");
    // Only a visible panel is hidden and reported, so repeated calls send the listener no
    // duplicate "hidden" events.
    if ((this.panelView != null) && (this.panelView.getVisibility() == View.VISIBLE))
    {
      this.panelView.setVisibility(View.GONE);
      if (this.listener != null)
        this.listener.onVisibilityChanged(false, 0);
    }
  }

  @Override
  public void setEnabled(boolean refresh) {
    LogUtils.i("DetailAlwaysShowPanel", "showPanel.");
    inflatePanel(this.containerView);
    // setVisible returns early unless the panel is already VISIBLE, so the panel must be inflated
    // and shown before the text is filled in.
    if (this.panelView.getVisibility() != View.VISIBLE)
      this.panelView.setVisibility(View.VISIBLE);
    applyGradientBackground();
    setVisible(refresh);

    Rect paddingRect = PlayerPanelHelper.getBackgroundPadding(this.context, R.drawable.player_detail_always_window_bg_);
    this.panelView.setBackgroundResource(R.drawable.player_detail_always_window_bg_);

    int widthPixels = this.context.getResources().getDisplayMetrics().widthPixels;
    // Width spans the screen minus the 56dp side margins, widened by the background padding so the
    // content edge stays at the margin. For example, 1920 - 2*56 + 10 + 10 = 1828 with 10px
    // padding on each side.
    int withe = widthPixels - ResourceUtil.getDimen(R.dimen.dimen_56dp) * 2 + paddingRect.left + paddingRect.right;
    int height = getState() + paddingRect.top + paddingRect.bottom;
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(withe, height);
    layoutParams.topMargin = ResourceUtil.getDimen(R.dimen.dimen_74dp);
    // The margin is pulled in by the padding so the padded background reaches outward while the
    // content starts at the margin: 56 - 10 = 46.
    layoutParams.leftMargin = ResourceUtil.getDimen(R.dimen.dimen_56dp) - paddingRect.left;
    layoutParams.rightMargin = ResourceUtil.getDimen(R.dimen.dimen_56dp) - paddingRect.right;
    this.panelView.setLayoutParams(layoutParams);

    Album album = (Album) ((Activity)this.context).getIntent().getSerializableExtra("albumInfo");
    AlbumDetailViewModel bDetailVViewModel = DetailViewModelProvider.getBasicInfoViewModel((Activity)this.context);

    // Empty ids are sent when the view model has no album yet.
    String chnId = bDetailVViewModel.getAlbum() == null ? "" : String.valueOf(bDetailVViewModel.getAlbum().chnId);
    String albumId = bDetailVViewModel.getAlbum() == null ? "" : bDetailVViewModel.getAlbum().qpId;
    DetailPingBackUtils.sendAlwaysPanelShowPingback(chnId, albumId);

    // The listener gets the unpadded content height from getState(), not the padded layout height.
    if (this.listener != null)
      this.listener.onVisibilityChanged(true, getState());
  }

  private void applyGradientBackground()
  {
    if ((this.colors != null) && (this.colors.length > 1)) {
      int colorStartColor = Color.parseColor(this.colors[0]);
      int colorEndColor = Color.parseColor(this.colors[1]);
      // The three stops run start, end, start, so the gradient is symmetric along the diagonal.
      // Only the first two entries of colors are used. A string that Color.parseColor cannot read
      // throws IllegalArgumentException.
      GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] { colorStartColor, colorEndColor, colorStartColor });

      // setBackground exists from API 16. Releases at 16 and below use setBackgroundDrawable.
      if (Build.VERSION.SDK_INT > 16)
        this.infoAreaView.setBackground(drawable);
      else
        this.infoAreaView.setBackgroundDrawable(drawable);
    }
  }

  private void updateTitle(Album displayAlbum, boolean refresh)
  {
    if (displayAlbum != null)
    {
      String subName = displayAlbum.getAlbumSubName();
      String albumTvName = displayAlbum.getAlbumSubTvName();
      // Falls back to the TV name when the sub name is null or empty.
      String valueName = (subName == null || subName.equals("") ? albumTvName : subName);
      StringBuilder stringBuilder = new StringBuilder(valueName);
      AlbumInfo.VideoKind videoKind = AlbumInfoTools.getVideoKind(displayAlbum);
      Album album = (Album)this.intent.getSerializableExtra("albumInfo");
      AlbumDetailViewModel bDetailVViewModel = DetailViewModelProvider.getBasicInfoViewModel((Activity)this.context);
      Album albumToCheck = bDetailVViewModel.getRelatedAlbum();
      LogUtils.i("DetailAlwaysShowPanel", new Object[] { "showTitle inTrailer :", Boolean.valueOf(isNotFeatureFilm(albumToCheck)) });

      // The episode number is added only for episode kinds with contentType 1, when the related
      // album is a feature film and this is not a knowledge detail.
      if (((videoKind == AlbumInfo.VideoKind.ALBUM_EPISODE) || (videoKind == AlbumInfo.VideoKind.VIDEO_EPISODE)) && (displayAlbum.contentType == 1) && (!isNotFeatureFilm(albumToCheck)) && (!DetailConfig.isKnowledgeDetail(this.intent)))
      {
        stringBuilder.append(" ");
        int episodeOrder = AlbumInfoTools.getEpisodeOrder((Activity)this.context, bDetailVViewModel.getAlbum());
        LogUtils.i("DetailAlwaysShowPanel", new Object[] { "showTitle order :", Integer.valueOf(episodeOrder)
        });

        // Uses the order from AlbumInfoTools when it is positive, otherwise the album's own order.
        // For example, episodeOrder 0 and album order 5 give order 5. Nothing is appended when
        // neither is positive.
        if ((episodeOrder > 0) || ((bDetailVViewModel.getAlbum() != null) && (bDetailVViewModel.getAlbum().order > 0)))stringBuilder.append(ResourceUtil.getStr(R.string.offline_album_play_order, Integer.valueOf(episodeOrder <= 0 ? bDetailVViewModel.getAlbum().order : episodeOrder)));
      }

      // Source kinds get the release date suffix instead, under the same feature-film and
      // knowledge-detail conditions.
      if (((videoKind == AlbumInfo.VideoKind.ALBUM_SOURCE) || (videoKind == AlbumInfo.VideoKind.VIDEO_SOURCE)) && (bDetailVViewModel.getAlbum() != null) && (bDetailVViewModel.getAlbum().contentType == 1) && (!isNotFeatureFilm(albumToCheck)) && (!DetailConfig.isKnowledgeDetail(this.intent)))
      {
        stringBuilder.append(" ");
        stringBuilder.append(AlbumTextHelper.formatDate(bDetailVViewModel.getAlbum().time)).append(ResourceUtil.getStr(R.string.set2));
      }

      this.titleView.setText(stringBuilder.toString());
    }
  }

  private boolean isNotFeatureFilm(Album albumToCheck)
  {
    boolean result = false;
    // A null related album counts as a feature film, so it never suppresses the title suffix.
    if ((albumToCheck != null) && (albumToCheck.getContentType() != ContentType.FEATURE_FILM))
    {
      result = true;
    }
    return result;
  }

  private void setTextOrHide(TextView view, CharSequence text)
  {
    // Empty text hides the view instead of leaving a blank line in the panel.
    if (StringUtils.isEmpty(text))
      view.setVisibility(View.GONE);
    else {
      view.setVisibility(View.VISIBLE);
      view.setText(text);
    }
  }
}
