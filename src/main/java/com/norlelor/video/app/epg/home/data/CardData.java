package com.norlelor.video.app.epg.home.data;

import java.util.Map;

public class CardData implements Cloneable {

    private String title;
    private String imageUrl;
    private String type;
    private Map<String, String> extras;
    private Map<String, String> localExtras;

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Shallow copy: the copy holds the same extras and localExtras map instances, so editing a map
     * through the copy also changes the original.
     */
    public CardData copy() {
        CardData cardData = null;
        try {
            cardData = (CardData) super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reached, because the class implements Cloneable. The catch only satisfies the
            // checked exception.
            e.printStackTrace();
        }
        return cardData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public Map<String, String> getLocalExtras() {
        return localExtras;
    }

    public void setLocalExtras(Map<String, String> localExtras) {
        this.localExtras = localExtras;
    }
}
