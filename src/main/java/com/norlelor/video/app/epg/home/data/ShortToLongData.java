package com.norlelor.video.app.epg.home.data;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Model for a JSON response. The underscore names such as has_next and next_params appear to
 * mirror the response's keys, so renaming a field or its accessors may stop that value from
 * binding.
 */
public class ShortToLongData {
   private String code;
   private String biCode;
   private int has_next;
   /**
    * Holds the session value read from the response.
    */
   private NextParams next_params;
   private Data data;
   private String biMsg;

   public String getCode() {
      return code;
   }

   public void setCode(String code) {
      this.code = code;
   }

   public int getHas_next() {
      return has_next;
   }

   public void setHas_next(int has_next) {
      this.has_next = has_next;
   }

   public String getBiCode() {
      return biCode;
   }

   public void setBiCode(String biCode) {
      this.biCode = biCode;
   }

   public String getBiMsg() {
      return biMsg;
   }

   public void setBiMsg(String biMsg) {
      this.biMsg = biMsg;
   }

   public NextParams getNext_params() {
      return next_params;
   }

   public void setNext_params(NextParams next_params) {
      this.next_params = next_params;
   }

   public Data getData() {
      return data;
   }

   public void setData(Data data) {
      this.data = data;
   }

   /**
    * Payload: the recommendation metadata and the list of Epg entries. Either may be null when the
    * key is absent.
    */
   public static class Data{

      private RecDataV2 recDataV2;

      private List<Epg> epg;

      public RecDataV2 getRecDataV2() {
         return recDataV2;
      }

      public void setRecDataV2(RecDataV2 recDataV2) {
         this.recDataV2 = recDataV2;
      }

      public List<Epg> getEpg() {
         return epg;
      }

      public void setEpg(List<Epg> epg) {
         this.epg = epg;
      }
   }
   public static class RecDataV2{

      /**
       * Kept as a raw JSONObject, so whatever keys it carries are stored without a fixed model.
       */
      private JSONObject pingBack;

      public JSONObject getPingBack() {
         return pingBack;
      }

      public void setPingBack(JSONObject pingBack) {
         this.pingBack = pingBack;
      }
   }
   /**
    * One entry of the list, pairing a RecItemV2 with a qipuId and a name.
    */
   public static class Epg{
      private RecItemV2 recItemV2;

      private String qipuId;

      private String name;

      public RecItemV2 getRecItemV2() {
         return recItemV2;
      }

      public void setRecItemV2(RecItemV2 recItemV2) {
         this.recItemV2 = recItemV2;
      }

      public String getQipuId() {
         return qipuId;
      }

      public void setQipuId(String qipuId) {
         this.qipuId = qipuId;
      }

      public String getName() {
         return name;
      }

      public void setName(String name) {
         this.name = name;
      }
   }
   /**
    * Per-item recommendation details. The int fields default to 0 when absent, which cannot be
    * told apart from an explicit 0.
    */
   public static class RecItemV2{
      private String id;

      private int rank;

      private int channel_id;

      private String reason;

      private Extension extension;

      private JSONObject pingBack;

      public String getId() {
         return id;
      }

      public void setId(String id) {
         this.id = id;
      }

      public int getRank() {
         return rank;
      }

      public void setRank(int rank) {
         this.rank = rank;
      }

      public int getChannel_id() {
         return channel_id;
      }

      public void setChannel_id(int channel_id) {
         this.channel_id = channel_id;
      }

      public String getReason() {
         return reason;
      }

      public void setReason(String reason) {
         this.reason = reason;
      }

      public Extension getExtension() {
         return extension;
      }

      public void setExtension(Extension extension) {
         this.extension = extension;
      }

      public JSONObject getPingBack() {
         return pingBack;
      }

      public void setPingBack(JSONObject pingBack) {
         this.pingBack = pingBack;
      }
   }
   /**
    * Extra display data for a RecItemV2. extra_reasons stays null when absent.
    */
   public static class Extension{
      private List<String> extra_reasons;
      private String video_id;
      private int icon_type;
      private String icon_name;

      public List<String> getExtra_reasons() {
         return extra_reasons;
      }

      public void setExtra_reasons(List<String> extra_reasons) {
         this.extra_reasons = extra_reasons;
      }

      public String getIcon_name() {
         return icon_name;
      }

      public void setIcon_name(String icon_name) {
         this.icon_name = icon_name;
      }

      public int getIcon_type() {
         return icon_type;
      }

      public void setIcon_type(int icon_type) {
         this.icon_type = icon_type;
      }

      public String getVideo_id() {
         return video_id;
      }

      public void setVideo_id(String video_id) {
         this.video_id = video_id;
      }
   }
   public static class NextParams{
      private String session;

      public String getSession() {
         return session;
      }

      public void setSession(String session) {
         this.session = session;
      }
   }
}
