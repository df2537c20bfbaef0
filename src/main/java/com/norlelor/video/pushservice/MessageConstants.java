package com.norlelor.video.pushservice;

public class MessageConstants {
	/**
	 * Unlike the other constants this is not final, so code can switch it at runtime.
	 */
	public static boolean MSG_DEBUG = false;
    public static final String PUSH_SERVICE_NAME = ".pushdaemonservice";
    public static final String EXTRA_PUSH_MSG = "msgContent";
    public static final String ACTION_START = "start";
    public static final String ACTION_PUSH_MSG = "pushmsg";
    public static final String ACTION_TRUE = "true";
    public static final String ACTION_FALSE = "false";
    public static final String ACTION_FROM_APP = "showDiolog";
    public static final String OUT_APP_ACTION_SHOW = "out_true";
    public static final String OUT_APP_ACTION_HIDE = "out_false";
    // Тип сообщения
    public static final int TYPE_NORMAL = 39;
    public static final int TYPE_SUBSCRIPTION = 62;
    public static final int TYPE_REMIND = 60;
    public static final int TYPE_LOG = 61;
    public static final int DEFAULT_NO_IMSG = -100;
    // Сообщение имеет период неверного значения по умолчанию 15 дней
    public static final long DEFAULT_INVALID_TIME = 15 * 24 * 60 * 60 * 1000;

    /**
     * imsgСвязанные
     */
    public static final String IMSG_FILTER = "com.tv.system.imsg.action.MESSAGE";
    public static final String IMSG_TYPE = "type";

    public static final String IMSG_APPID = "appid";
    public static final String IMSG_CONTENT = "content";
    
    public static class MsgType {
    	public static final int ALL = 0;
    	public static final int PROMOTION = 0x1;
    	// 推荐
    	public static final int RECOMMEND = 2;
    	// 预约 
    	public static final int REMIND = 3;
    	// 通知
    	public static final int NOTICE = 4;
    	/**
    	 * These are written in hex and equal 101, 102 and 103, so they stay apart from the small
    	 * codes 0 to 4 above.
    	 */
    	public static final int NEXT_DAY_GIFT = 0X65;
    	public static final int NEXT_DAY_RECOMMEND = 0X66;
    	public static final int NEXT_DAY_LOTTERY = 0X67;
    	public static final int OTHER = -1;
    	
    	/**
    	 * Возвращает известный тип сообщения или OTHER для неизвестного значения
    	 * @param type
    	 * @return msgtype
    	 */
    	public static int getTypeType(int type) {
    		// Known codes come back unchanged, so the result can be compared with the constants
    		// directly. Every other value, negative ones included, becomes OTHER (-1). A new
    		// constant is reported as OTHER until it gets its own case here.
    		int typeType = OTHER;
    		switch (type) {
			case ALL:
				typeType = ALL;
				break;
			case PROMOTION:
				typeType = PROMOTION;
				break;
			case RECOMMEND:
				typeType = RECOMMEND;
				break;
			case NOTICE:
				typeType = NOTICE;
				break;
			case REMIND:
				typeType = REMIND;
				break;
			case NEXT_DAY_GIFT:
			    typeType = NEXT_DAY_GIFT;
				break;
			case NEXT_DAY_RECOMMEND:
			    typeType = NEXT_DAY_RECOMMEND;
				break;
			case NEXT_DAY_LOTTERY:
			    typeType = NEXT_DAY_LOTTERY;
				break;
			default:
				typeType = OTHER;
				break;
			}
    		return typeType;
    	}
    }
    
    public static class ShowType {
    	public static final int HORIZONTAL = 1;
    	public static final int VERTICAL = 2;
    	public static final int CENTER = 3;
    	public static final int FLOAT = 4;
    }
    
    public static class JumpPage {
    	public static final int H5 = 1;
		public static final int PLID = 2;
		public static final int DETAIL = 3;
		public static final int PLAY = 4;
		public static final int OTHER = 5;
		public static final int COUPON = 6;
		public static final int HOME = 8;
		public static final int NOTICE = 9;
    }
    
    public static final String CONTENT_TYPE_RELATED = "related";
    public static final String CONTENT_TYPE_HOT = "hot";
    public static final String CONTENT_TYPE_CONTINUED = "continued";
    public static final String CONTENT_TYPE_PERSONAL = "personal";
    /**
     * This is an inner class, not a static one, but it holds only constants. Reason.HOT_REC and
     * the others are therefore read without any MessageConstants instance, and the same holds for
     * ReasonType and Pingback.
     */
    public class Reason {
    	public final static int HOT_REC = 1;
    	public final static int RELATED_REC = 2;
    	public final static int REMINDER = 3;
    }
    public class ReasonType {
    	public final static int SINGLE_VIDEO  = 1;
    	public final static int SERIES = 2;
    	public final static int SOURCE = 3;
    }
    
    public class Pingback {
    	public final static String  EVENT_ID = 						"event_id";
    	public final static String  C1LIST = 						"c1list";
    	public final static String  BUCKET = 						"bucket";
    	public final static String  AREA = 							"area";
    	public final static String  ITEMLIST = 						"itemlist";
    	public final static String  RESOURCELIST = 					"resourcelist";
    	public final static String  CARDPOSTLIST = 					"cardpostlist";
    }
}
