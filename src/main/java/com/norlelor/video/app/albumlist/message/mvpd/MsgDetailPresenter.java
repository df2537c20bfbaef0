/*
 * Reads messages through an AsyncTagProvider, asking for every message type, and uses the message
 * centre service for read state. Load results, success or failure, are posted to the main thread
 * before they reach the fragment, and a failure is shown as an empty list. The constructor hands
 * itself to the fragment, so the pair is bound from the start.
 */
package com.norlelor.video.app.albumlist.message.mvpd;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.video.app.albumlist.message.click.MsgClickHandler;
import com.norlelor.video.app.albumlist.message.mvp.Presenter;
import com.norlelor.video.app.albumlist.message.tagdata.AsyncTagProvider;
import com.norlelor.video.app.albumlist.message.tagdata.MessageCallback;
import com.norlelor.video.app.albumlist.message.tagdata.TagProvider;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.pushservice.IMsgContent;
import com.norlelor.video.pushservice.MessageConstants;

import java.util.List;

/**
 * Loads the message centre's messages for its fragment and acts on them: opening one marks it
 * read, and all can be marked read at once.
 */
public class MsgDetailPresenter implements Presenter {
    private final MsgDetailFragment view;
    private final TagProvider provider = new AsyncTagProvider();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MsgDetailPresenter(MsgDetailFragment view) {
        this.view = view;
        view.setPresenter(this);
    }

    public void loadMessages() {
        provider.loadTags(MessageConstants.MsgType.ALL, new MessageCallback() {
            @Override
            public void onSuccess(final List<IMsgContent> msgs) {
                // Posted to the main looper because the provider calls back asynchronously, while
                // showMessages touches views.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showMessages(msgs);
                    }
                });
            }

            @Override
            public void onFailure() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showMessages(null);
                    }
                });
            }
        });
    }

    public void openMessage(IMsgContent msg) {
        // Uses the same handler as dialog clicks, with fromDialog false; a detached fragment has a
        // null activity, and then nothing opens.
        MsgClickHandler.handleClick(view.getActivity(), java.util.Collections.singletonList(msg), false);
    }

    public void markAllRead() {
        // Skipped when the message centre service is not available.
        if (GetInterfaceTools.getMsgCenter() != null) {
            GetInterfaceTools.getMsgCenter().clearUnread();
        }
    }
}
