/*
 * A serializable record of one consultation: id, content, creation time and medicNum, fixed at
 * construction and read only through getters.
 */
package com.example.zxy.my;

import java.io.Serializable;

/**
 * 我的咨询列表的一项；放进 Bundle 传给咨询内页，所以可序列化。
 */
public class My_Consult_Entiy implements Serializable {
	private int onlineId;
	private String content;
	private long createTime;
	private int medicNum;

	public My_Consult_Entiy(int onlineId, String content, long createTime,
			int medicNum) {
		this.onlineId = onlineId;
		this.content = content;
		this.createTime = createTime;
		this.medicNum = medicNum;
	}

	public int getOnlineId() {
		return onlineId;
	}

	public String getContent() {
		return content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getMedicNum() {
		return medicNum;
	}
}
