/*
 * A serializable record for one of the user's topics. Its natural order puts the newest createDate
 * first and, on equal dates, the higher topicId first. Several constructor values have no getter
 * and are only carried along when the object is serialized.
 */
package com.example.zxy.my;

import java.io.Serializable;

/**
 * 我的话题列表的一项；放进 Bundle 传给话题详情，排序时新的在前。
 */
public class My_Community_Entiy implements Serializable,
		Comparable<My_Community_Entiy> {
	private int clickNum;
	private String content;
	private long createDate;
	private String deseaseType;
	private int dontViewNum;
	private String havaPic;
	private int id;
	private int replyNum;
	private String title;
	private String[] pic;
	private int topicId;

	public My_Community_Entiy(int clickNum, String content, long createDate,
			String deseaseType, int dontViewNum, String havaPic, int id,
			int replyNum, String title, String[] pic, int topicId) {
		this.clickNum = clickNum;
		this.content = content;
		this.createDate = createDate;
		this.deseaseType = deseaseType;
		this.dontViewNum = dontViewNum;
		this.havaPic = havaPic;
		this.id = id;
		this.replyNum = replyNum;
		this.title = title;
		this.pic = pic;
		this.topicId = topicId;
	}

	@Override
	public int compareTo(My_Community_Entiy another) {
		if (createDate != another.createDate) {
			// Compares instead of subtracting, so long dates never overflow an int; e.g. 200
			// against 100 gives -1, so 200 sorts first.
			return createDate > another.createDate ? -1 : 1;
		}
		// Tie-break: topicId 9 against 5 gives 5 - 9 = -4, so 9 sorts first.
		return another.topicId - topicId;
	}

	public String getContent() {
		return content;
	}

	public long getCreateDate() {
		return createDate;
	}

	public int getReplyNum() {
		return replyNum;
	}

	public String getTitle() {
		return title;
	}

	public String[] getPic() {
		return pic;
	}

	public int getTopicId() {
		return topicId;
	}
}
