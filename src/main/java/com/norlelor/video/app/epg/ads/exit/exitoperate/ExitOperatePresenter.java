package com.norlelor.video.app.epg.ads.exit.exitoperate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import com.norlelor.download.DownloaderAPI;
import com.norlelor.download.base.FileRequest;
import com.norlelor.download.base.IFileCallback;
import com.norlelor.task.GalaTask;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.app.epg.ads.exit.ExitAppEvent;
import com.norlelor.video.app.epg.ads.exit.ExitDialogContract;
import com.norlelor.video.app.epg.ads.exit.ExitPingbackModel;
import com.norlelor.video.app.epg.home.data.model.ExitOperateImageModel;
import com.norlelor.video.app.epg.home.data.provider.HomeDataProvider;
import com.norlelor.video.app.epg.home.setting.HomeOperatePingbackHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.helper.EpgDataTool;
import com.norlelor.video.lib.share.helper.PromotionDataHelper;
import com.norlelor.video.lib.share.home.data.ResourceOperatePingbackModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the cached operation image in the exit dialog. Playable feature-film items are handed to
 * exitDialog as detail data. Everything else is shown as an image.
 */
public class ExitOperatePresenter implements ExitOperateContract.Presenter {

    private ExitOperateContract.View2 view;

    private Context context;

    private ExitDialogContract.Presenter exitDialog;

    private ExitOperateImageModel operateImageModel;

