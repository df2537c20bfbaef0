package com.norlelor.video.app.player.recommend.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.drawable.RoundedBitmapDrawable;
import com.norlelor.imageprovider.drawable.RoundedBitmapDrawableFactory;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.albumdetail.utils.AlbumTextHelper;
import com.norlelor.video.app.player.recommend.InterRecomPingbackUtils;
import com.norlelor.video.app.player.recommend.data.AIRecommendData;
import com.norlelor.video.app.player.recommend.data.AIRecommendVideoListResult;
import com.norlelor.video.app.player.ui.config.LoadingViewConfigManager;
import com.norlelor.video.app.player.ui.recommend.RecommendCallback;
import com.norlelor.video.lib.framework.core.utils.DisplayUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.PicSizeUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.base.WeakRefHolder;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.data.detail.AlbumInfo2;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.pingback.PingbackRouterBase;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.PlayerPageLauncher;
import com.norlelor.video.lib.share.utils.TagKeyUtil;
import com.gitvfoxconn.video.R;

/**
 * Drives the centre panel of the in-player recommendation view: cover, title, info line, jump and
 * subscribe buttons, and a row of tags. Most methods do nothing until bindViews sets
 * hasCenterView.
 */
public class InterRecomCenterViewController
{
  private final int MSG_SUBSCRIBE = 1;
  private LinearLayout tagContainer;
  private TextView nameText;
  private TextView infoText;
  private Button jumpButton;
  private Button subscribeButton;
  private RecommendCallback actionListener;
  private AIRecommendData.RecommendVideo recommendVideo;
  private boolean hasCenterView;
  private ImageView coverView;
  private ObjectAnimator alphaAnimator;
  private Context context;
  private FrameLayout centerContainer;
  private TextView errorText;
  private View customView;
  private final int ENABLED_FLAG = '\001';
  private final int LEVEL_TWO = 2;
  private IVideo currentVideo;
  private long loadTime;
  private ViewGroup rootView;
  private AIRecommendData.AttrsData attrsData;
  private final String TAG = "player/ui/InterRecomCenterViewController";
  private final int animDuration = 600;

  public InterRecomCenterViewController(Context context)
  {
    this.context = context;
    // Subscription results are posted to messageHandler rather than handled here, so
    // handleSubscribeMsg runs on the handler's looper thread. messageHandler is set by a field
    // initializer, so it already exists when this body runs.
    this.albumEventListener = new AlbumEventListener()
    {
      public void onAlbumSelected(Album album, int event, boolean result)
      {
        LogUtils.d("player/ui/InterRecomCenterViewController", "sonEventResult event = " + event + ", result = " + result);
        if (album != null)
        {
          Message message = InterRecomCenterViewController.this.messageHandler.obtainMessage();
          message.what = MSG_SUBSCRIBE;
          Bundle data = new Bundle();
          // These keys must match the literals "id", "event" and "result" read back in
          // handleSubscribeMsg.
          data.putString(InterRecomCenterViewController.this.KEY_ID, album.qpId);
          data.putInt(InterRecomCenterViewController.this.KEY_EVENT, event);
          data.putBoolean(InterRecomCenterViewController.this.KEY_RESULT, result);
          message.setData(data);
          InterRecomCenterViewController.this.messageHandler.sendMessage(message);
        }
      }
    };
  }

  public void bindViews(ViewGroup root)
  {
    this.hasCenterView = true;
    this.rootView = root;
    this.coverView = ((ImageView)root.findViewById(R.id.player_layout_recom_center_cover));
    this.nameText = ((TextView)root.findViewById(R.id.player_layout_recom_center_name));
    this.infoText = ((TextView)root.findViewById(R.id.player_layout_recom_center_info));
    this.jumpButton = ((Button)root.findViewById(R.id.player_layout_recom_center_jump));
    this.subscribeButton = ((Button)root.findViewById(R.id.player_layout_recom_center_subscribe));
    this.centerContainer = ((FrameLayout)root.findViewById(R.id.player_layout_recom_center_container));
    this.errorText = ((TextView)root.findViewById(R.id.player_layout_recom_center_error));
    this.tagContainer = ((LinearLayout)root.findViewById(R.id.player_layout_recom_center_tag_container));
    Typeface serifTypeface = FontManager.getInstance().getSerifTypeface();
    if (serifTypeface != null)
      this.nameText.setTypeface(serifTypeface);
    this.jumpButton.setOnFocusChangeListener(this.focusListener);
    this.subscribeButton.setOnFocusChangeListener(this.focusListener);
    // setTextSize takes sp, so converting 26 px to sp renders the text at 26 px.
    this.infoText.setTextSize(DisplayUtils.px2sp(26));
  }

