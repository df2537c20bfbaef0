/*
 * Plain Serializable data tree for the tabinfo answer: the outer result holds a list of TabData,
 * each TabData holds two TCont lists, and each TCont may carry a PersonalConf. Every class holds
 * only public fields, with no logic.
 */
package com.norlelor.video.app.epg.home.data.model;

import com.norlelor.video.app.epg.home.data.HomeTabInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The tabinfo answer of the data server. Only data[0] is read: its tconts are the main tabs,
 * tconts2 the alternative ones.
 */
public class TabInfoResult implements Serializable {
    public String code;
    public String msg;
    public String url;
    public List<TabData> data;

    /**
     * One entry of data; its recAttributes sit beside the two tab lists.
     */
    public static class TabData implements Serializable {
        public HomeTabInfo recAttributes;
        public List<TCont> tconts;
        public List<TCont> tconts2;

        /**
         * One tab of either list; the int flags hold whatever numbers the answer carries.
         */
        public static class TCont implements Serializable {
            public int id;
            public String name;
            /** the resource group id */
            public String value;
            /** 0 for a tab; other types are not shown */
            public int type;
            public int chnId;
            /** 100 is a small-window tab */
            public int tabType;
            /**
             * Starts as "", so a tab built here without this value never holds null.
             */
            public String tabBussinessType = "";
            public int isNewUserTab;
            public int isMyTab;
            public int isVipTab;
            public int isLookTab;
            public int isFocusTab;
            public int isSupportSort;
            public int showFeedback;
            public String focusIcon;
            public String unFocusIcon;
            public String selectedIcon;
            public String bgPic;
            public PersonalConf personalConf;
        }

        /**
         * Per-tab settings nested in TCont.
         */
        public static class PersonalConf implements Serializable {
            public String novip_pageID;
        }
    }
}
