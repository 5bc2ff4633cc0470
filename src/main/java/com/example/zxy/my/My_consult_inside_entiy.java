/*
 * Holds one message record with its sender's details as twelve mutable fields, filled all at once
 * by the constructor and read or replaced through plain getters and setters that do no checks.
 */
package com.example.zxy.my;

/**
 * Declares no interface, so unlike the consult entries passed through Bundle.putSerializable, it
 * cannot travel in a Bundle that way.
 */
public class My_consult_inside_entiy {
	private int hxmId;
	private String hxmText;
	private String hxmPic;
	private String msgType;
	private long createDate;
	private int medicId;
	private String realName;
	private String avatar;
	private int keShiId;
	private int zhiChengId;
	private int huanXinId;
	private String huanXinLoginName;
	
	/**
	 * Arguments follow the field order. Several neighbouring parameters share a type, so swapping
	 * keShiId and zhiChengId, or realName and avatar, still compiles and silently stores the
	 * values in the wrong fields.
	 */
	public My_consult_inside_entiy(int hxmId, String hxmText, String hxmPic,
			String msgType, long createDate, int medicId, String realName,
			String avatar, int keShiId, int zhiChengId, int huanXinId,
			String huanXinLoginName) {
		super();
		this.hxmId = hxmId;
		this.hxmText = hxmText;
		this.hxmPic = hxmPic;
		this.msgType = msgType;
		this.createDate = createDate;
		this.medicId = medicId;
		this.realName = realName;
		this.avatar = avatar;
		this.keShiId = keShiId;
		this.zhiChengId = zhiChengId;
		this.huanXinId = huanXinId;
		this.huanXinLoginName = huanXinLoginName;
	}
	public int getHxmId() {
		return hxmId;
	}
	/**
	 * Each setter replaces its field as given, with no range or null check, so any value set after
	 * construction is visible to every holder of this object.
	 */
	public void setHxmId(int hxmId) {
		this.hxmId = hxmId;
	}
	public String getHxmText() {
		return hxmText;
	}
	public void setHxmText(String hxmText) {
		this.hxmText = hxmText;
	}
	public String getHxmPic() {
		return hxmPic;
	}
	public void setHxmPic(String hxmPic) {
		this.hxmPic = hxmPic;
	}
	public String getMsgType() {
		return msgType;
	}
	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
	public long getCreateDate() {
		return createDate;
	}
	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}
	public int getMedicId() {
		return medicId;
	}
	public void setMedicId(int medicId) {
		this.medicId = medicId;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public int getKeShiId() {
		return keShiId;
	}
	public void setKeShiId(int keShiId) {
		this.keShiId = keShiId;
	}
	public int getZhiChengId() {
		return zhiChengId;
	}
	public void setZhiChengId(int zhiChengId) {
		this.zhiChengId = zhiChengId;
	}
	public int getHuanXinId() {
		return huanXinId;
	}
	public void setHuanXinId(int huanXinId) {
		this.huanXinId = huanXinId;
	}
	public String getHuanXinLoginName() {
		return huanXinLoginName;
	}
	public void setHuanXinLoginName(String huanXinLoginName) {
		this.huanXinLoginName = huanXinLoginName;
	}

	
}
