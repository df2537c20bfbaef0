package com.norlelor.uikit.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的通用通用信息
 * 
 */
public class Base implements Serializable {
	private String background;
	private int page_index;
	private int id;
	private String platform;
	private String name;
	private boolean has_next;
	private long lastUpdateTime;
	private String style_suffix;
	private String sessionId;
	private String theme;
	private int isBackgroundTurn;
	
	public RecStrategy biPosterStrategy;
	public RecStrategy biTab6TplStrategy;
	public RecStrategy biFeedStrategy;
	
	public RecStrategy pageInfinity;
	public RecStrategy recStrategy;
	public List<RecStrategy> resABTestResult;
	public RecStrategy biRecBeeStrategy;

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	/**
	 * Only the value 1 counts as turned. 0, 2 or any other number gives false.
	 */
	public boolean isBackgroundTurn() {
		return isBackgroundTurn == 1;
	}

	public void setIsBackgroundTurn(int isBackgroundTurn) {
		this.isBackgroundTurn = isBackgroundTurn;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getStyle_suffix() {
		return style_suffix;
	}

	public void setStyle_suffix(String style_suffix) {
		this.style_suffix = style_suffix;
	}

	/**
	 * The getter and setter names differ (Hasnext vs Has_next), so a bean-based mapper treats them
	 * as two different properties.
	 */
	public boolean getHasnext() {
		return has_next;
	}

	public void setHas_next(boolean has_next) {
		this.has_next = has_next;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPage_index() {
		return page_index;
	}

	public void setPage_index(int page_index) {
		this.page_index = page_index;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Leaves out lastUpdateTime, sessionId, theme, the background flag and every strategy field.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("Base{");
		sb.append("background='").append(background).append('\'');
		sb.append(", page_index=").append(page_index);
		sb.append(", id=").append(id);
		sb.append(", platform='").append(platform).append('\'');
		sb.append(", name='").append(name).append('\'');
		sb.append(", has_next=").append(has_next);
		sb.append(", style_suffix='").append(style_suffix).append('\'');
		sb.append('}');
		return sb.toString();
	}

	/**
	 * Flag plus type and bucket strings. isRec stays false unless parsed data sets it.
	 */
	public static class RecStrategy implements Serializable {
		private static final long serialVersionUID = 8862296555210604667L;
		public boolean isRec = false;
		public String type;
		public String bucket;
	}
}
