/*
 * Holds one news item as a plain mutable record: the constructor fills all ten fields at once, and
 * each field has a getter and a setter with no checks, so null or any text is kept as given.
 */
package com.pririlio.looppager;

import java.io.Serializable;

/**
 * Serializable lets instances travel through Java serialization, for example as an Intent extra;
 * every field is a String or an int.
 */
public class loop_entiy implements Serializable {
	private String praise;
	private String praiseNum;
	private int newsId;
	private String coverPic;
	private String headType;
	private String headPic;
	private String headVideo;
	private String title;
	private String clickNum;
	private String createDate;

	/**
	 * Arguments are positional and nine of the ten are Strings, so swapping two of them still
	 * compiles; keep the call order in step with this list.
	 */
	public loop_entiy(String praise, String praiseNum, int newsId,
			String coverPic, String headType, String headPic, String headVideo,
			String title, String clickNum, String createDate) {
		this.praise = praise;
		this.praiseNum = praiseNum;
		this.newsId = newsId;
		this.coverPic = coverPic;
		this.headType = headType;
		this.headPic = headPic;
		this.headVideo = headVideo;
		this.title = title;
		this.clickNum = clickNum;
		this.createDate = createDate;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getNewsId() {
		return newsId;
	}

	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}

	public String getCoverPic() {
		return coverPic;
	}

	public void setCoverPic(String coverPic) {
		this.coverPic = coverPic;
	}

	public String getHeadType() {
		return headType;
	}

	public void setHeadType(String headType) {
		this.headType = headType;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getHeadVideo() {
		return headVideo;
	}

	public void setHeadVideo(String headVideo) {
		this.headVideo = headVideo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The click count, like the praise count, is stored as text rather than a number, so any
	 * arithmetic or numeric sorting must parse it first.
	 */
	public String getClickNum() {
		return clickNum;
	}

	public void setClickNum(String clickNum) {
		this.clickNum = clickNum;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
