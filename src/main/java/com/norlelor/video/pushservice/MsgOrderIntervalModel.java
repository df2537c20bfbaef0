package com.norlelor.video.pushservice;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

/**
 * Message order and interval config read by fastjson. Each JSONField name is the JSON key for its
 * field, and the initial values stay in place when a key is absent.
 */
public class MsgOrderIntervalModel {

	private int[] msgType;
	
	private int[] oldMsgType;
	
	private int[] newUser;
	
	private int[] oldUser;
	
	@JSONField(name = "msg_type102_config")
	public RecMsgConfigModel recMsgConfigModel;

	public void setMsgType(int[] msgType) {
		this.msgType = msgType;
	}

	public void setNewUser(int[] newUser) {
		this.newUser = newUser;
	}

	public void setOldUser(int[] oldUser) {
		this.oldUser = oldUser;
	}
	
	public int[] getMsgType() {
		return msgType;
	}

	public int[] getNewUser() {
		return newUser;
	}

	/**
	 * @return the oldMsgType
	 */
	public int[] getOldMsgType() {
	    return oldMsgType;
	}

	/**
	 * @param oldMsgType the oldMsgType to set
	 */
	public void setOldMsgType(int[] oldMsgType) {
	    this.oldMsgType = oldMsgType;
	}
	
	public int[] getOldUser() {
		return oldUser;
	}
	
	public int getFinishTimeNewUser() {
		return finishTimeNewUser;
	}

	public void setFinishTimeNewUser(int finishTimeNewUser) {
		this.finishTimeNewUser = finishTimeNewUser;
	}

	public int getFinishTimeOldUser() {
		return finishTimeOldUser;
	}

	public void setFinishTimeOldUser(int finishTimeOldUser) {
		this.finishTimeOldUser = finishTimeOldUser;
	}

	public int getFinishTimeInApp() {
		return finishTimeInApp;
	}

	public void setFinishTimeInApp(int finishTimeInApp) {
		this.finishTimeInApp = finishTimeInApp;
	}


	/**
	 * Used when the config omits these keys. For example, 24 * 60 * 60 = 86400.
	 */
	@JSONField(name = "FinishTimeNewUser")
	private int finishTimeNewUser = 24 * 60 * 60;
	
	@JSONField(name = "FinishTimeOldUser")
	private int finishTimeOldUser = 30;
	
	@JSONField(name = "FinishTimeInApp")
	private int finishTimeInApp = 30;

	@Override
	public String toString() {
		return "MsgOrderIntervalModel{" +
				"msgType=" + Arrays.toString(msgType) +
				", oldMsgType=" + Arrays.toString(oldMsgType) +
				", newUser=" + Arrays.toString(newUser) +
				", oldUser=" + Arrays.toString(oldUser) +
				", finishTimeNewUser=" + finishTimeNewUser +
				", finishTimeOldUser=" + finishTimeOldUser +
				", finishTimeInApp=" + finishTimeInApp +
				'}';
	}
	
    /**
     * Each entry is in minutes and is returned in milliseconds, so 10 gives 600000. Returns -1
     * when the list is null or index is past its end. The index must not be negative. The product
     * is computed in int before it is widened to long.
     */
    public long getOrderTime(boolean newUser, int index) {        
        if(newUser) {
        	if(this.newUser != null && this.newUser.length > index){
        		return this.newUser[index] * 60 * 1000;
        	}
        } else {
        	if(this.oldUser != null && this.oldUser.length > index){
        		return this.oldUser[index] * 60 * 1000;
        	}
        }
    	
        return -1l;
    }
    
    /**
     * Returns null if the config has no list for that user kind.
     */
    public int[] getOrderMsgType(boolean newUser) {
        return newUser ? msgType : oldMsgType;
    }
    
    /**
     * Used when no config is available. New users get intervals 0, 10 and 60 minutes (0, 600000
     * and 3600000 ms), and old users get only 0. The old-user type order leaves out 101 and 103.
     */
    public static MsgOrderIntervalModel createDefaultModel() {
    	MsgOrderIntervalModel msgOrderIntervalModel = new MsgOrderIntervalModel();
		int[] oldUser = {0};
		msgOrderIntervalModel.setMsgType(new int[]{4, 101, 103, 1, 3, 102, 2, 0});
		msgOrderIntervalModel.setOldMsgType(new int[]{4, 1, 3, 102, 2, 0});
		msgOrderIntervalModel.setNewUser(new int[]{0, 10, 60});
		msgOrderIntervalModel.setOldUser(oldUser);
		msgOrderIntervalModel.recMsgConfigModel = new RecMsgConfigModel();
		return msgOrderIntervalModel;
	}

}
