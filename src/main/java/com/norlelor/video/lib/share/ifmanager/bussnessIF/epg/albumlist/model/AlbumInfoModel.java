/*
 * Holds the mutable state of an album list or search page as plain getters and setters. The two
 * nested models, one for the search and one for the intent categories, are created with the page
 * model and never replaced, so callers change them in place.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.model;

import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.List;

/**
 * The state of an album list or search page: its channel and page type, where the user came
 * from, the data tag it shows, where the focus is, and the search (input, suggestion) or intent
 * (categories) behind it.
 */
public class AlbumInfoModel {
    /**
     * 0 until set, like every int field here.
     */
    private int channelId;
    private String channelName;
    /**
     * The String fields are null until set.
     */
    private String pageType;
    private String from;
    private String buySource;
    private String dataTagId;
    private String dataTagResourceType;
    /**
     * The focus is kept both as a flat position and as a row and column; no code here keeps the
     * two forms consistent.
     */
    private int focusPosition;
    private int selectRow;
    private int selectColumn;
    /**
     * final and created eagerly, so getSearchModel never returns null.
     */
    private final SearchInfoModel searchModel = new SearchInfoModel();
    /**
     * Also final, so getIntentInfoModel never returns null, although its category list can be
     * null.
     */
    private final IntentInfoModel intentInfoModel = new IntentInfoModel();

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getBuySource() {
        return buySource;
    }

    public void setBuySource(String buySource) {
        this.buySource = buySource;
    }

    public String getDataTagId() {
        return dataTagId;
    }

    public void setDataTagId(String dataTagId) {
        this.dataTagId = dataTagId;
    }

    public String getDataTagResourceType() {
        return dataTagResourceType;
    }

    public void setDataTagResourceType(String dataTagResourceType) {
        this.dataTagResourceType = dataTagResourceType;
    }

    public int getFocusPosition() {
        return focusPosition;
    }

    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
    }

    public int getSelectRow() {
        return selectRow;
    }

    public void setSelectRow(int selectRow) {
        this.selectRow = selectRow;
    }

    public int getSelectColumn() {
        return selectColumn;
    }

    public void setSelectColumn(int selectColumn) {
        this.selectColumn = selectColumn;
    }

    /**
     * Returns the shared instance itself; setters called on it change this page model.
     */
    public SearchInfoModel getSearchModel() {
        return searchModel;
    }

    /**
     * Returns the shared intent model, not a copy.
     */
    public IntentInfoModel getIntentInfoModel() {
        return intentInfoModel;
    }

    /** The search behind the page: what was typed, the suggestion picked and how it was picked. */
    public static class SearchInfoModel {
        private String input;
        private String suggestBkt;
        /**
         * An int that stays 0 until set.
         */
        private int position;
        /**
         * An int code that stays 0 until set.
         */
        private int clickType;

        public String getInput() {
            return input;
        }

        public void setInput(String input) {
            this.input = input;
        }

        /** The suggestion bucket the picked suggestion came from. */
        public String getSuggestBkt() {
            return suggestBkt;
        }

        public void setSuggestBkt(String suggestBkt) {
            this.suggestBkt = suggestBkt;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getClickType() {
            return clickType;
        }

        public void setClickType(int clickType) {
            this.clickType = clickType;
        }
    }

    /** The categories of an intent (semantic) search. */
    public static class IntentInfoModel {
        /**
         * Null until setGraphCategories is called; the setter stores the caller's list reference.
         */
        private List<EPGData.GraphCategories> graphCategories;

        public List<EPGData.GraphCategories> getGraphCategories() {
            return graphCategories;
        }

        public void setGraphCategories(List<EPGData.GraphCategories> graphCategories) {
            this.graphCategories = graphCategories;
        }
    }
}
