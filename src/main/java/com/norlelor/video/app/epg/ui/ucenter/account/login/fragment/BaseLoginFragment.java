/*
 * On attach, stores the activity as both activity and context, takes it as LoginFragmentListener
 * when it implements that, and reads the login source and entry mode from its intent. Subclasses
 * use these fields, the main-thread handler and the three resource helpers.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginFragmentListener;
import com.norlelor.video.lib.share.common.fragment.BaseFragment;
import com.norlelor.video.lib.share.utils.ResourceUtil;

/**
 * Base of the login pages. It keeps the host activity, a main-thread handler and what the login
 * page was opened with: the source reported in the pingbacks ("from_s1") and how it was entered
 * ("enter_type"). Success toasts show; no extra pingback value is given.
 */
public class BaseLoginFragment extends BaseFragment {
    protected Activity activity;
    protected Context context;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The host, when it can show the next login fragment.
     */
    protected LoginFragmentListener listener;
    protected String pageName;
    /**
     * Both values are defaults; pingbackExtra stays null unless a subclass sets it.
     */
    protected Boolean pingbackFlag = Boolean.TRUE;
    protected String pingbackExtra;
    /**
     * How the login page was entered ("enter_type"), -1 when not given.
     */
    protected int loginMode = -1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.context = activity;
        // Otherwise listener stays null, so subclasses must check it before use.
        if (activity instanceof LoginFragmentListener) {
            listener = (LoginFragmentListener) activity;
        }
        Intent intent = activity.getIntent();
        // Without an intent, pageName stays null and loginMode stays -1.
        if (intent != null) {
            pageName = intent.getStringExtra("from_s1");
            // LoginProvider sets enter_type only in some of its overloads; every other entry reads
            // -1 here.
            loginMode = intent.getIntExtra("enter_type", -1);
        }
    }

    protected String getResString(int id) {
        return ResourceUtil.getStr(id);
    }

    protected int getResColor(int id) {
        return ResourceUtil.getColor(id);
    }

    protected int getDimenPixels(int id) {
        return ResourceUtil.getDimen(id);
    }
}
