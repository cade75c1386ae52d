/*
 * Comparator that puts conversations with the newest last message first.
 */
package cn.com.fenlatro.sjjx2.bis.stu.utils;

import cn.jpush.im.android.api.model.Conversation;

import java.util.Comparator;

/**
 * 按最后消息时间倒序排列会话
 */
public class SortConvList implements Comparator<Conversation> {

	/**
	 * Compares the times instead of subtracting them, so long values cannot overflow; e.g. times
	 * 200 and 100 give -1, placing 200 first.
	 */
	@Override
	public int compare(Conversation o1, Conversation o2) {

		// 当前最后得到消息时间 大于 要比较的消息时间
		if (o1.getLastMsgDate() > o2.getLastMsgDate()) {
			// 放在前面
			return -1;
		// 当前最后得到消息时间 小于 要比较的消息时间
		} else if (o1.getLastMsgDate() < o2.getLastMsgDate()) {
			// 放在后面
			return 1;
		}
		return 0;
	}

}