  public void setData(AIRecommendData.RecommendVideo recommendVideo, AIRecommendData.AttrsData attrsData)
  {
    LogUtils.d("player/ui/InterRecomCenterViewController", "setRecomVideoData recomVideoData = " + recommendVideo + (this.coverView != null ? "/" + this.coverView.getVisibility() + "/" + this.coverView.getAlpha() : ""));
    this.recommendVideo = recommendVideo;
    this.attrsData = attrsData;
    // Nothing is loaded until bindViews has run. Each call reloads the cover and rebuilds the tag
    // row.
    if ((this.hasCenterView) && (this.recommendVideo != null))
    {
      loadCover();
      generateTagView();
    }
  }

  public void setVideo(IVideo video)
  {
    this.currentVideo = video;
  }

  public void setLoadTime(long loadTime)
  {
    this.loadTime = loadTime;
  }

  public void show()
  {
    if ((this.hasCenterView) && (this.recommendVideo != null))
    {
      // The jump button starts enlarged and the subscribe button at normal size, matching the
      // focus given to the jump button next.
      AnimationUtil.zoomAnimation(this.jumpButton, true, 1.1F, 200);
      AnimationUtil.zoomAnimation(this.subscribeButton, false, 1.1F, 200);
      this.jumpButton.requestFocus();
      // Reset to 2 before querying with event 1. handleSubscribeMsg moves it to 1 if the query
      // result is true.
      this.subscribeState = 2;
      switch (this.recommendVideo.mType)
      {
      case 0:
        this.jumpButton.setText(R.string.aiwatch_menupanel_jumpdetail);
        this.subscribeButton.setText(R.string.player_recom_subscribe_later);
        this.nameText.setText(this.recommendVideo.mFeatureVideo.getAlbumName());
        break;
      case 1:
        this.jumpButton.setText(R.string.player_recom_full_screen);
        this.subscribeButton.setText(R.string.player_recom_subscribe);
        this.nameText.setText("《" + this.recommendVideo.mFeatureVideo.getAlbumName() + "》" + this.context.getString(R.string.detail_tab_content_title_related));
        break;
      case 2:
        this.jumpButton.setText(R.string.player_recom_full_screen);
        this.subscribeButton.setText(R.string.player_recom_subscribe);
        this.nameText.setText("《" + this.recommendVideo.mFeatureVideo.getAlbumName() + "》" + this.context.getString(R.string.detail_tab_content_title_trailers));
        break;
      default:
        break;
      }
      if (this.actionListener != null)
        this.actionListener.playRecommendAlbum(this.recommendVideo.mFeatureVideo.getAlbum(), 1, this.albumEventListener);
      this.infoText.setText(generateInfo());
      this.rootView.setVisibility(View.VISIBLE);
      this.coverView.setVisibility(View.VISIBLE);
      this.centerContainer.setVisibility(View.VISIBLE);
      // hide removes every child of centerContainer. The parent check lets the custom view be
      // added again on each show without being added twice.
      if ((this.customView != null) && (this.customView.getParent() == null))
      {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        this.centerContainer.addView(this.customView, params);
      }
      LogUtils.d("player/ui/InterRecomCenterViewController", new Object[] { "show  SIZE  = ", Float.valueOf(this.jumpButton.getTextSize()) });
      LogUtils.d("player/ui/InterRecomCenterViewController", new Object[] { "info textsize  = ", Float.valueOf(this.infoText.getTextSize()) });
    }
  }

