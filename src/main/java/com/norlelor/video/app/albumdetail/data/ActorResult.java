package com.norlelor.video.app.albumdetail.data;

import java.io.Serializable;
import java.util.List;

/**
 * 演员数据对象
 */
public class ActorResult implements Serializable {

	/**
	 * 总数
	 */
	public int total;

	/**
	 * 演员数组
	 */
    public List<ActorInfo> data;
    
    /**
     * One actor entry in data; fields are filled straight from the response and may be null when
     * absent.
     */
    public static class ActorInfo implements Serializable {
    	
    	/**
    	 * id
    	 */
    	public long id;
    	/**
    	 * 名字
    	 */
        public String name;
        
        /**
         * 扮演的角色
         */
        public String role;
        /**
         * 图片
         */
        public String pic;
        /**
         * 身份信息
         */
        public String desc;
        /**
         * 身份信息
         */
        public String promptdesc;
        
        public String characters;
        
    }


}
