package com.melvirex.mqttv3.internal.comms;

public class MqttDirectException extends Exception {

    protected long msgId = 0;

    protected Object[] inserts = null;

    protected Throwable linkt = null;

    public MqttDirectException() {
    }

    public MqttDirectException(long msgNum, Object[] insertdata) {
        msgId = msgNum;
        inserts = insertdata;
    }

    public MqttDirectException(long msgNum, Object[] insertdata, Throwable cause) {
        msgId = msgNum;
        inserts = insertdata;
        linkt = cause;
    }

    public MqttDirectException(String msgId, Throwable throwable) {
        super(msgId);
        linkt = throwable;
    }

    /**
     * Returns only linkt, so a cause given through initCause is never reported; it stays null
     * unless a cause-taking constructor set it.
     */
    @Override
    public Throwable getCause() {
        return linkt;
    }

    public Object[] getInserts() {
        return inserts;
    }

    public long getMsgId() {
        return msgId;
    }

}
