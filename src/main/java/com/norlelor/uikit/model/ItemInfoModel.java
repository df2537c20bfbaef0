package com.norlelor.uikit.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.uikit.utils.ViewUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 卡片内条目信息(也可用来代表卡片信息)
 *
 */
public class ItemInfoModel implements Serializable {
    private static final long serialVersionUID = -2889455830972007648L;

    private Action action;
    private String data_type;   //数据类型

    private ItemStyle style;
    /**
     * Each new item gets a freshly generated view id. setId or another item's copyStyleInfo can
     * replace it.
     */
    private int id = ViewUtils.generateViewId();
    private int type;
    private int position;
    /**
     * A copy-on-write list lets callers iterate getShow while entries are added or removed,
     * without ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<HashMap<String, String>> show;
    private JSONObject data;
    private JSONObject pingback;
    private MyTags myTags = new MyTags();

    public JSONObject getPingback() {
        return pingback;
    }

    public void setPingback(JSONObject pingback) {
        this.pingback = pingback;
    }

    public MyTags getMyTags() {
        if (myTags == null) {
            myTags = new MyTags();
        }
        return myTags;
    }

    //holder必须有getter,setter,否则其它取值都为空
    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getData_type() {
        return data_type;
    }

    public JSONObject getData() {
        return data;
    }

    public boolean isDisableInNoLogin() {
        boolean isDisableInNoLogin = false;
        if (getData() != null) {
            Integer disableInNoLogin = getData().getInteger("isDisableInNoLogin");
            if (disableInNoLogin != null) {
                // Only 2 means disabled. A missing key or any other number gives false.
                isDisableInNoLogin = disableInNoLogin == 2;
            }
        }
        return isDisableInNoLogin;
    }

    public boolean isFixPos() {
        boolean isFixPos = false;
        if (getData() != null) {
            Integer fixPos = getData().getInteger("isFixPos");
            if (fixPos != null) {
                // Only 2 means fixed. A missing key or any other number gives false.
                isFixPos = fixPos == 2;
            }
        }
        return isFixPos;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    //holder必须有getter,setter,否则其它取值都为空
    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ItemInfoModel{");
        sb.append("type=").append(type);
        sb.append(", style=").append(style);
        sb.append(", show=").append(show);
        sb.append('}');
        return sb.toString();
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<HashMap<String, String>> getShow() {
        if (show == null) {
            show = new CopyOnWriteArrayList<HashMap<String, String>>();
        }
        return show;
    }

    public synchronized void setShow(List<HashMap<String, String>> show) {
        // Replaces the contents, not the list object, so lists already returned by getShow see the
        // new entries. A null argument throws from addAll after the clear.
        getShow().clear();
        getShow().addAll(show);
    }

    public synchronized HashMap<String, String> getCuteShowFromID(String id) {
        // Returns the first entry whose "id" equals id. Later entries with the same id are never
        // found.
        HashMap<String, String> cute = null;
        if (id == null) {
            return null;
        }
        List<HashMap<String, String>> show = getShow();
        if (show != null) {
            for (HashMap<String, String> s : show) {
                if (s != null && TextUtils.equals(s.get("id"), id)) {
                    cute = s;
                    break;
                }
            }
        }

        return cute;
    }

    public String getCuteShowValue(String id, String key) {
        // Gives "" when no entry matches, but null when the matching entry lacks the key.
        String value = "";
        HashMap<String, String> cute = getCuteShowFromID(id);
        if (cute != null) {
            value = cute.get(key);
        }

        return value;
    }

    public synchronized void addCuteShow(HashMap<String, String> newCute) {
        // Merges by "id". An unknown id is appended; a known one has its keys overwritten in
        // place, and its other keys are kept. A null entry is ignored. A missing or empty id
        // throws.
        if (newCute != null) {
            String key = newCute.get("id");
            if (!TextUtils.isEmpty(key)) {
                //查找当前show里有没有相同key的cute
                HashMap<String, String> oldCute = getCuteShowFromID(key);

                //如果当前没有相同 key的，加入到show里
                if (oldCute == null) {
                    getShow().add(newCute);
                }
                //如果show里有相应数据则更新这条cute的数据
                else {
                    for (Map.Entry<String, String> entry : newCute.entrySet()) {
                        oldCute.put(entry.getKey(), entry.getValue());
                    }
                }
            } else {
                throw new RuntimeException("cuteShow do not contains KEY_ID, can not find place to add");
            }
        }
    }

    public synchronized void addShowList(List<HashMap<String, String>> list) {
        // If an entry has no id, the exception stops the loop, and the entries before it stay
        // added.
        if (list != null && !list.isEmpty()) {
            for (HashMap<String, String> cute : list) {
                addCuteShow(cute);
            }
        }
    }

    public synchronized void removeCuteShow(String key) {
        // Removes only the first entry with that id.
        if (!TextUtils.isEmpty(key)) {
            HashMap<String, String> oldCute = getCuteShowFromID(key);
            if (oldCute != null) {
                getShow().remove(oldCute);
            }
        }
    }

    public void copyStyleInfo(ItemInfoModel info) {
        // Copies from this item into info, not the other way. The style object is shared, not
        // cloned. Action, data, show and pingback of info are left unchanged.
        if (info != null) {
            info.setId(id);
            info.setType(type);
            info.setStyle(style);
            info.setPosition(position);
        }
    }

    //holder必须有getter,setter,否则其它取值都为空
    public ItemStyle getStyle() {
        if (style == null) {
            style = new ItemStyle();
        }
        return style;
    }

    public void setStyle(ItemStyle style) {
        this.style = style;
    }
}
