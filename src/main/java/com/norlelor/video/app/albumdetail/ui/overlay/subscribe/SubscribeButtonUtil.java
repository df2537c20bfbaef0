package com.norlelor.video.app.albumdetail.ui.overlay.subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tvapi.tv2.constants.ApiCode;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.result.SubcribeResult;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.AlbumInfoTools;
import com.norlelor.video.app.albumdetail.data.AlbumInfo;
import com.norlelor.video.app.albumdetail.data.viewmodel.AlbumDetailViewModel;
import com.norlelor.video.app.albumdetail.pingback.DetailPingBackUtils;
import com.norlelor.video.app.albumdetail.ui.overlay.fav.FavPanel;
import com.norlelor.video.app.albumdetail.ui.overlay.guide.GuideManager;
import com.norlelor.video.app.albumdetail.ui.overlay.guide.NewTipWindow;
import com.norlelor.video.app.albumdetail.ui.overlay.guide.PopGuideProxy;
import com.norlelor.video.app.albumdetail.ui.overlay.panels.CtrlButtonPanel;
import com.norlelor.video.app.albumdetail.utils.AlbumDescUtils;
import com.norlelor.video.app.albumdetail.view.PosterPanel;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.DetailGuideTextView;
import com.norlelor.video.lib.share.common.widget.PopupHelper;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.data.Observable;
import com.norlelor.video.lib.share.data.Observer;
import com.norlelor.video.lib.share.data.detail.DetailOuter;
import com.norlelor.video.lib.share.data.focus.FocusCheckable;
import com.norlelor.video.lib.share.ifimpl.ucenter.subscribe.BindWechatStatusCallback;
import com.norlelor.video.lib.share.ifimpl.ucenter.subscribe.SubscribeProvider;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.overlay.base.host.OverlayHost;
import com.norlelor.video.lib.share.pingback.SubscribePingback;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;
import com.gitvfoxconn.video.R;