    public ExitOperatePresenter(Context context, ExitOperateContract.View2 view,
                                ExitDialogContract.Presenter exitDialog) {
        this.context = context;
        this.view = view;
        // The view receives its presenter at construction, before any event arrives.
        this.view.onResult(this);
        this.exitDialog = exitDialog;
        // The subscription is sticky, so an OPERATE_DATA event posted earlier is still delivered.
        // onExit unregisters.
        EventBus.getDefault().register(this);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onExitAppEvent(ExitAppEvent event) {
        if (ExitAppEvent.OPERATE_DATA == event) {
            loadOperateData();
        }
    }


    @Override
    public void onExit() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAdClicked() {
        // Unsupported items only get the not-supported handling. The "ok" click pingback is sent
        // in both cases.
        if (!isJumpEnabled()) {
            HomeOperatePingbackHelper.onNotSupportClick(context);
        } else {
            // Only reached when isJumpEnabled is true, which guarantees operateImageModel is
            // non-null.
            ResourceOperatePingbackModel pingbackModel = HomeOperatePingbackHelper.createPingbackModel(operateImageModel.getEpgData(), IDynamicResult.OperationImageType.EXIT);
            pingbackModel.setIncomesrc("others");
            pingbackModel.setS2("home_exit");
            pingbackModel.setEnterType(13);
            pingbackModel.setS1("tcapk");
            HomeOperatePingbackHelper.onJumpClick(context, operateImageModel.getEpgData(), pingbackModel);
            PingBackCollectionFieldUtils.setIncomeSrc("others");
            exitDialog.onDismiss();
        }
        exitDialog.sendClickPingback("ok");
    }

    /**
     * True only when a model is loaded and its EPG data both supports jumping and has a resource
     * type allowed for exit images.
     */
    @Override
    public boolean isJumpEnabled() {
        boolean enableJump = false;
        if (operateImageModel != null) {
            boolean supportJump = HomeOperatePingbackHelper.isJumpSupported(operateImageModel.getEpgData());
            boolean allowedByResource = HomeOperatePingbackHelper.isResourceTypeSupported(operateImageModel.getEpgData(), IDynamicResult.OperationImageType.EXIT);
            if (!supportJump) {
                LogUtils.d("ExitOperatePresenter", "isEnableJump, exit operate image, not support jump");
            }
            if (!allowedByResource) {
                LogUtils.d("ExitOperatePresenter", "isEnableJump, exit operate image, not support Resource type :"
                        + EpgDataTool.getItemType(operateImageModel.getEpgData()));
            }
            enableJump = HomeOperatePingbackHelper.isJumpSupported(operateImageModel.getEpgData()) && HomeOperatePingbackHelper.isResourceTypeSupported(operateImageModel.getEpgData(), IDynamicResult.OperationImageType.EXIT);
        }
        return enableJump;
    }

    public void loadOperateData() {
        // The local image count and the model are read fresh on each OPERATE_DATA event.
        boolean hasLocalOperateData = hasLocalOperateImage();
        operateImageModel = getOperateImageModel();

        // Inflates the view's stub whatever the outcome, so this method can run once per view.
        view.initView();

        // Without a local image or a model, the dialog shows its no-data page with block
        // "default".
        if (!hasLocalOperateData || operateImageModel == null) {
            LogUtils.w("ExitOperatePresenter", "loadOperateData, hasLocalOperateImage :", hasLocalOperateData, ", operate image model : ", operateImageModel);

            ExitPingbackModel pingbackData = new ExitPingbackModel();
            pingbackData.setBlock("default");
            ExitPingbackModel.setQtcurl("exit");
            exitDialog.onNoDataPageShow(pingbackData);
        } else {

            EPGData epgData = operateImageModel.getEpgData();


            // Detail handoff needs all four checks to pass: album or video type, jump support, an
            // allowed resource type, and feature-film content. Null EPG data counts as not a
            // feature film.
            ItemDataType itemType = EpgDataTool.getItemType(epgData);
            boolean isCanPlayDirectly = ItemDataType.ALBUM == itemType
                    || ItemDataType.VIDEO == itemType;
            boolean isSupportResourceType = HomeOperatePingbackHelper.isResourceTypeSupported(epgData, IDynamicResult.OperationImageType.EXIT);
            boolean isSupportJump = HomeOperatePingbackHelper.isJumpSupported(epgData);
            boolean isFeatureFilm = epgData == null ? false : epgData.getContentType() == ContentType.FEATURE_FILM.getValue();

            if (!isCanPlayDirectly
                    || !isSupportJump
                    || !isSupportResourceType
                    || !isFeatureFilm) {
                LogUtils.w("ExitOperatePresenter", "loadOperateData", ", is can play directly : ", isCanPlayDirectly,
                        ", is support resource type : ", isSupportResourceType,
                        ", is support jump : ", isSupportJump, ", name = ", epgData == null ? null : epgData.albumName

                );
                // Failing any one check falls back to showing the operation image.
                loadImage(operateImageModel);
            } else {
                // The model is set on exitDialog before the detail event is posted.
                exitDialog.setOperateImageModel(operateImageModel);
                exitDialog.postOperateDetailDataEvent();
            }
        }
    }

    private String getPingbackR() {
        return HomeOperatePingbackHelper.getPingbackR(operateImageModel != null ? operateImageModel.getEpgData() : null);
    }


    /**
     * Decoding runs off the main thread. showBitmap is then called from the background task or
     * from the downloader callback. ExitOperateView.showImage posts its view work to the root
     * view.
     */
    private void loadImage(final ExitOperateImageModel model) {
        GalaTask.runBackground(new Runnable() {
            @Override
            public void run() {
                final String imagePath = model.getImagePath();
                // Start time for the cost log in showBitmap. elapsedRealtime is unaffected by
                // wall-clock changes.
                final long loadStart = SystemClock.elapsedRealtime();

                Bitmap bitmap = decodeBitmap(imagePath);
                // A missing or undecodable local file triggers a download of resPic, followed by a
                // second decode of imagePath.
                if (bitmap == null) {
                    LogUtils.d("ExitOperatePresenter", "decodeImage, failed, operate image bitmap is null, path = ", imagePath);
                    if (model.getEpgData() == null) {
                        onLoadFailed();
                        return;
                    }
                    FileRequest fileRequest = new FileRequest(model.getEpgData().resPic);
                    LogUtils.d("ExitOperatePresenter", "resPic ", fileRequest.getUrl());
                    DownloaderAPI.getDownloader().loadFile(fileRequest, new IFileCallback() {
                        @Override
                        public void onSuccess(FileRequest fileRequest, String filePath) {
                            Bitmap bitmap = decodeBitmap(imagePath);
                            if (bitmap == null) {
                                onLoadFailed();
                            } else {
                                showBitmap(bitmap, model, loadStart);
                            }
                        }

                        @Override
                        public void onFailure(FileRequest fileRequest, Exception e) {
                            onLoadFailed();
                        }
                    });

                } else {
                    showBitmap(decodeBitmap(imagePath), model, loadStart);
                }
            }
        });
    }

    /**
     * Shows the same default no-data page as when no local data exists.
     */
    private void onLoadFailed() {
        ExitPingbackModel pingbackData = new ExitPingbackModel();
        pingbackData.setBlock("default");
        ExitPingbackModel.setQtcurl("exit");
        exitDialog.onNoDataPageShow(pingbackData);
        LogUtils.d("ExitOperatePresenter", "showExitOperateBitmapFail");
    }

    private void showBitmap(final Bitmap bitmap, final ExitOperateImageModel model,
                            final long loadStart) {
        view.showImage(bitmap);
        ExitPingbackModel pingbackData = new ExitPingbackModel();
        pingbackData.setR(getPingbackR());
        exitDialog.setPropagandaShown(isJumpEnabled());
        EPGData epgData = model.getEpgData();
        // Point-type promotions use block "point_task" and onPointShow. All others use the
        // operation blocks and set qtcurl to "exit".
        if (epgData != null && PromotionDataHelper.isPointType(epgData)) {
            pingbackData.setBlock("point_task");
            exitDialog.onPointShow(pingbackData);
        } else {
            // The block depends on whether the item is jumpable.
            pingbackData.setBlock(isJumpEnabled() ? "opration_jump" : "operation");
            ExitPingbackModel.setQtcurl("exit");
            exitDialog.onOperateShow(pingbackData);
        }
        LogUtils.d("ExitOperatePresenter", "decodeImage, cost time :", SystemClock.elapsedRealtime() - loadStart);
    }

    /**
     * True when at least one operation image is stored locally.
     */
    private boolean hasLocalOperateImage() {
        return HomeDataProvider.getInstance().getLocalOperateImageCount() > 0;
    }

    private ExitOperateImageModel getOperateImageModel() {
        return HomeDataProvider.getInstance().getOperateImageModel();
    }

    /**
     * With compression on, images decode at half width and half height, a quarter of the pixels.
     * For example, 1920x1080 becomes 960x540. Otherwise opts stays null and the full size is
     * decoded.
     */
    private Bitmap decodeBitmap(final String imagePath) {
        BitmapFactory.Options opts = null;


        if (FunctionModeTool.get().isSupportImageProviderPicCompress()) {

            opts = new BitmapFactory.Options();
            // This pass fills only the bounds, without allocating pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, opts);
            opts.inSampleSize = 2;
            opts.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeFile(imagePath, opts);
    }
}
