package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen;

import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CommandMap {
  private Map<String, Runnable> commands = new HashMap<String, Runnable>();
    /**
     * Null keys are ignored. A later put with the same key or derived key replaces the earlier
     * runnable.
     */
    public void put(String key, Runnable runnable) {
        if (key != null) {
            putWithAliases(key, runnable);
            // The runnable is also stored under the filtered key, so lookups can match text
            // written without these characters.
            String filteredKey = StringUtils.filter(key, ".,（,）");
            commands.put(filteredKey, runnable);
        }
    }

    public List<String> keys() {
        // Returns a new list, in HashMap order rather than registration order.
        List<String> keyList = new ArrayList<String>();
        for (String key : commands.keySet()) {
            keyList.add(key);
        }
        return keyList;
    }

    public Runnable get(String key) {
        return commands.containsKey(key) ? commands.get(key) : null;
    }

    // Also registers the text before the full-width parenthesis and the text inside it
    private void putWithAliases(String key, Runnable runnable) {
        if (key.contains("（")) {
            // For example, "Play（Start）" is stored under both "Play" and "Start".
            String key1 = StringUtils.getBeforeAString(key, "（");
            commands.put(key1, runnable);

            String aliase = StringUtils.getBetweenAandB(key, "（", "）");
            commands.put(aliase, runnable);
        }
    }
}
