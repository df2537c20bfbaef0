package com.norlelor.video.pushservice;

import android.util.Log;

import com.norlelor.video.utils.ListUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class HostDialogCache {

	private final String tag = "iMsg/HostDialogCache";
	private List<IMsgContent> allList ;
    public List<IMsgContent> remindList;
    public List<IMsgContent> sysList;

    HostDialogCache() {
        remindList = new ArrayList<IMsgContent>();
        sysList = new ArrayList<IMsgContent>();
		allList = new ArrayList<IMsgContent>();
    }

	/**
	 * 收到消息之后，添加到对应的消息列表之中
	 */
    void addContent(IMsgContent content) {
        if (null == content) {
            return;
        }
        
        // Type 3 at level 5 goes to remindList, and level 1 or 6 goes to sysList. Every message
        // also enters allList, which getNextMsgList draws from.
        if (content.msg_type == 3 && content.msg_level == 5) {
	   		addUnique(remindList, content);
	   	  } else if (content.msg_level == 1 || content.msg_level == 6){
			addUnique(sysList, content);
		}

		addUnique(allList, content);
    }

	private void addUnique(List<IMsgContent> list, IMsgContent content) {
		if (null == list || null == content) {
			return;
		}
		// This relies on IMsgContent.equals. An equal entry is replaced in place and keeps its
		// position, so a repeated message never grows the list.
		if (list.contains(content)) {
			list.set(list.indexOf(content), content);
		} else {
			list.add(content);
		}

	}

	/**
	 * 返回下一个消息列表，重要性顺序由 HostMsgUtils.getMsgOrderArray() 定义，优先返回最高重要性的消息列表
	 */
	public List<IMsgContent> getNextMsgList() {

		List<IMsgContent> filterList = new ArrayList<IMsgContent>();
		int[] order = HostMsgUtils.getMsgOrderArray();
		if(!(order == null || order.length == 0)) {
			// The first type in order that has any message wins. Only its newest message is
			// returned and removed from allList. If no type matches, the result is null, not an
			// empty list.
			for (int type : order) {
				filterList = getMsgsByType(allList, type);
				if (filterList != null && !filterList.isEmpty()) {
			   		break;
				}
			}
		} else {
			filterList = Collections.emptyList();
		}

		if (filterList == null || filterList.isEmpty()) {
			Log.i(tag, "get next msg list is empty！");
		} else {
			Log.i(tag, "get next msg list: " + filterList);
			allList.removeAll(filterList);
		}

		return filterList;
	}

	private boolean isTypeThree(int msgType) {
		return 3 == msgType;
	}

	/**
	 * 过滤出来相同的消息类型
	 * @return 返回最新时间的消息。
	 */
	private List<IMsgContent> getMsgsByType(List<IMsgContent> list, int type) {
		List<IMsgContent> filterList = new ArrayList<IMsgContent>();
		for (IMsgContent content : list) {
			if(type == content.msg_type) {
				if(isTypeThree(type)) {
					filterList.add(content);
				} else {
					filterList.add(content);
				}
			}
		}

		return pickLatestMsg(filterList);
	}

	/**
	 * 从里面选取最新时间的一条消息
	 */
	private List<IMsgContent> pickLatestMsg(List<IMsgContent> list) {

		if (ListUtils2.isEmpty(list)) {
			return null;
		}
		Collections.sort(list, new Comparator<IMsgContent>() {
			@Override
			public int compare(IMsgContent lhs, IMsgContent rhs) {
				// Larger localTime sorts first, so element 0 is the newest message.
				return lhs.localTime > rhs.localTime ? -1 : (lhs.localTime < rhs.localTime ? 1 : 0);
			}
		});


		List<IMsgContent> result = new ArrayList<IMsgContent>();
		result.add(list.get(0));

		return result;
	}
}
