package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native media player (outside this project): the user that a player plays for.
 */
public class MctoPlayerUserInfo {
    public int user_type;
    public String passport_cookie;
    public String passport_id;
    public String user_mail;
    public String extend_info;
}
