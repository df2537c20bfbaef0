package com.norlelor.video.plugincenter.download.network.http;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Sends the added pairs as one flat JSON object of string values, encoded as UTF-8.
 */
public class DefaultRequestBody implements RequestBody{
    List<String[]> nameAndValues;

    private DefaultRequestBody(Builder builder) {
        // Shares the builder's list, so pairs added to the builder after build() still appear in
        // this body.
        this.nameAndValues = builder.namesAndValues;
    }
    public static final class Builder {
        List<String[]> namesAndValues = new ArrayList<>(20);
        public Builder add(String name, String value) {
            // Only the value is trimmed, and a null value throws here.
            String[] pair = new String[] {name, value.trim()};
            namesAndValues.add(pair);
            return this;
        }

        public RequestBody build() {
            return new DefaultRequestBody(this);
        }

    }

    @Override
    public byte[] getRequestData(){
        String result;

        // TreeMap keeps the JSON keys in sorted order
        Map<String, String> sortedIntervalMap = new TreeMap<>();
        for (int i = 0; i < nameAndValues.size(); i++){
            String[] pair = nameAndValues.get(i);
                // With a repeated name, the pair added last wins, because put replaces the earlier
                // value.
                sortedIntervalMap.put(pair[0], pair[1]);
        }

        JSONObject jsonItem = new JSONObject(sortedIntervalMap);
        result = jsonItem.toString();

        return result.getBytes(Charset.forName("UTF-8"));
    }
}
