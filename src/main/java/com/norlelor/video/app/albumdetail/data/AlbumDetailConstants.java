/*
 * Plain string and int constants with no logic. Several tags are aliases of others with the same
 * text, so a panel looked up by either name is the same panel.
 */
package com.norlelor.video.app.albumdetail.data;

/**
 * Tags that name the detail page's and the player menu's content panels, the titles shown on
 * them, and the id and titles of the episode card.
 */
public class AlbumDetailConstants {
    /**
     * The id of the episode card.
     */
    public static final int EPISODE_CARD_ID = -1001;
    /**
     * Same text as TITLE_EPISODE; the two are separate constants, so changing one does not change
     * the other.
     */
    public static final String EPISODE_CARD_TITLE = "选集";
    public static final String KNOWLEDGE_DETAIL_TITLE = "课程详情";
    /**
     * Same text as TITLE_COURSE_LIST.
     */
    public static final String KNOWLEDGE_EPISODE_TITLE = "课程目录";

    /**
     * Tags are compared as strings, so any two constants with equal text stand for one panel. A
     * new tag needs text that no other tag uses, unless it is meant as an alias.
     */
    public static final String TAG_ALBUM_INFO = "album_info";
    public static final String TAG_ASSOCIATIVE = "associative";
    public static final String TAG_AUDIO_LANGUAGE = "audio_language";
    public static final String TAG_AUDIO_TRACK = "audio_track";
    public static final String TAG_AUDIO_TRACK_BTN = "audio_track_btn";
    public static final String TAG_BITSTREAM = "bitstream";
    /**
     * Alias of TAG_BITSTREAM with the identical string.
     */
    public static final String BITSTREAM_CONTENT_TAG = TAG_BITSTREAM;
    public static final String TAG_COMMON_SETTING = "common_setting";
    public static final String TAG_COURSE_LIST = "course_list";
    public static final String TAG_CURRENT_PLAYLIST = "current_playlist";
    /**
     * TAG_DETAIL is also "bitstream" rather than a tag of its own, so code comparing tags cannot
     * tell a detail panel from a bitstream panel.
     */
    public static final String TAG_DETAIL = TAG_BITSTREAM;
    public static final String TAG_DOLBY = "dolby";
    public static final String TAG_DOLBY_SWITCH = "dolby_switch";
    public static final String TAG_EPISODE = "episode";
    public static final String TAG_EPISODE_OR_PLAYLIST = "episode_or_playlist";
    public static final String TAG_INTER_RECOM = "inter_recom";
    public static final String TAG_JUMP_DETAIL = "jump_detail";
    public static final String TAG_JUST_LOOK = "just_look";
    public static final String TAG_MORE = "more";
    public static final String TAG_PANEL_PLAYLIST = "panel_playlist";
    public static final String TAG_PLAYLIST = "playlist";
    public static final String TAG_PLAY_NEXT = "play_next";
    public static final String TAG_PROGRAM = "program";
    public static final String TAG_RECOGNIZE = "recognize";
    public static final String TAG_RECOMMEND = "recommend";
    /**
     * TAG_RECOMMEND, TAG_RECOMMENDATION and TAG_RECOMMEND_EPISODES are three distinct strings, and
     * each names a different panel.
     */
    public static final String TAG_RECOMMENDATION = "recommendation";
    public static final String TAG_RECOMMEND_EPISODES = "recommend_episodes";
    public static final String TAG_RELATED = "related";
    public static final String TAG_SCREEN_RATIO = "screen_ratio";
    /**
     * TAG_SETTING equals TAG_SCREEN_RATIO, while TAG_SETTINGS ("settings") and TAG_COMMON_SETTING
     * are different strings; the trailing s matters.
     */
    public static final String TAG_SETTING = TAG_SCREEN_RATIO;
    public static final String TAG_SETTINGS = "settings";
    public static final String TAG_SINGLE_LOOP = "single_loop";
    public static final String TAG_SOURCE_EPISODES = "source_episodes";
    public static final String TAG_SPEED = "speed";
    public static final String TAG_SPEED_CARD = "speed_card";
    public static final String TAG_STAR = "star";
    public static final String TAG_STORY_LINE = "story_line";
    /**
     * TAG_TAGGED_VIDEO equals TAG_MORE.
     */
    public static final String TAG_TAGGED_VIDEO = TAG_MORE;
    public static final String TAG_TRAILER = "trailer";
    public static final String TAG_TRAILER_LIST = "trailer_list";

    /**
     * Titles shown on the panels. Not every tag has a title here; for example bitstream, recommend
     * and trailer have none.
     */
    public static final String TITLE_ASSOCIATIVE = "相关视频";
    public static final String TITLE_AUDIO_TRACK = "音轨";
    public static final String TITLE_COMMON_SETTING = "设置";
    public static final String TITLE_COURSE_LIST = "课程目录";
    public static final String TITLE_DETAIL = "详情";
    public static final String TITLE_DOLBY = "杜比音效";
    public static final String TITLE_EPISODE = "选集";
    public static final String TITLE_INTER_RECOM = "为你推荐";
    public static final String TITLE_JUMP_DETAIL = "查看详情";
    public static final String TITLE_JUST_LOOK = "只看TA";
    public static final String TITLE_PANEL_PLAYLIST = "播单";
    public static final String TITLE_PLAY_NEXT = "接下来播放";
    public static final String TITLE_RECOGNIZE = "识别";
    public static final String TITLE_SETTING = "画面设置";
    public static final String TITLE_SINGLE_LOOP = "单片循环";
    public static final String TITLE_SPEED = "倍速";
    public static final String TITLE_STORY_LINE = "剧情线";
}
