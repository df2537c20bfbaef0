package com.norlelor.video.player.feature.pingback;

/**
 * Factories and constants for pingback key-value entries. Each nested class fixes one key string.
 * create pairs that key with a caller's value, and EMPTY pairs it with the empty string. Nothing
 * here checks the value, so null or any text goes straight to the PingbackEntry constructor.
 */
public class PingbackParams {

    // ****************************** Common pingback instances ******************************//

    // rt
    public static class RtParam {
        /**
         * RtParam has only this fixed entry and no create, so its value cannot vary through this
         * class.
         */
        public static final PingbackEntry DEFAULT = new PingbackEntry("rt", "i");
    }

    //ct
    public static class Ct {
        /**
         * Calling create above its declaration is legal, because the ordering rule covers forward
         * references to static fields, not static methods. Reading another static field by simple
         * name before its declaration would not compile.
         */
        public static final PingbackEntry EMPTY = create("");
        public static final PingbackEntry LOADED = create("160621_detailloaded");
        public static final PingbackEntry EXIT = create("160621_detailexit");
        public static final PingbackEntry BUFFERING = create("dbg_buffering_181229");
        /**
         * Each call allocates a new entry. The constants above are single shared instances,
         * created once when Ct is initialized.
         */
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("ct", value);
        }
    }

    //ri
    public static class Ri {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("ri", value);
        }
    }

    // content_type
    public static class ContentType2 {
        /**
         * The class name carries a 2, but the key sent is "content_type". Only the string literal
         * decides the key.
         */
        public static final PingbackEntry EMPTY = create("");
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("content_type", value);
        }
    }

    // rpage
    public static class Rpage {
        public static final PingbackEntry DETAIL = create("detail");
        public static final PingbackEntry PLAYER = create("player");
        
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("rpage", value);
        }
    }

    // e
    public static class E {
        /**
         * EMPTY writes the key "e" separately from create. Renaming the key means changing both
         * literals, or EMPTY and created entries will carry different keys. The same applies to
         * every class here that builds EMPTY with new PingbackEntry instead of create.
         */
        public static final PingbackEntry EMPTY = new PingbackEntry("e", "");

        public static final PingbackEntry create (String value) {
            return new PingbackEntry("e", value);
        }
    }

    // event_id
    public static class EventId {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("event_id", value);
        }
    }

    // itemlist
    public static class ItemList {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("itemlist", value);
        }
    }

    // s1
    public static class S1 {
        public static final PingbackEntry EMPTY = new PingbackEntry("s1", "");
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("s1", value);
        }
    }
    
    public static class Hcdn {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("hcdn", value);
        }
    }

    public static class Td {
        public static final PingbackEntry EMPTY = new PingbackEntry("td", "");
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("td", value);
        }
    }
    
    /**
     * TdAll writes "td_all", a key separate from Td's "td". EMPTY and create each spell it, so
     * both must change together.
     */
    public static class TdAll {
        public static final PingbackEntry EMPTY = new PingbackEntry("td_all", "");
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("td_all", value);
        }
    }
    
    /**
     * LocalTime has no EMPTY, so an empty value must come from create("").
     */
    public static class LocalTime {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("localtime", value);
        }
    }

    public static class Block {

        public static final PingbackEntry create (String value) {
            return new PingbackEntry("block", value);
        }

        /**
         * These constants follow create in the source, which is fine because they call a static
         * method rather than read a field.
         */
        public static final PingbackEntry DETAIL = create("detail");
        public static final PingbackEntry VIDEOLIST = create("videolist");
        public static final PingbackEntry REC = create("rec");
        public static final PingbackEntry SERIES = create("series");
        public static final PingbackEntry STAR = create("star");
        public static final PingbackEntry STARWORK = create("starwork");
}

    public static class Rseat {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("rseat", value);
        }

        public static final PingbackEntry PLAYER = create("player");
        public static final PingbackEntry FULLSCREEN = create("fullscreen");
        public static final PingbackEntry PAY = create("pay");
        public static final PingbackEntry FAV = create("fav");
        public static final PingbackEntry DELFAV = create("delfav");
        public static final PingbackEntry INTRODUCTION = create("introduction");
        public static final PingbackEntry COUPON = create("coupon");
        /**
         * This holds the empty value under the name EMPTY2. Rseat has no member named EMPTY, so
         * Rseat.EMPTY will not compile.
         */
        public static final PingbackEntry EMPTY2 = create("");
    }

    /**
     * Rfr has no create method, so these three entries are the only values this class can produce.
     */
    public static class Rfr {
        /**
         * The entries are built directly, so "rfr" is written three times and all three must
         * change together.
         */
        public static final PingbackEntry PLAYER = new PingbackEntry("rfr", "player");
        public static final PingbackEntry RESOURCE = new PingbackEntry("rfr", "resource");
        public static final PingbackEntry EMPTY = new PingbackEntry("rfr", "");
    }

    /**
     * The key is the single letter "r", distinct from RtParam's "rt" and Rpage's "rpage".
     */
    public static class RParam {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("r", value);
        }
    }

    // position
    public static class Position {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("position", value);
        }
    }

    // qpid
    public static class Qpid {
        public static final PingbackEntry EMPTY = new PingbackEntry("qpid", "");
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("qpid", value);
        }
    }

    // result
    public static class Result {
        public static final PingbackEntry EMPTY = new PingbackEntry("result", "");
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("result", value);
        }
    }

    // area
    public static class Area {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("area", value);
        }
    }

    // count
    public static class Count {
        public static final PingbackEntry EMPTY = new PingbackEntry("count", "");
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("count", value);
        }
    }

    // show_list
    public static class ShowList {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("show_list", value);
        }
    }

    // cardpostlist
    public static class CardPostList {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("cardpostlist", value);
        }
    }

    // cardid1
    public static class CardId1 {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("cardid1", value);
        }
    }

    // cardrank1
    public static class CardRank1 {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("cardrank1", value);
        }
    }

    public static class CardId {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("cardid", value);
        }
    }

    // cardRank
    public static class CardRank {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("cardrank", value);
        }
    }

    // alltm
    public static class AllTime {
        /**
         * The class is AllTime but the key is "alltm". Trace keys by the literal, not by the class
         * name.
         */
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("alltm", value);
        }
    }

    // bucket
    public static class Bucket {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("bucket", value);
        }
    }

    public static class Pt {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("pt", value);
        }
    }

    // session_id
    public static class SessionId {
        /**
         * EMPTY is built through create, so the key literal appears once and EMPTY cannot drift
         * from created entries.
         */
        public static final PingbackEntry EMPTY = create("");

        public static final PingbackEntry create (String value) {
            return new PingbackEntry("session_id", value);
        }
    }
    
    // now_speed
    public static class NowSpeed {
        public static final PingbackEntry EMPTY = create("");

        public static final PingbackEntry create (String value) {
            return new PingbackEntry("now_speed", value);
        }
    }

    // viptype
    public static class VipType {
        public static final PingbackEntry EMPTY = create("");

        public static final PingbackEntry create (String value) {
            return new PingbackEntry("viptype", value);
        }
    }

    // is1080p
    public static class Is1080p {
        public static final PingbackEntry EMPTY = create("");

        public static final PingbackEntry create (String value) {
            return new PingbackEntry("is1080p", value);
        }
    }

    // is4k
    public static class Is4k {
        public static final PingbackEntry EMPTY = create("");

        public static final PingbackEntry create (String value) {
            return new PingbackEntry("is4k", value);
        }
    }

    // line
    public static class Line {
        public static final PingbackEntry EMPTY = create("");

        public static final PingbackEntry create (String value) {
            return new PingbackEntry("line", value);
        }
    }

    //p_module
    public static class PModule {
        /**
         * EMPTY and create both spell "p_module". Keep them identical.
         */
        public static final PingbackEntry EMPTY = new PingbackEntry("p_module", "");

        public static final PingbackEntry create (String value) {
            return new PingbackEntry("p_module", value);
        }
    }

    // s4
    public static class S4 {
        public static final PingbackEntry EMPTY = new PingbackEntry("s4", "");

        public static final PingbackEntry create (String value) {
            return new PingbackEntry("s4", value);
        }
    }

    // s3
    public static class S3 {
        public static final PingbackEntry EMPTY = new PingbackEntry("s3", "");

        public static final PingbackEntry create (String value) {
            return new PingbackEntry("s3", value);
        }
    }

    // s2
    public static class S2 {
        public static final PingbackEntry EMPTY = new PingbackEntry("s2", "");

        public static final PingbackEntry create (String value) {
            return new PingbackEntry("s2", value);
        }
    }

    // qy_prv
    public static class QyPrv {
        public static final PingbackEntry EMPTY = new PingbackEntry("qy_prv", "");

        public static final PingbackEntry create (String value) {
            return new PingbackEntry("qy_prv", value);
        }
    }

    // now_ep
    public static class NowEp {
        public static final PingbackEntry EMPTY = new PingbackEntry("now_ep", "");

        public static final PingbackEntry create (String value) {
            return new PingbackEntry("now_ep", value);
        }
    }

    // now_c2
    public static class NowC2 {
        public static final PingbackEntry EMPTY = new PingbackEntry("now_c2", "");

        public static final PingbackEntry create (String value) {
            return new PingbackEntry("now_c2", value);
        }
    }

    // now_qpid
    public static class NowQpid {
        public static final PingbackEntry EMPTY = new PingbackEntry("now_qpid", "");

        public static final PingbackEntry create (String value) {
            return new PingbackEntry("now_qpid", value);
        }
    }

    // now_c1
    public static class NowC1 {
        public static final PingbackEntry EMPTY = new PingbackEntry("now_c1", "");

        public static final PingbackEntry create (String value) {
            return new PingbackEntry("now_c1", value);
        }
    }

    // c1
    public static class C1 {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("c1", value);
        }
    }

    // c2
    public static class C2 {
        public static final PingbackEntry EMPTY = new PingbackEntry("c2", "");

        public static final PingbackEntry create (String value) {
            return new PingbackEntry("c2", value);
        }
    }

    // st
    public static class St {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("st", value);
        }

        /**
         * START and END are shared fixed values. create still accepts any other string for the
         * same key.
         */
        public static final PingbackEntry START = create("start");
        public static final PingbackEntry END = create("end");
    }

    // ec
    public static class Ec {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("ec", value);
        }
    }

    // bstp
    public static class Bstp {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("bstp", value);
        }

        /**
         * Values are always strings. ONE carries the text "1".
         */
        public static final PingbackEntry ONE = create("1");
    }

    // pfec
    public static class Pfec {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("pfec", value);
        }
    }

    // isplayerstart pingback
    public static class IsPlayerStart {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("isplayerstart", value);
        }
    }

    // qtcurl
    public static class Qtcurl {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("qtcurl", value);
        }

        /**
         * Shared instances for three fixed values. Other values go through create and get a new
         * entry each call.
         */
        public static final PingbackEntry DETAIL = create("detail");
        public static final PingbackEntry PLAYER = create("player");
        public static final PingbackEntry AIPLAYING = create("aiplaying");
    }

    public static class IsPrevue {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("isprevue", value);
        }

        public static final PingbackEntry EMPTY = create("");
    }

    // RecomList
    public static class RecomList {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("recom_list", value);
        }
    }

    // RSource
    public static class RSource {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("r_source", value);
        }
    }

    // SortType
    public static class SortType {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("sort_type", value);
        }
    }

    // HwVersub
    public static class HwVersub {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("hwversub", value);
        }
    }

    // McntParam
    public static class McntParam {
        /**
         * The key is "mcnt". The Param suffix is not part of it.
         */
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("mcnt", value);
        }
    }

    // CeParam
    public static class CeParam {
        /**
         * The key is "ce". The Param suffix is not part of it.
         */
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("ce", value);
        }
    }

    // TimeMark
    public static class TimeMark {
        /**
         * The class is TimeMark but the key written is "tm".
         */
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("tm", value);
        }
    }

    // IsZc
    public static class IsZc {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("is_zc", value);
        }
    }

    // IsVip
    public static class IsVip {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("is_vip", value);
        }
    }

    // HdType
    public static class HdType {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("hd_type", value);
        }
    }

    // HdId
    public static class HdId {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("hd_id", value);
        }
    }

    // AlbumId
    public static class AlbumId {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("album_id", value);
        }
    }

    // IsKnowledge
    public static class IsKnowledge {
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("is_knowledge", value);
        }
    }

    // Cast2
    public static class Cast2 {
        /**
         * The key is "cast" despite the class name. ClickParams and ShowParams expose it as
         * CastAlias.
         */
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("cast", value);
        }
    }

    // NextEpisode
    public static class NextEpisode {
        /**
         * The class is NextEpisode but the key written is "nextepi".
         */
        public static final PingbackEntry create (String value) {
            return new PingbackEntry("nextepi", value);
        }
    }

    public static class AdParams {
        public static class AdEngineType {
            /**
             * This fixed entry is AdEngineType's only member, and there is no create, so its value
             * cannot be changed through this class.
             */
            public static final PingbackEntry ENGINE_TYPE = new PingbackEntry("ad_engine_type", "7");
        }
        public static class AdUseTime {
            public static final PingbackEntry create (String value) {
                return new PingbackEntry("ad_use_time", value);
            }
        }

        public static class AdStarted {
            public static final PingbackEntry create (String value) {
                return new PingbackEntry("ad_started", value);
            }
        }

        public static class AdExt {
            public static final PingbackEntry create (String value) {
                return new PingbackEntry("ad_ext", value);
            }
        }

        public static class AdSt {
            public static final PingbackEntry create (String value) {
                return new PingbackEntry("ad_st", value);
            }
        }

       /**
        * This alias declares nothing, so AdHwVersubAlias.create is HwVersub.create and builds the
        * plain "hwversub" key.
        */
       public static class AdHwVersubAlias extends PingbackParams.HwVersub {}
    }

   /**
    * Alias classes inherit only static names. TdCtParams.TdAlias.EMPTY is the very field Td.EMPTY,
    * not a copy. Naming it through the alias initializes Td, not the alias class.
    */
   public static class TdCtParams {
       public static class TdAlias extends PingbackParams.Td {}
       public static class CtAlias extends PingbackParams.Ct {}
   }
   
   /**
    * Every static member of Ct can be reached through CtAlias, so PlayerStartParams.CtAlias also
    * exposes LOADED, EXIT and BUFFERING, not only create.
    */
   public static class PlayerStartParams {
     public static class IsPlayerStartAlias extends PingbackParams.IsPlayerStart {}
     public static class StAlias extends PingbackParams.St{}
     public static class TdAlias extends PingbackParams.Td{}
     public static class CtAlias extends PingbackParams.Ct{}
   }
   
   /**
    * These aliases add no keys or values of their own. A key can be reached under this group only
    * if an alias for it is listed here. Each alias needs its parent to stay non-final with an
    * accessible no-argument constructor, or the alias will not compile.
    */
   public static class ClickParams {
       public static class NowQpidAlias extends PingbackParams.NowQpid{}
       public static class RSourceAlias extends PingbackParams.RSource{}
       public static class SortTypeAlias extends PingbackParams.SortType{}
       public static class RecomListAlias extends PingbackParams.RecomList{}
       public static class IsVipAlias extends PingbackParams.IsVip{}
       public static class HdTypeAlias extends PingbackParams.HdType{}
       public static class HdIdAlias extends PingbackParams.HdId{}
       public static class AlbumIdAlias extends PingbackParams.AlbumId{}
       public static class IsKnowledgeAlias extends PingbackParams.IsKnowledge{}
       public static class CastAlias extends PingbackParams.Cast2{}
       public static class NextEpisodeAlias extends PingbackParams.NextEpisode{}
       public static class PositionAlias extends PingbackParams.Position{}
       public static class ResultAlias extends PingbackParams.Result{}
       public static class ShowListAlias extends PingbackParams.ShowList{}
       public static class CardPostListAlias extends PingbackParams.CardPostList{}
       public static class CardId1Alias extends PingbackParams.CardId1{}
       public static class CardRank1Alias extends PingbackParams.CardRank1{}
       public static class CardIdAlias extends PingbackParams.CardId{}
       public static class CardRankAlias extends PingbackParams.CardRank{}
       public static class BucketAlias extends PingbackParams.Bucket{}
       public static class ItemListAlias extends PingbackParams.ItemList{}
       public static class EventIdAlias extends PingbackParams.EventId{}
       public static class AreaAlias extends PingbackParams.Area{}
       public static class SessionIdAlias extends PingbackParams.SessionId{}
       public static class VipTypeAlias extends PingbackParams.VipType{}
       public static class NowC1Alias extends PingbackParams.NowC1{}
       public static class Is1080pAlias extends PingbackParams.Is1080p{}
       public static class Is4kAlias extends PingbackParams.Is4k{}
       public static class CountAlias extends PingbackParams.Count{}
       public static class RseatAlias extends PingbackParams.Rseat{}
       public static class LineAlias extends PingbackParams.Line{}
       public static class S1Alias extends PingbackParams.S1{}
       public static class PModuleAlias extends PingbackParams.PModule{}
       public static class S4Alias extends PingbackParams.S4{}
       public static class S3Alias extends PingbackParams.S3{}
       public static class S2Alias extends PingbackParams.S2{}
       public static class RParamAlias extends PingbackParams.RParam{}
       public static class QyPrvAlias extends PingbackParams.QyPrv{}
       public static class C2Alias extends PingbackParams.C2{}
       public static class BlockAlias extends PingbackParams.Block{}
       public static class TdAlias extends PingbackParams.Td{}
       public static class EAlias extends PingbackParams.E{}
       public static class QpidAlias extends PingbackParams.Qpid{}
       public static class QtcurlAlias extends PingbackParams.Qtcurl{}
       public static class C1Alias extends PingbackParams.C1{}
       public static class BstpAlias extends PingbackParams.Bstp{}
          public static class NowC2Alias extends PingbackParams.NowC2 {}
       public static class NowSpeedAlias extends PingbackParams.NowSpeed {}
       public static class RpageAlias extends PingbackParams.Rpage {}
       public static class RtAlias extends PingbackParams.RtParam {}
   }
   
   /**
    * ShowParams.TdAlias and ClickParams.TdAlias are distinct classes, but both resolve EMPTY and
    * create to Td. A change to Td therefore reaches every group at once.
    */
   public static class ShowParams {
       public static class RSourceAlias extends PingbackParams.RSource {}
       public static class PModuleAlias extends PingbackParams.PModule{}
       public static class S4Alias extends PingbackParams.S4{}
       public static class S3Alias extends PingbackParams.S3{}
       public static class SortTypeAlias extends PingbackParams.SortType{}
       public static class IsVipAlias extends PingbackParams.IsVip{}
       public static class HdIdAlias extends PingbackParams.HdId{}
       public static class HdTypeAlias extends PingbackParams.HdType{}
       public static class AlbumIdAlias extends PingbackParams.AlbumId{}
       public static class IsKnowledgeAlias extends PingbackParams.IsKnowledge{}
       public static class CastAlias extends PingbackParams.Cast2{}
       public static class CardPostListAlias extends PingbackParams.CardPostList{}
       public static class CardId1Alias extends PingbackParams.CardId1{}
       public static class CardRank1Alias extends PingbackParams.CardRank1{}
       public static class CardIdAlias extends PingbackParams.CardId{}
       public static class CardRankAlias extends PingbackParams.CardRank{}
       public static class EventIdAlias extends PingbackParams.EventId{}
       public static class BucketAlias extends PingbackParams.Bucket{}
       public static class AreaAlias extends PingbackParams.Area{}
       public static class AllTimeAlias extends PingbackParams.AllTime{}
       public static class PtAlias extends PingbackParams.Pt{}
       public static class SessionIdAlias extends PingbackParams.SessionId{}
       public static class NowSpeedAlias extends PingbackParams.NowSpeed{}
       public static class VipTypeAlias extends PingbackParams.VipType{}
       public static class S2Alias extends PingbackParams.S2{}
       public static class LineAlias extends PingbackParams.Line{}
       public static class NowEpAlias extends PingbackParams.NowEp{}
       public static class NowC2Alias extends PingbackParams.NowC2{}
       public static class NowQpidAlias extends PingbackParams.NowQpid{}
       public static class NowC1Alias extends PingbackParams.NowC1{}
       public static class TdAllAlias extends PingbackParams.TdAll{}
       public static class TdAlias extends PingbackParams.Td{}
       public static class S1Alias extends PingbackParams.S1{}
       public static class C2Alias extends PingbackParams.C2{}
       public static class C1Alias extends PingbackParams.C1{}
       public static class RpageAlias extends PingbackParams.Rpage{}
       public static class RseatAlias extends PingbackParams.Rseat{}
       public static class RtParamAlias extends PingbackParams.RtParam{}
       public static class BlockAlias extends PingbackParams.Block{}
       public static class RParamAlias extends PingbackParams.RParam{}
       public static class BstpAlias extends PingbackParams.Bstp{}
          public static class QpidAlias extends PingbackParams.Qpid {}
       public static class QtcurlAlias extends PingbackParams.Qtcurl {}
   }

   // Alias groups: the keys above gathered per pingback family, as ClickParams and ShowParams
   // do. A few extra constants name the values their senders use most.
   /** Keys of the detail page exit pingback. */
   public static class AliasGroupA {
       public static class CtAlias extends PingbackParams.Ct {
           public static final PingbackEntry PAGE_EXIT = EXIT;
       }
       public static class IsPlayerStartAlias extends PingbackParams.IsPlayerStart {}
       public static class StAlias extends PingbackParams.St {}
       public static class TdAlias extends PingbackParams.Td {}
   }
   /** Keys of the detail page loaded pingback. */
   public static class AliasGroupB {
       public static class CtAlias extends PingbackParams.Ct {
           public static final PingbackEntry PAGE_LOADED = LOADED;
       }
       public static class TdAlias extends PingbackParams.Td {}
   }
   /** Keys of block show pingbacks. */
   public static class AliasGroupC {
       public static class AlbumIdAlias extends PingbackParams.AlbumId {}
       public static class AreaAlias extends PingbackParams.Area {}
       public static class BlockAlias extends PingbackParams.Block {
           public static final PingbackEntry CARD = create("card");
       }
       public static class BstpAlias extends PingbackParams.Bstp {
           public static final PingbackEntry DEFAULT = ONE;
           public static final PingbackEntry ITEM = ONE;
           public static final PingbackEntry VALUE = ONE;
       }
       public static class BucketAlias extends PingbackParams.Bucket {}
       public static class C1Alias extends PingbackParams.C1 {}
       public static class C2Alias extends PingbackParams.C2 {}
       public static class CardId1Alias extends PingbackParams.CardId1 {}
       public static class CardIdAlias extends PingbackParams.CardId {}
       public static class CardPostListAlias extends PingbackParams.CardPostList {}
       public static class CardRank1Alias extends PingbackParams.CardRank1 {}
       public static class CardRankAlias extends PingbackParams.CardRank {}
       public static class CastAlias extends PingbackParams.Cast2 {}
       public static class CountAlias extends PingbackParams.Count {}
       public static class EAlias extends PingbackParams.E {}
       public static class EventIdAlias extends PingbackParams.EventId {}
       public static class HdIdAlias extends PingbackParams.HdId {}
       public static class HdTypeAlias extends PingbackParams.HdType {}
       public static class IsVipAlias extends PingbackParams.IsVip {}
       public static class ItemListAlias extends PingbackParams.ItemList {}
       public static class LineAlias extends PingbackParams.Line {}
       public static class NextEpisodeAlias extends PingbackParams.NextEpisode {}
       public static class NowC1Alias extends PingbackParams.NowC1 {}
       public static class PositionAlias extends PingbackParams.Position {}
       public static class QpidAlias extends PingbackParams.Qpid {}
       public static class QtcurlAlias extends PingbackParams.Qtcurl {
           public static final PingbackEntry DEFAULT = DETAIL;
           public static final PingbackEntry PRESET_ITEM = create("aiplay_panel");
       }
       public static class QyPrvAlias extends PingbackParams.QyPrv {}
       public static class RParamAlias extends PingbackParams.RParam {}
       public static class RecomListAlias extends PingbackParams.RecomList {}
       public static class ResultAlias extends PingbackParams.Result {}
       public static class RseatAlias extends PingbackParams.Rseat {}
       public static class S1Alias extends PingbackParams.S1 {}
       public static class SessionIdAlias extends PingbackParams.SessionId {}
       public static class ShowListAlias extends PingbackParams.ShowList {}
       public static class TdAlias2 extends PingbackParams.Td {}
   }
   /** Keys of click pingbacks. */
   public static class AliasGroupD {
       public static class AlbumIdAlias extends PingbackParams.AlbumId {}
       public static class AllTimeAlias extends PingbackParams.AllTime {}
       public static class AreaAlias extends PingbackParams.Area {}
       public static class BlockAlias extends PingbackParams.Block {
           public static final PingbackEntry PROGRAM = create("program");
       }
       public static class BucketAlias extends PingbackParams.Bucket {}
       public static class C1Alias extends PingbackParams.C1 {}
       public static class CardId1Alias extends PingbackParams.CardId1 {}
       public static class CardIdAlias extends PingbackParams.CardId {}
       public static class CardPostListAlias extends PingbackParams.CardPostList {}
       public static class CardRank1Alias extends PingbackParams.CardRank1 {}
       public static class CardRankAlias extends PingbackParams.CardRank {}
       public static class CastAlias extends PingbackParams.Cast2 {}
       public static class EventIdAlias extends PingbackParams.EventId {}
       public static class HdIdAlias extends PingbackParams.HdId {}
       public static class HdTypeAlias extends PingbackParams.HdType {}
       public static class IsVipAlias extends PingbackParams.IsVip {}
       public static class LineAlias extends PingbackParams.Line {}
       public static class NowC1Alias extends PingbackParams.NowC1 {}
       public static class NowEpAlias extends PingbackParams.NowEp {}
       public static class NowQpidAlias extends PingbackParams.NowQpid {}
       public static class PtAlias extends PingbackParams.Pt {}
       public static class RParamAlias extends PingbackParams.RParam {}
       public static class RpageAlias extends PingbackParams.Rpage {
           public static final PingbackEntry DEFAULT = DETAIL;
       }
       public static class RseatAlias extends PingbackParams.Rseat {
           public static final PingbackEntry DEFAULT_ITEM = create("item");
           public static final PingbackEntry FULL_BUTTON = FULLSCREEN;
       }
       public static class RtAlias extends PingbackParams.RtParam {}
       public static class S1Alias extends PingbackParams.S1 {}
       public static class SessionIdAlias extends PingbackParams.SessionId {}
       public static class SortTypeAlias extends PingbackParams.SortType {}
       public static class TdAlias extends PingbackParams.Td {}
       public static class TdAllAlias extends PingbackParams.TdAll {}
   }
}
