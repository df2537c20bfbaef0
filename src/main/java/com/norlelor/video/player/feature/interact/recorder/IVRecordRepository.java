package com.norlelor.video.player.feature.interact.recorder;

import com.norlelor.video.player.feature.interact.recorder.data.IVHistoryBlockInfo;
import com.norlelor.video.player.feature.interact.recorder.data.IVPlayBackHistoryBean;
import com.norlelor.video.player.feature.interact.recorder.data.IVStoryLineBlockBean;

import java.util.List;

/**
 * 交互剧情记录相关数据管理中心
 * 交互演算模块业务逻辑的数据获取口
 */

public interface IVRecordRepository {

	/**
	 * insert or update histroy
	 *
	 * @param blockInfo
	 * @param launchVideoScriptUrl
	 */
	void saveBlockInfo(IVHistoryBlockInfo blockInfo, String launchVideoScriptUrl, final DataCallback callback);

	/**
	 * get the play history
	 *
	 * @param albumId
	 * @param launchTvid
	 */
	void queryPlaybackHistory(String albumId, String launchTvid, final DataCallback<IVPlayBackHistoryBean> callback);

	/**
	 * update
	 *
	 * @param blockInfo
	 * @param launchVideoScriptUrl
	 */
	void updateBlockInfo(IVHistoryBlockInfo blockInfo, String launchVideoScriptUrl, final DataCallback callback);

	/**
	 * 获取故事线展示路径
	 */
	void queryStoryLineBlocks(String albumId, String launchTvid, final DataCallback<List<IVStoryLineBlockBean>> callback);
	
	/**
	 * delete all histroy of this video's history
	 */
	void deleteVideoHistory(String albumId, String launchTvid, final DataCallback callback);

	/**
	 * delete all histroy
	 */
	void deleteHistory(String albumId, String launchTvid, final DataCallback callback);

}