  public void hide()
  {
    LogUtils.d("player/ui/InterRecomCenterViewController", new Object[] { "hide  mHasSetCenterView = ", Boolean.valueOf(this.hasCenterView) });
    // Cancel before the views are reset below. Cancelling runs the listener, which hides the cover
    // and restores its alpha to 1. The setVisibility(0) on the cover further down must come after
    // that, or the cover would stay hidden for the next show.
    if ((this.alphaAnimator != null) && (this.alphaAnimator.isRunning()))
      this.alphaAnimator.cancel();
    if (this.hasCenterView)
    {
      this.rootView.setVisibility(View.GONE);
      this.coverView.setVisibility(View.VISIBLE);
      this.errorText.setVisibility(View.GONE);
      this.centerContainer.removeAllViews();
      this.centerContainer.setVisibility(View.GONE);
    }
  }

  public void showError()
  {
    if (this.hasCenterView)
    {
      this.errorText.setBackgroundDrawable(LoadingViewConfigManager.getInstance().getErrorBackground());
      this.errorText.setVisibility(View.VISIBLE);
    }
  }

  public void fadeOutCover()
  {
    LogUtils.d("player/ui/InterRecomCenterViewController", "showPlayer mHasSetCenterView = " + this.hasCenterView);
    if (this.hasCenterView)
    {
      this.centerContainer.setVisibility(View.VISIBLE);
      // Fades the cover from opaque to transparent over 600 ms, the same value as animDuration.
      this.alphaAnimator = ObjectAnimator.ofFloat(this.coverView, "alpha", new float[] { 1.0F, 0.0F });
      this.alphaAnimator.setDuration(600L);
      this.alphaAnimator.addListener(new Animator.AnimatorListener()
      {
        public void onAnimationStart(Animator animation)
        {
        }

        // Both end and cancel hide the cover and restore alpha to 1, so a later showCover displays
        // it fully opaque.
        public void onAnimationEnd(Animator animation)
        {
          InterRecomCenterViewController.this.coverView.setVisibility(View.GONE);
          InterRecomCenterViewController.this.coverView.setAlpha(1.0F);
        }

        public void onAnimationCancel(Animator animation)
        {
          InterRecomCenterViewController.this.coverView.setVisibility(View.GONE);
          InterRecomCenterViewController.this.coverView.setAlpha(1.0F);
        }

        public void onAnimationRepeat(Animator animation)
        {
        }
      });
      this.alphaAnimator.start();
    }
  }

  public void hideError()
  {
    if (this.hasCenterView)
      this.errorText.setVisibility(View.GONE);
  }

  public void showCover()
  {
    if (this.hasCenterView)
      this.coverView.setVisibility(View.VISIBLE);
  }

  public void setCustomView(View customView)
  {
    this.customView = customView;
  }

