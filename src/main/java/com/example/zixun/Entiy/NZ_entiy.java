/*
 * Holds one news entry for the adapter, with its id, praise flag, image URL, header picture and
 * type, title, publish time and praise count. Several fields have two getter and setter pairs
 * under different names that read and write the same field.
 */
package com.example.zixun.Entiy;

public class NZ_entiy {
	private int List_newsId;// 资讯id
	private String List_praise;// 是否点赞
	private String List_image;// 访问图标
	private String List_zhishi; // 标题
	private long List_time;// 发布时间
	private int List_number;// 点赞
	private String List_headPic;
	private String List_headType;

	public String getPraise() {
		return List_praise;
	}

	public NZ_entiy() {
		super();
	}

	/**
	 * The argument order differs from the field order: headPic and headType come before the title,
	 * and praiseNum is stored in List_number.
	 */
	public NZ_entiy(int newsId, String praise, String list_image,
			String headPic, String headType, String list_zhishi, long list_time,
			int praiseNum) {
		super();
		List_newsId = newsId;
		List_praise = praise;
		List_image = list_image;
		List_zhishi = list_zhishi;
		List_time = list_time;
		List_number = praiseNum;
		List_headPic = headPic;
		List_headType = headType;
	}

	/**
	 * Same field as getList_newsId, which the adapter uses when it builds the detail URL.
	 */
	public int getNewsId() {
		return List_newsId;
	}

	public void setNewsId(int newsId) {
		List_newsId = newsId;
	}

	public String getList_praise() {
		return List_praise;
	}

	public void setList_praise(String list_praise) {
		List_praise = list_praise;
	}

	public String getList_headPic() {
		return List_headPic;
	}

	public void setList_headPic(String list_headPic) {
		List_headPic = list_headPic;
	}

	public String getList_headType() {
		return List_headType;
	}

	public void setList_headType(String list_headType) {
		List_headType = list_headType;
	}

	public int getList_newsId() {
		return List_newsId;
	}

	public void setList_newsId(int list_newsId) {
		List_newsId = list_newsId;
	}

	/**
	 * Alias of getList_headPic; the adapter reads the header picture through getList_headPic.
	 */
	public String getHeadPic() {
		return List_headPic;
	}

	public void setHeadPic(String headPic) {
		List_headPic = headPic;
	}

	/**
	 * Alias of getList_headType; the adapter's click handler reads it through this name.
	 */
	public String getHeadType() {
		return List_headType;
	}

	public void setHeadType(String headType) {
		List_headType = headType;
	}

	public void setPraise(String praise) {
		List_praise = praise;
	}

	public String getList_image() {
		return List_image;
	}

	public void setList_image(String list_image) {
		List_image = list_image;
	}

	public String getList_zhishi() {
		return List_zhishi;
	}

	public void setList_zhishi(String list_zhishi) {
		List_zhishi = list_zhishi;
	}

	/**
	 * The adapter formats this value as milliseconds since the epoch.
	 */
	public long getList_time() {
		return List_time;
	}

	public void setList_time(long list_time) {
		List_time = list_time;
	}

	public int getList_number() {
		return List_number;
	}

	public void setList_number(int list_number) {
		List_number = list_number;
	}

}
