/*
 * Keeps the message center in one static LinkedHashMap keyed by message id, loaded lazily from a
 * preference as a JSON array and written back whole after each change. Every read and write goes
 * through store() while holding LOCK. Each change ends in persist(), which trims the map to
 * MAX_MSGS by arrival order before saving. Listings copy the values and sort them by localTime,
 * newest first. Messages flagged isShowDialog are also handed to the shared MsgDialogCacheManager
 * after they are stored.
 */
package com.norlelor.video.lib.share.ifimpl.imsg;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.imsg.fetch.RecMsgHandler;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.msg.PushDialogHandler;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.msg.PushMessageService;
import com.norlelor.video.lib.share.modulemanager.api.IMsgApi;
import com.norlelor.video.lib.share.system.preference.AppPreference;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.pushservice.IMsgContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The message center: the messages the app received (pushed or made locally), newest first, with
 * their read state, kept on the device (the latest {@link #MAX_MSGS}). The state is
 * process-wide, whichever instance the creator hands out.
 */
class PushMessageServiceImpl extends PushMessageService.PushMessageServiceStub {
    private static final String TAG = "iMsg/MessageCenter";
    private static final String PREF = "msg_center";
    private static final String KEY_MSGS = "msgs";
    private static final String KEY_PUSH_ENABLED = "push_enabled";
    static final int MAX_MSGS = 100;

    /**
     * Guards msgs and every message in it; store() and persist() assume the caller holds it.
     */
    private static final Object LOCK = new Object();
    /** By message id, in arrival order; null until loaded. */
    private static Map<Long, IMsgContent> msgs;
    private static final MsgDialogCacheManager DIALOG_HANDLER = new MsgDialogCacheManager();

    private static Context context() {
        return AppRuntimeEnv.get().getApplicationContext();
    }

    private static Map<Long, IMsgContent> store() {
        // First use loads the saved list. An unreadable save leaves the map empty, and the next
        // persist overwrites it. An id stored twice keeps the later value at the earlier position.
        if (msgs == null) {
            msgs = new LinkedHashMap<>();
            try {
                String json = AppPreference.get(context(), PREF).get(KEY_MSGS, "");
                List<IMsgContent> list = json.isEmpty() ? null : JSON.parseArray(json, IMsgContent.class);
                if (list != null) {
                    for (IMsgContent m : list) {
                        msgs.put(m.msg_id, m);
                    }
                }
            } catch (RuntimeException e) {
                LogUtils.w(TAG, "stored messages unreadable: ", e);
            }
        }
        return msgs;
    }

    private static void persist() {
        Map<Long, IMsgContent> map = store();
        // Drops from the front of the insertion order, not by localTime. Example: with 100 kept,
        // adding one makes 101, and the first-inserted entry goes even if its localTime is newer.
        while (map.size() > MAX_MSGS) {
            Long oldest = map.keySet().iterator().next();
            map.remove(oldest);
        }
        AppPreference.get(context(), PREF).save(KEY_MSGS, JSON.toJSONString(new ArrayList<>(map.values())));
    }

    /** Newest (latest local time) first. */
    private static List<IMsgContent> sorted(List<IMsgContent> list) {
        Collections.sort(list, new Comparator<IMsgContent>() {
            @Override
            public int compare(IMsgContent a, IMsgContent b) {
                // Comparing b to a gives descending order; Collections.sort is stable, so equal
                // times keep arrival order.
                return Long.compare(b.localTime, a.localTime);
            }
        });
        return list;
    }

    @Override
    public void addMsg(IMsgContent msg) {
        if (msg == null) {
            return;
        }
        synchronized (LOCK) {
            // A message without a time gets the arrival time, which sorting and getMsgCountSince
            // rely on.
            if (msg.localTime <= 0) {
                msg.localTime = System.currentTimeMillis();
            }
            Map<Long, IMsgContent> map = store();
            // Removing first moves a re-sent id to the end of the order; put alone would keep its
            // old position, and persist would trim it as if it were old.
            map.remove(msg.msg_id);
            map.put(msg.msg_id, msg);
            persist();
        }
        // Called outside LOCK, after the message is saved.
        if (msg.isShowDialog) {
            DIALOG_HANDLER.onMsgReceived(msg);
        }
    }

    @Override
    public void clearMsgs() {
        synchronized (LOCK) {
            store().clear();
            persist();
        }
    }

    @Override
    public void deleteMsgByKey(String key) {
        try {
            // Keys are message ids as decimal text; anything else is only logged.
            long id = Long.parseLong(key);
            synchronized (LOCK) {
                if (store().remove(id) != null) {
                    persist();
                }
            }
        } catch (NumberFormatException e) {
            LogUtils.w(TAG, "not a message id: ", key);
        }
    }

    @Override
    public List<IMsgContent> getAllMsgs() {
        synchronized (LOCK) {
            // A copy, so sorting it or changing it never reorders the store.
            return sorted(new ArrayList<>(store().values()));
        }
    }

    @Override
    public PushDialogHandler getDialogHandler() {
        return DIALOG_HANDLER;
    }

    /** The latest message's time (local ms), -1 when there is none. */
    @Override
    public long getLastMsgTime() {
        long last = -1;
        synchronized (LOCK) {
            for (IMsgContent m : store().values()) {
                last = Math.max(last, m.localTime);
            }
        }
        return last;
    }

    @Override
    public RecMsgHandler getMsgManager() {
        // A new handler on each call, bound to the application context.
        return new RecMsgHandler(context());
    }

    @Override
    public List<IMsgContent> getMsgsByType(int type) {
        return getMsgsByTypes(new int[]{type});
    }

    @Override
    public List<IMsgContent> getMsgsByTypes(int[] types) {
        List<IMsgContent> out = new ArrayList<>();
        synchronized (LOCK) {
            for (IMsgContent m : store().values()) {
                // The break adds a message once even when types repeats its type, e.g. {3, 3}.
                for (int t : types) {
                    if (m.msg_type == t) {
                        out.add(m);
                        break;
                    }
                }
            }
        }
        return sorted(out);
    }

    /** The unread messages that came at or after time (local ms). */
    @Override
    public int getMsgCountSince(long time) {
        int n = 0;
        synchronized (LOCK) {
            for (IMsgContent m : store().values()) {
                if (!m.isRead && m.localTime >= time) {
                    n++;
                }
            }
        }
        return n;
    }

    @Override
    public int getUnreadCount() {
        // Long.MIN_VALUE lets every message pass the time test, so only the read state counts.
        return getMsgCountSince(Long.MIN_VALUE);
    }

    @Override
    public void markMsgRead(IMsgContent msg) {
        if (msg == null) {
            return;
        }
        // The passed object is marked even when it is not the stored one or is no longer stored.
        // Only a stored message with the same id triggers a save.
        msg.isRead = true;
        synchronized (LOCK) {
            IMsgContent kept = store().get(msg.msg_id);
            if (kept != null) {
                kept.isRead = true;
                persist();
            }
        }
    }

    @Override
    public boolean removeMsg(IMsgContent msg) {
        if (msg == null) {
            return false;
        }
        synchronized (LOCK) {
            boolean removed = store().remove(msg.msg_id) != null;
            if (removed) {
                persist();
            }
            return removed;
        }
    }

    @Override
    public void removeMsgsByType(int type) {
        synchronized (LOCK) {
            boolean changed = false;
            for (java.util.Iterator<IMsgContent> it = store().values().iterator(); it.hasNext(); ) {
                if (it.next().msg_type == type) {
                    it.remove();
                    changed = true;
                }
            }
            if (changed) {
                persist();
            }
        }
    }

    /** Replaces the messages of type by list. */
    @Override
    public void saveMsgs(int type, List<IMsgContent> list) {
        synchronized (LOCK) {
            // All messages of type go first, so an empty or null list simply clears that type.
            for (java.util.Iterator<IMsgContent> it = store().values().iterator(); it.hasNext(); ) {
                if (it.next().msg_type == type) {
                    it.remove();
                }
            }
            if (list != null) {
                for (IMsgContent m : list) {
                    if (m != null) {
                        // Each message is retyped to type; one whose id already belongs to another
                        // type replaces it in place.
                        m.msg_type = type;
                        store().put(m.msg_id, m);
                    }
                }
            }
            // Saved even when nothing changed.
            persist();
        }
    }

    @Override
    public void setPushEnabled(boolean enabled) {
        AppPreference.get(context(), PREF).save(KEY_PUSH_ENABLED, enabled);
    }

    /** Hands the message to the message module, which shows its dialog when it can. */
    @Override
    public void showMsgDialog(Context context, IMsgContent msg) {
        try {
            // Any RuntimeException from the module lookup or its handler is logged, and the
            // message is not shown.
            IMsgApi api = ModuleManager.getModule("Msg", IMsgApi.class);
            if (api != null) {
                api.onMessage(msg);
            }
        } catch (RuntimeException e) {
            LogUtils.w(TAG, "no message module: ", e);
        }
    }

    @Override
    public void clearUnread() {
        synchronized (LOCK) {
            for (IMsgContent m : store().values()) {
                m.isRead = true;
            }
            // Persists even when every message was already read.
            persist();
        }
    }

    @Override
    public List<IMsgContent> getUnreadMsgs() {
        List<IMsgContent> out = new ArrayList<>();
        synchronized (LOCK) {
            for (IMsgContent m : store().values()) {
                if (!m.isRead) {
                    out.add(m);
                }
            }
        }
        return sorted(out);
    }
}
