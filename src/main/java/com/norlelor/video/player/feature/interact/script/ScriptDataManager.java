package com.norlelor.video.player.feature.interact.script;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.feature.interact.model.IInteractScriptJsonDataListener;
import com.norlelor.video.player.feature.interact.model.InteractScriptModel;
import com.norlelor.video.player.feature.interact.model.bean.InteractAction;
import com.norlelor.video.player.feature.interact.model.bean.InteractActionConditionSwitch;
import com.norlelor.video.player.feature.interact.model.bean.InteractActionSwitchVideo;
import com.norlelor.video.player.feature.interact.model.bean.InteractCondition;
import com.norlelor.video.player.feature.interact.model.bean.InteractGlobleVar;
import com.norlelor.video.player.feature.interact.model.bean.InteractOtherInfo;
import com.norlelor.video.player.feature.interact.model.bean.InteractVideoJsonData;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.InteractBaseInfoData;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.InteractInteractiveBlockData;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.InteractUIInfoParam;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamBtns;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamCtrls;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamImgs;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamMetas;
import com.norlelor.video.player.feature.interact.model.bean.playerblock.InteractPlayBlockData;
import com.norlelor.video.player.feature.interact.model.bean.preloadblock.InteractPreloadBlockInfo;
import com.norlelor.video.player.feature.interact.recorder.DataCallback;
import com.norlelor.video.player.feature.interact.recorder.IVHistoryRecorderManager;
import com.norlelor.video.player.feature.interact.recorder.data.IVStoryLineBlockBean;
import com.norlelor.video.player.feature.interact.script.data.ISEBlockType;
import com.norlelor.video.player.feature.interact.script.data.ISEButtonInfo;
import com.norlelor.video.player.feature.interact.script.data.ISEImgInfo;
import com.norlelor.video.player.feature.interact.script.data.ISEInteractBlockInfo;
import com.norlelor.video.player.feature.interact.script.data.ISEPlayBlock;
import com.norlelor.video.player.feature.interact.script.data.ISEPlayCtrlsButtonInfo;
import com.norlelor.video.player.feature.interact.script.data.ISEPreloadInfo;
import com.norlelor.video.player.feature.interact.script.data.ISEValueHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class ScriptDataManager {
    private InteractVideoJsonData videoJsonData;

    private String scriptId;

    private ISEValueHolder cutAniInfo;

    private Context context;

    private String scriptDir;

    private final String logTag = "Script_DataManager@" + Integer.toHexString(hashCode()) + " ";

    private ISEBlockData playerState;

    /**
     * key:  playerBlock Id
     */
    private HashMap<String, ISEPlayBlock> terminalPlayBlocks = new HashMap<String, ISEPlayBlock>();

    private InteractScriptModel scriptModel;
    /**
     * key: interactBlock Id
     */
    private HashMap<String, ISEInteractBlockInfo> recycledInteractBlocks = new HashMap<String, ISEInteractBlockInfo>();
    
    private List<Pair<String, String>> globalVars = new ArrayList<>();
    
    private List<IVStoryLineBlockBean> storyLineBlocks = new ArrayList<IVStoryLineBlockBean>();

    // key:  interactBlock id, value: interactBlock
    private HashMap<String, ISEInteractBlockInfo> interactBlocks = new HashMap<String, ISEInteractBlockInfo>();
    //key: play block id , value: Map<interact start time, interactBlock>
    private HashMap<String, TreeMap<Integer, ISEInteractBlockInfo>> interactBlocksByPlayBlock = new HashMap<String, TreeMap<Integer, ISEInteractBlockInfo>>();
    // key:  playblock id, value: playBlock
    private HashMap<String, ISEPlayBlock> playBlocksById = new HashMap<String, ISEPlayBlock>();
    // key: file name (also includes base block), value: playBlock
    private HashMap<String, ISEPlayBlock> playBlocksByFileName = new HashMap<String, ISEPlayBlock>();
    //base block file name
    private String baseFileName;

    /**
     * scriptDir ends with a slash and lies under the app's private files directory.
     */
    public ScriptDataManager(ISEBlockData ps, Context c) {
        this.playerState = ps;
        this.context = c;
        scriptDir = this.context.getFilesDir().getAbsolutePath() + "/interact/";
    }
    
    public synchronized ISEPlayBlock getBasePlayBlock() {
        return TextUtils.isEmpty(baseFileName) ? null : playBlocksByFileName
                .get(baseFileName);
    }

    /**
     * A null block or one with an empty id counts as valid. Otherwise it is valid only if it is in
     * terminalPlayBlocks.
     */
    public synchronized boolean isPlayBlockValid(ISEPlayBlock pb) {
        boolean isValid = true;
        if (pb != null) {
            String blockId = pb.getBlockId();
            if (!TextUtils.isEmpty(blockId)) {
                isValid = terminalPlayBlocks.get(blockId) != null;
            }
        }
        return isValid;
    }   
    
    public synchronized  List<IVStoryLineBlockBean> getStoryLineBlocks(){
        // Returns a copy, so callers can iterate or modify it outside the lock without touching
        // the stored list.
        List<IVStoryLineBlockBean> storyLineBlocks2 = new ArrayList<IVStoryLineBlockBean>();
        storyLineBlocks2.addAll(storyLineBlocks);
        return storyLineBlocks2;
    }
    
    public String getScriptId() {
        return scriptId;
    }

    /**
     * Searches only when the interact type is 1; otherwise the play block itself is returned.
     * Entries are visited in descending start time, and the first one that starts before pos is
     * returned.
     */
    public synchronized ISEBlockType findInteractBlockAt(int pos, ISEPlayBlock playBlock) {
        ISEBlockType result = playBlock;
        if (1 == playerState.getInteractType()) {
            TreeMap<Integer, ISEInteractBlockInfo> iMap = interactBlocksByPlayBlock
                    .get(playBlock.getBlockId());
            if (iMap != null && iMap.size() != 0) {
                Set<Entry<Integer, ISEInteractBlockInfo>> set = iMap.descendingMap().entrySet();
                for (Entry<Integer, ISEInteractBlockInfo> entry : set) {
                    if (pos > entry.getKey()) {
                        LogUtils.i(logTag, "get current block is interact id:" + entry.getValue().getBlockId());
                        result = entry.getValue();
                        break;
                    }
                }
            }
        }
        return result;

    }

    public synchronized ISEBlockType getBlockByPosition(int pos) {
        String currentTvId = playerState.getTvid();
        
        LogUtils.i(logTag, "in getBlockByPosition current tv id:"+currentTvId);
        
        // The current tv id is matched against play block file names, not block ids.
        ISEPlayBlock pb = playBlocksByFileName.get(currentTvId);
        ISEBlockType result = null;
        if (pb == null) {
            LogUtils.i(logTag, "not find suit play block");
        } else {
            result = findInteractBlockAt(pos, pb);
        }
        return result;
    }

    /**
     * Builds all lookup maps from the parsed script. The order matters: play blocks are indexed
     * first, then interactive blocks are grouped by play block, and only then are terminal play
     * blocks derived from that grouping. Interactive blocks are read only when at least one play
     * block exists.
     */
    private synchronized void loadVideoJson(InteractVideoJsonData jsonData) {
        if (jsonData != null) {
            videoJsonData = jsonData;
            
            InteractBaseInfoData base = videoJsonData.getBases();
            if(base != null) {
                baseFileName = base.getFileName();
            }
            
            LogUtils.i(logTag, "base tvid:"+baseFileName);
            
            InteractOtherInfo otherInfo = videoJsonData.getInteractOtherInfo();
            if (otherInfo != null) {
                cutAniInfo = new ISEValueHolder();
                cutAniInfo.setValue(otherInfo.getCutAniPathForInsert());
            }

            List<InteractGlobleVar> globalVars2 = videoJsonData.getGlobles();
            if ((globalVars2 != null) && (globalVars2.size() > 0)) {
                Pair<String, String> p;
                for (InteractGlobleVar v : globalVars2) {
                    p = new Pair<String, String>(v.getName(), v.getInitValue());
                    // Appends to the list, so old entries are dropped only by clearData.
                    globalVars.add(p);
                }
            }

            List<InteractPlayBlockData> pbBlocks = videoJsonData.getPlayBlocks();
            if (pbBlocks == null || pbBlocks.size() == 0) {
                LogUtils.i(logTag,
                        "not any play blocks");
            } else {
                LogUtils.i(logTag,
                        "play blocks size:"+pbBlocks.size());
                ISEPlayBlock playBlock;
                String id;
                for (InteractPlayBlockData block : pbBlocks) {
                    playBlock = new ISEPlayBlock(block);
                    id = block.getBlockid();
                    // With duplicate block ids or file names, the later play block replaces the
                    // earlier one in that map.
                    playBlocksById.put(id, playBlock);
                    playBlocksByFileName.put(block.getFileName(), playBlock);
                }
                List<InteractInteractiveBlockData> iBlocks = videoJsonData.getInteractBlocks();
                if (iBlocks == null || iBlocks.size() == 0) {
                    LogUtils.i(logTag, "not any interactive blocks");
                } else {
                    LogUtils.i(logTag,
                            "interact blocks size:"+iBlocks.size());
                    ISEInteractBlockInfo iBlock;
                    String belongPlayBlockId;
                    String iBlockId;
                    TreeMap<Integer, ISEInteractBlockInfo> theTreeMap;
                    for (InteractInteractiveBlockData pBlock : iBlocks) {
                        belongPlayBlockId = pBlock.getInPlayBlockid();
                        iBlockId = pBlock.getBlockid();
                        // An interactive block with no owning play block is skipped entirely and
                        // is never put in interactBlocks.
                        if (TextUtils.isEmpty(belongPlayBlockId)) {
                            // not follow any play block
                            LogUtils.i(logTag, "interactiveBlock id:" + iBlockId
                                    + ",is not follow any play block!!");
                        } else {
                            iBlock = new ISEInteractBlockInfo(pBlock);
                            interactBlocks.put(iBlockId, iBlock);
                            theTreeMap = interactBlocksByPlayBlock.get(belongPlayBlockId);
                            if (theTreeMap == null) {
                                theTreeMap = new TreeMap<Integer, ISEInteractBlockInfo>();

                                interactBlocksByPlayBlock.put(belongPlayBlockId, theTreeMap);
                            }
                            // Keyed by start time, so two blocks in one play block with equal
                            // start times keep only the later one in this map, while both stay in
                            // interactBlocks.
                            theTreeMap.put(iBlock.getStartTime(), iBlock);
                        }
                    }
                }

                    // build terminal play block list

                    Set<Entry<String, ISEPlayBlock>> set = playBlocksById.entrySet();
                    ISEPlayBlock pb;
                    InteractPlayBlockData bd;
                    InteractPlayBlockData.EndAction endAction ;
                    for (Entry<String, ISEPlayBlock> entry : set) {
                        // A play block is terminal only when it owns no interactive block and has
                        // no end action, or an end action with a null or empty action list.
                        if (interactBlocksByPlayBlock.get(entry.getKey()) == null) {
                            // play block with no interactive block and no end action
                            // is added to terminalPlayBlocks
                            pb = playBlocksById.get(entry.getKey());
                            bd = pb.getBlockData();
                            endAction = bd.getEndAction();
                            if(endAction != null) {
                               List<InteractAction> actionList =endAction.getActionList();
                               if(actionList != null && actionList.size() != 0) {
                                    continue;
                               }
                            }
                            terminalPlayBlocks.put(entry.getKey(), pb);
                        }
                    }
            }
        }
    }

    /**
     * Result keeps preload list order, and unknown play block ids are dropped. The preload time is
     * written onto the shared play block instance, so it also changes the block returned by other
     * lookups.
     */
    public List<ISEPreloadInfo> getInteractBlockPreloadList(ISEInteractBlockInfo ibInfo) {
        List<ISEPreloadInfo> result = new ArrayList<ISEPreloadInfo>();
        InteractInteractiveBlockData ibData = ibInfo.getBlockData();
        ArrayList<InteractPreloadBlockInfo> preloadList = ibData.getPreloadBlockInfoList();
        if (preloadList != null) {
            ISEPlayBlock pb;
            for (InteractPreloadBlockInfo preInfo : preloadList) {
                pb = getPlayBlockById(preInfo.getPlayerBlockid());
                if (pb != null) {
                    LogUtils.i(logTag,
                            "getInteractBlockPreLoadList preload tvid:"
                                    + pb.getFileName());
                    result.add(pb);
                    pb.setPreloadTime(preInfo.getPreLoadTime());
                }
            }
        }
        return result;
    }

    private void fillMetaText(InteractUIInfoParam infoParam, ISEInteractBlockInfo interactBlock) {
        
        List<InteractUIParamMetas> metaParams = infoParam.getInteractUIParamMetasList();
        if (metaParams != null && metaParams.size() > 0) {
            LogUtils.i(logTag,
                    "meta param size:"+metaParams.size());
            // Only the first meta entry becomes the title; later ones are ignored.
            interactBlock.setTitle(metaParams.get(0).getText());
        }
    
	}

    private void fillBasicUi(InteractUIInfoParam infoParam, ISEInteractBlockInfo interactBlock) {

        fillMetaText(infoParam, interactBlock);

        List<InteractUIParamBtns> btnParams = infoParam.getInteractUIParamBtnsList();
        if (btnParams != null) {
            LogUtils.i(logTag,
                    "btns params size:"+btnParams.size());
            ISEButtonInfo btnInfo;
            for (InteractUIParamBtns params : btnParams) {
                btnInfo = new ISEButtonInfo(params, interactBlock.getBlockId());
                LogUtils.i(logTag, "add btn:" + params.getText());

                // Every button is appended in list order.
                interactBlock.getButtonList().add(btnInfo);
            } 
        }

        List<InteractUIParamCtrls> ctlsParams = infoParam.getInteractUIParamCtrls();
        if (ctlsParams != null && ctlsParams.size() > 0) {
            for (InteractUIParamCtrls ctrl : ctlsParams) {
                // Only the first COUNTDOWN control is used.
                if ("COUNTDOWN".equals(ctrl.getControlType())) {
                    interactBlock.setUiParamCtrls(ctrl);
                    break;
                }

            }
        }
    }
    
    private void fillUiType2(InteractUIInfoParam infoParam, ISEInteractBlockInfo interactBlock) {
    
    	fillBasicUi(infoParam, interactBlock);
	}
    
    private void fillUiType3(InteractUIInfoParam infoParam, ISEInteractBlockInfo interactBlock) {
        
        fillBasicUi(infoParam, interactBlock);
	}
    
    private void fillUiType4(InteractUIInfoParam infoParam, ISEInteractBlockInfo interactBlock) {
        
        fillBasicUi(infoParam, interactBlock);
	}
    
    private void fillImageUi(InteractUIInfoParam infoParam, ISEInteractBlockInfo interactBlock) {

        fillMetaText(infoParam, interactBlock);
        
        //1 button
        List<InteractUIParamBtns> btnParams = infoParam.getInteractUIParamBtnsList();
        if (btnParams != null && btnParams.size() > 0) {
            LogUtils.i(logTag,
                    "btns params size:"+btnParams.size());
            ISEButtonInfo btnInfo;
            // Only the first button is used.
            InteractUIParamBtns params = btnParams.get(0);
            btnInfo = new ISEButtonInfo(params, interactBlock.getBlockId());
            LogUtils.i(logTag, "add btn:" + params.getText());
            interactBlock.getButtonList().add(btnInfo);
        }
        
        //1 image
        List<InteractUIParamImgs> imgParams = infoParam.getInteractUIParamImgsList();
        // Needs at least two images because only the image at index 1 is shown; index 0 is never
        // used.
        if (imgParams != null && imgParams.size() > 1) {
            LogUtils.i(logTag,
                    "img params size:"+imgParams.size());
            ISEImgInfo imgInfo;
            InteractUIParamImgs params = imgParams.get(1);
            LogUtils.i(logTag, "index 1 img:" + params.getUrl());
            
            imgInfo = new ISEImgInfo(params, scriptModel);
            interactBlock.getImgList().add(imgInfo);
        }
        
        List<InteractUIParamCtrls> ctlsParams = infoParam.getInteractUIParamCtrls();
        if (ctlsParams != null && ctlsParams.size() > 0) {
            for (InteractUIParamCtrls ctrl : ctlsParams) {
                if ("COUNTDOWN".equals(ctrl.getControlType())) {
                    interactBlock.setUiParamCtrls(ctrl);
                    break;
                }
            }
        }
    }
    
    private void fillUiType13(InteractUIInfoParam infoParam, ISEInteractBlockInfo interactBlock) {
        fillBasicUi(infoParam, interactBlock);
}
    
    private void fillUiType14(InteractUIInfoParam infoParam, ISEInteractBlockInfo interactBlock) {
        fillBasicUi(infoParam, interactBlock);
}

    private void fillPlayerCtrlUi(InteractUIInfoParam infoParam, ISEInteractBlockInfo interactBlock) {
        
        fillMetaText(infoParam, interactBlock);
        
        List<InteractUIParamBtns> btnParams = infoParam.getInteractUIParamBtnsList();
        // Needs at least two buttons because the first one is always skipped.
        if (btnParams != null && btnParams.size() > 1) {
            LogUtils.i(logTag,
                    "btns params size:"+btnParams.size());
            ISEButtonInfo btnInfo;
            
            //skip the first button
            for(int i  = 1; i < btnParams.size(); i++) {
                 InteractUIParamBtns params = btnParams.get(i);
                 btnInfo = new ISEButtonInfo(params, interactBlock.getBlockId());
                 LogUtils.i(logTag, "add btn:" + params.getText());

                 interactBlock.getButtonList().add(btnInfo);
            }
        }

        List<InteractUIParamCtrls> ctlsParams = infoParam.getInteractUIParamCtrls();
        if (ctlsParams != null && ctlsParams.size() > 0) {
            ISEPlayCtrlsButtonInfo ctrlBtnInfo = null;
            for(InteractUIParamCtrls ctrls : ctlsParams) {
                
                 // PLAYER controls are appended as buttons after the regular buttons.
                 if("PLAYER".equals(ctrls.getControlType())) {
                     ctrlBtnInfo = new ISEPlayCtrlsButtonInfo(ctrls, interactBlock.getBlockId());
                     interactBlock.getButtonList().add(ctrlBtnInfo);
                 }
                 // if this ctrl param is COUNTDOWN TYPE, fill interact countdown ui control param
                 if("COUNTDOWN".equals(ctrls.getControlType())) {
                     interactBlock.setUiParamCtrls(ctrls);
                 }
            }            
        }        
    }    

    /**
     * isShowAnimation doubles as the "already filled" flag. The fill methods append to the button
     * and image lists, so filling twice would duplicate entries.
     */
    public synchronized void fillUiInfo(ISEInteractBlockInfo interactBlock) {

        LogUtils.i(logTag, "start fill ui info for interact block:"
                + interactBlock.getBlockId() + ",is filled:"
                + interactBlock.isShowAnimation() + ",uiType:"
                + interactBlock.getInteractUIType());

        if (interactBlock.isShowAnimation()) {
            return;// already filled
        }
        // Read only for logging; it does not affect which fill runs.
        int interactType = playerState.getInteractType();
        LogUtils.i(logTag, "fill ui info interactType:" + interactType);

        if (scriptModel != null) {
            InteractUIInfoParam infoParam = scriptModel.getInteractUIInfoParam(interactBlock
                    .getBlockId());
            LogUtils.i(logTag, "ui info:" + infoParam);
            
            if (infoParam != null) {
                
                InteractInteractiveBlockData iData = interactBlock.getBlockData();
                if (iData != null && iData.getUIInfo() != null) {
                    
                    String uiType = iData.getUIInfo().getLuaid();
                    LogUtils.i(logTag,"ui type:"+uiType);
                    /**
                     *  UI0001 = lua001;
                     *  UI0002 = lua002;
                     *  UI0005	player control buttons;
                     *  UI0011	one button + title + one image;
                     */
                    if("UI0001".equals(uiType) || "lua001".equals(uiType)) {
                        fillBasicUi(infoParam, interactBlock);
                    } else if("UI0002".equals(uiType) || "lua002".equals(uiType)) {
                        fillUiType2(infoParam, interactBlock);
                    }
                    else if ("UI0003".equals(uiType)) {
                        fillUiType3(infoParam, interactBlock);
                    } else if ("UI0004".equals(uiType)) {
                        fillUiType4(infoParam, interactBlock);
                    } else if ("UI0005".equals(uiType)) {
                        fillPlayerCtrlUi(infoParam, interactBlock);
                    } else if ("UI0011".equals(uiType)) {
                        fillImageUi(infoParam, interactBlock);
                    } else if ("UI0013".equals(uiType)) {
                        fillUiType13(infoParam, interactBlock);
                    } else if ("UI0014".equals(uiType)) {
                        fillUiType14(infoParam, interactBlock);
                    } 
                }
            }
        }
        LogUtils.i(logTag, "btns info size:"+ interactBlock.getButtonList().size());
        // Set even when nothing was filled (no model, no UI info or an unknown ui type), so a
        // failed fill is not retried on later calls.
        interactBlock.setShowAnimation(true);
    }

    /*
     * FindInteractBlock
     */
    public synchronized ISEBlockType getNextInvalidBlock() {
        ISEBlockType result = null;
        String currentTvId = playerState.getTvid();
        if (TextUtils.isEmpty(currentTvId)) {
            return result;
        }

        LogUtils.i(logTag, "in getNextInvalidBlock current play block tv id:"
                + currentTvId);

        ISEPlayBlock pb = playBlocksByFileName.get(currentTvId);
        if (pb == null) {
            LogUtils.i(logTag, "no play block match tvId:" + currentTvId);
            return null;
        }

        LogUtils.i(logTag, "in getNextInvalidBlock current play block id:"
                + pb.getBlockId());

        TreeMap<Integer, ISEInteractBlockInfo> interactBlockmap = interactBlocksByPlayBlock
                .get(pb.getBlockId());

        LogUtils.i(logTag, "interactBlockmap :" + interactBlockmap);

        if (interactBlockmap == null || interactBlockmap.size() == 0) {
            ISEPlayBlock pb2 = getPlayBlockFromEndAction(pb);
            if (pb2 == null) {
                LogUtils.i(logTag, "no play block from end action111!");
            } else {
                // The follow-on play block gets the current play block id as its text, so the
                // caller can tell which block it came from.
                pb2.setText(pb.getBlockId());
                result = pb2;
            }
            return result;
        }

        int currentPosition = playerState.getCurrentPosition();
        LogUtils.i(logTag,
                "interactBlockmap size:" + interactBlockmap.size());
        LogUtils.i(logTag,
                "get next interact block current position:" + currentPosition);
        Set<Entry<Integer, ISEInteractBlockInfo>> set = interactBlockmap.entrySet();
        for (Entry<Integer, ISEInteractBlockInfo> entry : set) {
            LogUtils.i(logTag,
                    "interact startTime:" + entry.getKey());
            if (entry.getKey() > currentPosition) {
                // find it
                result = entry.getValue();
                this.fillUiInfo((ISEInteractBlockInfo) result);
                return result;
            }
        }
        // no more block
        LogUtils.i(logTag, "no suitable interact block");
        ISEPlayBlock pb2 = this.getPlayBlockFromEndAction(pb);
        if (pb2 == null) {
            LogUtils.i(logTag, "no next play block from end action222");
        } else {
            pb2.setText(pb.getBlockId());
            result = pb2;
        }
        return result;
    }

    private synchronized ISEPlayBlock getPlayBlockFromSwitch(
            InteractActionSwitchVideo sapi) {
        ISEPlayBlock result = null;
        LogUtils.i(logTag,
                "nextPlayBlock id:" + sapi.getNextPlayBlockid());
        ISEPlayBlock pb = playBlocksById.get(sapi.getNextPlayBlockid());
        if (pb == null) {
            LogUtils.i(logTag, "nextPlayBlock is null");
        } else {
            result = pb;
            // Mutates the shared block in playBlocksById, so these times stay on it until another
            // switch or condition overwrites them.
            result.setInsertToTime(sapi.getInsertToTime());
            result.setNextPlayTime(sapi.getNextPlayTime());
        }
        return result;
    }
    
    /**
     * Returns the live list rather than a copy.
     */
    private synchronized List<Pair<String,String>> getGlobalVars() {
        return globalVars;
    }

    private synchronized ISEPlayBlock getPlayBlockFromConditions(
            InteractActionConditionSwitch sapi) {
        ISEPlayBlock result = null;
        LogUtils.i(logTag,
                "in getPlayBlockFromConditionSwitch");
        List<InteractCondition> conditions = sapi.getInteractConditions();
        if (conditions != null && conditions.size() > 0) {
            
            
            boolean isMatch = false;
            String expressType = null; 
            String express = null;
            String expressPara = null;
            // Conditions are tried in list order and the first match wins. Entries lacking a type
            // or expression are skipped, and types other than max, min or condition never match.
            for (InteractCondition ic : conditions) {
                expressType = ic.getExpressType();
                express = ic.getExpress();
                expressPara = ic.getExpressPara();
                if(TextUtils.isEmpty(expressType) || TextUtils.isEmpty(express)) {
                    continue;
                }
                
                isMatch = false;

                if("max".equals(ic.getExpressType()) || "min".equals(ic.getExpressType())) {
                    isMatch =  ScriptConditionEvaluator.isMinMaxMatch(
                         expressType, express, expressPara, getGlobalVars());
                }else if("condition".equals(expressType)) {
                    isMatch = ScriptConditionEvaluator.checkConditions(express, getGlobalVars());
                }
                
                if(isMatch) {
                    String playBlockId = ic.getNextPlayBlockId();
                    ISEPlayBlock pb = playBlocksById.get(playBlockId);
                    if (pb == null) {
                        break;
                    }
                    // Like the plain switch, this writes the times onto the shared play block
                    // instance.
                    pb.setInsertToTime(ic.getInsertToTime());
                    pb.setNextPlayTime(ic.getNextPlayTime());
                    result = pb;
                    break;
                }
                
            }
        }
        return result;
    }

    /**
     * Returns the active block if present. Otherwise it takes the block from the recycled map and
     * registers it again in both active maps. A recycled block without an owning play block yields
     * null and is not restored. The recycled entry itself is left in place.
     */
    public synchronized ISEInteractBlockInfo recoverInteractBlock(
            String interactBlockId) {
        LogUtils.i(logTag,
                  "recovery interact block id:"+interactBlockId);
        ISEInteractBlockInfo result = null;
        if (TextUtils.isEmpty(interactBlockId)) {
            LogUtils.i(logTag,
                     "int tryRecoveryInteractBlock block id is null");
            return result;
        }
        result = interactBlocks.get(interactBlockId);
        if (result != null) {
            LogUtils.i(logTag,
                    "int tryRecoveryInteractBlock no need recovery!");
            return result;
        }
        result = recycledInteractBlocks.get(interactBlockId);
        if (result == null) {
            LogUtils.i(logTag, "cannt recovery block:"
                    + interactBlockId);
            return result;
        }
        String belongPlayBlockId = result.getInPlayBlockId();
        // add interact blocks
        if (TextUtils.isEmpty(belongPlayBlockId)) {
            result = null;
        } else {
            interactBlocks.put(interactBlockId, result);
            // update interactBlocksByPlayBlock
            TreeMap<Integer, ISEInteractBlockInfo> theTreeMap = interactBlocksByPlayBlock
                    .get(belongPlayBlockId);
            if (theTreeMap == null) {
                theTreeMap = new TreeMap<Integer, ISEInteractBlockInfo>();
                interactBlocksByPlayBlock.put(belongPlayBlockId, theTreeMap);
            }
            theTreeMap.put(result.getStartTime(), result);
        }

        return result;
    }

    public ISEPlayBlock getPlayBlockByAction(InteractAction api) {
        LogUtils.i(logTag,
                "getISEPlayBlockByInteractAction action:" + api);
        ISEPlayBlock result = null;
        // Only switch-video and condition-switch actions lead to a play block; any other action
        // type returns null.
        if (api instanceof InteractActionSwitchVideo
                || api instanceof InteractActionConditionSwitch) {
            if (api instanceof InteractActionSwitchVideo) {
                result = getPlayBlockFromSwitch((InteractActionSwitchVideo) api);
            } else if (api instanceof InteractActionConditionSwitch) {
                result = getPlayBlockFromConditions((InteractActionConditionSwitch) api);
            }
        }
        return result;
    }

    /**
     * Only the first action of the end action list is considered.
     */
    private ISEPlayBlock getPlayBlockFromEndAction(ISEPlayBlock pb) {
        ISEPlayBlock result = null;
        InteractPlayBlockData bd = pb.getBlockData();
        if (bd != null) {
            InteractPlayBlockData.EndAction endAction = bd.getEndAction();
            LogUtils.i(logTag, "getPlayBlockFromPlayBlockEndAction endAction:"
                    + endAction);
            if (endAction != null) {
                List<InteractAction> iactions = endAction.getActionList();
                if (iactions != null && iactions.size() != 0) {
                    InteractAction iapi = iactions.get(0);
                    LogUtils.i(logTag,
                            "getPlayBlockFromPlayBlockEndAction action:" + iapi);
                    result = getPlayBlockByAction(iapi);
                }

            }
        }

        return result;
    }

    public synchronized ISEPlayBlock getPlayBlockById(String id) {
        return playBlocksById.get(id);
    }
    
    public synchronized ISEPlayBlock getPlayBlockByFileName(String tvId) {
        return playBlocksByFileName.get(tvId);
    }

    /**
     * Empty id gives null. Falls back to recycled blocks, so the result may not be in the active
     * maps.
     */
    public synchronized ISEInteractBlockInfo getInteractBlockById(String id) {
    	ISEInteractBlockInfo interactBlockContent = null;
        if(TextUtils.isEmpty(id)){
        	return interactBlockContent;
        }
    	
    	interactBlockContent = interactBlocks.get(id);
        if (interactBlockContent == null) {
            // findRecycleInfo
            LogUtils.i(logTag,
                    "not found in origin map ,find from recyceled map!");
            interactBlockContent = recycledInteractBlocks.get(id);
        }
        return interactBlockContent;
    }

    public ISEValueHolder getCutAniInfo() {
        return cutAniInfo;
    }

    /**
     * Resets the lookup maps, lists and cut animation info before a different script is loaded.
     */
    private synchronized void clearData() {
        interactBlocks.clear();
        playBlocksById.clear();
        interactBlocksByPlayBlock.clear();
        playBlocksByFileName.clear();
        globalVars.clear();
        recycledInteractBlocks.clear();
        storyLineBlocks.clear();
        terminalPlayBlocks.clear();
        baseFileName = null;
        cutAniInfo = null;

    }

    /**
     * Releases only the script model; the loaded maps are kept.
     */
    public void release() {
        if (scriptModel != null) {
            scriptModel.release();
        }
    }

    /**
     * Reloads only when the id differs from the last loaded one; a repeated id keeps the current
     * data. Not synchronized, so the caller's thread blocks here for up to 20 seconds while both
     * requests run.
     */
    public void loadScript(String scriptId) {
        LogUtils.i(logTag, "on script event:" + scriptId);
        if (TextUtils.isEmpty(this.scriptId)
                || !this.scriptId.equals(scriptId)) {
            // different script arrived
            clearData();

            // Two counts: one from the script request (ready or failed) and one from the story
            // line request (success or result). Each callback counts down exactly once, so either
            // outcome releases the wait.
            final CountDownLatch latch = new CountDownLatch(2);
            final AtomicBoolean finished = new AtomicBoolean(false);
            final AtomicReference<InteractVideoJsonData> jar = new AtomicReference<InteractVideoJsonData>();
            scriptModel = new InteractScriptModel(scriptId, scriptDir,
                    context);
            final AtomicReference<List<IVStoryLineBlockBean>> storyLine = new AtomicReference<List<IVStoryLineBlockBean>>();

            LogUtils.i(logTag,
                    "onScript event requestScript");
            scriptModel.requestScript(new IInteractScriptJsonDataListener() {
                
                @Override
                public void onJsonReady(String id, InteractVideoJsonData jsonData) {
                    LogUtils.i(logTag, "onJsonReady:"+jsonData);
                    // Set before the count down, so the value is visible once the waiting thread
                    // returns from await.
                    jar.set(jsonData);
                    latch.countDown();
                    LogUtils.i(logTag, "onJsonReady countdown");
                }
                
                @Override
                public void onFailed(String id, String message) {
                 
                    latch.countDown();
                    LogUtils.i(logTag, "onJsonReady fail countdown");
                }
            });
            
            // The recorder is acquired once here and released in both callbacks, whichever of the
            // two is called.
            IVHistoryRecorderManager.getInstance().acquireRecorder().queryStoryLineBlocks(playerState.getAlbumId(), playerState.getLaunchTvid(), new DataCallback<List<IVStoryLineBlockBean>>() {

                @Override
                public void onSuccess(List<IVStoryLineBlockBean> data) {
                    
                    LogUtils.i(logTag, "get storyline");
                    if(data != null && data.size() > 0) {
                        // An empty or null story line leaves the reference unset, so nothing is
                        // appended to storyLineBlocks.
                        storyLine.set(data);
                    }
                    IVHistoryRecorderManager.getInstance().releaseRecorder();
                    latch.countDown();
                    LogUtils.i(logTag, "get storyline countdown");
                }

                @Override
                public void onResult(int code, List<IVStoryLineBlockBean> blocks) {

                    LogUtils.i(logTag, "get storyline fail");
                    IVHistoryRecorderManager.getInstance().releaseRecorder();
                    latch.countDown();
                    LogUtils.i(logTag, "get storyline fail countdown");
                }
            });
            try {
                // Waits at most 20 * 1000 = 20000 ms. On timeout or interrupt it carries on with
                // whatever has arrived, so jar and storyLine may still be null.
                latch.await(20 * 1000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            finished.set(true);
            
            if(storyLine.get() != null) {
                storyLineBlocks.addAll(storyLine.get());
            }
            
            InteractVideoJsonData data = jar.get();

            LogUtils.i(logTag,
                    "after request json data:" + data);

            // scriptId is recorded only after script data arrives, so a failed or timed-out load
            // lets the next call with the same id try again.
            if (data != null) {
                this.scriptId = scriptId;
                loadVideoJson(data);
            }
        }
    }

}
