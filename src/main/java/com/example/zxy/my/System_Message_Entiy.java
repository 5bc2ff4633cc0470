/*
 * Holds one system message: its title, its creation time in milliseconds since the epoch, and its
 * content text, as parsed by System_Messageses and shown by System_Message_Adapter.
 */
package com.example.zxy.my;

public class System_Message_Entiy {
	private String title;
	private long creaTime;
	private String content;
	public System_Message_Entiy(String title,long creaTime,String content){
		this.title=title;
		this.creaTime=creaTime;
		this.content=content;	
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public long getCreaTime() {
		return creaTime;
	}
	public void setCreaTime(long creaTime) {
		this.creaTime = creaTime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

}
