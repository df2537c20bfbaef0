package com.norlelor.video.app.albumdetail;

import android.app.Activity;
import android.text.TextUtils;

import com.norlelor.video.app.player.PlayerActivity;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Keeps track of the latest album detail and player activities, one entry per type.
 */
public class AlbumPlayerCounter {
    private final String tag = "AlbumPlayerCounter";
    private static AlbumPlayerCounter instance;

    private class ActivityEntry {
        protected String hash;
        protected int type;

        public ActivityEntry(int type, String hash) {
            this.hash = hash;
            this.type = type;
        }
    }

    /**
     * Type tags for entries. After register, at most one entry of each type is present.
     */
    private static int playerType = 2, albumType = 1;
    private LinkedList<ActivityEntry> entries = new LinkedList<ActivityEntry>();

    private AlbumPlayerCounter() {
    }

    public static synchronized AlbumPlayerCounter getInstance() {
        if (instance == null) {
            instance = new AlbumPlayerCounter();
        }
        return instance;
    }

    /**
     * A newly registered activity replaces any earlier entry of the same type and is appended at
     * the end. Activities of any other class are ignored. Identity is the hashCode string, so two
     * activities with equal hash codes count as the same one.
     */
    public synchronized void register(Activity activity) {
        if (activity != null) {
            String hash = String.valueOf(activity.hashCode());
            if (!TextUtils.isEmpty(hash)) {
                if (activity instanceof AlbumDetailActivity) {
                    removeByType(albumType);
                    entries.add(new ActivityEntry(albumType, hash));
                } else if (activity instanceof PlayerActivity) {
                    removeByType(playerType);
                    entries.add(new ActivityEntry(playerType, hash));
                }
            }
        }
    }

    /**
     * Drops the entry whose type matches; register keeps at most one per type, and iterating on
     * after removing an element that is not the last would throw ConcurrentModificationException.
     */
    private void removeByType(int type) {
        if (entries.size() > 0) {
            for (ActivityEntry en : entries) {
                if (en.type == type) {
                    entries.remove(en);
                    break;
                }
            }
        }
    }

    /**
     * Only the first entry with a matching hash is removed. The break must follow the direct list
     * removal, because advancing the iterator after that change throws
     * ConcurrentModificationException.
     */
    public synchronized void unregister(Activity activity) {
        if (activity != null) {
            String hash = String.valueOf(activity.hashCode());
            if (entries.size() > 0) {
                Iterator<ActivityEntry> iterator = entries.iterator();
                while (iterator.hasNext()) {
                    ActivityEntry en = iterator.next();
                    if (en.hash != null && en.hash.equals(hash)) {
                        entries.remove(en);
                        break;
                    }
                }
            }
        }
    }

    /**
     * "Top" means the entry at index 0, which is the earliest of the remaining registrations. A
     * null activity or an empty list gives false.
     */
    public synchronized boolean isTopActivity(Activity activity) {
        if (activity == null) {
            return false;
        } else {
            String hash = String.valueOf(activity.hashCode());
            if (entries.size() > 0) {
                if (entries.get(0).hash != null && entries.get(0).hash.equals(hash)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }
}