  /**
   * Handles only ACTION_DOWN (action 0), and only while bound, visible and holding a video. The
   * key codes are DPAD_UP 19, DPAD_DOWN 20, DPAD_LEFT 21, DPAD_RIGHT 22, DPAD_CENTER 23 and ENTER
   * 66.
   */
  public boolean onKeyEvent(KeyEvent event)
  {
    if ((!this.hasCenterView) || (this.rootView.getVisibility() == View.GONE) || (this.recommendVideo == null))
      return false;
    if (event.getAction() != KeyEvent.ACTION_DOWN)
      return false;
    boolean handled = false;
    switch (event.getKeyCode())
    {
    default:
      break;
    // Up and down are always consumed, even when focus cannot move. At the top or bottom edge the
    // focused view shakes instead.
    case KeyEvent.KEYCODE_DPAD_UP:
      if (this.jumpButton.hasFocus())
        AnimationUtil.shakeAnimation(this.context, this.jumpButton, 33, 500L, 3.0F, 4.0F);
      else if (this.subscribeButton.hasFocus())
        this.jumpButton.requestFocus();
      else if (this.tagContainer.hasFocus())
        this.subscribeButton.requestFocus();
      return true;
    case KeyEvent.KEYCODE_DPAD_DOWN:
      if (this.subscribeButton.hasFocus())
      {
        // Down from the subscribe button returns to the tag last focused, remembered in
        // focusedTagIndex. With no tags, the button shakes.
        if (this.tagContainer.getChildAt(this.focusedTagIndex) != null)
          this.tagContainer.getChildAt(this.focusedTagIndex).requestFocus();
        else
          AnimationUtil.shakeAnimation(this.context, this.subscribeButton, 33, 500L, 3.0F, 4.0F);
      }
      else if (this.jumpButton.hasFocus())
        this.subscribeButton.requestFocus();
      else if (this.tagContainer.hasFocus())
        AnimationUtil.shakeAnimation(this.context, this.tagContainer.getFocusedChild(), 33, 500L, 3.0F, 4.0F);
      return true;
    case KeyEvent.KEYCODE_DPAD_LEFT:
      // Left and right are consumed only when they move focus within the tag row. Otherwise they
      // fall through and the method returns false.
      if ((this.tagContainer.hasFocus()) && (this.tagContainer.getChildCount() >= 1) && (this.focusedTagIndex > 0))
      {
        this.focusedTagIndex -= 1;
        this.tagContainer.getChildAt(this.focusedTagIndex).requestFocus();
        return true;
      }
      break;
    case KeyEvent.KEYCODE_DPAD_RIGHT:
      if ((this.tagContainer.hasFocus()) && (this.tagContainer.getChildCount() >= 1) && (this.focusedTagIndex < -1 + this.tagContainer.getChildCount()))
      {
        this.focusedTagIndex += 1;
        this.tagContainer.getChildAt(this.focusedTagIndex).requestFocus();
        return true;
      }
      break;
    case KeyEvent.KEYCODE_DPAD_CENTER:
    case KeyEvent.KEYCODE_ENTER:
      // Only one of these three views can hold focus, so at most one block runs.
      if ((this.jumpButton.hasFocus()) && (this.actionListener != null) && (this.recommendVideo != null))
      {
        sendFocusPingback();
        this.actionListener.onRecommendFocused(2);
        this.actionListener.onRecommendVideoPlay(this.recommendVideo);
        handled = true;
      }
      if ((this.subscribeButton.hasFocus()) && (this.actionListener != null) && (this.recommendVideo != null))
      {
        if (this.subscribeState == 2)
          this.actionListener.playRecommendAlbum(this.recommendVideo.mFeatureVideo.getAlbum(), 3, this.albumEventListener);
        else if (this.subscribeState == 1)
          this.actionListener.playRecommendAlbum(this.recommendVideo.mFeatureVideo.getAlbum(), 2, this.albumEventListener);
        sendLaterPingback();
        handled = true;
      }
      if (this.tagContainer.hasFocus())
      {
        View tagView = this.tagContainer.getFocusedChild();
        sendStarPingback();
        // The Tag object was attached with setTag in generateTagView. tagClickListener must be set
        // before a tag is activated.
        AIRecommendVideoListResult.Tag tag = (AIRecommendVideoListResult.Tag)tagView.getTag();
        this.tagClickListener.onTagClick(tag);
        JSONObject starParams = new JSONObject();
        starParams.put("tv_itemSource", "TV");
        PingbackRouterBase pingbackRouter = new PingbackRouterBase();
        pingbackRouter.setFrom("player_recom_star");
        starParams.put("name", tag.tag_name);
        starParams.put("pic", tag.actor_avatar);
        starParams.put("qipuId", tag.actor_id);
        PlayerPageLauncher.launchStarPage(this.context, pingbackRouter, starParams);
        handled = true;
      }
      break;
    }
    return handled;
  }

  public void setActionListener(RecommendCallback actionListener)
  {
    this.actionListener = actionListener;
  }

  public void markShowTime()
  {
    this.pageStartTime = System.currentTimeMillis();
  }

  public void reset()
  {
    LogUtils.d("player/ui/InterRecomCenterViewController", "reset ");
  }

