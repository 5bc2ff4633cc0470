/*
 * Same shape as the other string-only entity, with four string fields for an entry's image, text,
 * time and number, and plain getters and setters.
 */
package com.example.zixun.Entiy;

public class PJS_entiy {
	private String List_image;// 访问图标
	private String List_zhishi;
	private String List_time;
	private String List_number;

	/**
	 * Fields are set directly from the arguments in order; nothing is parsed, so the time and
	 * number stay as text.
	 */
	public PJS_entiy(String list_image, String list_zhishi, String list_time,
			String list_number) {
		super();
		List_image = list_image;
		List_zhishi = list_zhishi;
		List_time = list_time;
		List_number = list_number;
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

	public String getList_time() {
		return List_time;
	}

	public void setList_time(String list_time) {
		List_time = list_time;
	}

	public String getList_number() {
		return List_number;
	}

	public void setList_number(String list_number) {
		List_number = list_number;
	}

}
