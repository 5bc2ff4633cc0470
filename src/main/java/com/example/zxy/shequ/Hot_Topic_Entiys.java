/*
 * A topic record fixed at construction. SheQuActivity builds one per item of the hot-topic reply
 * and passes it whole in a Bundle under "entiy".
 */
package com.example.zxy.shequ;

import java.io.Serializable;

/**
 * 话题：论坛、热门话题和详情共用，放进 Bundle 里传给详情页。
 */
public class Hot_Topic_Entiys implements Serializable {
	private int topicId;
	private String title;
	private String content;
	/**
	 * Held as text, as loadTopics reads replyNum with getString.
	 */
	private String replyNum;
	/**
	 * The server's "create" value, read as a long.
	 */
	private long create;
	private int userId;
	private String avatar;
	private String realName;
	// 服务器的 "pic"：图片地址
	private String[] pics;
	private String userType;

	public Hot_Topic_Entiys(int topicId, String title, String content,
			String replyNum, long create, int userId, String avatar,
			String realName, String[] pics, String userType) {
		this.topicId = topicId;
		this.title = title;
		this.content = content;
		this.replyNum = replyNum;
		this.create = create;
		this.userId = userId;
		this.avatar = avatar;
		this.realName = realName;
		this.pics = pics;
		this.userType = userType;
	}

	public int getTopicId() {
		return topicId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public long getCreate() {
		return create;
	}

	public int getUserId() {
		return userId;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getRealName() {
		return realName;
	}

	/**
	 * Returns the array itself; a topic built by SheQuActivity with no pictures gives an empty
	 * array, not null.
	 */
	public String[] getAddImage() {
		return pics;
	}

	public String getUserType() {
		return userType;
	}
}
