package com.norlelor.video.lib.share.ifimpl.ucenter.account.vipRight;

public class VipRightPlaceholder {
}
