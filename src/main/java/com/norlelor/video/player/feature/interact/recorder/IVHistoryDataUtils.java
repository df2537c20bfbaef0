package com.norlelor.video.player.feature.interact.recorder;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.player.feature.interact.recorder.data.IVHistoryBlockInfo;
import com.norlelor.video.player.feature.interact.recorder.data.IVStoryLineActivePath;
import com.norlelor.video.player.feature.interact.recorder.data.IVStoryLineBlockBean;
import com.norlelor.video.player.feature.interact.recorder.exception.IVRecordBizLogicException;

import java.util.List;

/**
 * 记录数据帮组类，一些基本的数据转化操作由这里提供
 */

class IVHistoryDataUtils {

	/**
	 * 解析播放数据到显示路径
	 *
	 * @param datas
	 * @param toLinkNode
	 * @param preBlockId
	 * @return
	 */
	static IVStoryLineActivePath buildLinkedPath(List<IVStoryLineBlockBean> datas, IVHistoryBlockInfo toLinkNode, String preBlockId) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("IVHistoryDataUtils", ">>generateLinkedStorylineBlockPath datas = ", datas, " toLinkNode = ", toLinkNode, " preBlockId = ", preBlockId);
		}
		// This walks backwards from toLinkNode along preBlockId, linking nodes both ways, and
		// returns the head. For example, toLinkNode C with preBlockId "B" and datas B(pre A),
		// A(pre empty) gives A<->B<->C.
		IVStoryLineActivePath linkedNode = new IVStoryLineActivePath();
		// init
		linkedNode.setBlockInfo(toLinkNode);
		if (StringUtils.isEmpty(preBlockId)) {
			linkedNode.setPrev((IVStoryLineActivePath) null);
			linkedNode.setNext(null);
		} else {
			linkedNode.setNext(null);
			while (true) {

				if (StringUtils.isEmpty(preBlockId)) {
					break;
				}
				IVStoryLineBlockBean result = findNode(datas, preBlockId);
				if (result == null) {
					// A predecessor that cannot be found aborts with code 500.
					throw new IVRecordBizLogicException("cannot findNode preBlock in DB", 500);
				} else {
					// Each found block is removed from the caller's list. A chain that revisits a
					// block then fails lookup and throws instead of looping forever.
					datas.remove(result);
					IVStoryLineActivePath temp = new IVStoryLineActivePath();
					temp.setBlockInfo(result.getPlaybackBlock());
					linkedNode.setPrev(temp);
					temp.setNext(linkedNode);
					preBlockId = result.getPreBlockId();
					linkedNode = temp;
				}
			}
			// After the loop linkedNode is the first block of the path.
			linkedNode.setPrev((IVStoryLineActivePath) null);
		}
		if (LogUtils.mIsDebug) {
			LogUtils.d("IVHistoryDataUtils", "<<generateLinkedStorylineBlockPath result =", linkedNode.toString());
		}
		return linkedNode;
	}

	/**
	 * 判断 lastBlockId 是否已在路径中除末尾以外的位置出现过
	 *
	 * @param datas
	 * @param lastBlockId
	 * @return
	 */
	static boolean isPathLooped(List<IVStoryLineBlockBean> datas, String lastBlockId) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("IVHistoryDataUtils", ">>isPathLooped datas = ", datas, " lastBlockId =", lastBlockId);
		}
		boolean isLoop = false;
		for(IVStoryLineBlockBean data : datas) {
			if (data != null && !StringUtils.isEmpty(data.getBlockId())) {
				// A match at the last index is the block itself and does not count as a loop.
				if (StringUtils.equals(lastBlockId, data.getBlockId()) && datas.indexOf(data) != datas.size() - 1) {
					isLoop = true;
					if (LogUtils.mIsDebug) {
						LogUtils.d("IVHistoryDataUtils", ">>isPathLooped return true");
					}
					break;
				}
			}
		}

		if (!isLoop) {
			if (LogUtils.mIsDebug) {
				LogUtils.d("IVHistoryDataUtils", ">>isPathLooped return false");
			}
		}

		return isLoop;
	}

	static IVStoryLineBlockBean findNode(List<IVStoryLineBlockBean> datas, String findBlockId) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("IVHistoryDataUtils", ">>findNode datas = ", datas, " findBlockId = ", findBlockId);
		}
		for (IVStoryLineBlockBean data : datas) {
			// Entries without a playback block are skipped. The match is on the playback block's
			// id.
			if (null != data.getPlaybackBlock() && StringUtils.equals(data.getPlaybackBlock().getBlockId(), findBlockId)) {
				return data;
			}
		}
		return null;
	}

	static IVStoryLineBlockBean findHeadNode(List<IVStoryLineBlockBean> datas) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("IVHistoryDataUtils", ">>findHeadNode datas = ", datas);
		}
		for (IVStoryLineBlockBean data : datas) {
			// The head is the first entry with an empty preBlockId. If there is none, the method
			// returns null.
			if (StringUtils.isEmpty(data.getPreBlockId())) {
				if (LogUtils.mIsDebug) {
					LogUtils.d("IVHistoryDataUtils", ">>findHeadNode headNode = ", data);
				}
				return data;
			}
		}
		return null;
	}
}
