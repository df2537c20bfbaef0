package com.melvirex.pushservice.constants;

/**
 * 消息类型常量
 */
public class MessageType {
    /**
     * Not final: an assignment here changes the value every later reader sees.
     */
    public static byte SYS_TYPE = 0x01;
    public static byte USER_TYPE = 0x02;
    public static byte KEEPALIVE_TYPE = 0x05;
    public static byte IM_TYPE = 0x10;
}
