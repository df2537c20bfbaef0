/*
 * Works as the view half of a presenter pair. The presenter is injected through setPresenter and
 * asked to load on every onStart, and its results come back on the main thread through
 * showMessages. The messages list mirrors what the adapter shows and is the source for click
 * positions, the menu check and the pingback count. The action bar presenter is built in
 * onCreateView and follows onStart, onStop and onDestroyView.
 */
package com.norlelor.video.app.albumlist.message.mvpd;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gitvfoxconn.video.R;
import com.norlelor.video.albumlist4.widget.LayoutManager;
import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.albumlist4.widget.VerticalGridView;
import com.norlelor.video.app.albumlist.message.adapter.MsgCenterAdapter;
import com.norlelor.video.app.albumlist.message.mvp.PresenterView;
import com.norlelor.video.app.albumlist.message.mvpl.view.ActionBarPresenter;
import com.norlelor.video.app.albumlist.message.mvpl.view.WechatErrorView;
import com.norlelor.video.app.albumlist.message.widget.MessageCenterMenuView;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.common.widget.actionbar.VipAnimationView;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarLayout;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.pushservice.IMsgContent;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre: the top bar, the list of messages (newest first, as the centre keeps
 * them), an empty notice when there are none, and, on the menu key, "mark all read".
 */
public class MsgDetailFragment extends Fragment implements PresenterView<MsgDetailPresenter> {
    /**
     * Set by MsgDetailPresenter's constructor; it must be set before onStart, which calls it.
     */
    private MsgDetailPresenter presenter;
    private VerticalGridView listView;
    private MsgCenterAdapter adapter;
    private WechatErrorView errorView;
    private MessageCenterMenuView menuView;
    private ActionBarPresenter actionBarPresenter;
    /**
     * A copy of the last list shown, replaced as a whole by showMessages.
     */
    private final List<IMsgContent> messages = new ArrayList<IMsgContent>();

    public static MsgDetailFragment newInstance() {
        return new MsgDetailFragment();
    }

    @Override
    public void setPresenter(MsgDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.a_message_fragment_msg_detail, container, false);
        actionBarPresenter = new ActionBarPresenter(getActivity(), (ActionBarLayout) root.findViewById(R.id.a_message_action_bar),
                new VipAnimationView(getActivity()));
        listView = (VerticalGridView) root.findViewById(R.id.a_message_list);
        listView.setNumRows(1);
        listView.setVerticalMargin(ResourceUtil.getDimen(R.dimen.dimen_12dp));
        listView.setFocusPlace(LayoutManager.FocusPlace.FOCUS_CENTER);
        adapter = new MsgCenterAdapter(getActivity(), listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, RecyclerView.ViewHolder holder) {
                int position = holder.getLayoutPosition();
                // The bounds check skips any position outside the current messages, such as a
                // negative one.
                if (position >= 0 && position < messages.size()) {
                    // The item is shown as read at once, and opening it through the presenter also
                    // marks it read in the message centre.
                    adapter.markItemRead(holder);
                    presenter.openMessage(messages.get(position));
                }
            }
        });
        actionBarPresenter.setFocusLinks(listView);
        menuView = (MessageCenterMenuView) root.findViewById(R.id.a_message_menu);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message centre clears its unread state and the adapter is updated in place,
                // without reloading the list; the menu then closes.
                presenter.markAllRead();
                adapter.markAllRead();
                hideMenu();
            }
        });
        root.setFocusableInTouchMode(false);
        root.setOnKeyListener(null);
        listView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key up and only when there are messages, so an empty list never offers
                // the menu; any other key is left unconsumed.
                if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP && !messages.isEmpty()) {
                    menuView.setVisibility(View.VISIBLE);
                    // The menu's first child takes the focus, so the menu view needs at least one
                    // child.
                    menuView.getChildAt(0).requestFocus();
                    return true;
                }
                return false;
            }
        });
        return root;
    }

    private void hideMenu() {
        menuView.setVisibility(View.GONE);
        // Focus goes back to the list so the hidden menu never keeps it.
        listView.requestFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        actionBarPresenter.onStart();
        // Loads on every start, so coming back to the page refreshes the list.
        presenter.loadMessages();
    }

    @Override
    public void onStop() {
        actionBarPresenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        actionBarPresenter.release();
        super.onDestroyView();
    }

    /**
     * Shows the messages; null or none shows the empty notice.
     */
    void showMessages(List<IMsgContent> msgs) {
        // Results that arrive after the view is destroyed are dropped.
        if (getView() == null) {
            return;
        }
        messages.clear();
        if (msgs != null) {
            messages.addAll(msgs);
        }
        adapter.setItems(messages);
        if (messages.isEmpty()) {
            // The empty notice is built once on the fragment's root view and reused.
            if (errorView == null) {
                errorView = new WechatErrorView(getView());
            }
            errorView.setErrorVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            if (errorView != null) {
                errorView.setErrorVisibility(View.GONE);
            }
            listView.setVisibility(View.VISIBLE);
            // Asked once the list is laid out in its window: the messages can come before the
            // window is shown, when the request does not take and the action bar gets the focus.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.requestFocus();
                }
            });
        }
    }

    /**
     * Sends the leave pingback of the page; back is true when it was left with the back key
     * from the menu.
     */
    public void sendClickPingBack(boolean fromMenu) {
        // The menu is closed when it is open and the call does not come from the menu. The
        // pingback is sent either way, with the number of messages shown as count.
        if (menuView != null && menuView.getVisibility() == View.VISIBLE && !fromMenu) {
            hideMenu();
        }
        PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                .add("t", "20")
                .add("rpage", "msgcenter")
                .add("block", "back")
                .add("rseat", "back")
                .add("count", String.valueOf(messages.size()))
                .build());
    }
}
