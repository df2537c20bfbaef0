package com.norlelor.video.player.ui.ad.frontad;

import android.text.TextUtils;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.AdTypes;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.util.StringUtil;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.player.ui.ad.WrapperAdItem;

/**
 * Builds and posts ad pingbacks, each stamped with the current event id. Click-style methods send
 * t=20 with block, rt, rseat and rpage. Show-style methods send t=21 with qtcurl and block. The
 * string values are chosen from the ad item's type, deliver type and click-through type.
 */
public class AdPingbackSender implements AdController {
    @Override // com.norlelor.video.player.ui.ad.frontad.AdController
    public void sendPauseHide(WrapperAdItem wrapperAdItem, int pauseType, int hideReason, int materialType, boolean isWithQr, boolean isWithBonusAd) {
        LogUtils.e("Player/UI/AdPingbackSender", "sendPauseHidePingback() mAdItem = " + wrapperAdItem);
        String eventId = UniPlayerSdk.getInstance().getCurrentEventId();
        String rpage = "pause_ad";
        String block = "";
        if (pauseType == 4) {
            block = "ad_pause_dynamic";
            // With a bonus ad, rpage becomes "ad_pause_bonus" even when materialType matches no
            // case. The block then keeps "ad_pause_dynamic". Here only 500 and 502 are mapped, not
            // 501.
            if (isWithBonusAd) {
                switch (materialType) {
                    case 500:
                        block = "ad_pause_bonus_gif";
                        break;
                    case 502:
                        block = "ad_pause_bonus_dynamic";
                        break;
                    default:
                        break;
                }
                rpage = "ad_pause_bonus";
            }
        } else if (pauseType == 2) {
            // Under pauseType 2 the bonus cases are 500 and 501. 502 leaves the static block in
            // place while rpage still becomes "ad_pause_bonus".
            block = isWithQr ? "ad_pause_static_QR" : "ad_pause_static";
            if (isWithBonusAd) {
                rpage = "ad_pause_bonus";
                switch (materialType) {
                    case 500:
                        block = "ad_pause_bonus_gif";
                        rpage = "ad_pause_bonus";
                        break;
                    case 501:
                        block = "ad_pause_bonus_static";
                        rpage = "ad_pause_bonus";
                        break;
                    default:
                        break;
                }
            }
        }
        String rseat;
        // 602 and every unlisted reason both fall to "passive_hide", so rseat is never empty.
        switch (hideReason) {
            case 600:
                rseat = "auto";
                break;
            case 601:
                rseat = "initiative_hide";
                break;
            case 602:
                rseat = "passive_hide";
                break;
            default:
                rseat = "passive_hide";
                break;
        }
        PingBackParams params = new PingBackParams();
        params.add("t", "20");
        params.add("block", block);
        params.add("rt", "i");
        params.add("rseat", rseat);
        params.add("rpage", rpage);
        params.add("e", eventId);
        // Posted even when block is empty, for example when pauseType is neither 2 nor 4.
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    @Override // com.norlelor.video.player.ui.ad.frontad.AdController
    public void sendPasterHintShow(AdItem item) {
        String eventId = UniPlayerSdk.getInstance().getCurrentEventId();
        String qtcurl = "";
        String block = "";
        // A null item, a QR ad or secondary type 1 posts nothing. Any other type passes this guard
        // and posts, with empty qtcurl and block when the type is not 1 or 2.
        if (item != null && !item.isNeedQR() && item.getSecondaryType() != 1) {
            int clickThroughType = item.getClickThroughType();
            if (item.getType() == 1) {
                qtcurl = "ad_before";
                // Click-through type 6 maps to the jump block, and 1 or 2 both map to the H5
                // block. Any other value leaves block empty but still posts.
                if (clickThroughType == 6) {
                    block = "ad_before_jump";
                } else if (clickThroughType == 1 || clickThroughType == 2) {
                    block = "ad_before_h5";
                }
            } else if (item.getType() == 2) {
                // Within type 2, deliver type 4 is reported under "ad_origin" and every other
                // deliver type under "ad_mid". The same split is used in the click and jump-image
                // methods, so change them together.
                if (item.getAdDeliverType() == AdTypes.AdDeliverType.ORIGINAL_ROLL) {
                    qtcurl = "ad_origin";
                    if (clickThroughType == 6) {
                        block = "ad_origin_jump_pic";
                    } else if (clickThroughType == 1 || clickThroughType == 2) {
                        block = "ad_origin_jump_h5";
                    }
                } else {
                    qtcurl = "ad_mid";
                    if (clickThroughType == 6) {
                        block = "ad_mid_jump";
                    } else if (clickThroughType == 1 || clickThroughType == 2) {
                        block = "ad_mid_h5";
                    }
                }
            }
            PingBackParams params = new PingBackParams();
            params.add("t", "21");
            params.add("bstp", "1");
            params.add("qtcurl", qtcurl);
            params.add("e", eventId);
            params.add("block", block);
            PingBack.getInstance().postPingBackToLongYuan(params.build());
            LogUtils.d("Player/UI/AdPingbackSender", "sendPasterHintShowPingback()");
        }
    }

    // A recap ad without an overlay image is reported as a standard ad.
    private boolean isStdAd(AdItem item) {
        // item must be non-null. A null or empty overlay URL both count as standard.
        return TextUtils.isEmpty(item.getRecapOverlayImgUrl());
    }

    @Override // com.norlelor.video.player.ui.ad.frontad.AdController
    public void sendPasterHintClick(AdItem item) {
        String eventId = UniPlayerSdk.getInstance().getCurrentEventId();
        String block = "";
        String rpage = "";
        String rseat = "";
        // Same guard as sendPasterHintShow. Here type 10 is also handled. block and rseat are
        // always set to the same string.
        if (item != null && !item.isNeedQR() && item.getSecondaryType() != 1) {
            int clickThroughType = item.getClickThroughType();
            if (item.getType() == 1) {
                rpage = "ad_before";
                if (clickThroughType == 6) {
                    block = "ad_before_jump";
                    rseat = "ad_before_jump";
                } else if (clickThroughType == 1 || clickThroughType == 2) {
                    block = "ad_before_h5";
                    rseat = "ad_before_h5";
                }
            } else if (item.getType() == 2) {
                if (item.getAdDeliverType() == AdTypes.AdDeliverType.ORIGINAL_ROLL) {
                    rpage = "ad_origin";
                    if (clickThroughType == 6) {
                        block = "ad_origin_jump_pic";
                        rseat = "ad_origin_jump_pic";
                    } else if (clickThroughType == 1 || clickThroughType == 2) {
                        block = "ad_origin_jump_h5";
                        rseat = "ad_origin_jump_h5";
                    }
                } else {
                    rpage = "ad_mid";
                    if (clickThroughType == 6) {
                        block = "ad_mid_jump";
                        rseat = "ad_mid_jump";
                    } else if (clickThroughType == 1 || clickThroughType == 2) {
                        block = "ad_mid_h5";
                        rseat = "ad_mid_h5";
                    }
                }
            } else if (item.getType() == 10) {
                // Deliver types 8, 9, 12 and 13 have their own names. Deliver type 13 is reported
                // exactly like a type-9 ad without an overlay image. Other deliver types post with
                // empty rpage, block and rseat.
                if (item.getAdDeliverType() == AdTypes.AdDeliverType.STICKER_ROLL) {
                    rpage = "ad_sticker";
                    if (clickThroughType == 6) {
                        block = "ad_sticker_jump_pic";
                        rseat = "ad_sticker_jump_pic";
                    } else if (clickThroughType == 1 || clickThroughType == 2) {
                        block = "ad_sticker_jump_h5";
                        rseat = "ad_sticker_jump_h5";
                    }
                } else if (item.getAdDeliverType() == AdTypes.AdDeliverType.RECAP_ROLL) {
                    // For deliver type 9, the overlay image URL decides between "ad_std" and
                    // "ad_recap".
                    if (isStdAd(item)) {
                        rpage = "ad_std";
                        if (clickThroughType == 6) {
                            block = "ad_std_jump_pic";
                            rseat = "ad_std_jump_pic";
                        } else if (clickThroughType == 1 || clickThroughType == 2) {
                            block = "ad_std_jump_h5";
                            rseat = "ad_std_jump_h5";
                        }
                    } else {
                        rpage = "ad_recap";
                        if (clickThroughType == 6) {
                            block = "ad_recap_jump_pic";
                            rseat = "ad_recap_jump_pic";
                        } else if (clickThroughType == 1 || clickThroughType == 2) {
                            block = "ad_recap_jump_h5";
                            rseat = "ad_recap_jump_h5";
                        }
                    }
                } else if (item.getAdDeliverType() == AdTypes.AdDeliverType.BRIED_RECAP_COMB_ROLL) {
                    rpage = "ad_recap_comb";
                    if (clickThroughType == 6) {
                        block = "ad_recap_comb_jump_pic";
                        rseat = "ad_recap_comb_jump_pic";
                    } else if (clickThroughType == 1 || clickThroughType == 2) {
                        block = "ad_recap_comb_jump_h5";
                        rseat = "ad_recap_comb_jump_h5";
                    }
                } else if (item.getAdDeliverType() == AdTypes.AdDeliverType.BRIEF_STD_ROLL) {
                    rpage = "ad_std";
                    if (clickThroughType == 6) {
                        block = "ad_std_jump_pic";
                        rseat = "ad_std_jump_pic";
                    } else if (clickThroughType == 1 || clickThroughType == 2) {
                        block = "ad_std_jump_h5";
                        rseat = "ad_std_jump_h5";
                    }
                }
            }
            PingBackParams params = new PingBackParams();
            params.add("t", "20");
            params.add("block", block);
            params.add("rt", "i");
            params.add("rseat", rseat);
            params.add("rpage", rpage);
            params.add("e", eventId);
            PingBack.getInstance().postPingBackToLongYuan(params.build());
            LogUtils.d("Player/UI/AdPingbackSender", "sendPasterHintClickPingback()");
        }
    }

    @Override // com.norlelor.video.player.ui.ad.frontad.AdController
    public void sendVipPurchaseTipClick(AdItem item, boolean isNewGift) {
        String qtcurl;
        String block;
        String eventId = UniPlayerSdk.getInstance().getCurrentEventId();
        // A null item posts nothing. Unlike the hint methods, QR ads and secondary type are not
        // filtered here.
        if (item != null) {
            // Type 1 gives "beforad", type 2 gives "midad" and anything else gives an empty rpage.
            // The isNewGift block is chosen regardless of type, so a mid-roll can report
            // "ad_before_newgift".
            if (item.getType() == 1) {
                qtcurl = "beforad";
            } else if (item.getType() == 2) {
                qtcurl = "midad";
            } else {
                qtcurl = "";
            }
            if (isNewGift) {
                block = "ad_before_newgift";
            } else {
                block = "vip_skipad_tip";
            }
            String rpage = qtcurl;
            String block2 = block;
            PingBackParams params = new PingBackParams();
            params.add("t", "20");
            params.add("block", block2);
            params.add("rt", "i");
            // rseat repeats the block value.
            params.add("rseat", block2);
            params.add("rpage", rpage);
            params.add("e", eventId);
            PingBack.getInstance().postPingBackToLongYuan(params.build());
            LogUtils.d("Player/UI/AdPingbackSender", "sendVipPurchaseTipClickPingback()");
        }
    }

    @Override // com.norlelor.video.player.ui.ad.frontad.AdController
    public void sendVipPurchaseTipShow(AdItem item, boolean isNewGift) {
        String qtcurl;
        String block;
        String eventId = UniPlayerSdk.getInstance().getCurrentEventId();
        // Uses the same type and gift mapping as sendVipPurchaseTipClick; keep the two in step.
        if (item != null) {
            if (item.getType() == 1) {
                qtcurl = "beforad";
            } else if (item.getType() == 2) {
                qtcurl = "midad";
            } else {
                qtcurl = "";
            }
            if (isNewGift) {
                block = "ad_before_newgift";
            } else {
                block = "vip_skipad_tip";
            }
            String block2 = block;
            PingBackParams params = new PingBackParams();
            params.add("t", "21");
            params.add("bstp", "1");
            params.add("qtcurl", qtcurl);
            params.add("e", eventId);
            params.add("block", block2);
            PingBack.getInstance().postPingBackToLongYuan(params.build());
            LogUtils.d("Player/UI/AdPingbackSender", "sendVipPurchaseTipShowPingback()");
        }
    }

    @Override // com.norlelor.video.player.ui.ad.frontad.AdController
    public void sendPasterAdShow(AdItem item) {
        String eventId = UniPlayerSdk.getInstance().getCurrentEventId();
        String qtcurl = "";
        String block = "";
        // Only type 10 with deliver type 8, 9, 12 or 13 sets qtcurl. Every other case leaves it
        // empty and returns at the check below without posting. Unlike the other show events, no
        // bstp is sent.
        if (item != null) {
            switch (item.getType()) {
                case 10: {
                    int clickThroughType = item.getClickThroughType();
                    int adDeliverType = item.getAdDeliverType();
                    if (adDeliverType == 9) {
                        if (isStdAd(item)) {
                            qtcurl = "ad_std";
                            block = "ad_std";
                            // The block starts as the base name and gets a jump suffix only when a
                            // click-through URL exists and the click type is 6, 1 or 2. For
                            // example, deliver type 8 with a URL and click type 6 gives
                            // "ad_sticker_jump_pic", while without a URL it stays "ad_sticker".
                            if (!StringUtils.isEmpty(item.getClickThroughUrl())) {
                                if (clickThroughType == 6) {
                                    block = "ad_std_jump_pic";
                                } else if (clickThroughType == 1 || clickThroughType == 2) {
                                    block = "ad_std_jump_h5";
                                }
                            }
                        } else {
                            qtcurl = "ad_recap";
                            block = "ad_recap";
                            if (!StringUtils.isEmpty(item.getClickThroughUrl())) {
                                if (clickThroughType == 6) {
                                    block = "ad_recap_jump_pic";
                                } else if (clickThroughType == 1 || clickThroughType == 2) {
                                    block = "ad_recap_jump_h5";
                                }
                            }
                        }
                    } else if (adDeliverType == 13) {
                        qtcurl = "ad_std";
                        block = "ad_std";
                        if (!StringUtils.isEmpty(item.getClickThroughUrl())) {
                            if (clickThroughType == 6) {
                                block = "ad_std_jump_pic";
                            } else if (clickThroughType == 1 || clickThroughType == 2) {
                                block = "ad_std_jump_h5";
                            }
                        }
                    } else if (adDeliverType == 12) {
                        qtcurl = "ad_recap_comb";
                        block = "ad_recap_comb";
                        if (!StringUtils.isEmpty(item.getClickThroughUrl())) {
                            if (clickThroughType == 6) {
                                block = "ad_recap_comb_jump_pic";
                            } else if (clickThroughType == 1 || clickThroughType == 2) {
                                block = "ad_recap_comb_jump_h5";
                            }
                        }
                    } else if (adDeliverType == 8) {
                        qtcurl = "ad_sticker";
                        block = "ad_sticker";
                        if (!StringUtils.isEmpty(item.getClickThroughUrl())) {
                            if (clickThroughType == 6) {
                                block = "ad_sticker_jump_pic";
                            } else if (clickThroughType == 1 || clickThroughType == 2) {
                                block = "ad_sticker_jump_h5";
                            }
                        }
                    } else {
                        // The unknown deliver type leaves qtcurl empty, so the return below
                        // follows.
                        LogUtils.e("Player/UI/AdPingbackSender", "sendPasterAdShowPingback: Error DeliverType = " + item.getAdDeliverType());
                    }
                    break;
                }
                default:
                    break;
            }
            if (StringUtils.isEmpty(qtcurl)) {
                LogUtils.e("Player/UI/AdPingbackSender", "sendPasterAdShowPingback: no need pingback, adItem=" + item);
                return;
            }
            PingBackParams params = new PingBackParams();
            params.add("t", "21");
            params.add("qtcurl", qtcurl);
            params.add("e", eventId);
            params.add("block", block);
            PingBack.getInstance().postPingBackToLongYuan(params.build());
            LogUtils.d("Player/UI/AdPingbackSender", "sendPasterAdShowPingback() success!");
        }
    }

    @Override // com.norlelor.video.player.ui.ad.frontad.AdController
    public void sendPasterAdSkipped(AdItem item, int choice) {
        String eventId = UniPlayerSdk.getInstance().getCurrentEventId();
        String block = "";
        String rpage = "";
        String rseat = "";
        // Only non-QR type-10 ads post. Secondary type is not checked here.
        if (item != null && !item.isNeedQR() && item.getType() == 10) {
            if (item.getAdDeliverType() == AdTypes.AdDeliverType.STICKER_ROLL) {
                rpage = "ad_sticker";
                // choice 1 maps to the left block. Every other value, including 0 and negatives,
                // maps to the right block.
                if (choice == 1) {
                    block = "ad_sticker_left";
                    rseat = "ad_sticker_left";
                } else {
                    block = "ad_sticker_right";
                    rseat = "ad_sticker_right";
                }
            } else if (item.getAdDeliverType() == AdTypes.AdDeliverType.RECAP_ROLL) {
                if (isStdAd(item)) {
                    rpage = "ad_std";
                    if (choice == 1) {
                        block = "ad_std_left";
                        rseat = "ad_std_left";
                    } else {
                        block = "ad_std_right";
                        rseat = "ad_std_right";
                    }
                } else {
                    rpage = "ad_recap";
                    if (choice == 1) {
                        block = "ad_recap_left";
                        rseat = "ad_recap_left";
                    } else {
                        block = "ad_recap_right";
                        rseat = "ad_recap_right";
                    }
                }
            } else if (item.getAdDeliverType() == AdTypes.AdDeliverType.BRIED_RECAP_COMB_ROLL) {
                rpage = "ad_recap_comb";
                if (choice == 1) {
                    block = "ad_recap_comb_left";
                    rseat = "ad_recap_comb_left";
                } else {
                    block = "ad_recap_comb_right";
                    rseat = "ad_recap_comb_right";
                }
            } else if (item.getAdDeliverType() == AdTypes.AdDeliverType.BRIEF_STD_ROLL) {
                rpage = "ad_std";
                if (choice == 1) {
                    block = "ad_std_left";
                    rseat = "ad_std_left";
                } else {
                    block = "ad_std_right";
                    rseat = "ad_std_right";
                }
            }
            PingBackParams params = new PingBackParams();
            params.add("t", "20");
            params.add("block", block);
            params.add("rt", "i");
            params.add("rseat", rseat);
            params.add("rpage", rpage);
            params.add("e", eventId);
            PingBack.getInstance().postPingBackToLongYuan(params.build());
            LogUtils.d("Player/UI/AdPingbackSender", "sendPasterAdSkipedPingback()");
        }
    }

    @Override // com.norlelor.video.player.ui.ad.frontad.AdController
    public void sendBandAidClick() {
        String eventId = UniPlayerSdk.getInstance().getCurrentEventId();
        PingBackParams params = new PingBackParams();
        params.add("t", "20");
        params.add("block", "ad_band_aid");
        params.add("rt", "i");
        params.add("rseat", "ok");
        params.add("rpage", "ad_band_aid");
        params.add("e", eventId);
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    @Override // com.norlelor.video.player.ui.ad.frontad.AdController
    public void sendAdShowRaw(String qtcurl, String block) {
        String eventId = UniPlayerSdk.getInstance().getCurrentEventId();
        PingBackParams params = new PingBackParams();
        params.add("t", "21");
        params.add("bstp", "1");
        params.add("qtcurl", qtcurl);
        params.add("e", eventId);
        params.add("block", block);
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    @Override // com.norlelor.video.player.ui.ad.frontad.AdController
    public void sendPauseRequest(boolean isWithBonusAd, int pauseType, int materialType, int adType) {
        String ri;
        String st = "";
        if (pauseType != 2) {
            if (pauseType == 4) {
                // For pauseType 4 only materialType decides st, and adType is ignored. Without a
                // bonus ad st stays empty, so a non-bonus dynamic pause is never reported.
                if (isWithBonusAd) {
                    ri = "ad_pause_bonus";
                    if (materialType == 201) {
                        st = "1";
                    } else if (materialType == 202) {
                        st = "0";
                    }
                } else {
                    ri = "ad_pause";
                }
            } else {
                ri = "ad_pause";
            }
        } else if (isWithBonusAd) {
            ri = "ad_pause_bonus";
            // For pauseType 2 with a bonus ad, materialType and adType must agree. For example,
            // 201 with 301 gives st "1" and 202 with 302 gives "0". A mismatch is reported as
            // "bonus2_error" or "bonus1_error".
            if (materialType == 201 && adType == 301) {
                st = "1";
            } else if (materialType == 201 && adType == 302) {
                st = "bonus2_error";
            } else if (materialType == 202 && adType == 301) {
                st = "bonus1_error";
            } else if (materialType == 202 && adType == 302) {
                st = "0";
            }
        } else {
            ri = "ad_pause";
            // Without a bonus ad only adType decides st.
            if (adType == 301) {
                st = "1";
            } else if (adType == 302) {
                st = "0";
            }
        }
        if (!StringUtil.isAllEmpty(st)) {
            PingBackParams params = new PingBackParams();
            params.add("t", "11");
            params.add("ct", "150619_request");
            params.add("ri", ri);
            params.add("st", st);
            PingBack.getInstance().postPingBackToLongYuan(params.build());
        }
    }

    @Override // com.norlelor.video.player.ui.ad.frontad.AdController
    public void sendPauseShow(WrapperAdItem wrapperAdItem, int pauseType, int materialType, boolean isWithQr, boolean isWithBonusAd) {
        String eventId = UniPlayerSdk.getInstance().getCurrentEventId();
        String block = "";
        String qtcurl = "";
        if (pauseType == 4) {
            block = "ad_pause_dynamic";
            if (isWithBonusAd) {
                switch (materialType) {
                    case 500:
                        block = "ad_pause_bonus_gif";
                        break;
                    case 502:
                        block = "ad_pause_bonus_dynamic";
                        break;
                    default:
                        break;
                }
                qtcurl = "ad_pause_bonus";
            } else {
                block = "ad_pause_dynamic";
                qtcurl = "pause_ad";
            }
        } else if (pauseType == 2) {
            // Index 10001 is reported as "ad_band_aid_ok" for both qtcurl and block. The QR and
            // bonus choices are skipped for it.
            if (wrapperAdItem.getIndex() == 10001) {
                qtcurl = "ad_band_aid_ok";
                block = "ad_band_aid_ok";
            } else {
                qtcurl = "pause_ad";
                block = isWithQr ? "ad_pause_static_QR" : "ad_pause_static";
                if (isWithBonusAd) {
                    qtcurl = "ad_pause_bonus";
                    // Mirrors the block choice in sendPauseHide, where qtcurl plays the role rpage
                    // has there. Keep the two mappings in step so show and hide events pair up.
                    switch (materialType) {
                        case 500:
                            block = "ad_pause_bonus_gif";
                            break;
                        case 501:
                            block = "ad_pause_bonus_static";
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        PingBackParams params = new PingBackParams();
        params.add("t", "21");
        params.add("bstp", "1");
        params.add("qtcurl", qtcurl);
        params.add("e", eventId);
        params.add("block", block);
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    @Override // com.norlelor.video.player.ui.ad.frontad.AdController
    public void sendMaxViewShow() {
        String eventId = UniPlayerSdk.getInstance().getCurrentEventId();
        PingBackParams params = new PingBackParams();
        params.add("t", "21");
        params.add("bstp", "1");
        params.add("qtcurl", "ad_maxview");
        params.add("e", eventId);
        params.add("block", "ad_maxview");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    @Override // com.norlelor.video.player.ui.ad.frontad.AdController
    public void sendMaxViewQrShow(boolean isBigQr) {
        // Only the block varies; qtcurl is always "ad_maxview".
        String block;
        if (isBigQr) {
            block = "ad_maxview_qr_big";
        } else {
            block = "ad_maxview_qr_smile";
        }
        String eventId = UniPlayerSdk.getInstance().getCurrentEventId();
        PingBackParams params = new PingBackParams();
        params.add("t", "21");
        params.add("bstp", "1");
        params.add("qtcurl", "ad_maxview");
        params.add("e", eventId);
        params.add("block", block);
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    @Override // com.norlelor.video.player.ui.ad.frontad.AdController
    public void sendPasterJumpImgShow(AdItem item) {
        String eventId = UniPlayerSdk.getInstance().getCurrentEventId();
        String qtcurl = "";
        String block = "";
        // Same guard as sendPasterHintShow, and it still posts with empty strings when no branch
        // matches.
        if (item != null && !item.isNeedQR() && item.getSecondaryType() != 1) {
            int clickThroughType = item.getClickThroughType();
            if (item.getType() == 1) {
                // For types 1 and 2 outside deliver type 4, qtcurl is the jump name whatever the
                // click type, while block follows the click type.
                qtcurl = "ad_before_jump";
                if (clickThroughType == 6) {
                    block = "ad_before_jump";
                } else if (clickThroughType == 1 || clickThroughType == 2) {
                    block = "ad_before_h5";
                }
            } else if (item.getType() == 2) {
                if (item.getAdDeliverType() == AdTypes.AdDeliverType.ORIGINAL_ROLL) {
                    // For deliver type 4, both qtcurl and block carry the "_suc" suffix and are
                    // set only for click types 6, 1 or 2. Otherwise both stay empty but are still
                    // posted.
                    if (clickThroughType == 6) {
                        qtcurl = "ad_origin_jump_pic_suc";
                        block = "ad_origin_jump_pic_suc";
                    } else if (clickThroughType == 1 || clickThroughType == 2) {
                        qtcurl = "ad_origin_jump_h5_suc";
                        block = "ad_origin_jump_h5_suc";
                    }
                } else {
                    qtcurl = "ad_mid_jump";
                    if (clickThroughType == 6) {
                        block = "ad_mid_jump";
                    } else if (clickThroughType == 1 || clickThroughType == 2) {
                        block = "ad_mid_h5";
                    }
                }
            } else if (item.getType() == 10) {
                // For type 10 the block names carry "_suc", while qtcurl keeps the plain placement
                // name used by sendPasterAdShow.
                if (item.getAdDeliverType() == AdTypes.AdDeliverType.STICKER_ROLL) {
                    qtcurl = "ad_sticker";
                    if (clickThroughType == 6) {
                        block = "ad_sticker_jump_pic_suc";
                    } else if (clickThroughType == 1 || clickThroughType == 2) {
                        block = "ad_sticker_jump_h5_suc";
                    }
                } else if (item.getAdDeliverType() == AdTypes.AdDeliverType.RECAP_ROLL) {
                    if (isStdAd(item)) {
                        qtcurl = "ad_std";
                        if (clickThroughType == 6) {
                            block = "ad_std_jump_pic_suc";
                        } else if (clickThroughType == 1 || clickThroughType == 2) {
                            block = "ad_std_jump_h5_suc";
                        }
                    } else {
                        qtcurl = "ad_recap";
                        if (clickThroughType == 6) {
                            block = "ad_recap_jump_pic_suc";
                        } else if (clickThroughType == 1 || clickThroughType == 2) {
                            block = "ad_recap_jump_h5_suc";
                        }
                    }
                } else if (item.getAdDeliverType() == AdTypes.AdDeliverType.BRIED_RECAP_COMB_ROLL) {
                    qtcurl = "ad_recap_comb";
                    if (clickThroughType == 6) {
                        block = "ad_recap_comb_jump_pic_suc";
                    } else if (clickThroughType == 1 || clickThroughType == 2) {
                        block = "ad_recap_comb_jump_h5_suc";
                    }
                } else if (item.getAdDeliverType() == AdTypes.AdDeliverType.BRIEF_STD_ROLL) {
                    qtcurl = "ad_std";
                    if (clickThroughType == 6) {
                        block = "ad_std_jump_pic_suc";
                    } else if (clickThroughType == 1 || clickThroughType == 2) {
                        block = "ad_std_jump_h5_suc";
                    }
                }
            }
            PingBackParams params = new PingBackParams();
            params.add("t", "21");
            params.add("bstp", "1");
            params.add("qtcurl", qtcurl);
            params.add("e", eventId);
            params.add("block", block);
            PingBack.getInstance().postPingBackToLongYuan(params.build());
            LogUtils.d("Player/UI/AdPingbackSender", "sendPasterJumpImgShowPingback()");
        }
    }
}
