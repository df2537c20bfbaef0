package com.norlelor.video.lib.share.ifimpl.ucenter.account.impl;

/* shell */
public class AccountErrorHelper {
}
