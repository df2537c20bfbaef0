package com.norlelor.uikit.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 卡片信息
 *
 */
public class CardInfoModel implements Serializable, Cloneable {
    private static final long serialVersionUID = 4517666877416460968L;
    /**
     * Plain data holder for one recommended entry. Fields the response leaves out keep Java
     * defaults (0 or null).
     */
    public static class BI_Item implements Serializable {
        private static final long serialVersionUID = 7331500422364015380L;

        // 推荐引擎返回的字段
        public long tv_id;
        public float weight;

        // 大数据返回的字段
        public int rank;
        public long channel_id;
        public String tag_name;
        public String rec_reason;
        public String rec_source;
    }
    
    private int id;             //Integer ID
    private String subcardId;   //String ID
    private String title;
    private String title_tips;
    private String source;
    private String isPlayAd;
    private long utime;
    private int type;
    private int layout_id;
    private long resource_id;
    private String icon;
    private JSONObject extend;
    private JSONObject sourceData;  //服务端源数据
    private String name;
    private CardHeader header;
    private CardBody body;
    private List<BI_Item> BI_items;
    private Map<String,String> BI_pingback;
    private List<CardInfoModel> subcards;   //subcards
    public List<Advertisement> advertisement;
    private String moreParams; //卡片更多信息
    private String background;
    /**
     * Starts true until setNeedModify is called.
     */
    private boolean needModify = true;
    private MyTags myTags = new MyTags();
    /**
     * Starts at -9999, which no index of 0 or above can equal, until setIndex is called.
     */
    private int index = -9999;

    /**
     * Rebuilds the tags object if it is null, so callers never get null.
     */
    public MyTags getMyTags() {
        if (myTags == null) {
            myTags = new MyTags();
        }
        return myTags;
    }

    //holder必须有getter,setter,否则其它取值都为空
    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    //holder必须有getter,setter,否则其它取值都为空
    public long getUtime() {
        return utime;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }

    public Map<String,String> getBI_pingback() {
        return BI_pingback;
    }

    public void setBI_pingback(Map<String,String> BI_pingback) {
        this.BI_pingback = BI_pingback;
    }

    public List<BI_Item> getBI_items() {
        return BI_items;
    }

    public void setBI_items(List<BI_Item> BI_items) {
        this.BI_items = BI_items;
    }

    //holder必须有getter,setter,否则其它取值都为空
    public String getMoreParams() {
        return moreParams;
    }

    public void setMoreParams(String moreParams) {
        this.moreParams = moreParams;
    }

    public boolean isNeedModify() {
        return needModify;
    }

    public void setNeedModify(boolean needModify) {
        this.needModify = needModify;
    }

    /**
     * Creates an empty header on first call. After that the getHeader* helpers read that header's
     * style instead of returning their 0 defaults.
     */
    public CardHeader getHeader() {
        if(header == null) {
            header = new CardHeader();
        }
        return header;
    }

    public void setHeader(CardHeader header) {
        this.header = header;
    }

    //holder必须有getter,setter,否则其它取值都为空
    public CardBody getBody() {
        // Creates an empty body when none is set. getItemModelListSize, toString and clone all go
        // through here, so even printing a card gives it a body.
        if(body == null) {
            body = new CardBody();
        }
        return body;
    }

    public void setBody(CardBody body) {
        this.body = body;
    }

    // 获取Card的extend字段
    public JSONObject getExtend() {
        return extend;
    }

    // 设置Card的extend字段
    public void setExtend(JSONObject extend) {
        this.extend = extend;
    }

    //holder必须有getter,setter,否则其它取值都为空
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubcardId() {
        return subcardId;
    }

    public void setSubcardId(String subcardId) {
        this.subcardId = subcardId;
    }

    //holder必须有getter,setter,否则其它取值都为空
    public int getType() {
        return type;
    }

    public boolean getIsPlayAd() {
        // True only when isPlayAd is exactly "1". Null or any other text gives false.
        return TextUtils.equals(isPlayAd, "1");
    }

    public void setIsPlayAd(String isPlayAd) {
        this.isPlayAd = isPlayAd;
    }



    /**
     * icon字段
     * @return
     */
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    //holder必须有getter,setter,否则其它取值都为空

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 数据源
     */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /***
     * 唯一标识id
     * @return
     */
    public long getResource_id() {
        return resource_id;
    }

    public void setResource_id(long resource_id) {
        this.resource_id = resource_id;
    }

    public String getTitle_tips() {
        return title_tips;
    }

    public void setTitle_tips(String title_tips) {
        this.title_tips = title_tips;
    }

