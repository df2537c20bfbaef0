package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native media player (outside this project): the movie to play: its type, ids, start time, file,
 * charge and offline flags, the VRS data and the stream setting.
 */
public class MctoPlayerMovieParams {
    public int type;
    public String tvid;
    public String vid;
    public String cupid_vvid;
    public long start_time;
    public String filename;
    public boolean is_charge;
    public boolean is_video_offline;
    public String vrs_param;
    public String vrs_vd_data;
    public String extend_info;
    public MctoPlayerMovieSetting player_movie_setting;
}
