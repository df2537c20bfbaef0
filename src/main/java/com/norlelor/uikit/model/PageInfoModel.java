package com.norlelor.uikit.model;

import com.norlelor.uikit.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PageInfoModel implements Serializable {
    private static final long serialVersionUID = 5647107036296990396L;
    private Base base;
    private List<CardInfoModel> cards;

    public List<CardInfoModel> getCards() {
        return cards;
    }

    public void setCards(List<CardInfoModel> cards) {
        this.cards = cards;
    }

    public Base getBase() {
        return base;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    /**
     * Without base these getters return "" (or false), never throwing.
     */
    public String getSkinEndsWith() {
        return null != base ? base.getStyle_suffix() : "";
    }

    public String getTheme() {
        return null != base ? base.getTheme() : "";
    }
    
    public String getBackground() {
    	return null != base ? base.getBackground() : "";
    }

    public boolean isDisappearBackgroundScrolling() {
        return null != base ? base.isBackgroundTurn() : false;
    }

    @Override
    public String toString() {
        // The cards are copied into a new list so that a null cards field prints as [].
        long startTime = System.currentTimeMillis();
        List<CardInfoModel> _cards = new ArrayList<CardInfoModel>();
        if (cards != null) {
            _cards.addAll(cards);
        }
        final StringBuilder builder = new StringBuilder();
        builder.append("PageInfoModel{").append("base=").append(base)
               .append(", cards=").append(_cards).append('}');
        String result = builder.toString();
        long endTime = System.currentTimeMillis();
        // Every toString call writes a log line with the elapsed milliseconds and the current
        // thread.
        LogUtils.i("TAGGG", endTime - startTime, "_", Thread.currentThread().toString());
        return result;
    }
}
