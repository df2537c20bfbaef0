package com.norlelor.video.app.tob.voice.xiri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.app.intent.handler.IntentDispatcher;
import com.app.intent.VoiceFeedback;
import com.norlelor.video.app.tob.voice.xiri.model.AiRecognizeVoiceCommand;
import com.norlelor.video.app.tob.voice.xiri.model.BitstreamsVoiceCommand;
import com.norlelor.video.app.tob.voice.xiri.model.CHVoiceCommand;
import com.norlelor.video.app.tob.voice.xiri.model.CtrlButtonPanelCommand;
import com.norlelor.video.app.tob.voice.xiri.model.EpisodeVoiceCommand;
import com.norlelor.video.app.tob.voice.xiri.model.HeadTailVoiceCommand;
import com.norlelor.video.app.tob.voice.xiri.model.HomeTabVoiceCommand;
import com.norlelor.video.app.tob.voice.xiri.model.JustLookVoiceCommand;
import com.norlelor.video.app.tob.voice.xiri.model.LastEpisodeVoiceCommand;
import com.norlelor.video.app.tob.voice.xiri.model.PlayVoiceCommand;
import com.norlelor.video.app.tob.voice.xiri.model.SingleLoopVoiceCommand;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.project.Project;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Answers the voice service's query with JSON listing the commands and fuzzy words. It routes each
 * returned intent to the command registered under the intent's key.
 */
public class PlayCHScene extends VoiceScene {
    /**
     * Keyed by getKey(). Registering a second command with the same key replaces the first.
     */
    private Map<String, CHVoiceCommand> commands = new HashMap();
    private String sceneJson;
    private IntentDispatcher dispatcher;
    private String sceneId;
    private VoiceFeedback feedback;

    public PlayCHScene(VoiceClientWrapper client) {
        super(client);
    }

    public void onCreate(Context context) {
        LogUtils.d("PlayCHScene", new Object[]{"onCreate"});
        // The id is "<package>:AlbumDetailActivity" for every activity that gets this scene. An
        // incoming intent's _scene extra must equal it exactly.
        this.sceneId = (Project.getInstance().getBuild().getPackageName() + ":" + "AlbumDetailActivity");
        this.dispatcher = new IntentDispatcher(context);
        this.feedback = new VoiceFeedback(context);
    }

    public void onStart() {
        LogUtils.d("PlayCHScene", new Object[]{"onStart"});
        // onCreate must have run first, because the dispatcher is created there.
        this.dispatcher.register(this);
    }

    public void release() {
        LogUtils.d("PlayCHScene", new Object[]{"release"});
        this.dispatcher.unregister();
        this.commands.clear();
        this.dispatcher = null;
        this.feedback = null;
    }

    public void resetScene() {
        LogUtils.d("PlayCHScene", new Object[]{"resetScene"});
        // With sceneJson cleared, the next getKey re-registers the commands, overwriting same-key
        // entries, and rebuilds the JSON.
        this.sceneJson = null;
    }