public class SubscribeButtonUtil extends BaseButtonUtil implements FocusCheckable
{
  private final int msgBindSuccess = 0;
  private final int msgAlreadyBound = 1;
  private final int msgBindFailed = 2;
  private final int msgCancelSubscribeOk = 3;
  private final int msgAddFavOk = 4;
  private final int msgFavFailed = 5;
  private final int msgCancelFavOk = 6;
  private final int msgCancelFavFailed = 7;
  private final long messageTimeout = 5000L;
  private View anchorView;
  /**
   * A Handler built without a Looper binds to the Looper of the thread that constructs this
   * object. All state and UI changes therefore run there, and request callbacks only post codes: 0
   * bind success, 1 subscribed, 2 subscribe failed, 3 subscription cancelled, 4 favourite added, 5
   * favourite failed, 6 favourite cancelled, 7 cancel failed.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // A bind for this album marks it followed and shows a long toast.
      if (msg.what == msgBindSuccess)
      {
        SubscribeButtonUtil.this.followed = true;
        SubscribeButtonUtil.this.updateSubscribeButton(SubscribeButtonUtil.this.favored);
        SubscribePingback.postSubscribe(2, "newbound");
        Toast.makeText(SubscribeButtonUtil.this.context, R.string.detail_subscribe_bind_successful_msg, Toast.LENGTH_LONG).show();
      }
      else if (msg.what == msgAlreadyBound)
      {
        SubscribeButtonUtil.this.followed = true;
        SubscribeButtonUtil.this.updateSubscribeButton(SubscribeButtonUtil.this.favored);
        SubscribeButtonUtil.this.showSuccessMessage();
        SubscribePingback.postSubscribe(2, "alreadybound");
      }
      else if (msg.what == msgBindFailed)
      {
        SubscribeButtonUtil.this.followed = false;
        SubscribeButtonUtil.this.showFailedMessage();
      }
      else if (msg.what == msgCancelSubscribeOk)
      {
        SubscribeButtonUtil.this.followed = false;
        SubscribeButtonUtil.this.updateSubscribeButton(SubscribeButtonUtil.this.favored);
      }
      else if (msg.what == msgAddFavOk)
      {
        SubscribeButtonUtil.this.favored = true;
        // setLoading receives the new favourite value, true here.
        DetailViewModelProvider.getBasicInfoViewModel((Activity)SubscribeButtonUtil.this.context).setLoading(SubscribeButtonUtil.this.favored);
        SubscribeButtonUtil.this.favPanel.updateFavState(true);
        SubscribeButtonUtil.this.updateSubscribeButton(SubscribeButtonUtil.this.favored);
      }
      else if (msg.what == msgFavFailed)
      {
        // obj is the error code string from obtainMessage(msgFavFailed, e.getCode()). For the listed codes no
        // toast is shown.
        String errorCode = (String)msg.obj;
        if ((ApiCode.USER_INFO_CHANGED.equals(errorCode)) || (ApiCode.ERROR_USER_IP.equals(errorCode)) || (ApiCode.USER_INFO_CHANGED.equals(errorCode)))
          return;
        QToast.makeTextAndShow(SubscribeButtonUtil.this.context, R.string.fav_failed, 2000);
      }
      else if ((msg.what != msgCancelFavFailed) && (msg.what == msgCancelFavOk))
      {
        SubscribeButtonUtil.this.favored = false;
        DetailViewModelProvider.getBasicInfoViewModel((Activity)SubscribeButtonUtil.this.context).setLoading(SubscribeButtonUtil.this.favored);
        SubscribeButtonUtil.this.favPanel.updateFavState(false);
        SubscribeButtonUtil.this.updateSubscribeButton(SubscribeButtonUtil.this.favored);
        DetailPingBackUtils.sendDetailSubscribeShowPingback((Activity)SubscribeButtonUtil.this.context, DetailViewModelProvider.getBasicInfoViewModel((Activity)SubscribeButtonUtil.this.context).getAlbum(), SubscribeButtonUtil.this.pingback);
      }
    }
  };
  private CtrlButtonPanel.ButtonPanelListener buttonPanel;
  private Context context;
  private NewTipWindow.ShowCallback anchorCallback = new NewTipWindow.ShowCallback()
  {
    @Override
    public void onShown(View view) {
      SubscribeButtonUtil.this.anchorView = view;
    }
  };
  private DetailGuideTextView.ZoomEndListener animationEndCallback = new DetailGuideTextView.ZoomEndListener()
  {
    @Override
    public void onZoomEnd() {
      // Expansion is switched off before the panel is told to relayout, and before the button gets
      // its final label and the guide is offered.
      SubscribeButtonUtil.this.subscribeButton.setExpandEnabled(false);
      // Once first_show is false, isFirstShow and canShowButton stay false, so the expand
      // animation never plays again with these preferences.
      SubscribeButtonUtil.this.prefs.edit().putBoolean("first_show", false).apply();
      SubscribeButtonUtil.this.buttonPanel.onPanelChanged();
      SubscribeButtonUtil.this.updateSubscribeButton(SubscribeButtonUtil.this.favored);
      SubscribeButtonUtil.this.showFirstGuide((Activity)SubscribeButtonUtil.this.context, SubscribeButtonUtil.this.favored);
    }
  }
  ;

  private PosterPanel guideHelper;

  private boolean baseContentVisible = true;
  private FavPanel favPanel;
  private boolean favored;
  private PopGuideProxy firstGuide;
  private boolean fullScreen = false;
  private boolean followed = false;
  private DetailGuideTextView subscribeButton;
  private NewTipWindow newTipGuide;
  /**
   * Only bind events from source 2 whose qpid equals the current album's qpId post message 0. A
   * null qpid or album, or any other source, is ignored.
   */
  private SubscribeProvider.SubscribeLoginCallback subscribeListener = new SubscribeProvider.SubscribeLoginCallback()
  {
    @Override
    public void onLoginSuccess(int from, String qpId) {
    }

    @Override
    public void onBindSuccess(int from, String qpId, boolean isDeviceBind) {
      if (LogUtils.mIsDebug)
        LogUtils.d("SubscribeButtonUtil", "onBind qpid :" + qpId + " from :" + from + " isDeviceBind :" + isDeviceBind);
      Album album = DetailViewModelProvider.getBasicInfoViewModel((Activity)SubscribeButtonUtil.this.context).getAlbum();
      if ((from == 2) && (qpId != null) && (album != null) && (qpId.equals(album.qpId)))
        SubscribeButtonUtil.this.handler.sendEmptyMessage(msgBindSuccess);
    }
  };
  private PingbackRegistry pingback;
  private SharedPreferences prefs;
  private ScreenMode screenMode = ScreenMode.WINDOWED;

  /**
   * Registers subscribeListener with the provider. release() must run to remove it, or the
   * provider keeps this object and its context referenced.
   */
  public SubscribeButtonUtil(OverlayHost overlay, DetailGuideTextView detailTextView, CtrlButtonPanel.ButtonPanelListener buttonPanelListener, GuideManager guideManager)
  {
    this.context = overlay.getContext();
    this.pingback = overlay.getPingbackRegistry();

    this.subscribeButton = detailTextView;
    this.prefs = this.context.getSharedPreferences("detail_subscribe", Context.MODE_PRIVATE);
    this.newTipGuide = new NewTipWindow("detail_subscribe_new_tips", this.context, this.subscribeButton);
    this.firstGuide = guideManager.createSubscribeGuide(detailTextView);
    this.subscribeButton.setFocusChoseListener(this);
    this.buttonPanel = buttonPanelListener;
    GetInterfaceTools.getISubscribeProvider().addSubScribeListener(this.subscribeListener);
  }

  public void setFavPanel(FavPanel favPanel)
  {
    this.favPanel = favPanel;
  }

  /**
   * isFavored is the current favourite state. When the one-time animation cannot run, the final
   * label and guide are applied at once. Otherwise the plain style is set and the animation's end
   * callback applies them later.
   */
  public void initView(boolean isFavored)
  {
    this.favored = isFavored;
    if (LogUtils.mIsDebug)
    {
      LogUtils.d("SubscribeButtonUtil", "initView");
    }
    if ((!canShowButton()) || (!isEnabled())) {
      updateSubscribeButton(isFavored);
      showFirstGuide((Activity)this.context, isFavored);
    }
    else {
      setSubscribeStyle();
      startFirstAnimation();
    }
  }

