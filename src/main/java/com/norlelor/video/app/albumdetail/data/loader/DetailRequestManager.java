package com.norlelor.video.app.albumdetail.data.loader;

import android.app.Activity;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.VIPType;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.AlbumInfoTools;
import com.norlelor.video.app.albumdetail.utils.DetailConfig;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

// Flag bits: 0x01-0x20 belong to the user info requests, 0x40-0x200 to the detail info requests.
public class DetailRequestManager {
    private final String LOG_TAG = "DetailRequestManager";
    private Activity activity;
    /**
     * Bits are only set by addFlag and cleared in groups by the two reset methods.
     */
    private volatile int flags = 0;
    private boolean pendingStart = false;
    private boolean pendingReady = false;
    private DetailDataLoader loader;


    public DetailRequestManager(Activity activity) {
        this.activity = activity;
    }

    public void setLoader(DetailDataLoader loader) {
        this.loader = loader;
    }

    /**
     * Marks the detail side pending and clears stale detail bits from an earlier round.
     */
    public void startRequest() {
        this.pendingStart = true;
        resetDetailInfoFlags();
    }

    /**
     * Marks the user side pending and clears stale user bits before the new requests report.
     */
    public void onActivityReady() {
        this.pendingReady = true;
        resetUserInfoFlags();
    }

    public void addFlag(int flag) {
        this.flags |= flag;
        LogUtils.d("DetailRequestManager", "setFlag  " + Integer.toBinaryString(this.flags));
    }

    public void resetDetailInfoFlags() {
        int tmp = this.flags;
        if ((tmp & 0x40) != 0) {
            tmp &= ~0x40;
        }
        if ((tmp & 0x80) != 0) {
            tmp &= ~0x80;
        }
        if ((tmp & 0x200) != 0) {
            tmp &= ~0x200;
        }
        if ((tmp & 0x100) != 0) {
            tmp &= ~0x100;
        }
        this.flags = tmp;
        LogUtils.d("DetailRequestManager", "resetDetailInfoFlag  " + Integer.toBinaryString(this.flags));
    }

    public void resetUserInfoFlags() {
        int tmp = this.flags;
        if ((tmp & 0x1) != 0) {
            tmp &= ~0x1;
        }
        if ((tmp & 0x2) != 0) {
            tmp &= ~0x2;
        }
        if ((tmp & 0x4) != 0) {
            tmp &= ~0x4;
        }
        if ((tmp & 0x8) != 0) {
            tmp &= ~0x8;
        }
        if ((tmp & 0x20) != 0) {
            tmp &= ~0x20;
        }
        if ((tmp & 0x10) != 0) {
            tmp &= ~0x10;
        }
        this.flags = tmp;
        LogUtils.d("DetailRequestManager", "resetUserInfoFlag  " + Integer.toBinaryString(this.flags));
    }

    /**
     * Returns false only when a user bit arrives and the user set is still incomplete. Zero,
     * negative, detail and unlisted flags return true, as do calls when nothing is pending.
     */
    public boolean checkFlag(int flag) {
        boolean isread = true;
        if (flag <= 0) {
            LogUtils.d("DetailRequestManager", "not detail flag ");
        } else {
            // With nothing pending, incoming bits are ignored.
            if (this.pendingStart || this.pendingReady) {
                addFlag(flag);
                if (flag == 1 || flag == 2 || flag == 8
                        || flag == 16 || flag == 4) {
                    isread = isUserInfoFlagOk();
                    if (isread) {
                        resetUserInfoFlags();
                        this.pendingReady = false;
                        if (this.pendingStart) {
                            // 0x100 records that the user side is complete, and isDetailInfoOk
                            // requires it.
                            addFlag(256);
                            if (isDetailInfoOk()) {
                                if (this.loader != null) {
                                    this.loader.onViewCreated();
                                }
                                this.pendingStart = false;
                                // Clearing the manager makes later setRequestFlag calls no-ops
                                // until a new manager is installed.
                                DetailViewModelProvider.getBasicInfoViewModel(activity).setDataLoader(null);
                            }
                        } else {
                            DetailViewModelProvider.getBasicInfoViewModel(activity).setDataLoader(null);
                        }
                    }
                } else if (flag == 64 || flag == 128) {
                    if (isDetailInfoOk()) {
                        if (this.loader != null) {
                            this.loader.onViewCreated();
                        }
                        this.pendingStart = false;
                        DetailViewModelProvider.getBasicInfoViewModel(activity).setDataLoader(null);
                    }
                }
            }
        }
        return isread;
    }

    /**
     * Required bits: 0x01 for coupon albums or 0x02 for single-pay albums, 0x04 on knowledge
     * single-pay pages or 0x08 for albums not of VIP type "1", and 0x10 always. For example, a
     * coupon album not of type "1" needs 0x19. A null album gives false.
     */
    private boolean isUserInfoFlagOk() {
        boolean isOk = false;
        Album album = DetailViewModelProvider.getBasicInfoViewModel(activity).getAlbum();
        if (album != null) {
            int tmp = this.flags;
            isOk = true;
            if (album.isCoupon()) {
                if ((tmp & 0x1) == 0) {
                    isOk = false;
                }
            } else {
                if (AlbumInfoTools.isSinglePayAlbum(album)) {
                    if ((tmp & 0x2) == 0) {
                        isOk = false;
                    }
                }
            }
            if (!DetailConfig.isKnowledgeDetail(activity.getIntent()) || !AlbumInfoTools.isSinglePayAlbum(album)) {
                if (!VIPType.checkVipType("1", album)) {
                    if ((tmp & 0x8) == 0) {
                        isOk = false;
                    }
                }
            } else {
                if ((tmp & 0x4) == 0) {
                    isOk = false;
                }
            }
            if ((tmp & 0x10) == 0) {
                isOk = false;
            }
            LogUtils.d("DetailRequestManager", "isUserInfoFlagOK  " + isOk);
        }
        return isOk;
    }

    /**
     * Needs 0x40 and 0x100 always, plus 0x80 for single detail, source-type and series albums. A
     * null album gives false.
     */
    public boolean isDetailInfoOk() {
        boolean isOk = false;
        Album album = DetailViewModelProvider.getBasicInfoViewModel(activity).getAlbum();
        if (album != null) {
            if ((this.flags & 0x40) == 0) {
                isOk = false;
            } else {
                isOk = true;
            }
            if (DetailConfig.isSingleDetail(activity.getIntent())) {
                if ((this.flags & 0x80) == 0) {
                    isOk = false;
                }
            } else if (album.isSourceType()) {
                if ((this.flags & 0x80) == 0) {
                    isOk = false;
                }
            } else if (AlbumInfoTools.isSeriesAlbum(album)) {
                if ((this.flags & 0x80) == 0) {
                    isOk = false;
                }
            }
            if ((this.flags & 0x100) == 0) {
                isOk = false;
            }
            LogUtils.d("DetailRequestManager", new Object[]{
                    "isDetailInfoOK ", isOk
            });
        }
        return isOk;
    }
}
