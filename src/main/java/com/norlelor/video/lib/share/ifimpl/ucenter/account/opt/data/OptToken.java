package com.norlelor.video.lib.share.ifimpl.ucenter.account.opt.data;

/* shell */
public class OptToken {
}
