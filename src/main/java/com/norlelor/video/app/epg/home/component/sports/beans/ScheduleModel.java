package com.norlelor.video.app.epg.home.component.sports.beans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.app.epg.home.component.sports.utils.SportsUtils;

import java.io.Serializable;

public class ScheduleModel implements Serializable {
    /**
     * Fixed, so field changes must stay compatible with already serialized instances.
     */
    private static final long serialVersionUID = 5647107036296990396L;

    public int leagueType = 0;
    public String leagueTitle = "";
    public int homeScore = 0;
    public int homeDQScore = 0;

    public int guestScore = 0;
    public int guestDQScore = 0;
    public String group_name;
    public String img;

    public boolean delay = false;
    public String tag = "";
    public String tagColor = "";

    public String kdStr = "";
    public boolean canBuy = false;
    public boolean isDefault = false;

    public String homeName = "";
    public String homeName1 = "";
    public String guestName = "";
    public String guestName1 = "";

    public String homeIcon = "";
    public String guestIcon = "";

    public int matchSate = 0;
    public String matchId = "";

    public String liveQPID = "";
    public String dbQPID = "";
    public boolean hasHF = false;
    public boolean isFree = false;

    public String timeHour = "";
    public String timeTitle = "";

    public String leageName = "";
    public String roundStr = "";

    public String stateText = "";
    public String stateColor = "";
    public int stateFT = 30;

    public String action_string = "";
    public String payType = "";

    public boolean hasStream = false;
    public boolean hasDQ = false;

    public String clickEventStr = "";

    public int volumeCnt = 0;

    public String matchStartTimeV2 = "";
    public boolean isShowTime = true;

    /**
     * Every field is assigned from the JSON with getInt or getString defaults (0 or ""). Reusing
     * an instance therefore overwrites old values, except names and timeHour on the paths that
     * skip them. Any exception is printed and parsing stops, keeping the fields assigned so far.
     */
    public void parseModel(JSONObject jo) {
        try {

            leagueType = SportsUtils.getInt(jo, "league_type");
            homeScore = SportsUtils.getInt(jo, "home_club_score");
            guestScore = SportsUtils.getInt(jo, "guest_club_score");
            leagueTitle = SportsUtils.getString(jo, "league_title");
            // These flags are true only for the value 1, or boolean true, which getInt maps to 1.
            delay = SportsUtils.getInt(jo, "delay")  == 1;
            canBuy = SportsUtils.getInt(jo, "canBuy")  == 1;
            isDefault = SportsUtils.getInt(jo, "isDefault")  == 1;
            tag = SportsUtils.getString(jo, "tag");

            kdStr = SportsUtils.getString(jo, "list_match_info");
            homeIcon = SportsUtils.getString(jo, "homePicUrl");
            guestIcon = SportsUtils.getString(jo, "guestPicUrl");

            matchSate = SportsUtils.getInt(jo, "state");
            matchId = SportsUtils.getString(jo, "matchId");
            liveQPID = SportsUtils.getString(jo, "field_name");
            dbQPID = SportsUtils.getString(jo, "opta_id");
            // getString never returns null, so no null check is needed before equals.
            hasHF = !dbQPID.equals("");
            leageName = SportsUtils.getString(jo, "leagueChname");
            roundStr = SportsUtils.getString(jo, "round_ch_name");
            payType = SportsUtils.getString(jo, "isGuess");
            // Case-insensitive, e.g. "C" also makes isFree true.
            isFree = payType.toLowerCase().equals("c");

            group_name = SportsUtils.getString(jo, "group_name");
            img = SportsUtils.getString(jo, "img");
            String hName = SportsUtils.getString(jo, "homeTeamName");
            String gName = SportsUtils.getString(jo, "guestTeamName");

            // Spaces are removed before splitting, so "A / B" gives homeName "A" and homeName1
            // "B". When split yields other than two parts, e.g. "A/B/C" or "A/", the whole name
            // goes into homeName.
            hName = hName.replace(" ", "");
            gName = gName.replace(" ", "");

            if (hName.indexOf("/") >= 0) {
                String[] names = hName.split("/");
                if (names.length == 2) {
                    homeName = names[0];
                    homeName1 = names[1];
                } else {
                    homeName = hName;
                }
            } else
                homeName = hName;

            if (gName.indexOf("/") >= 0) {
                String[] names = gName.split("/");
                if (names.length == 2) {
                    guestName = names[0];
                    guestName1 = names[1];
                } else {
                    guestName = gName;
                }
            } else
                guestName = gName;

            if (canBuy == false) {
            }

            timeTitle = SportsUtils.getString(jo, "time_title");
            // timeHour is set only when the title has exactly two space-separated parts, e.g. "x
            // 20:00" gives "20:00". Otherwise it keeps its previous value.
            String[] timeList = timeTitle.split(" ");
            if (timeList != null && timeList.length == 2) {
                timeHour = timeList[1];
            }

            // Reset on every parse; only the not-started state uses 26.
            stateFT = 30;
            // delay forces state 3, so a delayed match shows the delayed text whatever state the
            // server sent. States outside 0 to 3 leave stateText and stateColor unchanged.
            if (delay) {
                matchSate = 3;
            }
            if (matchSate == 3) {
                stateText = "延期";
                stateColor = "#999999";
            } else if (matchSate == 0) {
                stateText = "未开始";
                stateColor = "#ffffff";
                stateFT = 26;
            } else if (matchSate == 1) {
                stateText = "比赛中";
                stateColor = "#ff6600";
            } else if (matchSate == 2) {
                // A finished match that has an opta_id shows the green replay label instead of the
                // ended label.
                if (hasHF) {
                    stateText = "回看";
                    stateColor = "#00BA11";
                } else {
                    stateText = "已结束";
                    stateColor = "#999999";
                }
            }
            {
                matchStartTimeV2 = SportsUtils.getString(jo, "matchStartTimeV2");
                if (!TextUtils.isEmpty(matchStartTimeV2)) {
                    // Every space becomes a line break, e.g. "a b" becomes "a\nb".
                    matchStartTimeV2 = matchStartTimeV2.replace(" ", "\n");
                }
                // True only for "1" or boolean true. A missing key gives false, even though the
                // field defaults to true.
                isShowTime = "1".equals(SportsUtils.getString(jo, "isShowTime"));

            }

            // Tests whether the key is present, so a home penalty score of 0 still sets hasDQ,
            // while both scores default to 0 when it is absent.
            hasDQ = !TextUtils.isEmpty(SportsUtils.getString(jo, "home_ps_score"));
            homeDQScore = SportsUtils.getInt(jo, "home_ps_score");
            guestDQScore = SportsUtils.getInt(jo, "guest_ps_score");

            try {
                JSONObject param = new JSONObject();

                JSONObject action = new JSONObject();
                action.put("jump_type", "native");
                // Only state 2 jumps to "lived"; every other state, including delayed (3), uses
                // "live". Both pass liveQPID as qipuId, with params nested as a JSON string.
                if (matchSate == 2) {
                    action.put("page_key", "lived");
                    param.put("qipuId", liveQPID);
                    action.put("params", param.toString());
                } else {
                    action.put("page_key", "live");
                    param.put("qipuId", liveQPID);
                    action.put("params", param.toString());

                }
                action.put("finish_self", "0");
                action_string = action.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }




}