  /**
   * True only for a subscribable resource whose first show is still pending and that is not
   * favoured.
   */
  public boolean canShowButton()
  {
    return (canSubscribeResource((Activity)this.context)) && (isFirstShow()) && (!this.favored);
  }

  private boolean shouldShowNewTip() {
    return (this.newTipGuide.shouldShowTip()) && (!this.favored) && (!this.followed);
  }

  public void resume()
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("SubscribeButtonUtil", "onResume");
  }

  /**
   * Shown only before the first click and while fewer than 3 shows have happened. Example: show
   * count 2 still shows, 3 stops it.
   */
  private boolean shouldShowFirstGuide(Activity activity, boolean isFavored)
  {
    return (this.firstGuide.getClickCount() < 1) && (this.firstGuide.getShowTimes() < 3) && (this.firstGuide.shouldShow()) && (!isFavored) && (!this.followed) && (canSubscribeResource(activity));
  }

  public void release()
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("SubscribeButtonUtil", "onFinished");
    GetInterfaceTools.getISubscribeProvider().removeSubscribeListener(this.subscribeListener);
    this.subscribeButton.stopAllAnimation();
    dismissSubscribeGuide();
    dismissNewTipGuide();
  }

  /**
   * The pingback receives the favourite state from before the toggle. Guides are closed before
   * queryFollowStatus starts the requests that change state.
   */
  public void refreshState()
  {
    DetailPingBackUtils.sendSubscribeClickPingbackAfterBindCheck((Activity)this.context, DetailViewModelProvider.getBasicInfoViewModel((Activity)this.context).getAlbum(), this.pingback, this.favored);
    // The new tip is marked as shown once the button is used, so it is not offered again.
    if (this.newTipGuide.shouldShowTip()) {
      this.newTipGuide.markShown();
    }
    if (this.firstGuide.getClickCount() < 1) {
      this.firstGuide.dismiss();
    }
    dismissSubscribeGuide();

    dismissNewTipGuide();

    queryFollowStatus();
  }

  /**
   * Does nothing when there is no album. For a subscribable resource the server follow state is
   * fetched first, so toggleSubscribe compares against it. A failed query counts as not followed.
   * Otherwise only the favourite is toggled and WeChat binding is never checked.
   */
  public void queryFollowStatus()
  {
    final Album album = DetailViewModelProvider.getBasicInfoViewModel((Activity)this.context).getAlbum();
    if (album != null)
    {
      if (canSubscribeResource((Activity)this.context))
      {
        DetailOuter detailOuter = new DetailOuter();
        String uid = GetInterfaceTools.getIGalaAccountManager().getUID();

        LogUtils.d("SubscribeButtonUtil", new Object[] { " onRun uid : ", uid });
        detailOuter.getSubcribeInfo(new Observer()
        {
          public void onSuccess(SubcribeResult subscribe) {
            LogUtils.d("SubscribeButtonUtil", new Object[] { " onSuccess data.isFollowed :", Boolean.valueOf(subscribe.isFollowed) });
            SubscribeButtonUtil.this.followed = subscribe.isFollowed;
            SubscribeButtonUtil.this.executeClick(album, true);
          }

          public void onFailure(ApiException e) {
            LogUtils.d("SubscribeButtonUtil", new Object[]{ " onError exception :", e != null ? e.toString() : "" });
            SubscribeButtonUtil.this.followed = false;
            SubscribeButtonUtil.this.executeClick(album, true);
          }

          @Override
          public void onComplete(Object o) {
            onSuccess((SubcribeResult)o);
          }

          @Override
          public void onError(Object o) {
            onFailure((ApiException)o);
          }

          @Override
          public void onSubscribe(Observable observable) {
          }
        }
                , album.qpId, uid, TVApiConfig.get().getPassportId(), false);
      }
      else {
        executeClick(album, false);
      }
    }
  }

  /**
   * When the sub name is null or empty, the TV sub name is used for the binding page. canSubscribe
   * false means the resource cannot be subscribed, so only the favourite is toggled.
   */
  private void executeClick(final Album album, final boolean canSubscribe)
  {
    String name = album.getAlbumSubName();
    String tvName = album.getAlbumSubTvName();
    if ((name == null) || (name.equals(""))) {
      name = tvName;
    }

    final String qpId = album.qpId;
    if (LogUtils.mIsDebug)
      LogUtils.d("SubscribeButtonUtil", "executeClick name :" + name + " ,qpid :" + qpId);
    // Snapshot of the favourite state before goOnClick sends its request. Every WeChat callback
    // below uses this value, so the subscription follows the direction of this click even if the
    // favourite reply has already flipped favored.
    final boolean wasFavored = this.favored;
    if (isUserLogin()) {
      goOnClick(album, true);
      if (canSubscribe) {
        final String albumName = name;
        GetInterfaceTools.getISubscribeProvider().checkWeChatBindStatusbyUid(new BindWechatStatusCallback()
        {
          @Override
          public void onBind() {
            if (LogUtils.mIsDebug)
              LogUtils.d("SubscribeButtonUtil", "login & uid bind .");
            SubscribeButtonUtil.this.toggleSubscribe(album, true, wasFavored);
          }

          @Override
          public void onNotBind()
          {
            if (LogUtils.mIsDebug)
              LogUtils.d("SubscribeButtonUtil", "login & uid not bind .");
            // A logged-in user whose uid is unbound falls back to the device check, still passing
            // login true.
            SubscribeButtonUtil.this.checkWeChatDeviceBind(album, qpId, albumName, true, wasFavored);
          }

          // On an exception no subscription request is sent. The favourite request was already
          // made by goOnClick.
          @Override
          public void onException(com.norlelor.tvapi.tv3.ApiException e) {
            if (LogUtils.mIsDebug)
              LogUtils.d("SubscribeButtonUtil", "checkWeChatBindStatusbyUid exception");
          }
        });
      }
    }
    else {
      goOnClick(album, false);
      if (canSubscribe)
        checkWeChatDeviceBind(album, qpId, name, false, wasFavored);
    }
  }

  private boolean isUserLogin() {
    return GetInterfaceTools.getIGalaAccountManager().isLogin(this.context);
  }

  private void checkWeChatDeviceBind(final Album album, final String qpId, final String albumName, final boolean isLogin, final boolean wasFavored)
  {
    GetInterfaceTools.getISubscribeProvider().checkWeChatBindStatusbyDeviceId(new BindWechatStatusCallback()
    {
      @Override
      public void onBind() {
        if (LogUtils.mIsDebug)
          LogUtils.d("SubscribeButtonUtil", "deviceid bind");
        SubscribeButtonUtil.this.toggleSubscribe(album, isLogin, wasFavored);
      }

      @Override
      public void onNotBind()
      {
        if (LogUtils.mIsDebug)
          LogUtils.d("SubscribeButtonUtil", "deviceid not bind");
        // Only an add (not favoured before the click) with no device binding opens the WeChat
        // binding page. An unbound cancel does nothing.
        if (!wasFavored) {
          String url = "http://cms.example/common/tv/account/wechat-attention.html?qpid=" + qpId + "&bindWxType=2&albumName=" + albumName;
          ARouter.getInstance().build("/web/common").withInt("currentPageType", 12).withString("pageUrl", url).navigation(SubscribeButtonUtil.this.context);
        }
      }

      @Override
      public void onException(com.norlelor.tvapi.tv3.ApiException e) {
        if (LogUtils.mIsDebug)
          LogUtils.d("SubscribeButtonUtil", "checkWeChatBindStatusbyDeviceId exception .");
      }
    });
  }

  private void goOnClick(Album album, boolean isLogin)
  {
    boolean isFavored = this.favored;
    if (LogUtils.mIsDebug)
      LogUtils.d("SubscribeButtonUtil", "goOnClick fav :" + isFavored);
    if (isFavored) {
      cancelFavorite(album, isLogin);
    }
    else {
      addFavorite(album, isLogin);
    }
  }

  /**
   * Both branches post 6 on success and 7 on failure. Logged-in users send the auth cookie,
   * anonymous users the default user id. The login and normal calls take chnId and the user value
   * in the argument order shown, so keep that order.
   */
  private void cancelFavorite(final Album album, boolean isLogin)
  {
    DetailOuter detailOuter = new DetailOuter();

    // updateSubKeys stores its results in static fields of AlbumDescUtils, so they are read
    // straight after the call.
    AlbumDescUtils.updateSubKeys(album);
    String subType = AlbumDescUtils.subType;
    String subKey = AlbumDescUtils.subKey;
    LogUtils.d("SubscribeButtonUtil", new Object[] { ">>gotoCancelFav : subtype=", subType, ", subKey=", subKey, " isLogin:", Boolean.valueOf(isLogin) });
    if (isLogin) {
      String authCookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
      detailOuter.cancelFavLogin(new Observer()
              {
                public void onSuccess(ApiResult result) {
                  LogUtils.d("SubscribeButtonUtil", "gotoCancelFav cancel successful ");
                  GetInterfaceTools.getToBFeatureCenter().getAlbumHelper().setAlbum(album);
                  SubscribeButtonUtil.this.handler.sendEmptyMessage(msgCancelFavOk);
                }

                public void onFailure(ApiException e)
                {
                  LogUtils.d("SubscribeButtonUtil", new Object[] { "gotoCancelFav cancel exception, code=", e.getCode() });
                  SubscribeButtonUtil.this.handler.sendEmptyMessage(msgCancelFavFailed);
                }

        @Override
        public void onComplete(Object apiResult) {
                    onSuccess((ApiResult) apiResult);
                }

        @Override
        public void onError(Object apiException) {
                    onFailure((ApiException) apiException);
                }

        @Override
        public void onSubscribe(Observable observable) {
                }
            }
              , subType, subKey, String.valueOf(album.chnId), authCookie, false);
    } else {
      String userId = AppRuntimeEnv.get().getDefaultUserId();
      LogUtils.d("SubscribeButtonUtil", new Object[] { ">>gotoCancelFav :anonymityUserId =", userId });
      detailOuter.cancelFavNormal(new Observer()
              {
                public void onSuccess(ApiResult result) {
                  LogUtils.d("SubscribeButtonUtil", "gotoCancelFav cancel successful ");
                  SubscribeButtonUtil.this.handler.sendEmptyMessage(msgCancelFavOk);
                }

                public void onFailure(ApiException e)
                {
                  LogUtils.d("SubscribeButtonUtil", new Object[] { "gotoCancelFav cancel exception, code=", e.getCode() });
                  SubscribeButtonUtil.this.handler.sendEmptyMessage(msgCancelFavFailed);
                }

        @Override
        public void onComplete(Object apiResult) {
                    onSuccess((ApiResult) apiResult);
                }

        @Override
        public void onError(Object apiException) {
                    onFailure((ApiException) apiException);
                }

        @Override
        public void onSubscribe(Observable observable) {
                }
            },
              subType, subKey, String.valueOf(album.chnId), userId, false);
    }
  }

  /**
   * Note that addFavLogin takes the cookie before chnId, while addFavNormal takes chnId before the
   * user id. Success posts 4, and failure posts 5 carrying the error code.
   */
  private void addFavorite(final Album album, boolean isLogin)
  {
    DetailOuter detailOuter = new DetailOuter();

    AlbumDescUtils.updateSubKeys(album);
    LogUtils.d("SubscribeButtonUtil", ">>gotoAddFav : subtype=" + AlbumDescUtils.subType + ", subKey=" + AlbumDescUtils.subKey + " ,isLogin :" + isLogin);
    if (isLogin) {
      String authCookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
      detailOuter.addFavLogin(new Observer()
              {
                public void onSuccess(ApiResult result) {
                  LogUtils.d("SubscribeButtonUtil", "gotoAddlFav add successful ");
                  GetInterfaceTools.getOpenapiReporterManager().onAddFavRecord(album);
                  GetInterfaceTools.getToBFeatureCenter().getAlbumHelper().onAlbumChanged(album);
                  SubscribeButtonUtil.this.handler.sendEmptyMessage(msgAddFavOk);
                }

                public void onFailure(ApiException e) {
                  LogUtils.d("SubscribeButtonUtil", new Object[] { "gotoAddlFav add exception : ", e + " e.getCode() :" + e.getCode() + " http code :" + e.getHttpCode() });
                  SubscribeButtonUtil.this.handler.sendMessage(SubscribeButtonUtil.this.handler.obtainMessage(msgFavFailed, e.getCode()));
                }

                @Override
                public void onComplete(Object o) {
                  onSuccess((ApiResult)o);
                }

                @Override
                public void onError(Object o) {
                  onFailure((ApiException)o);
                }

                @Override
                public void onSubscribe(Observable observable) {
                }
              }
              , AlbumDescUtils.subType, AlbumDescUtils.subKey, authCookie, String.valueOf(album.chnId), false);
    } else {
      String userId = AppRuntimeEnv.get().getDefaultUserId();
      LogUtils.d("SubscribeButtonUtil", new Object[] { ">>gotoAddFav : anonymityUserId = ", userId });
      detailOuter.addFavNormal(new Observer()
              {
                public void onSuccess(ApiResult result) {
                  LogUtils.d("SubscribeButtonUtil", "gotoAddlFav add successful ");
                  SubscribeButtonUtil.this.handler.sendEmptyMessage(msgAddFavOk);
                }

                public void onFailure(ApiException e)
                {
                  LogUtils.d("SubscribeButtonUtil", new Object[] { "gotoAddlFav add exception : ", e + " e.getCode() " + e.getCode() + " http code :" + e.getHttpCode() });
                  SubscribeButtonUtil.this.handler.sendMessage(SubscribeButtonUtil.this.handler.obtainMessage(msgFavFailed, e.getCode()));
                }

                @Override
                public void onComplete(Object o) {
                  onSuccess((ApiResult)o);
                }

                @Override
                public void onError(Object o) {
                  onFailure((ApiException)o);
                }

                @Override
                public void onSubscribe(Observable observable) {
                }
              }
              , AlbumDescUtils.subType, AlbumDescUtils.subKey, String.valueOf(album.chnId), userId, false);
    }
  }

  /**
   * Subscription only moves in the same direction as the favourite toggle: it is cancelled when
   * the album was favoured and is followed, and added when it was not favoured and is not
   * followed. Mixed states, such as favoured but not followed, send no request. The resource check
   * runs again because this method is reached from asynchronous callbacks.
   */
  private void toggleSubscribe(final Album album, final boolean isLogin, final boolean wasFavored)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("SubscribeButtonUtil", "goOnClick canSubscribeResource :" + canSubscribeResource((Activity)this.context));
    if (!canSubscribeResource((Activity)this.context)) {
      return;
    }

    boolean isFollowed = this.followed;
    if (LogUtils.mIsDebug)
      LogUtils.d("SubscribeButtonUtil", "goOnClick followed :" + isFollowed);
    if ((wasFavored) && (isFollowed)) {
      cancelSubscribe(album, isLogin);
    }
    else if ((!wasFavored) && (!isFollowed))
      addSubscribe(album, isLogin);
  }

  /**
   * A logged-in user is identified by uid with an empty passport id. Otherwise the uid is empty
   * and the passport id is sent. Success reuses message 1, which shows the success popup. Failure
   * posts 2.
   */
  private void addSubscribe(final Album album, final boolean isLogin)
  {
    DetailOuter detailOuter = new DetailOuter();
    final String qpId = album.qpId;
    if (isLogin) {
      String uid = GetInterfaceTools.getIGalaAccountManager().getUID();
      detailOuter.addSubcribe(new Observer()
              {
                public void onSuccess(SubcribeResult result) {
                  if (LogUtils.mIsDebug)
                    LogUtils.d("SubscribeButtonUtil", "addSubsctibe successful");
                  SubscribeButtonUtil.this.handler.sendEmptyMessage(msgAlreadyBound);
                }

                public void onFailure(ApiException e)
                {
                  if (LogUtils.mIsDebug)
                    LogUtils.d("SubscribeButtonUtil", "addSubsctibe error");
                  SubscribeButtonUtil.this.handler.sendEmptyMessage(msgBindFailed);
                }

                @Override
                public void onComplete(Object o) {
                  onSuccess((SubcribeResult)o);
                }

                @Override
                public void onError(Object o) {
                  onFailure((ApiException)o);
                }

                @Override
                public void onSubscribe(Observable observable) {
                }
              }
              , qpId, uid, "", false);
    } else {
      detailOuter.addSubcribe(new Observer()
              {
                public void onSuccess(SubcribeResult result) {
                  if (LogUtils.mIsDebug)
                    LogUtils.d("SubscribeButtonUtil", "addSubsctibe successful");
                  SubscribeButtonUtil.this.handler.sendEmptyMessage(msgAlreadyBound);
                }

                public void onFailure(ApiException e)
                {
                  if (LogUtils.mIsDebug)
                    LogUtils.d("SubscribeButtonUtil", "addSubsctibe error");
                  SubscribeButtonUtil.this.handler.sendEmptyMessage(msgBindFailed);
                }

        @Override
        public void onComplete(Object subcribeResult) {
                    onSuccess((SubcribeResult) subcribeResult);
                }

        @Override
        public void onError(Object apiException) {
                    onFailure((ApiException) apiException);
                }

        @Override
        public void onSubscribe(Observable observable) {
                }
            }
              , qpId, "", TVApiConfig.get().getPassportId(), false);
    }
  }

  /**
   * Success posts 3. A failure posts nothing, so followed and the button keep their previous
   * state.
   */
  private void cancelSubscribe(final Album album, final boolean isLogin)
  {
    DetailOuter detailOuter = new DetailOuter();
    final String qpId = album.qpId;
    if (isLogin) {
      String uid = GetInterfaceTools.getIGalaAccountManager().getUID();
      detailOuter.deleteSubcribe(new Observer()
              {
                public void onSuccess(SubcribeResult result) {
                  if (LogUtils.mIsDebug)
                    LogUtils.d("SubscribeButtonUtil", "cancel Subsctibe successful");
                  SubscribeButtonUtil.this.handler.sendEmptyMessage(msgCancelSubscribeOk);
                }

                public void onFailure(ApiException e)
                {
                  if (LogUtils.mIsDebug)
                    LogUtils.d("SubscribeButtonUtil", "cancel Subsctibe error");
                }

                @Override
                public void onComplete(Object subcribeResult) {
                  onSuccess((SubcribeResult)subcribeResult);
                }

                @Override
                public void onError(Object o) {
                  onFailure((ApiException)o);
                }

                @Override
                public void onSubscribe(Observable observable) {
                }
              }
              , qpId, uid, "", false);
    } else {
      detailOuter.deleteSubcribe(new Observer()
              {
                public void onSuccess(SubcribeResult result) {
                  if (LogUtils.mIsDebug)
                    LogUtils.d("SubscribeButtonUtil", "cancel Subsctibe successful");
                  SubscribeButtonUtil.this.handler.sendEmptyMessage(msgCancelSubscribeOk);
                }

                public void onFailure(ApiException e)
                {
                  if (LogUtils.mIsDebug)
                    LogUtils.d("SubscribeButtonUtil", "cancel Subsctibe error");
                }

        @Override
        public void onComplete(Object subcribeResult) {
                    onSuccess((SubcribeResult) subcribeResult);
                }

        @Override
        public void onError(Object o) {
                  onFailure((ApiException)o);
                }

        @Override
        public void onSubscribe(Observable observable) {
                }
            }
              , qpId, "", TVApiConfig.get().getPassportId(), false);
    }
  }

  /**
   * Hiding the base content closes both guides. Showing it again offers only the new tip.
   */
  public void notifyBaseContentVisible(boolean visible)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("SubscribeButtonUtil", "notifyBaseContentVisible visible :" + visible + " ,button visible :" + (this.subscribeButton.getVisibility() != View.VISIBLE));
    }
    this.baseContentVisible = visible;
    if (visible) {
      showNewTipGuide();
    }
    else {
      dismissSubscribeGuide();

      dismissNewTipGuide();
    }
  }

  public void setGuideVisible(View view, boolean visible)
  {
    if (this.anchorView != null)
      this.newTipGuide.setIconZoom(this.anchorView, visible);
  }

  private void setSubscribeStyle()
  {
    this.subscribeButton.setText(R.string.detail_button_subcribe);
    int iconSize = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_24dp);

    setLeftDrawableRes(this.subscribeButton, R.drawable.player_detail_subscribe_normal, iconSize, iconSize);
  }

  /**
   * isFavored is the favourite state. Label and icon follow it alone, not followed. A button
   * hidden by the first animation is made visible again, and the panel is told so it can relayout.
   */
  public void updateSubscribeButton(boolean isFavored)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("SubscribeButtonUtil", "updateSubcribeButton");
    int iconSize = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_24dp);
    if (this.subscribeButton.getVisibility() == View.GONE) {
      this.subscribeButton.setVisibility(View.VISIBLE);
      this.buttonPanel.onPanelChanged();
    }
    if (LogUtils.mIsDebug)
      LogUtils.d("SubscribeButtonUtil", "updateSubcribeButton fav :" + isFavored + " ,IsFollowed" + this.followed);
    if (isFavored)
      this.subscribeButton.setText(R.string.detail_button_subcribe_already);
    else {
      this.subscribeButton.setText(R.string.detail_button_subcribe);
    }
    if (!isFavored) {
      setLeftDrawable(this.subscribeButton, ResourceUtil.getDrawable(R.drawable.ic_player_detail_sub_img), iconSize, iconSize);
    }
    else
      setLeftDrawable(this.subscribeButton, ResourceUtil.getDrawable(R.drawable.player_detail_subscribe_already), iconSize, iconSize);
  }

  /**
   * Operator builds can never subscribe. Detail info's album is preferred over the basic album.
   * Only an unfinished episode album or an unfinished source album qualifies; every other kind
   * returns false.
   */
  public static boolean canSubscribeResource(Activity activity)
  {
    boolean canSubscribe;
    if (Project.getInstance().getBuild().isOperatorVersion()) {
      canSubscribe = false;
    }
    else {
      AlbumDetailViewModel viewModel = DetailViewModelProvider.getBasicInfoViewModel(activity);
      Album album;
      if (viewModel.getDetailInfo() == null) {
        album = viewModel.getAlbum();
      } else {
        album = viewModel.getDetailInfo().getAlbum();
      }
      AlbumInfo.VideoKind videoKind = AlbumInfoTools.getVideoKind(album);
      if (((videoKind == AlbumInfo.VideoKind.ALBUM_EPISODE) && (!episodeHasBeenFinished(album))) || ((videoKind == AlbumInfo.VideoKind.ALBUM_SOURCE) && (!sourceHasBeenFinished(album))))
      {
        if (LogUtils.mIsDebug)
          LogUtils.d("SubscribeButtonUtil", "canSubscribeResource");
        canSubscribe = true;
      } else {
        if (LogUtils.mIsDebug)
          LogUtils.d("SubscribeButtonUtil", "can not SubscribeResource!!!");
        canSubscribe = false;
      }
    }
    return canSubscribe;
  }

  /**
   * tvsets of 0 counts as unfinished. Otherwise the album is finished once tvCount reaches tvsets.
   * Example: tvCount 12 of tvsets 24 is unfinished and subscribable; 24 of 24 is finished.
   */
  private static boolean episodeHasBeenFinished(Album albumInfo)
  {
    boolean finished = true;
    if (LogUtils.mIsDebug)
      LogUtils.d("SubscribeButtonUtil", "episodeHasBeenFinished getEpgInfoAlbum :" + albumInfo);
    if (LogUtils.mIsDebug)
      LogUtils.d("SubscribeButtonUtil", "episodeHasBeenFinished tvcount :" + albumInfo.tvCount + " ,tvsets : " + albumInfo.tvsets);
    if (albumInfo != null) {
      if (albumInfo.tvsets == 0)
        finished = false;
      else if (albumInfo.tvCount < albumInfo.tvsets)
        finished = false;
    }

    return finished;
  }

  /**
   * Only isFinish == 1 counts as finished; any other value leaves the source subscribable.
   */
  private static boolean sourceHasBeenFinished(Album album)
  {
    boolean finished = true;
    if (LogUtils.mIsDebug)
      LogUtils.d("SubscribeButtonUtil", "sourceHasBeenFinished isFinish :" + album.isFinish);
    if (album.isFinish != 1) {
      finished = false;
    }
    return finished;
  }

  @Override
  public boolean isFocusable()
  {
    return false;
  }

  /**
   * The button is set GONE before the 2000 ms expand animation. updateSubscribeButton in the end
   * callback makes it visible again. If first_show is already cleared, only the new tip is
   * offered.
   */
  private void startFirstAnimation() {
    if (LogUtils.mIsDebug)
      LogUtils.d("SubscribeButtonUtil", "startFirstAnimation");
    if ((isBaseContentVisible()) && (isGuideEnabled())) {
      if ((isEnabled()) && (isFirstShow())) {
        this.subscribeButton.setVisibility(View.GONE);
        this.buttonPanel.onPanelChanged();
        this.subscribeButton.setExpandEnabled(true);
        this.subscribeButton.playImageAnimator(2000L, this.animationEndCallback);
      } else {
        showNewTipGuide();
      }
    }
  }

  private void showFirstGuide(Activity activity, boolean isFavored)
  {
    LogUtils.i("SubscribeButtonUtil", "showFirstGuide");
    if ((isBaseContentVisible()) && (isGuideEnabled())) {
      showNewTipGuide();
      if (LogUtils.mIsDebug) {
        LogUtils.d("SubscribeButtonUtil", "showPopwindow canExecute :" + isEnabled());
      }
      if (LogUtils.mIsDebug) {
        LogUtils.d("SubscribeButtonUtil", "showPopwindow shouldShowGuide :" + shouldShowFirstGuide(activity, isFavored) + " ,shouldGuideShowInOneDay :" + this.firstGuide.shouldShow());
      }
      if ((isEnabled()) && (shouldShowFirstGuide(activity, isFavored))) {
        final int offsetW = this.context.getResources().getDimensionPixelSize(R.dimen.player_detail_sub_guide_offset_w);
        final int offsetH = this.context.getResources().getDimensionPixelSize(R.dimen.player_detail_sub_guide_offset_h);
        this.firstGuide.showSubscribeGuide(new PopupHelper.OnShowListener()
        {
          @Override
          public void onShow()
          {
            // Dismissal is scheduled 5000 ms after the popup appears.
            SubscribeButtonUtil.this.dismissFirstGuide();
          }
        }
                , offsetW, offsetH, R.string.detail_subscribe_guide_no_subscribe_txt);
      }
    }
  }

  /**
   * The result popup reuses firstGuide, so any guide showing is closed first. The message then
   * closes itself 5000 ms after it appears.
   */
  private void showSuccessMessage() {
    dismissSubscribeGuide();
    showMessageGuide(R.string.detail_subscribe_message_successful, messageTimeout);
  }

  private void showFailedMessage() {
    dismissSubscribeGuide();
    showMessageGuide(R.string.detail_subscribe_message_failed, messageTimeout);
  }

  private void dismissFirstGuide()
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("SubscribeButtonUtil", "dismissFirstGuide");
    this.firstGuide.dismissAfter(5000L);
  }

  /**
   * The button is made visible even when the popup is suppressed. message is built only for the log;
   * the popup takes the resource id.
   */
  private void showMessageGuide(int messageId, final long timeout) {
    LogUtils.i("SubscribeButtonUtil", "showMessageGuide");
    if (this.subscribeButton.getVisibility() == View.GONE) {
      this.subscribeButton.setVisibility(View.VISIBLE);
      this.buttonPanel.onPanelChanged();
    }
    if ((isBaseContentVisible()) && (isGuideEnabled())) {
      PopupHelper.OnShowListener onShowListener = new PopupHelper.OnShowListener()
      {
        @Override
        public void onShow()
        {
          SubscribeButtonUtil.this.dismissMessageGuide(timeout);
        }
      };
      int offsetW = this.context.getResources().getDimensionPixelSize(R.dimen.player_detail_sub_guide_offset_w);
      int offsetH = this.context.getResources().getDimensionPixelSize(R.dimen.player_detail_sub_guide_offset_h);

      String message = ResourceUtil.getStr(messageId);
      if (LogUtils.mIsDebug)
        LogUtils.d("SubscribeButtonUtil", "showMessageGuide, msg=" + message);
      this.firstGuide.showSubscribeGuide(onShowListener, offsetW, offsetH, messageId);
    }
  }

  private void dismissMessageGuide(long timeout) {
    if (LogUtils.mIsDebug)
      LogUtils.d("SubscribeButtonUtil", "dismissMessageGuide");
    this.firstGuide.dismissAfter(timeout);
  }

  private boolean isGuideActive()
  {
    return (this.guideHelper != null) && (this.guideHelper.isShowing());
  }

  /**
   * Held back while the poster panel reports it is showing. Restoring a GONE button happens before
   * the tip, which is anchored to the button.
   */
  private void showNewTipGuide()
  {
    LogUtils.i("SubscribeButtonUtil", new Object[] { "showNewTipGuide  ", Integer.valueOf(hashCode()) });
    if ((isBaseContentVisible()) && (isGuideEnabled()) && (!isGuideActive())) {
      if (this.subscribeButton.getVisibility() == View.GONE) {
        this.subscribeButton.setVisibility(View.VISIBLE);
        this.buttonPanel.onPanelChanged();
      }
      if (shouldShowNewTip())
        this.newTipGuide.show(this.anchorCallback);
    }
  }

  /**
   * Reports interaction while the firstGuide popup is showing.
   */
  @Override
  public boolean isGuideShowing() {
    return this.firstGuide.isShowing();
  }

  /**
   * Defaults to true, so the first show stays pending until the animation end callback clears it.
   */
  private boolean isFirstShow() {
    return this.prefs.getBoolean("first_show", true);
  }

  /**
   * A delay of 0 closes the guide at once.
   */
  public void dismissSubscribeGuide()
  {
    this.firstGuide.dismissAfter(0L);
  }

  public void dismissNewTipGuide()
  {
    this.newTipGuide.dismiss();
  }

  public void setScreenMode(ScreenMode screenMode, boolean isFullScreen)
  {
    this.screenMode = screenMode;
    this.fullScreen = isFullScreen;
  }

  public boolean isBaseContentVisible()
  {
    return this.baseContentVisible;
  }

  public boolean isGuideEnabled()
  {
    return true;
  }
}
