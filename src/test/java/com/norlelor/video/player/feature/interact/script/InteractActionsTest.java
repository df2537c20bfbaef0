/*
 * Parses play-block JSON with InteractPlayBlockData.parser and checks the resulting end actions.
 * The first test shows that a comma-separated actionName gives actions in order, with JUMP
 * dropped, and that actionPara values land on the switch-video action. The second evaluates a
 * condition switch's conditions with ScriptConditionEvaluator against name and value pairs.
 */
package com.norlelor.video.player.feature.interact.script;

import android.util.Pair;

import com.norlelor.video.player.feature.interact.model.bean.InteractAction;
import com.norlelor.video.player.feature.interact.model.bean.InteractActionConditionSwitch;
import com.norlelor.video.player.feature.interact.model.bean.InteractActionPause;
import com.norlelor.video.player.feature.interact.model.bean.InteractActionSwitchVideo;
import com.norlelor.video.player.feature.interact.model.bean.InteractCondition;
import com.norlelor.video.player.feature.interact.model.bean.playerblock.InteractPlayBlockData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The end actions of a play block, as the script names them, and the conditions a switch evaluates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InteractActionsTest {

    @Test
    public void endActionsAreParsedInOrderAndUnknownNamesDropped() throws Exception {
        InteractPlayBlockData block = new InteractPlayBlockData();
        // Three names give two actions below. The actionPara numbers are written as strings and
        // come back as the same strings.
        block.parser(new JSONObject("{\"blockid\":\"p1\",\"filename\":\"1001\",\"endAction\":{"
                + "\"actionName\":\"PAUSE,JUMP,SWITCHVIDEO\","
                + "\"actionPara\":{\"nextPlayBlockid\":\"p2\",\"insertToTime\":\"9000\",\"nextPlayTime\":\"1500\"}}}"));

        List<InteractAction> actions = block.getEndAction().getActionList();
        assertEquals(2, actions.size());
        assertTrue(actions.get(0) instanceof InteractActionPause);
        InteractActionSwitchVideo sw = (InteractActionSwitchVideo) actions.get(1);
        assertEquals("SWITCHVIDEO", sw.getActionName());
        assertEquals("p2", sw.getNextPlayBlockid());
        assertEquals("9000", sw.getInsertToTime());
        assertEquals("1500", sw.getNextPlayTime());
    }

    @Test
    public void conditionSwitchPicksTheFirstConditionTheVariablesMeet() throws Exception {
        InteractPlayBlockData block = new InteractPlayBlockData();
        block.parser(new JSONObject("{\"blockid\":\"p1\",\"endAction\":{\"actionName\":\"CONDITIONSWITCH\","
                + "\"actionPara\":{\"conditionList\":["
                + "{\"expressType\":\"condition\",\"express\":\"love>=5&&hate<2\",\"nextPlayBlockid\":\"good\"},"
                + "{\"expressType\":\"max\",\"express\":\"love,hate\",\"expressPara\":\"hate\",\"nextPlayBlockid\":\"bad\"}]}}}"));
        InteractActionConditionSwitch sw = (InteractActionConditionSwitch) block.getEndAction().getActionList().get(0);
        List<InteractCondition> conditions = sw.getInteractConditions();
        // love is 3 and hate is 7, both as strings.
        List<Pair<String, String>> vars = Arrays.asList(new Pair<>("love", "3"), new Pair<>("hate", "7"));

        // love>=5 fails because love is 3, so the whole && expression is false.
        assertFalse(ScriptConditionEvaluator.checkConditions(conditions.get(0).getExpress(), vars));
        InteractCondition max = conditions.get(1);
        // Of "love,hate", hate has the highest value (7 against 3) and is the named expressPara,
        // so the max condition matches and leads to "bad".
        assertTrue(ScriptConditionEvaluator.isMinMaxMatch(max.getExpressType(), max.getExpress(), max.getExpressPara(), vars));
        assertEquals("bad", max.getNextPlayBlockId());
    }
}
