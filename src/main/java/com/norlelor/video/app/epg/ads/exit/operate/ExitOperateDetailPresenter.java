package com.norlelor.video.app.epg.ads.exit.operate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.task.GalaTask;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.EpgInfoResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.CollectType;
import com.norlelor.video.app.epg.ads.exit.ExitAppEvent;
import com.norlelor.video.app.epg.ads.exit.ExitDialogContract;
import com.norlelor.video.app.epg.ads.exit.ExitPingbackModel;
import com.norlelor.video.app.epg.home.data.model.ExitOperateImageModel;
import com.norlelor.video.app.epg.home.data.tool.DataBuildTool;
import com.norlelor.video.app.epg.home.setting.HomeOperatePingbackHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.home.data.ResourceOperatePingbackModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.utils.FocusShakeHelper;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExitOperateDetailPresenter implements ExitOperateContract.ExitOperatePresenter {

    private static final String TAG = "ExitOperateDetailPresenter";

    private Context context;
    private ExitOperateContract.ExitOperateView view;
    private ExitDialogContract.Presenter pageCallback;
    private volatile String subKey = "";
    private volatile String subType = "";

    private ExitOperateImageModel operateImageModel;
    private boolean isDataLoaded = false;

    public ExitOperateDetailPresenter(Context context, ExitOperateContract.ExitOperateView view, ExitDialogContract.Presenter pageCallback) {
        this.context = context;
        this.view = view;
        this.view.onResult(this);
        this.pageCallback = pageCallback;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onKeyEvent(ViewGroup parent, View v, KeyEvent event) {
        FocusShakeHelper.getInstance().onFocusKey(parent, v, event);
    }


    /**
     * Sticky, so an OPERATE_DETAIL_DATA event posted before this presenter registered is still
     * delivered at registration, on the main thread. All other ExitAppEvent values are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onExitAppEvent(ExitAppEvent event) {
        if (ExitAppEvent.OPERATE_DETAIL_DATA == event) {
            operateImageModel = pageCallback.getOperateImageModel();
            loadOperateDetailData();
        }
    }

    /**
     * 加载运营详情数据
     */
    public void loadOperateDetailData() {
        // Runs before the null check so the views exist even without data. The detail content
        // stays GONE until showDetail. Call this once per root view, because the ViewStub is
        // replaced when it inflates.
        view.initViews();
        if (operateImageModel == null) {
            LogUtils.w(TAG, "loadOperateDetailData, operate data is null");
            return;
        }
        GalaTask.runBackground(new Runnable() {
            @Override
            public void run() {
                final EPGData epgData = operateImageModel.getEpgData();
                LogUtils.d(TAG, "loadOperateDetailData, current album id : ", epgData.getAlbumId());
                // callSync blocks this background thread, and both callbacks run on it. Any view
                // access from them must be posted to the UI thread.
                ITVApi.epgInfoApi().callSync(new IApiCallback<EpgInfoResult>() {
                    @Override
                    public void onSuccess(EpgInfoResult result) {
                        Album album = result.data.toAlbum();
                        if (album == null) {
                            LogUtils.w(TAG, "loadOperateDetailData, TVApi.albuminfo.callSync->>onSuccess, but the Album is null");
                            return;
                        }
                        // The order matters: bind the text and show the detail first, then start
                        // the image load and record the subscribe keys. The pingback is sent last,
                        // after the page is marked as shown.
                        isDataLoaded = true;
                        bindAlbumInfo(result.data);
                        loadAlbumImage(album);
                        parseAlbumData(album);
                        ExitPingbackModel model = new ExitPingbackModel();
                        model.setBlock("operation_fav");
                        model.setQpid(getQpId());
                        model.setC1(String.valueOf(epgData.chnId));
                        model.setR(getR());
                        pageCallback.setPropagandaShown(true);
                        pageCallback.onOperateDetailShow(model);
                    }

                    @Override
                    public void onException(ApiException e) {
                        LogUtils.d(TAG, "show, TVApi.albuminfo.callSync, onException: code=",
                                e.getCode(), ", msg=", e.getException().getMessage());
                        ExitPingbackModel model = new ExitPingbackModel();
                        model.setBlock("default");
                        ExitPingbackModel.setQtcurl("exit");
                        pageCallback.onNoDataPageShow(model);
                    }
                }, String.valueOf(epgData.getAlbumId()));
            }
        });
    }

    @Override
    public void onPlayClick() {
        // With no model the click is only logged and the dialog stays open.
        if (operateImageModel == null) {
            LogUtils.d(TAG, "play, exit operate image data is null");
        } else {
            ResourceOperatePingbackModel pingbackModel = HomeOperatePingbackHelper.createPingbackModel(operateImageModel.getEpgData(), IDynamicResult.OperationImageType.EXIT);
            pingbackModel.setIncomesrc("others");
            pingbackModel.setS2("home_exit");
            pingbackModel.setEnterType(13);
            HomeOperatePingbackHelper.onOperateClick(context, operateImageModel.getEpgData(), pingbackModel);
            PingBackCollectionFieldUtils.setIncomeSrc("others");
            // The dialog is dismissed before the "ok" click pingback is sent.
            pageCallback.onDismiss();
            pageCallback.sendClickPingback("ok");
        }
    }

    @Override
    public void onExit() {
        // Balances the register call in the constructor. Without it the bus keeps this presenter
        // and keeps delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    private String getQpId() {
        // Returns an empty string when there is no model or no EPG data.
        return operateImageModel != null && operateImageModel.getEpgData() != null ? operateImageModel.getEpgData().toAlbum().qpId : "";
    }

    private String getR() {
        EPGData page = operateImageModel != null ? operateImageModel.getEpgData() : null;
        return HomeOperatePingbackHelper.getR(page);
    }

    private void loadAlbumImage(Album album) {
        final String imageUrl = chooseImageUrl(album.tvPic, album.pic);
        final Activity activity = GalaContextCompatHelper.toActivity(context);
        ImageProviderApi.getImageProvider().loadImage(new ImageRequest(imageUrl), activity, new IImageCallbackV2() {
            @Override
            public void onSuccess(ImageRequest request, Bitmap bitmap) {
                showAlbumImage(bitmap);
            }

            @Override
            public void onFailure(ImageRequest request, Exception e) {
                LogUtils.d(TAG, "loadAlbumDetailImage, albuminfo, load image failed, url : " + imageUrl + ", Exception : ", e);
            }

        });
    }

    /**
     * Prefers the TV picture with suffix "_354_490". Otherwise it uses the album picture with
     * suffix "_440_608".
     */
    private String chooseImageUrl(String tvPicUrl, String albumPicUrl) {
        if (!StringUtils.isEmpty(tvPicUrl)) {
            return DataBuildTool.buildImageUrl(tvPicUrl, "_354_490");
        }
        return DataBuildTool.buildImageUrl(albumPicUrl, "_440_608");
    }

    private void bindAlbumInfo(final EPGData page) {
        if (page == null || page.toAlbum() == null) {
            return;
        } else {
            final Album album = page.toAlbum();
            // Runs on the UI thread because this is called from the API callback thread.
            GalaTask.runInUiThread(new Runnable() {
                @Override
                public void run() {
                    view.showDetail();
                    view.bindListeners();
                    // The title falls back to tvName when name is empty. A focus text shorter than
                    // 6 characters is replaced by the default recommend tip.
                    view.setTitle(StringUtils.isEmpty(album.name) ? album.tvName : album.name);
                    view.setScore(context.getResources().getString(R.string.epg_exit_app_album_info_score, album.score));
                    view.setPlayCount(buildPlayInfo(page));
                    view.setRecommend(StringUtils.getLength(album.focus) < 6 ? context.getResources().getString(R.string.epg_exit_app_recommend_tip) : album.focus);
                }
            });
        }
    }

    private void showAlbumImage(final Bitmap bitmap) {
        GalaTask.runInUiThread(new Runnable() {
            @Override
            public void run() {
                view.setAlbumImage(bitmap);
            }
        });
    }

    /**
     * hotSwitch 0 shows the play count and 1 or 2 show the hot value. Any other value yields an
     * empty string, so the field is blank.
     */
    private String buildPlayInfo(EPGData page) {
        String text = "";
        if (page.hotSwitch == 0) {
            text = formatPlayCount(String.valueOf(page.pCount), context);
        } else if (page.hotSwitch == 1 || page.hotSwitch == 2) {
            text = formatHotCount(page.hot, context);
        }
        return text;
    }

    /**
     * 热度值格式化
     *
     * @param countString 热度值
     * @return 格式化后热度值
     */
    public static String formatHotCount(String countString, Context context) {
        StringBuilder text = new StringBuilder();
        if (!StringUtils.isEmpty(countString) && !countString.equals("0")) {
            int len = countString.length();
            text.append(context.getString(R.string.epg_exit_app_album_info_hot));
            if (len < 5) {
                text.append(countString);
            } else {
                text.append(countString.substring(0, len - 4))
                        .append(".")
                        .append(countString.substring(len - 4, len - 3))
                        .append(context.getString(R.string.epg_exit_app_album_info_wan));
            }
        }
        return text.toString();
    }

    /**
     * 播放量格式化
     *
     * @param countString 播放量
     * @return 格式化后的播放量
     */
    private String formatPlayCount(String countString, Context context) {
        StringBuilder text = new StringBuilder();
        if (!StringUtils.isEmpty(countString)) {
            int len = countString.length();
            text.append(context.getString(R.string.epg_exit_app_album_info_play_count));
            if (len < 6) {
                text.append(formatThousands(countString));
            } else if (len < 7) {
                text.append(countString.substring(0, 2))
                        .append(".")
                        .append(countString.charAt(2))
                        .append("万");
            } else if (len < 9) {
                text.append(countString.substring(0, len - 4))
                        .append("万");
            } else {
                text.append(countString.substring(0, len - 8))
                        .append(".")
                        .append(countString.substring(len - 8, len - 6))
                        .append("亿");
            }
        }
        return text.toString();
    }

    /**
     * 把数字千分格式化
     *
     * @param countString 数字字符串
     * @return 返回千分格式化后字符串
     */
    private String formatThousands(String countString) {
        if (StringUtils.isEmpty(countString)) {
            return "";
        } else {
            List<String> sections = new ArrayList<String>();
            while (countString.length() > 3) {
                sections.add(countString.substring(countString.length() - 3));
                countString = countString.substring(0, countString.length() - 3);
            }
            sections.add(countString);
            StringBuilder text = new StringBuilder();
            for (int i = sections.size() - 1; i > 0; i--) {
                text.append(sections.get(i)).append(",");
            }
            text.append(sections.get(0));
            return text.toString();
        }
    }

    private void parseAlbumData(Album album) {
        if (album == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.e(TAG, "parseAlbumData: invalid album");
            }
            return;
        }

        // use the subscribing info when the album already carries it
        if (!StringUtils.isEmpty(album.subType) && !StringUtils.isEmpty(album.subKey)) {
            subKey = album.subKey;
            subType = String.valueOf(album.subType);
            LogUtils.e(TAG, "parseAlbumData, album.subType != 0 updateFavData: subType=", subType, ", subKey=", subKey);
            return;
        }

        // otherwise derive the collect type from the series flag
        if (album.isSeries()) {
            subType = String.valueOf(CollectType.SERIES.getValue());
        } else {
            subType = String.valueOf(CollectType.SINGLE.getValue());
        }

        // Channel 1 keys the subscription by tvQid. Every other channel uses qpId.
        switch (album.chnId) {
            case 1:
                subKey = album.tvQid;
                break;
            case 2:
            case 3:
            case 4:
            case 15:
                subKey = album.qpId;
                break;
            default:
                subKey = album.qpId;
                break;
        }
        LogUtils.e(TAG, "parseAlbumData: subType=", subType, ", subKey=", subKey);
    }

}
