/*
 * Plain public fields for a parser to fill: a result code and a data object holding the list of
 * focus points.
 */
package com.norlelor.video.app.player.aifocus.data;

import java.util.List;

/**
 * The answer of the AI focus guide: its code ("A00000" for success) and its focus points.
 */
public class AIFocusForwardGuide {
    public String code;
    public Data data;

    public static class Data {
        public List<AIFocusGuidence> guidence;
    }
}
