/*
 * Holds one reply to a topic as values set once by the constructor; with no setters, a reply never
 * changes after it is built.
 */
package com.example.zxy.shequ;

/**
 * 话题的一条回复
 */
public class Topic_Reply_Entiy {
	private String avatar;
	private String realName;
	private int userId;
	private String userType;
	private String content;
	private int topicReplyId;
	private int topicId;
	private long createTime;

	/**
	 * The arguments are stored in the order given, and userId, topicReplyId and topicId are all
	 * ints, so swapping two of them still compiles.
	 */
	public Topic_Reply_Entiy(String avatar, String realName, int userId,
			String userType, String content, int topicReplyId, int topicId,
			long createTime) {
		this.avatar = avatar;
		this.realName = realName;
		this.userId = userId;
		this.userType = userType;
		this.content = content;
		this.topicReplyId = topicReplyId;
		this.topicId = topicId;
		this.createTime = createTime;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getRealName() {
		return realName;
	}

	public String getContent() {
		return content;
	}

	public int getTopicReplyId() {
		return topicReplyId;
	}

	public long getCreateTime() {
		return createTime;
	}
}
