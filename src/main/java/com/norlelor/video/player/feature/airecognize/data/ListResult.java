package com.norlelor.video.player.feature.airecognize.data;

import java.util.ArrayList;
import java.util.List;

import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeAlbumInfo;

/**
 * Holds a list response. type tells which request produced it, and url holds whatever id the
 * creating request passed in, such as personId or ostId.
 */
public class ListResult extends BaseResult {
	private String url;
	private int type;
	private long id;
	private int total;
	private int page;
	private int index;
	/**
	 * Starts as an empty list, but setItems() can replace it with any value, including null.
	 */
	private List<AIRecognizeAlbumInfo> items = new ArrayList<AIRecognizeAlbumInfo>();
	/**
	 * Opaque value attached by the creator and returned unchanged by getData().
	 */
	private Object data;


	public ListResult(int type, String url) {
		super();
		this.type = type;
		this.url = url;
	}

	public List<AIRecognizeAlbumInfo> getItems() {
		return items;
	}

	public void setItems(List<AIRecognizeAlbumInfo> items) {
		this.items = items;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	@Override
	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
	public Object getData() {
		return data;
	}
	public void setData(Object data) {
		this.data = data;
	}

}
