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
    public void handleMessage(Message paramAnonymousMessage) {
      super.handleMessage(paramAnonymousMessage);
      // A bind for this album marks it followed and shows a long toast.
      if (paramAnonymousMessage.what == 0)
      {
        SubscribeButtonUtil.this.followed = true;
        SubscribeButtonUtil.this.updateSubscribeButton(SubscribeButtonUtil.this.favored);
        SubscribePingback.postSubscribe(2, "newbound");
        Toast.makeText(SubscribeButtonUtil.this.context, R.string.detail_subscribe_bind_successful_msg, 1).show();
      }
      else if (paramAnonymousMessage.what == 1)
      {
        SubscribeButtonUtil.this.followed = true;
        SubscribeButtonUtil.this.updateSubscribeButton(SubscribeButtonUtil.this.favored);
        SubscribeButtonUtil.this.showSuccessMessage();
        SubscribePingback.postSubscribe(2, "alreadybound");
      }
      else if (paramAnonymousMessage.what == 2)
      {
        SubscribeButtonUtil.this.followed = false;
        SubscribeButtonUtil.this.showFailedMessage();
      }
      else if (paramAnonymousMessage.what == 3)
      {
        SubscribeButtonUtil.this.followed = false;
        SubscribeButtonUtil.this.updateSubscribeButton(SubscribeButtonUtil.this.favored);
      }
      else if (paramAnonymousMessage.what == 4)
      {
        SubscribeButtonUtil.this.favored = true;
        // setLoading receives the new favourite value, true here.
        DetailViewModelProvider.getBasicInfoViewModel((Activity)SubscribeButtonUtil.this.context).setLoading(SubscribeButtonUtil.this.favored);
        SubscribeButtonUtil.this.favPanel.updateFavState(true);
        SubscribeButtonUtil.this.updateSubscribeButton(SubscribeButtonUtil.this.favored);
      }
      else if (paramAnonymousMessage.what == 5)
      {
        // obj is the error code string from obtainMessage(5, e.getCode()). For the listed codes no
        // toast is shown.
        String str = (String)paramAnonymousMessage.obj;
        if ((ApiCode.USER_INFO_CHANGED.equals(str)) || (ApiCode.ERROR_USER_IP.equals(str)) || (ApiCode.USER_INFO_CHANGED.equals(str)))
          return;
        QToast.makeTextAndShow(SubscribeButtonUtil.this.context, R.string.fav_failed, 2000);
      }
      else if ((paramAnonymousMessage.what != 7) && (paramAnonymousMessage.what == 6))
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
    public void onShown(View paramAnonymousView) {
      SubscribeButtonUtil.this.anchorView = paramAnonymousView;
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
    public void onLoginSuccess(int paramAnonymousInt, String paramAnonymousString) {
    }

    @Override
    public void onBindSuccess(int paramAnonymousInt, String paramAnonymousString, boolean paramAnonymousBoolean) {
      if (LogUtils.mIsDebug)
        LogUtils.d("SubscribeButtonUtil", "onBind qpid :" + paramAnonymousString + " from :" + paramAnonymousInt + " isDeviceBind :" + paramAnonymousBoolean);
      Album localAlbum = DetailViewModelProvider.getBasicInfoViewModel((Activity)SubscribeButtonUtil.this.context).getAlbum();
      if ((paramAnonymousInt == 2) && (paramAnonymousString != null) && (localAlbum != null) && (paramAnonymousString.equals(localAlbum.qpId)))
        SubscribeButtonUtil.this.handler.sendEmptyMessage(0);
    }
  };
  private PingbackRegistry pingback;
  private SharedPreferences prefs;
  private ScreenMode screenMode = ScreenMode.WINDOWED;

  /**
   * Registers subscribeListener with the provider. release() must run to remove it, or the
   * provider keeps this object and its context referenced.
   */
  public SubscribeButtonUtil(OverlayHost paramOverlay, DetailGuideTextView paramDetailTextView, CtrlButtonPanel.ButtonPanelListener paramButtonPanelListener, GuideManager paramGuideManager)
  {
    this.context = paramOverlay.getContext();
    this.pingback = paramOverlay.getPingbackRegistry();

    this.subscribeButton = paramDetailTextView;
    this.prefs = this.context.getSharedPreferences("detail_subscribe", 0);
    this.newTipGuide = new NewTipWindow("detail_subscribe_new_tips", this.context, this.subscribeButton);
    this.firstGuide = paramGuideManager.createSubscribeGuide(paramDetailTextView);
    this.subscribeButton.setFocusChoseListener(this);
    this.buttonPanel = paramButtonPanelListener;
    GetInterfaceTools.getISubscribeProvider().addSubScribeListener(this.subscribeListener);
  }

  public void setFavPanel(FavPanel paramFavPanel)
  {
    this.favPanel = paramFavPanel;
  }

  /**
   * paramBoolean is the current favourite state. When the one-time animation cannot run, the final
   * label and guide are applied at once. Otherwise the plain style is set and the animation's end
   * callback applies them later.
   */
  public void initView(boolean paramBoolean)
  {
    this.favored = paramBoolean;
    if (LogUtils.mIsDebug)
    {
      LogUtils.d("SubscribeButtonUtil", "initView");
    }
    if ((!canShowButton()) || (!isEnabled())) {
      updateSubscribeButton(paramBoolean);
      showFirstGuide((Activity)this.context, paramBoolean);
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
  private boolean shouldShowFirstGuide(Activity paramActivity, boolean paramBoolean)
  {
    return (this.firstGuide.getClickCount() < 1) && (this.firstGuide.getShowTimes() < 3) && (this.firstGuide.shouldShow()) && (!paramBoolean) && (!this.followed) && (canSubscribeResource(paramActivity));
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
    final Album localAlbum = DetailViewModelProvider.getBasicInfoViewModel((Activity)this.context).getAlbum();
    if (localAlbum != null)
    {
      if (canSubscribeResource((Activity)this.context))
      {
        DetailOuter localDetailOuter = new DetailOuter();
        String uid = GetInterfaceTools.getIGalaAccountManager().getUID();

        LogUtils.d("SubscribeButtonUtil", new Object[] { " onRun uid : ", uid });
        localDetailOuter.getSubcribeInfo(new Observer()
        {
          public void onSuccess(SubcribeResult subscribe) {
            LogUtils.d("SubscribeButtonUtil", new Object[] { " onSuccess data.isFollowed :", Boolean.valueOf(subscribe.isFollowed) });
            SubscribeButtonUtil.this.followed = subscribe.isFollowed;
            SubscribeButtonUtil.this.executeClick(localAlbum, true);
          }

          public void onFailure(ApiException e) {
            LogUtils.d("SubscribeButtonUtil", new Object[]{ " onError exception :", e != null ? e.toString() : "" });
            SubscribeButtonUtil.this.followed = false;
            SubscribeButtonUtil.this.executeClick(localAlbum, true);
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
                , localAlbum.qpId, uid, TVApiConfig.get().getPassportId(), false);
      }
      else {
        executeClick(localAlbum, false);
      }
    }
  }

  /**
   * When the sub name is null or empty, the TV sub name is used for the binding page. paramBoolean
   * false means the resource cannot be subscribed, so only the favourite is toggled.
   */
  private void executeClick(final Album paramAlbum, final boolean paramBoolean)
  {
    String str1 = paramAlbum.getAlbumSubName();
    String str2 = paramAlbum.getAlbumSubTvName();
    if ((str1 == null) || (str1.equals(""))) {
      str1 = str2;
    }

    final String str3 = paramAlbum.qpId;
    if (LogUtils.mIsDebug)
      LogUtils.d("SubscribeButtonUtil", "executeClick name :" + str1 + " ,qpid :" + str3);
    // Snapshot of the favourite state before goOnClick sends its request. Every WeChat callback
    // below uses this value, so the subscription follows the direction of this click even if the
    // favourite reply has already flipped favored.
    final boolean bool = this.favored;
    if (isUserLogin()) {
      goOnClick(paramAlbum, true);
      if (paramBoolean) {
        final String albumName = str1;
        GetInterfaceTools.getISubscribeProvider().checkWeChatBindStatusbyUid(new BindWechatStatusCallback()
        {
          @Override
          public void onBind() {
            if (LogUtils.mIsDebug)
              LogUtils.d("SubscribeButtonUtil", "login & uid bind .");
            SubscribeButtonUtil.this.toggleSubscribe(paramAlbum, true, bool);
          }

          @Override
          public void onNotBind()
          {
            if (LogUtils.mIsDebug)
              LogUtils.d("SubscribeButtonUtil", "login & uid not bind .");
            // A logged-in user whose uid is unbound falls back to the device check, still passing
            // login true.
            SubscribeButtonUtil.this.checkWeChatDeviceBind(paramAlbum, str3, albumName, true, bool);
          }

          // On an exception no subscription request is sent. The favourite request was already
          // made by goOnClick.
          @Override
          public void onException(com.norlelor.tvapi.tv3.ApiException paramAnonymousApiException) {
            if (LogUtils.mIsDebug)
              LogUtils.d("SubscribeButtonUtil", "checkWeChatBindStatusbyUid exception");
          }
        });
      }
    }
    else {
      goOnClick(paramAlbum, false);
      if (paramBoolean)
        checkWeChatDeviceBind(paramAlbum, str3, str1, false, bool);
    }
  }

  private boolean isUserLogin() {
    return GetInterfaceTools.getIGalaAccountManager().isLogin(this.context);
  }

  private void checkWeChatDeviceBind(final Album paramAlbum, final String paramString1, final String paramString2, final boolean paramBoolean1, final boolean paramBoolean2)
  {
    GetInterfaceTools.getISubscribeProvider().checkWeChatBindStatusbyDeviceId(new BindWechatStatusCallback()
    {
      @Override
      public void onBind() {
        if (LogUtils.mIsDebug)
          LogUtils.d("SubscribeButtonUtil", "deviceid bind");
        SubscribeButtonUtil.this.toggleSubscribe(paramAlbum, paramBoolean1, paramBoolean2);
      }

      @Override
      public void onNotBind()
      {
        if (LogUtils.mIsDebug)
          LogUtils.d("SubscribeButtonUtil", "deviceid not bind");
        // Only an add (not favoured before the click) with no device binding opens the WeChat
        // binding page. An unbound cancel does nothing.
        if (!paramBoolean2) {
          String str = "http://cms.example/common/tv/account/wechat-attention.html?qpid=" + paramString1 + "&bindWxType=2&albumName=" + paramString2;
          ARouter.getInstance().build("/web/common").withInt("currentPageType", 12).withString("pageUrl", str).navigation(SubscribeButtonUtil.this.context);
        }
      }

      @Override
      public void onException(com.norlelor.tvapi.tv3.ApiException paramAnonymousApiException) {
        if (LogUtils.mIsDebug)
          LogUtils.d("SubscribeButtonUtil", "checkWeChatBindStatusbyDeviceId exception .");
      }
    });
  }

  private void goOnClick(Album paramAlbum, boolean paramBoolean)
  {
    boolean bool = this.favored;
    if (LogUtils.mIsDebug)
      LogUtils.d("SubscribeButtonUtil", "goOnClick fav :" + bool);
    if (bool) {
      cancelFavorite(paramAlbum, paramBoolean);
    }
    else {
      addFavorite(paramAlbum, paramBoolean);
    }
  }

  /**
   * Both branches post 6 on success and 7 on failure. Logged-in users send the auth cookie,
   * anonymous users the default user id. The login and normal calls take chnId and the user value
   * in the argument order shown, so keep that order.
   */
  private void cancelFavorite(final Album paramAlbum, boolean paramBoolean)
  {
    DetailOuter localDetailOuter = new DetailOuter();

    // updateSubKeys stores its results in static fields of AlbumDescUtils, so they are read
    // straight after the call.
    AlbumDescUtils.updateSubKeys(paramAlbum);
    String str1 = AlbumDescUtils.subType;
    String str2 = AlbumDescUtils.subKey;
    LogUtils.d("SubscribeButtonUtil", new Object[] { ">>gotoCancelFav : subtype=", str1, ", subKey=", str2, " isLogin:", Boolean.valueOf(paramBoolean) });
    if (paramBoolean) {
      String authCookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
      localDetailOuter.cancelFavLogin(new Observer()
              {
                public void onSuccess(ApiResult paramAnonymousApiResult) {
                  LogUtils.d("SubscribeButtonUtil", "gotoCancelFav cancel successful ");
                  GetInterfaceTools.getToBFeatureCenter().getAlbumHelper().setAlbum(paramAlbum);
                  SubscribeButtonUtil.this.handler.sendEmptyMessage(6);
                }

                public void onFailure(ApiException paramAnonymousApiException)
                {
                  LogUtils.d("SubscribeButtonUtil", new Object[] { "gotoCancelFav cancel exception, code=", paramAnonymousApiException.getCode() });
                  SubscribeButtonUtil.this.handler.sendEmptyMessage(7);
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
              , str1, str2, String.valueOf(paramAlbum.chnId), authCookie, false);
    } else {
      String str3 = AppRuntimeEnv.get().getDefaultUserId();
      LogUtils.d("SubscribeButtonUtil", new Object[] { ">>gotoCancelFav :anonymityUserId =", str3 });
      localDetailOuter.cancelFavNormal(new Observer()
              {
                public void onSuccess(ApiResult paramAnonymousApiResult) {
                  LogUtils.d("SubscribeButtonUtil", "gotoCancelFav cancel successful ");
                  SubscribeButtonUtil.this.handler.sendEmptyMessage(6);
                }

                public void onFailure(ApiException paramAnonymousApiException)
                {
                  LogUtils.d("SubscribeButtonUtil", new Object[] { "gotoCancelFav cancel exception, code=", paramAnonymousApiException.getCode() });
                  SubscribeButtonUtil.this.handler.sendEmptyMessage(7);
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
              str1, str2, String.valueOf(paramAlbum.chnId), str3, false);
    }
  }

  /**
   * Note that addFavLogin takes the cookie before chnId, while addFavNormal takes chnId before the
   * user id. Success posts 4, and failure posts 5 carrying the error code.
   */
  private void addFavorite(final Album paramAlbum, boolean paramBoolean)
  {
    DetailOuter localDetailOuter = new DetailOuter();

    AlbumDescUtils.updateSubKeys(paramAlbum);
    LogUtils.d("SubscribeButtonUtil", ">>gotoAddFav : subtype=" + AlbumDescUtils.subType + ", subKey=" + AlbumDescUtils.subKey + " ,isLogin :" + paramBoolean);
    if (paramBoolean) {
      String authCookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
      localDetailOuter.addFavLogin(new Observer()
              {
                public void onSuccess(ApiResult paramAnonymousApiResult) {
                  LogUtils.d("SubscribeButtonUtil", "gotoAddlFav add successful ");
                  GetInterfaceTools.getOpenapiReporterManager().onAddFavRecord(paramAlbum);
                  GetInterfaceTools.getToBFeatureCenter().getAlbumHelper().onAlbumChanged(paramAlbum);
                  SubscribeButtonUtil.this.handler.sendEmptyMessage(4);
                }

                public void onFailure(ApiException e) {
                  LogUtils.d("SubscribeButtonUtil", new Object[] { "gotoAddlFav add exception : ", e + " e.getCode() :" + e.getCode() + " http code :" + e.getHttpCode() });
                  SubscribeButtonUtil.this.handler.sendMessage(SubscribeButtonUtil.this.handler.obtainMessage(5, e.getCode()));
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
              , AlbumDescUtils.subType, AlbumDescUtils.subKey, authCookie, String.valueOf(paramAlbum.chnId), false);
    } else {
      String str = AppRuntimeEnv.get().getDefaultUserId();
      LogUtils.d("SubscribeButtonUtil", new Object[] { ">>gotoAddFav : anonymityUserId = ", str });
      localDetailOuter.addFavNormal(new Observer()
              {
                public void onSuccess(ApiResult paramAnonymousApiResult) {
                  LogUtils.d("SubscribeButtonUtil", "gotoAddlFav add successful ");
                  SubscribeButtonUtil.this.handler.sendEmptyMessage(4);
                }

                public void onFailure(ApiException paramAnonymousApiException)
                {
                  LogUtils.d("SubscribeButtonUtil", new Object[] { "gotoAddlFav add exception : ", paramAnonymousApiException + " e.getCode() " + paramAnonymousApiException.getCode() + " http code :" + paramAnonymousApiException.getHttpCode() });
                  SubscribeButtonUtil.this.handler.sendMessage(SubscribeButtonUtil.this.handler.obtainMessage(5, paramAnonymousApiException.getCode()));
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
              , AlbumDescUtils.subType, AlbumDescUtils.subKey, String.valueOf(paramAlbum.chnId), str, false);
    }
  }

  /**
   * Subscription only moves in the same direction as the favourite toggle: it is cancelled when
   * the album was favoured and is followed, and added when it was not favoured and is not
   * followed. Mixed states, such as favoured but not followed, send no request. The resource check
   * runs again because this method is reached from asynchronous callbacks.
   */
  private void toggleSubscribe(final Album paramAlbum, final boolean paramBoolean1, final boolean paramBoolean2)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("SubscribeButtonUtil", "goOnClick canSubscribeResource :" + canSubscribeResource((Activity)this.context));
    if (!canSubscribeResource((Activity)this.context)) {
      return;
    }

    boolean bool = this.followed;
    if (LogUtils.mIsDebug)
      LogUtils.d("SubscribeButtonUtil", "goOnClick followed :" + bool);
    if ((paramBoolean2) && (bool)) {
      cancelSubscribe(paramAlbum, paramBoolean1);
    }
    else if ((!paramBoolean2) && (!bool))
      addSubscribe(paramAlbum, paramBoolean1);
  }

  /**
   * A logged-in user is identified by uid with an empty passport id. Otherwise the uid is empty
   * and the passport id is sent. Success reuses message 1, which shows the success popup. Failure
   * posts 2.
   */
  private void addSubscribe(final Album paramAlbum, final boolean paramBoolean)
  {
    DetailOuter localDetailOuter = new DetailOuter();
    final String str = paramAlbum.qpId;
    if (paramBoolean) {
      String uid = GetInterfaceTools.getIGalaAccountManager().getUID();
      localDetailOuter.addSubcribe(new Observer()
              {
                public void onSuccess(SubcribeResult paramAnonymousSubcribeResult) {
                  if (LogUtils.mIsDebug)
                    LogUtils.d("SubscribeButtonUtil", "addSubsctibe successful");
                  SubscribeButtonUtil.this.handler.sendEmptyMessage(1);
                }

                public void onFailure(ApiException paramAnonymousApiException)
                {
                  if (LogUtils.mIsDebug)
                    LogUtils.d("SubscribeButtonUtil", "addSubsctibe error");
                  SubscribeButtonUtil.this.handler.sendEmptyMessage(2);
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
              , str, uid, "", false);
    } else {
      localDetailOuter.addSubcribe(new Observer()
              {
                public void onSuccess(SubcribeResult paramAnonymousSubcribeResult) {
                  if (LogUtils.mIsDebug)
                    LogUtils.d("SubscribeButtonUtil", "addSubsctibe successful");
                  SubscribeButtonUtil.this.handler.sendEmptyMessage(1);
                }

                public void onFailure(ApiException paramAnonymousApiException)
                {
                  if (LogUtils.mIsDebug)
                    LogUtils.d("SubscribeButtonUtil", "addSubsctibe error");
                  SubscribeButtonUtil.this.handler.sendEmptyMessage(2);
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
              , str, "", TVApiConfig.get().getPassportId(), false);
    }
  }

  /**
   * Success posts 3. A failure posts nothing, so followed and the button keep their previous
   * state.
   */
  private void cancelSubscribe(final Album paramAlbum, final boolean paramBoolean)
  {
    DetailOuter localDetailOuter = new DetailOuter();
    final String str = paramAlbum.qpId;
    if (paramBoolean) {
      String uid = GetInterfaceTools.getIGalaAccountManager().getUID();
      localDetailOuter.deleteSubcribe(new Observer()
              {
                public void onSuccess(SubcribeResult paramAnonymousSubcribeResult) {
                  if (LogUtils.mIsDebug)
                    LogUtils.d("SubscribeButtonUtil", "cancel Subsctibe successful");
                  SubscribeButtonUtil.this.handler.sendEmptyMessage(3);
                }

                public void onFailure(ApiException paramAnonymousApiException)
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
              , str, uid, "", false);
    } else {
      localDetailOuter.deleteSubcribe(new Observer()
              {
                public void onSuccess(SubcribeResult paramAnonymousSubcribeResult) {
                  if (LogUtils.mIsDebug)
                    LogUtils.d("SubscribeButtonUtil", "cancel Subsctibe successful");
                  SubscribeButtonUtil.this.handler.sendEmptyMessage(3);
                }

                public void onFailure(ApiException paramAnonymousApiException)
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
              , str, "", TVApiConfig.get().getPassportId(), false);
    }
  }

  /**
   * Hiding the base content closes both guides. Showing it again offers only the new tip.
   */
  public void notifyBaseContentVisible(boolean paramBoolean)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("SubscribeButtonUtil", "notifyBaseContentVisible visible :" + paramBoolean + " ,button visible :" + (this.subscribeButton.getVisibility() != 0));
    }
    this.baseContentVisible = paramBoolean;
    if (paramBoolean) {
      showNewTipGuide();
    }
    else {
      dismissSubscribeGuide();

      dismissNewTipGuide();
    }
  }

  public void setGuideVisible(View paramView, boolean paramBoolean)
  {
    if (this.anchorView != null)
      this.newTipGuide.setIconZoom(this.anchorView, paramBoolean);
  }

  private void setSubscribeStyle()
  {
    this.subscribeButton.setText(R.string.detail_button_subcribe);
    int i = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_24dp);

    setLeftDrawableRes(this.subscribeButton, R.drawable.player_detail_subscribe_normal, i, i);
  }

  /**
   * paramBoolean is the favourite state. Label and icon follow it alone, not followed. A button
   * hidden by the first animation is made visible again, and the panel is told so it can relayout.
   */
  public void updateSubscribeButton(boolean paramBoolean)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("SubscribeButtonUtil", "updateSubcribeButton");
    int i = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_24dp);
    if (this.subscribeButton.getVisibility() == View.GONE) {
      this.subscribeButton.setVisibility(View.VISIBLE);
      this.buttonPanel.onPanelChanged();
    }
    if (LogUtils.mIsDebug)
      LogUtils.d("SubscribeButtonUtil", "updateSubcribeButton fav :" + paramBoolean + " ,IsFollowed" + this.followed);
    if (paramBoolean)
      this.subscribeButton.setText(R.string.detail_button_subcribe_already);
    else {
      this.subscribeButton.setText(R.string.detail_button_subcribe);
    }
    if (!paramBoolean) {
      setLeftDrawable(this.subscribeButton, ResourceUtil.getDrawable(R.drawable.ic_player_detail_sub_img), i, i);
    }
    else
      setLeftDrawable(this.subscribeButton, ResourceUtil.getDrawable(R.drawable.player_detail_subscribe_already), i, i);
  }

  /**
   * Operator builds can never subscribe. Detail info's album is preferred over the basic album.
   * Only an unfinished episode album or an unfinished source album qualifies; every other kind
   * returns false.
   */
  public static boolean canSubscribeResource(Activity paramActivity)
  {
    boolean bool;
    if (Project.getInstance().getBuild().isOperatorVersion()) {
      bool = false;
    }
    else {
      AlbumDetailViewModel localAlbumDetailViewModel = DetailViewModelProvider.getBasicInfoViewModel(paramActivity);
      Album localAlbum;
      if (localAlbumDetailViewModel.getDetailInfo() == null) {
        localAlbum = localAlbumDetailViewModel.getAlbum();
      } else {
        localAlbum = localAlbumDetailViewModel.getDetailInfo().getAlbum();
      }
      AlbumInfo.VideoKind localVideoKind = AlbumInfoTools.getVideoKind(localAlbum);
      if (((localVideoKind == AlbumInfo.VideoKind.ALBUM_EPISODE) && (!episodeHasBeenFinished(localAlbum))) || ((localVideoKind == AlbumInfo.VideoKind.ALBUM_SOURCE) && (!sourceHasBeenFinished(localAlbum))))
      {
        if (LogUtils.mIsDebug)
          LogUtils.d("SubscribeButtonUtil", "canSubscribeResource");
        bool = true;
      } else {
        if (LogUtils.mIsDebug)
          LogUtils.d("SubscribeButtonUtil", "can not SubscribeResource!!!");
        bool = false;
      }
    }
    return bool;
  }

  /**
   * tvsets of 0 counts as unfinished. Otherwise the album is finished once tvCount reaches tvsets.
   * Example: tvCount 12 of tvsets 24 is unfinished and subscribable; 24 of 24 is finished.
   */
  private static boolean episodeHasBeenFinished(Album albumInfo)
  {
    boolean bool = true;
    if (LogUtils.mIsDebug)
      LogUtils.d("SubscribeButtonUtil", "episodeHasBeenFinished getEpgInfoAlbum :" + albumInfo);
    if (LogUtils.mIsDebug)
      LogUtils.d("SubscribeButtonUtil", "episodeHasBeenFinished tvcount :" + albumInfo.tvCount + " ,tvsets : " + albumInfo.tvsets);
    if (albumInfo != null) {
      if (albumInfo.tvsets == 0)
        bool = false;
      else if (albumInfo.tvCount < albumInfo.tvsets)
        bool = false;
    }

    return bool;
  }

  /**
   * Only isFinish == 1 counts as finished; any other value leaves the source subscribable.
   */
  private static boolean sourceHasBeenFinished(Album paramAlbum)
  {
    boolean bool = true;
    if (LogUtils.mIsDebug)
      LogUtils.d("SubscribeButtonUtil", "sourceHasBeenFinished isFinish :" + paramAlbum.isFinish);
    if (paramAlbum.isFinish != 1) {
      bool = false;
    }
    return bool;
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

  private void showFirstGuide(Activity paramActivity, boolean paramBoolean)
  {
    LogUtils.i("SubscribeButtonUtil", "showFirstGuide");
    if ((isBaseContentVisible()) && (isGuideEnabled())) {
      showNewTipGuide();
      if (LogUtils.mIsDebug) {
        LogUtils.d("SubscribeButtonUtil", "showPopwindow canExecute :" + isEnabled());
      }
      if (LogUtils.mIsDebug) {
        LogUtils.d("SubscribeButtonUtil", "showPopwindow shouldShowGuide :" + shouldShowFirstGuide(paramActivity, paramBoolean) + " ,shouldGuideShowInOneDay :" + this.firstGuide.shouldShow());
      }
      if ((isEnabled()) && (shouldShowFirstGuide(paramActivity, paramBoolean))) {
        final int i = this.context.getResources().getDimensionPixelSize(R.dimen.player_detail_sub_guide_offset_w);
        final int j = this.context.getResources().getDimensionPixelSize(R.dimen.player_detail_sub_guide_offset_h);
        this.firstGuide.showSubscribeGuide(new PopupHelper.OnShowListener()
        {
          @Override
          public void onShow()
          {
            // Dismissal is scheduled 5000 ms after the popup appears.
            SubscribeButtonUtil.this.dismissFirstGuide();
          }
        }
                , i, j, R.string.detail_subscribe_guide_no_subscribe_txt);
      }
    }
  }

  /**
   * The result popup reuses firstGuide, so any guide showing is closed first. The message then
   * closes itself 5000 ms after it appears.
   */
  private void showSuccessMessage() {
    dismissSubscribeGuide();
    showMessageGuide(R.string.detail_subscribe_message_successful, 5000L);
  }

  private void showFailedMessage() {
    dismissSubscribeGuide();
    showMessageGuide(R.string.detail_subscribe_message_failed, 5000L);
  }

  private void dismissFirstGuide()
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("SubscribeButtonUtil", "dismissFirstGuide");
    this.firstGuide.dismissAfter(5000L);
  }

  /**
   * The button is made visible even when the popup is suppressed. str is built only for the log;
   * the popup takes the resource id.
   */
  private void showMessageGuide(int messageId, final long timeout) {
    LogUtils.i("SubscribeButtonUtil", "showMessageGuide");
    if (this.subscribeButton.getVisibility() == View.GONE) {
      this.subscribeButton.setVisibility(View.VISIBLE);
      this.buttonPanel.onPanelChanged();
    }
    if ((isBaseContentVisible()) && (isGuideEnabled())) {
      PopupHelper.OnShowListener localOnShowListener = new PopupHelper.OnShowListener()
      {
        @Override
        public void onShow()
        {
          SubscribeButtonUtil.this.dismissMessageGuide(timeout);
        }
      };
      int i = this.context.getResources().getDimensionPixelSize(R.dimen.player_detail_sub_guide_offset_w);
      int j = this.context.getResources().getDimensionPixelSize(R.dimen.player_detail_sub_guide_offset_h);

      String str = ResourceUtil.getStr(messageId);
      if (LogUtils.mIsDebug)
        LogUtils.d("SubscribeButtonUtil", "showMessageGuide, msg=" + str);
      this.firstGuide.showSubscribeGuide(localOnShowListener, i, j, messageId);
    }
  }

  private void dismissMessageGuide(long paramLong) {
    if (LogUtils.mIsDebug)
      LogUtils.d("SubscribeButtonUtil", "dismissMessageGuide");
    this.firstGuide.dismissAfter(paramLong);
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

  public void setScreenMode(ScreenMode paramScreenMode, boolean paramBoolean)
  {
    this.screenMode = paramScreenMode;
    this.fullScreen = paramBoolean;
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
