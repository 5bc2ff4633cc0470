/*
 * Holds the server base address and the full endpoint URLs built from it, as public static
 * strings. Other code reads these fields when it makes its requests. Login, registration, profile,
 * health record, topic, chat and version update calls each have their own field. Every value is
 * the base address followed by a fixed path.
 */
package com.pririlio.port;

public class Network_Port {
	
	
	/**
	 * The base comes from the "pririlio.server" system property, with a built-in default when the
	 * property is unset. The property is read only once, when the class is first loaded, so it
	 * must be set before any field here is used.
	 */
	public static String PririLio=System.getProperty("pririlio.server", "http://api-server.example:8080/pririLio1");
	/**
	 * Every field below is joined with PririLio during class initialization. Reassigning PririLio
	 * later does not change them. The fields are not final, so any caller can overwrite an
	 * individual URL.
	 */
	public static String Server_Port_top = PririLio+"/mo/ad/findCommonNews";// 首页
	/**
	 * Values ending in "?" are prefixes, and the caller appends a query string such as "id=5".
	 */
	public static String Server_top_onClic = PririLio+"/mo/ad/findNewsContentById?";// 首页点击
	public static String Server_NCZ = PririLio+"/mo/findMoreMedic?";// 点击护士
	public static String Server_referrer = PririLio+"/pub/mo/homePage";// 后台推荐位
	public static String Log_in = PririLio+"/pub/mo/login";//登录
	public static String Log_register = PririLio+"/pub/mo/register";//注册
	/**
	 * Log_verify and My_sendShortMessage build the same path.
	 */
	public static String Log_verify = PririLio+"/pub/mo/sendShortMessage";// 验证码
	public static String My_nurse = PririLio+"/mo/findMyMedic?";// 我的护士
	public static String Health_Record = PririLio+"/mo/me/findCaseById?";//我的健康档案
	public static String Save_Health_Record = PririLio+"/mo/me/uum";//保存健康档案
	public static String Chat_Connect =PririLio+ "/hx/firstSendMessage?";//发起聊天
	public static String Conditional_Feedback =PririLio+"/mo/me/adFb?";// 调理反馈
	public static String Consult_Data =PririLio+"/mo/ad/findNewsList?";// 咨询数据
	/**
	 * This value ends with a slash, so the caller appends a path segment rather than a query
	 * string.
	 */
	public static String Consult_topData =PririLio+  "/mo/ad/";//置顶咨询
	public static String Assess_Result =PririLio+  "/mo/updateScore?";//评估结果
	public static String PJS_lb = PririLio+"/mo/lb";
	public static String Topic_Comment = PririLio+"/mo/fbhthp";//发布话题和评论
	public static String Topic_PJS = PririLio+"/mo/ftlwd";
	public static String Topic_Reply =PririLio+"/mo/viewTopicReply";//查看话题评论
	public static String Send_Reply = PririLio+"/mo/replyTopic";//回复别人的回复
	public static String Reply_Udvniv = PririLio+"/mo/udvniv";//对评论点赞
	public static String Topic_HotTopic = PririLio+"/mo/hotTopic";//获取热点话题
	public static String  MyTopic = PririLio+"/mo/me/myTopic";//获取我的话题
	public static String  MyOnline = PririLio+"/mo/me/myOnline";//获取我的在线问答
	public static String  WoYaoZiXun = PririLio+"/mo/woYaoZiXun";//我要咨询
	public static String  My_Urnaa = PririLio+"/mo/me/urnaa";//我的简要档案
	public static String  My_MWithO = PririLio+"/mo/me/getMWithO";//我的老人
	public static String  My_OutLogin = PririLio+"/mo/me/outLogin";//退出登录
	public static String  My_systemMessage = PririLio+"/pub/systemMessage";//系统消息
	public static String  My_moblieSubmit = PririLio+"/mo/lb/moblieSubmit";
	public static String  My_findList = PririLio+"/mo/lb/findList";
	public static String  My_VersionUpdata =PririLio+"/pub/getUserNewVersion";//版本更新
	public static String  My_ndMessagePic = PririLio+"/hx/ndMessagePic";//发送图片
	public static String  My_ndMessageText =PririLio+"/hx/ndMessageText";//发送文本
	public static String  My_sendShortMessage=PririLio+"/pub/mo/sendShortMessage";//获取验证码
	public static String  My_fogPwd =PririLio+"/pub/mo/fogPwd";//忘记密码时，验证是否存在该用户名
	/**
	 * This value already ends with the parameter name and "=", so the login name is appended
	 * directly.
	 */
	public static String  tongzhi =PririLio+"/hx/urnwhxln?huanXinLoginName=";//环信能否通信
}