  private void loadCover()
  {
    Album album = this.recommendVideo.mFeatureVideo.getAlbum();
    // pic is preferred, and tvPic is used when pic is empty.
    String pic = !StringUtils.isEmpty(album.pic) ? album.pic : album.tvPic;
    String url = PicSizeUtils.getUrlWithSize(PicSizeUtils.PhotoSize._480_270, pic);
    this.coverView.setImageResource(R.drawable.share_default_image);
    // The requested URL is stored on the view and compared in the callbacks. A result from an
    // earlier request that finishes late therefore cannot replace the image of a newer one.
    this.coverView.setTag(this.urlTagKey, url);
    ImageRequest request = new ImageRequest(url, new WeakRefHolder(this.coverView));
    request.setScaleType(ImageRequest.ScaleType.NO_CROP);
    // RGB_565 drops alpha and uses 2 bytes per pixel instead of 4.
    request.setDecodeConfig(Bitmap.Config.RGB_565);
    Activity activity = GalaContextCompatHelper.toActivity(this.context);
    ImageProviderApi.getImageProvider().loadImage(request, activity, new IImageCallbackV2()
    {
      public void onSuccess(ImageRequest imageRequest, Bitmap bitmap)
      {
        WeakRefHolder holder = (WeakRefHolder)imageRequest.getCookie();
        LogUtils.d("player/ui/InterRecomCenterViewController", "ImageProviderApi onSuccess = " + imageRequest + "/" + holder.get() + "/");
        if (holder.get() != null)
        {
          ImageView imageView = (ImageView)holder.get();
          if (TextUtils.equals((String)imageView.getTag(InterRecomCenterViewController.this.urlTagKey), imageRequest.getUrl()))
          {
            LogUtils.d("player/ui/InterRecomCenterViewController", "ImageProviderApi setbitmap ");
            imageView.setImageBitmap(bitmap);
          }
        }
      }

      public void onFailure(ImageRequest imageRequest, Exception exception)
      {
        LogUtils.d("player/ui/InterRecomCenterViewController", "ImageProviderApi onFailure = " + imageRequest);
        WeakRefHolder holder = (WeakRefHolder)imageRequest.getCookie();
        if ((holder != null) && (holder.get() != null))
        {
          ImageView imageView = (ImageView)holder.get();
          if (TextUtils.equals((String)imageView.getTag(InterRecomCenterViewController.this.urlTagKey), imageRequest.getUrl()))
            imageView.setImageResource(R.drawable.share_default_image);
        }
      }
    });
  }

  private OnTagClickListener tagClickListener;
  /**
   * This key comes from TagKeyUtil so the image URL stored on a view does not collide with the
   * plain setTag that tag views use to carry their Tag object.
   */
  private final int urlTagKey = TagKeyUtil.generateTagKey();
  private final String KEY_ID = "id";
  private final String KEY_EVENT = "event";
  private final String KEY_RESULT = "result";
  /**
   * Holds 1 or 2, as set by show and handleSubscribeMsg. Before the first show it is 0, and enter
   * on the subscribe button then calls neither branch but still sends the later pingback.
   */
  private int subscribeState;
  private int focusedTagIndex = 0;

  private SpannableStringBuilder generateInfo()
  {
    SpannableStringBuilder info = new SpannableStringBuilder();
    Album album = this.recommendVideo.mFeatureVideo.getAlbum();
    // album.tag holds the filtered list only while the info line is built, and the original value
    // is restored before returning.
    String originalTag = album.tag;
    album.tag = getAlbumTag(originalTag, album.chnId);
    LogUtils.d("player/ui/InterRecomCenterViewController", "generateInfo album = " + album.tag);
    AlbumInfo2 albumInfo = new AlbumInfo2(album);
    albumInfo.hotSwitch = album.hotSwitch;
    albumInfo.hot = album.hot;
    int tagHeight = (int)this.context.getResources().getDimension(R.dimen.dimen_20dp);
    // Only channels 1, 2 and 6 get an info line. Any other chnId yields an empty builder.
    if (album.chnId == 1)
      info = AlbumTextHelper.buildDetailInfoFull(albumInfo, tagHeight, this.context);
    else if (album.chnId == 2)
      info = AlbumTextHelper.buildDetailInfo(albumInfo, tagHeight, this.context);
    else if (album.chnId == 6)
      info = AlbumTextHelper.buildDetailInfoSimple(albumInfo, tagHeight, this.context);
    album.tag = originalTag;
    return info;
  }

