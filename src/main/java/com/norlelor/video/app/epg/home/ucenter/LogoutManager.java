/*
 * Prepares and shows the sign-out dialog and checks the signed-in account. loadAlbumPicture must
 * run first: it replaces the shared holder list with up to three recent albums and starts their
 * image loads, whose callbacks fill the bitmaps later. showLogoutDialog copies into the dialog
 * only the holders whose bitmaps have arrived by then. The holder list is guarded by its own
 * monitor because loads, callbacks and the dialog may run at different times. checkUserInfo runs
 * the account update on a new thread.
 */
package com.norlelor.video.app.epg.home.ucenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gitvfoxconn.video.R;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.app.epg.home.ucenter.dialog.AlbumBitmapHolder;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.GlobalDialog;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Signs the user out: the logout dialog (with the pictures of the albums last watched, loaded
 * beforehand by loadAlbumPicture) and the check of the signed-in account against the server.
 */
public class LogoutManager {
    private static final String TAG = "LogoutManager";
    /**
     * At most this many history entries are asked for.
     */
    private static final int ALBUM_COUNT = 3;
    private static final LogoutManager INSTANCE = new LogoutManager();
    /**
     * Shared between loadAlbumPicture and showLogoutDialog; every access locks on the list itself.
     */
    private final List<AlbumBitmapHolder> albums = new ArrayList<>();

    public static LogoutManager getInstance() {
        return INSTANCE;
    }

    /** Loads the pictures of the last watched albums for the logout dialog. */
    public void loadAlbumPicture(Context context) {
        List<HistoryInfo> history = GetInterfaceTools.getIHistoryCacheManager().getLatestLongVideoHistory(ALBUM_COUNT);
        // Cleared before anything else, so a null history leaves no stale pictures behind.
        synchronized (albums) {
            albums.clear();
        }
        if (history == null) {
            return;
        }
        for (HistoryInfo info : history) {
            // Entries without an album or picture url are skipped, so fewer than three holders may
            // remain.
            if (info == null || info.getAlbum() == null || StringUtils.isEmpty(info.getAlbum().pic)) {
                continue;
            }
            final AlbumBitmapHolder holder = new AlbumBitmapHolder();
            holder.setAlbum(info.getAlbum());
            synchronized (albums) {
                // The holder is listed before its bitmap exists; the dialog skips it until the
                // load succeeds.
                albums.add(holder);
            }
            // The cast picks the Activity overload with no activity bound to the load.
            ImageProviderApi.getImageProvider().loadImage(new ImageRequest(info.getAlbum().pic), (Activity) null, new IImageCallbackV2() {
                @Override
                public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                    holder.setBitmap(bitmap);
                }

                @Override
                public void onFailure(ImageRequest imageRequest, Exception e) {
                    // A failed load leaves the holder without a bitmap, so it never shows.
                    LogUtils.w(TAG, "album picture failed: ", imageRequest.getUrl());
                }
            });
        }
    }

    /** Asks whether to sign out; the pictures loaded so far show what was watched. */
    public void showLogoutDialog(final Context context) {
        final LogoutDialog dialog = new LogoutDialog(context);
        dialog.setParams(context.getString(R.string.epg_logout_confirm), context.getString(R.string.epg_logout_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Signs out with fixed source values, then closes the dialog.
                        GetInterfaceTools.getIGalaAccountManager().logOut(context, "logout_dialog", "user");
                        dialog.dismiss();
                    }
                }, context.getString(R.string.epg_logout_cancel), null);
        // Locked so the list isn't cleared or grown while the dialog reads it.
        synchronized (albums) {
            dialog.showAlbums(albums);
        }
        dialog.show();
    }

    /** Checks the signed-in account with the server (off the main thread); an unknown one is signed out. */
    public void checkUserInfo(final Context context) {
        // Nothing is checked for a signed-out user.
        if (!GetInterfaceTools.getIGalaAccountManager().isLogin(context)) {
            return;
        }
        // A new thread named after TAG on every call; the update runs off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetInterfaceTools.getIGalaAccountManager().updateUserInfo();
            }
        }, TAG).start();
    }

    private static class LogoutDialog extends GlobalDialog {
        private LinearLayout albumsLayout;

        LogoutDialog(Context context) {
            super(context);
        }

        @Override
        protected void initParams() {
            // Sets the content layout before the base dialog builds it.
            mContentResId = R.layout.epg_logout_dialog;
        }

        @Override
        protected void initLayout() {
            // The base layout is built first; the album row is then looked up in mContentLayout.
            super.initLayout();
            albumsLayout = (LinearLayout) mContentLayout.findViewById(R.id.epg_logout_albums);
        }

        void showAlbums(List<AlbumBitmapHolder> holders) {
            getContentTextView();
            albumsLayout.removeAllViews();
            for (AlbumBitmapHolder holder : holders) {
                if (holder.getBitmap() != null) {
                    ImageView image = new ImageView(mContext);
                    image.setImageBitmap(holder.getBitmap());
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Each picture gets a fixed 160 by 220 size, converted to pixels by
                    // ResourceUtil.getPx.
                    albumsLayout.addView(image, new LinearLayout.LayoutParams(ResourceUtil.getPx(160), ResourceUtil.getPx(220)));
                }
            }
            // The row is hidden when no picture has loaded yet.
            albumsLayout.setVisibility(albumsLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
