package com.norlelor.video.app.player.utils;

import android.app.Activity;
import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.AuthVideoResult;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.viewmodel.AlbumDetailViewModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.data.Observable;
import com.norlelor.video.lib.share.data.Observer;
import com.norlelor.video.lib.share.data.detail.DetailOuter;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

public class PlayerConcurrentHelper {
    private final String logTag = "PlayerConcurrent";
    private Context context;
    private boolean concurrent = false;

    /**
     * Exact, case-sensitive match; null gives false.
     */
    public static boolean isQ00501(String videoQid) {
        return videoQid != null && videoQid.equals("Q00501");
    }

    public PlayerConcurrentHelper(Context context) {
        this.context = context;
    }

    public void setConcurrent(boolean concurrent) {
        LogUtils.d(logTag, "setConcurrent " + concurrent);
        this.concurrent = concurrent;
    }

    public boolean isConcurrent() {
        LogUtils.d(logTag, "isConcurrent " + concurrent);
        return concurrent;
    }

    /**
     * The concurrent flag is cleared before the authorization request starts.
     */
    public void reloadDatas(Album album) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "reloadDatas ");
        }
        setConcurrent(false);
        fetchVipAuthorizedInfo(album);
    }

    private void fetchVipAuthorizedInfo(final Album album) {
        final String cookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
        // Without an auth cookie nothing is fetched and the view model is left as is.
        if (!StringUtils.isEmpty(cookie)) {
            // Both callbacks cast context to Activity, so this helper must be built with an
            // Activity.
            new DetailOuter().getVipAuthorizedInfo(new Observer() {
                @Override
                public void onSubscribe(Observable observable) {
                }

                @Override
                public void onComplete(Object object) {
                    this.handleVipAuthorized((AuthVideoResult) object);
                }

                @Override
                public void onError(Object error) {
                    // The error object is cast to ApiException.
                    this.handleError((ApiException) error);
                }

                public void handleError(ApiException exception) {
                    AlbumDetailViewModel viewModel = DetailViewModelProvider.getBasicInfoViewModel((Activity) context);
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "onException: code = " + exception.getCode() + ", msg = " + exception.getMessage());
                    }
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "VipAuthorized onError albumInfo.isVipAuthorized() :" + viewModel.isVisible());
                    }
                    // Any failed request hides the indicator.
                    if (viewModel.isVisible()) {
                        viewModel.setVisible(Boolean.valueOf(false));
                    }
                }

                // A null result is logged and leaves visibility unchanged.
                public void handleVipAuthorized(AuthVideoResult info) {
                    boolean flagAuthorized = false;
                    if (info == null) {
                        LogUtils.e(logTag, "fetchVip success, null == result");
                        return;
                    }
                    AlbumDetailViewModel viewModel = DetailViewModelProvider.getBasicInfoViewModel((Activity) context);
                    // result is the inverse of canPreview and is what visibility should become.
                    boolean result = !info.canPreview();
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "VipAuthorized !result.canPreview() :" + result + " ,albumInfo.isVipAuthorized() :" + viewModel.isVisible());
                    }
                    // Writes only when visibility differs from result, and then sets it to result.
                    if (viewModel.isVisible() ^ result) {
                        if (result) {
                            flagAuthorized = true;
                        }
                        viewModel.setVisible(Boolean.valueOf(flagAuthorized));
                    }
                }
            }, album.qpId, album.vid, "0", cookie, false);
        }
    }
}