  /**
   * Keeps the comma-separated entries that start with the channel prefix and strips that prefix.
   * Example: "TypeDy_A,Type_B,TypeDy_C" with chnId 1 gives "A,C". Null or empty input gives "".
   * For a channel with no prefix, prefix stays "", so every entry passes unchanged.
   */
  private String getAlbumTag(String tags, int chnId)
  {
    LogUtils.d("player/ui/InterRecomCenterViewController", new Object[] { "getAlbumTAG str = ", "" + tags });
    String result;
    if (TextUtils.isEmpty(tags))
    {
      result = "";
    }
    else
    {
      result = "";
      String prefix = "";
      switch (chnId)
      {
      case 1:
        prefix = "TypeDy_";
        break;
      case 2:
        prefix = "TypeDsj_";
        break;
      case 6:
        prefix = "Type_";
        break;
      default:
        break;
      }
      String[] entries = tags.split(",");
      if ((entries != null) && (entries.length > 0))
      {
        for (int i = 0; i < entries.length; i++)
        {
          if (entries[i].startsWith(prefix))
            result = result + entries[i].substring(prefix.length()) + ",";
        }
        // drop the trailing separator
        if (result.endsWith(","))
          result = result.substring(0, -1 + result.length());
      }
    }
    return result;
  }

  private void handleSubscribeMsg(Message msg)
  {
    String albumId = msg.getData().getString("id");
    int event = msg.getData().getInt("event");
    boolean result = msg.getData().getBoolean("result");
    LogUtils.d("player/ui/InterRecomCenterViewController", "handleSubscribeMsg event = " + event + ", result = " + result);
    // A result for any album other than the one now held in recommendVideo is dropped, so a reply
    // for a previously shown album does not change the button.
    if ((this.subscribeButton == null) || (this.recommendVideo == null) || (!TextUtils.equals(this.recommendVideo.mFeatureVideo.getAlbumId(), albumId)))
      return;
    // The event codes are the ones passed to playRecommendAlbum: 1 from show, 3 when
    // subscribeState is 2, and 2 when it is 1. State 1 goes with the subscribe_has text. State 2
    // goes with the subscribe or subscribe_later text, chosen by mType.
    switch (event)
    {
    default:
      break;
    case 1:
      if (result)
      {
        this.subscribeState = 1;
        this.subscribeButton.setText(R.string.player_recom_subscribe_has);
        return;
      }
      this.subscribeState = 2;
      if (this.recommendVideo.mType == 0)
      {
        this.subscribeButton.setText(R.string.player_recom_subscribe_later);
        return;
      }
      this.subscribeButton.setText(R.string.player_recom_subscribe);
      return;
    case 2:
      if (result)
      {
        this.subscribeState = 2;
        QToast.makeText(this.context, R.string.player_recom_subscribe_cancle_success, 0).show();
        if (this.recommendVideo.mType == 0)
        {
          this.subscribeButton.setText(R.string.player_recom_subscribe_later);
          return;
        }
        this.subscribeButton.setText(R.string.player_recom_subscribe);
        return;
      }
      QToast.makeText(this.context, R.string.player_recom_subscribe_cancle_fail, 0).show();
      return;
    case 3:
      if (result)
      {
        this.subscribeState = 1;
        QToast.makeText(this.context, R.string.player_recom_subscribe_success, 0).show();
        this.subscribeButton.setText(R.string.player_recom_subscribe_has);
        return;
      }
      QToast.makeText(this.context, R.string.player_recom_subscribe_fail, 0).show();
      return;
    }
  }