    public void setBodyH(int h){
        // Does nothing when there is no body yet; unlike getBody, it does not create one.
        if(body != null){
            body.getStyle().setH(h);
        }
    }

    public int getBodyH() {
        // Reads the field directly, so a missing body gives 0 without creating one.
        return body != null ? body.getStyle().getH() : 0;
    }

    public int getBodyPd_l() {
        return body != null ? body.getStyle().getPd_l() : 0;
    }

    public int getBodyPd_r() {
        return body != null ? body.getStyle().getPd_r() : 0;
    }
    
    public int getBodyPd_t() {
        return body != null ? body.getStyle().getPd_t() : 0;
    }
    
    public int getBodyPd_b() {
        return body != null ? body.getStyle().getPd_b() : 0;
    }
    
    public int getBodyMg_l() {
        return body != null ? body.getStyle().getMg_l() : 0;
    }

    public int getBodyMg_r() {
        return body != null ? body.getStyle().getMg_r() : 0;
    }
    
    public int getBodyMg_t() {
        return body != null ? body.getStyle().getMg_t() : 0;
    }
    
    public int getBodyMg_b() {
        return body != null ? body.getStyle().getMg_b() : 0;
    }
    
    public void setBodyMg_b(int mg_b) {
        if(body != null){
            body.getStyle().setMg_b(mg_b);
        }
    }

    public int getHeaderH() {
        // Reads the field directly, so a missing header gives 0 without creating one.
        return header != null ? header.getStyle().getH() : 0;
    }
    
    public int getHeaderPd_l() {
        return header != null ? header.getStyle().getPd_l() : 0;
    }

    /**
     * 是否显示头icon
     * @return
     */
    public boolean getHeaderIsShowIcon() {
        // Defaults to true without a header, the same as CardHeader's own showIcon default.
        return header != null ? header.isShowIcon() : true;
    }
    
    public int getHeaderPd_r() {
        return header != null ? header.getStyle().getPd_r() : 0;
    }
    
    public int getHeaderPd_t() {
        return header != null ? header.getStyle().getPd_t() : 0;
    }
    
    public int getHeaderPd_b() {
        return header != null ? header.getStyle().getPd_b() : 0;
    }

    public void setAdvertisement(List<Advertisement> advertisement) {
        this.advertisement = advertisement;
    }

    public List<Advertisement> getAdvertisement() {
        return advertisement;
    }

    /**
     * 子卡片列表
     * @return
     */
    public List<CardInfoModel> getSubcards() {
        return subcards;
    }

    public void setSubcards(List<CardInfoModel> subcards) {
        this.subcards = subcards;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("CardInfoModel{");
        sb.append("type=").append(type);
        sb.append(", id=").append(id);
        sb.append(", title='").append(title).append('\'');
        sb.append(", title_tips='").append(title_tips);
        // Calls getItemModelListSize, which creates an empty body if none exists, so printing can
        // change the card.
        sb.append("', source='").append(source).append("', itemSize = ").append(getItemModelListSize());
        // Subcards print through their own toString, so nested cards appear in full.
        sb.append("', subCards = ").append(subcards != null ? subcards : "null");
        sb.append('}');
        return sb.toString();
    }

    public int getLayout_id() {
        return layout_id;
    }

    public void setLayout_id(int layout_id) {
        this.layout_id = layout_id;
    }

    public int getItemModelListSize() {
        // Safe when body is null, but throws if the body's items were set to null.
        return this.getBody().getItems().size();
    }

    public JSONObject getSourceData() {
        return sourceData;
    }

    public void setSourceData(JSONObject sourceData) {
        this.sourceData = sourceData;
    }

    @Override
    public boolean equals(Object o) {
        // Cards with the same int id are equal whatever their other fields. subcardId is not
        // compared, and cards that all keep the default id 0 are equal.
        if(super.equals(o) || (o instanceof CardInfoModel && ((CardInfoModel)o).id == id)){
            return true;
        }
        else{
            return false;
        }
    }

    @Override
    public int hashCode() {
        return id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @JSONField(serialize = false)
    @Override
    public CardInfoModel clone() {
        // Body and header are cloned, and both are created first if missing, so this card and the
        // copy both end up with them. Lists, extend, sourceData, myTags and advertisement stay
        // shared. Returns null if cloning fails.
        CardInfoModel CardModelHolder = null;
        try {
            CardModelHolder = (CardInfoModel) super.clone();
            CardModelHolder.setBody(getBody().clone());
            CardModelHolder.setHeader(getHeader().clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return CardModelHolder;
    }
}