    public String getKey() {
        LogUtils.d("PlayCHScene", new Object[]{"onQuery"});
        try {
            // The JSON is built lazily and cached. If building throws, the cache stays empty, the
            // method may return null, and the next call retries.
            if (StringUtils.isEmpty(this.sceneJson)) {
                registerCommands();
                this.sceneJson = buildSceneJson();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.sceneJson;
    }

    public void handleIntent(Intent intent) {
        // The feedback object sees every intent before the scene check, including intents that are
        // rejected below.
        this.feedback.handleIntent(intent);
        LogUtils.d("PlayCHScene", new Object[]{"onExecute, 获取结果: " + Uri.decode(intent.toURI())});
        // Three checks run in turn: matching scene, a _command extra, and a registered command.
        // Each failure speaks the same generic phrase.
        if ((intent.hasExtra("_scene")) && (intent.getStringExtra("_scene").equals(this.sceneId))) {
            if (intent.hasExtra("_command")) {
                String cmd = intent.getStringExtra("_command");
                LogUtils.d("PlayCHScene", new Object[]{"onExecute, --> command = " + cmd});
                // The map is empty until getKey has run, so any intent that arrives before the
                // first query falls through to "command is null".
                CHVoiceCommand command = this.commands.get(cmd);
                if (command != null) {
                    command.onExecute(intent, this.client, this.feedback);
                } else {
                    feedback(false, "command is null");
                }
            } else {
                feedback(false, "command not exist");
            }
        } else {
            feedback(false, "sene not support");
        }
    }

    /**
     * When handled is false, msg is only logged and a fixed phrase is spoken instead.
     */
    private void feedback(boolean handled, String msg) {
        LogUtils.d("PlayCHScene", new Object[]{"handleFeedback, isHandled = " + handled + " ,msg = " + msg});
        if (handled) {
            this.feedback.speak(msg, 2);
        } else {
            this.feedback.speak("暂时还不支持该说法", 2);
        }
    }

    private String buildSceneJson() {
        Object scene = new HashMap();
        HashMap<String, Object> cmds = new HashMap();
        for (Map.Entry<String, CHVoiceCommand> pair : this.commands.entrySet()) {
            // Each command key maps to that command's getCommand() payload.
            cmds.put(pair.getKey(), pair.getValue().getCommand());
        }
        ((Map) scene).put("_commands", cmds);
        HashMap<String, Object> allFuzzys = new HashMap();
        for (Map.Entry<String, CHVoiceCommand> pair : this.commands.entrySet()) {
            // getFuzzyWords() is called before the null check, so it must never return null.
            // putAll lets a later command overwrite a shared fuzzy key, and HashMap iteration
            // order decides which command wins.
            if (!pair.getValue().getFuzzyWords().isEmpty()) {
                Map<String, Object> fuzzys = pair.getValue().getFuzzyWords();
                if ((fuzzys != null) && (!fuzzys.isEmpty())) {
                    LogUtils.d("PlayCHScene", new Object[]{"buildSceneJSON, fuzzys = " + new JSONObject(fuzzys).toString()});
                    allFuzzys.putAll(fuzzys);
                }
            }
        }
        ((Map) scene).put("_fuzzy_words", allFuzzys);
        ((Map) scene).put("_scene", this.sceneId);

        // The resulting JSON has exactly three keys: _commands, _fuzzy_words and _scene.
        JSONObject data = new JSONObject((Map) scene);
        LogUtils.d("PlayCHScene", new Object[]{"buildSceneJSON, xiriSceneData : " + data.toString()});
        return data.toString();
    }

    private void registerCommands() {
        CHVoiceCommand play = new PlayVoiceCommand();
        CHVoiceCommand episode = new EpisodeVoiceCommand();
        CHVoiceCommand lastEpisode = new LastEpisodeVoiceCommand();
        CHVoiceCommand headTail = new HeadTailVoiceCommand();
        CHVoiceCommand btStream = new BitstreamsVoiceCommand();
        CHVoiceCommand ctrlButtonPanel = new CtrlButtonPanelCommand();
        CHVoiceCommand singleLoop = new SingleLoopVoiceCommand();
        CHVoiceCommand aiRecognize = new AiRecognizeVoiceCommand();
        // These two are shared instances, so any state they hold survives re-registration and
        // scene changes. The other commands are created fresh on each registration.
        CHVoiceCommand justLookCmd = JustLookVoiceCommand.getInstance();
        CHVoiceCommand homeTab = HomeTabVoiceCommand.getInstance();
        this.commands.put(play.getKey(), play);
        this.commands.put(episode.getKey(), episode);
        this.commands.put(lastEpisode.getKey(), lastEpisode);
        this.commands.put(headTail.getKey(), headTail);
        this.commands.put(btStream.getKey(), btStream);
        this.commands.put(ctrlButtonPanel.getKey(), ctrlButtonPanel);
        this.commands.put(singleLoop.getKey(), singleLoop);
        this.commands.put(aiRecognize.getKey(), aiRecognize);
        this.commands.put(justLookCmd.getKey(), justLookCmd);
        this.commands.put(homeTab.getKey(), homeTab);
    }
}
