package com.norlelor.video.player.feature.interact.script;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScriptConditionEvaluator {

    /**
     * True when nextPlayBlockId is the listed guid with the highest ("max") or lowest ("min")
     * state value. Any other type, any empty input, or no guid found in states gives false. State
     * values must be integer strings, or parseInt throws NumberFormatException.
     */
    public static boolean isMinMaxMatch(String type, String guids, String nextPlayBlockId, List<Pair<String, String>> states) {
        if (!TextUtils.isEmpty(type)
                && !TextUtils.isEmpty(guids)
                && !TextUtils.isEmpty(nextPlayBlockId)
                && states != null && states.size() != 0) {

            String[] strings = guids.split(",");

            ArrayList<String> guidsList = new ArrayList<>(Arrays.asList(strings));
            ArrayList<Pair<String, Integer>> valueList = new ArrayList<>();
            // Each guid takes the value of the first state with an equal id, and guids missing
            // from states are skipped. Example: guids "a,b" with states a=3, b=7 and type "max" is
            // true only for "b".
            for (String guid : guidsList) {
                for (Pair<String, String> idValue : states) {
                    if (idValue.first.equals(guid)) {
                        valueList.add(new Pair<>(guid, Integer.parseInt(idValue.second)));
                        break;
                    }
                }
            }

            if (valueList == null || valueList.size() == 0) {
                return false;
            }

            // Sorts by value, ascending. Collections.sort is stable, so equal values keep the
            // order given in guids.
            Collections.sort(valueList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return comparePairValues((Pair<String, Integer>) o1, (Pair<String, Integer>) o2);
                }

                public int comparePairValues(Pair<String, Integer> pair1, Pair<String, Integer> pair2) {
                    return pair1.second - pair2.second;
                }
            });

            if (type.equals("max")) {
                if (valueList.get(valueList.size() - 1).first.equals(nextPlayBlockId)) {
                    return true;
                }
            } else if (type.equals("min")) {
                if (valueList.get(0).first.equals(nextPlayBlockId)) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Terms are split on "&&" and all of them must hold. Each term is paired with the first state
     * whose id occurs anywhere in the term, not an exact match. Terms matching no state are
     * skipped, and false is returned if none match.
     */
    public static boolean checkConditions(String condition, List<Pair<String, String>> states) {
        if (!TextUtils.isEmpty(condition)
                && states != null && states.size() != 0) {

            String[] conditionsStr = condition.split("&&");

            ArrayList<String> conditionList = new ArrayList<>(Arrays.asList(conditionsStr));
            ArrayList<Pair<String, Integer>> valueList = new ArrayList<>();
            for (String term : conditionList) {
                for (Pair<String, String> idValue : states) {
                    if (term.contains(idValue.first)) {
                        valueList.add(new Pair<>(term, Integer.parseInt(idValue.second)));
                        break;
                    }
                }
            }

            if (valueList == null || valueList.size() == 0) {
                return false;
            }

            for (Pair<String, Integer> pair : valueList) {
                String term = pair.first;
                // ">=" and "<=" must be tested before ">" and "<" because they contain them. The
                // number is read after the last occurrence of the operator, e.g. "x>=3" with x=3
                // passes. A term with no known operator is ignored.
                if (term.contains(">=")) {
                    String substring = term.substring(term.lastIndexOf(">=") + 2);
                    if (pair.second < Integer.parseInt(substring)) {
                        return false;
                    }
                } else if (term.contains(">")) {
                    String substring = term.substring(term.lastIndexOf(">") + 1);
                    if (pair.second <= Integer.parseInt(substring)) {
                        return false;
                    }
                } else if (term.contains("<=")) {
                    String substring = term.substring(term.lastIndexOf("<=") + 2);
                    if (pair.second > Integer.parseInt(substring)) {
                        return false;
                    }
                } else if (term.contains("<")) {
                    String substring = term.substring(term.lastIndexOf("<") + 1);
                    if (pair.second >= Integer.parseInt(substring)) {
                        return false;
                    }
                } else if (term.contains("==")) {
                    String substring = term.substring(term.lastIndexOf("==") + 2);
                    if (pair.second != Integer.parseInt(substring)) {
                        return false;
                    }
                } else if (term.contains("!=")) {
                    String substring = term.substring(term.lastIndexOf("!=") + 2);
                    if (pair.second == Integer.parseInt(substring)) {
                        return false;
                    }
                }
            }

            return true;
        }

        return false;
    }

}
