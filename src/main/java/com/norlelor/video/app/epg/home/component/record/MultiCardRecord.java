package com.norlelor.video.app.epg.home.component.record;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide store keyed by card id. It holds play records per sub-card id and one index per
 * card.
 */
public class MultiCardRecord {
    private Map<String, Map<String, PlayRecord>> cardRecords = new HashMap<>();
    private Map<String, Integer> cardIndexes = new HashMap<>();
    private MultiCardRecord() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static class Holder {
        private static MultiCardRecord instance = new MultiCardRecord();
    }
    public static MultiCardRecord getInstance() {
        return Holder.instance;
    }
    public void putRecord(String cardId, String subCardId, PlayRecord record) {
        Map<String, PlayRecord> recordMap;
        if (cardRecords.containsKey(cardId)) {
            recordMap = cardRecords.get(cardId);
        } else {
            recordMap = new HashMap<>();
        }
        // An existing record under the same subCardId is replaced.
        recordMap.put(subCardId, record);
        cardRecords.put(cardId, recordMap);
    }
    public PlayRecord getRecord(String cardId, String subCardId) {
        return cardRecords.containsKey(cardId) && cardRecords.get(cardId).containsKey(subCardId)
                ? cardRecords.get(cardId).get(subCardId) : null;
    }
    /**
     * Returns -1 when no index was stored for the card.
     */
    public int getIndex(String cardId) {
        return cardIndexes.containsKey(cardId) ? cardIndexes.get(cardId) : -1;
    }
    public void putIndex(String cardId, int index) {
        cardIndexes.put(cardId, index);
    }
    /**
     * Drops records and indexes for every card.
     */
    public void clear() {
        Log.d("MultiCardRecord", "clear history.");
        cardRecords.clear();;
        cardIndexes.clear();;
    }
}