  private void generateTagView()
  {
    LogUtils.d("player/ui/InterRecomCenterViewController", "generateTagView");
    this.tagContainer.removeAllViews();
    // The children are rebuilt, so the remembered focus index starts again at the first tag.
    this.focusedTagIndex = 0;
    if ((this.recommendVideo.extension == null) || (ListUtils.isEmpty(this.recommendVideo.extension.tags)))
      return;
    int maxWidth = (int)this.context.getResources().getDimension(R.dimen.dimen_555dp);
    int margin = (int)this.context.getResources().getDimension(R.dimen.dimen_13dp);
    LogUtils.d("player/ui/InterRecomCenterViewController", new Object[] { "generateTagView ", "maxWidth = ", Integer.valueOf(maxWidth), ", margin = ", Integer.valueOf(margin) });
    // Entries with tag_type 1 are removed from the extension.tags list itself. The walk runs from
    // the end so removing index i does not shift the indices still to be visited.
    for (int i = -1 + this.recommendVideo.extension.tags.size(); i >= 0; i--)
    {
      if (this.recommendVideo.extension.tags.get(i).tag_type == 1)
        this.recommendVideo.extension.tags.remove(i);
    }
    int usedWidth = 0;
    for (int index = 0; index < this.recommendVideo.extension.tags.size(); index++)
    {
      AIRecommendVideoListResult.Tag tag = this.recommendVideo.extension.tags.get(index);
      AIRecommendTagView tagView = new AIRecommendTagView(this.context);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, (int)this.context.getResources().getDimension(R.dimen.dimen_36dp));
      params.leftMargin = margin;
      if (tag.tag_type == 1)
        tagView.setType(2);
      else
        tagView.setType(1);
      tagView.setText(tag.tag_name);
      tagView.measure(-1, -1);
      int width = tagView.getMeasuredWidth();
      LogUtils.d("player/ui/InterRecomCenterViewController", new Object[] { "generateTagView", width + "SS" + usedWidth });
      LogUtils.d("player/ui/InterRecomCenterViewController", new Object[] { "generateTagView", "text size = ", Float.valueOf(tagView.getTextView().getTextSize()) });
      if (index == 0)
      {
        params.leftMargin = 0;
        usedWidth = width;
      }
      else
      {
        // The first tag has no left margin, and each later one costs its width plus the margin. The
        // method returns at the first tag that would reach maxWidth, so later, narrower tags are
        // never tried. Example with widths 200, 180 and 190, margin 13 and a limit of 555: the
        // total goes 200, then 393, then 596 stops, leaving two tags.
        if (usedWidth + width + margin >= maxWidth)
          return;
        usedWidth = usedWidth + width + margin;
      }
      // The Tag object travels on the view for the enter-key handler, while the image URL uses the
      // separate keyed tag.
      tagView.setTag(tag);
      tagView.setOnFocusChangeListener(this.focusListener);
      this.tagContainer.addView(tagView, params);
      loadTagIcon(tag, tagView);
    }
  }

  private void loadTagIcon(AIRecommendVideoListResult.Tag tag, AIRecommendTagView tagView)
  {
    if (tag.tag_type == 1)
    {
      tagView.setImageResource(R.drawable.player_airecom_top_icon);
      return;
    }
    String url = PicSizeUtils.getUrlWithSize(PicSizeUtils.PhotoSize._300_300, tag.actor_avatar);
    tagView.setImageResource(R.drawable.share_default_circle_image);
    tagView.setTag(this.urlTagKey, url);
    ImageRequest request = new ImageRequest(url, new WeakRefHolder(tagView));
    request.setScaleType(ImageRequest.ScaleType.NO_CROP);
    request.setDecodeConfig(Bitmap.Config.RGB_565);
    Activity activity = GalaContextCompatHelper.toActivity(this.context);
    ImageProviderApi.getImageProvider().loadImage(request, activity, new IImageCallbackV2()
    {
      public void onSuccess(ImageRequest imageRequest, Bitmap bitmap)
      {
        WeakRefHolder holder = (WeakRefHolder)imageRequest.getCookie();
        LogUtils.d("player/ui/InterRecomCenterViewController", "ImageProviderApi onSuccess = " + imageRequest + "/" + holder.get() + "/");
        if (holder.get() != null)
        {
          AIRecommendTagView targetView = (AIRecommendTagView)holder.get();
          if (TextUtils.equals((String)targetView.getTag(InterRecomCenterViewController.this.urlTagKey), imageRequest.getUrl()))
          {
            LogUtils.d("player/ui/InterRecomCenterViewController", "ImageProviderApi setbitmap ");
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(InterRecomCenterViewController.this.context.getResources(), bitmap);
            drawable.setCircular(true);
            targetView.setImageDrawable(drawable);
          }
        }
      }

      public void onFailure(ImageRequest imageRequest, Exception exception)
      {
        LogUtils.d("player/ui/InterRecomCenterViewController", "ImageProviderApi onFailure = " + imageRequest);
        WeakRefHolder holder = (WeakRefHolder)imageRequest.getCookie();
        if ((holder != null) && (holder.get() != null))
        {
          AIRecommendTagView targetView = (AIRecommendTagView)holder.get();
          if (TextUtils.equals((String)targetView.getTag(InterRecomCenterViewController.this.urlTagKey), imageRequest.getUrl()))
            targetView.setImageResource(R.drawable.share_default_circle_image);
        }
      }
    });
  }

  private void sendFocusPingback()
  {
    long now = System.currentTimeMillis();
    // mType 0 sends "focus" and "正片", and any other type sends "focus_片花" and "片花". The two
    // durations are measured from loadTime and from the time recorded by markShowTime.
    // currentVideo and attrsData must be set before this runs.
    String block = "focus_片花";
    String rseat = "片花";
    if (this.recommendVideo.mType == 0)
    {
      block = "focus";
      rseat = "正片";
    }
    InterRecomPingbackUtils.sendListFocusClickPingback(block, rseat, String.valueOf(now - this.loadTime), String.valueOf(now - this.pageStartTime), String.valueOf(this.recommendVideo.mFeatureVideo.getChannelId()), this.recommendVideo.mFeatureVideo.getTvId(), this.currentVideo.getTvId(), String.valueOf(this.currentVideo.getChannelId()), this.attrsData.mArea, this.attrsData.mBucket, this.attrsData.mEventId);
  }

  private void sendLaterPingback()
  {
    String block = this.recommendVideo.mType == 0 ? "focus" : "focus_片花";
    String td = String.valueOf(System.currentTimeMillis() - this.pageStartTime);
    // Unlike the other two pingbacks, this one sends no duration from loadTime. It passes empty
    // strings in the last three positions, where the others pass attrsData values.
    InterRecomPingbackUtils.sendListFocusClickWithTdPingback(block, "later", td, String.valueOf(this.recommendVideo.mFeatureVideo.getChannelId()), this.recommendVideo.mFeatureVideo.getTvId(), this.currentVideo.getTvId(), String.valueOf(this.currentVideo.getChannelId()), "", "", "");
  }

  private void sendStarPingback()
  {
    long now = System.currentTimeMillis();
    String tdAll = String.valueOf(now - this.loadTime);
    String td = String.valueOf(now - this.pageStartTime);
    InterRecomPingbackUtils.sendListFocusClickPingback("focus", "star", tdAll, td, String.valueOf(this.recommendVideo.mFeatureVideo.getChannelId()), this.recommendVideo.mFeatureVideo.getTvId(), this.currentVideo.getTvId(), String.valueOf(this.currentVideo.getChannelId()), this.attrsData.mArea, this.attrsData.mBucket, this.attrsData.mEventId);
  }

  /**
   * Handler() with no looper argument binds to the looper of the thread that creates this
   * controller.
   */
  private Handler messageHandler = new Handler()
  {
    public void handleMessage(Message msg)
    {
      super.handleMessage(msg);
      switch (msg.what)
      {
      case MSG_SUBSCRIBE:
        InterRecomCenterViewController.this.handleSubscribeMsg(msg);
        break;
      default:
        break;
      }
    }
  };
  private AlbumEventListener albumEventListener;
  private long pageStartTime;
  /**
   * Shared by both buttons and every tag view. It grows the focused view to 1.1x over 200 ms and
   * shrinks it back on focus loss.
   */
  private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener()
  {
    public void onFocusChange(View view, boolean hasFocus)
    {
      AnimationUtil.zoomAnimation(view, hasFocus, 1.1F, 200);
    }
  };

  public void setTagClickListener(OnTagClickListener tagClickListener)
  {
    this.tagClickListener = tagClickListener;
  }

  public static abstract interface OnTagClickListener
  {
    public abstract void onTagClick(AIRecommendVideoListResult.Tag tag);
  }
}
