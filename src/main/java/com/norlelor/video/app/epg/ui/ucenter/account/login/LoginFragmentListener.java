/*
 * The hook login fragments use, when their activity implements it, to put another fragment on
 * screen with its arguments.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * The login page's host: shows the next login fragment with its arguments.
 */
public interface LoginFragmentListener {
    void addFragment(Fragment fragment, Bundle bundle);
}
