/*
 * Holds one assessment result as parsed from the server reply: its scId, total score, result text
 * and creation time, with plain getters and setters and no checks on any value.
 */
package com.app.huanzhe.hulijihua;

public class HL_jihua_PJS_Item_Entiy {
	/** 评估编号*/
    private int scId;
    /**评估分数*/
	private int countScore;
	/**结果计划*/
    private String evaluationResults;
    /**创建时间*/
	private long createDate;
	/**
	 * Values are stored as given; createDate is later formatted as a millisecond timestamp.
	 */
	public HL_jihua_PJS_Item_Entiy(int scId,int countScore,
			String evaluationResults,long createDate){
		this.scId=scId;
		this.countScore=countScore;
		this.evaluationResults=evaluationResults;
		this.createDate=createDate;
	}
	public int getScId() {
		return scId;
	}
	public void setScId(int scId) {
		this.scId = scId;
	}
	public int getCountScore() {
		return countScore;
	}
	public void setCountScore(int countScore) {
		this.countScore = countScore;
	}
	public String getEvaluationResults() {
		return evaluationResults;
	}
	public void setEvaluationResults(String evaluationResults) {
		this.evaluationResults = evaluationResults;
	}
	public long getCreateDate() {
		return createDate;
	}
	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}
}
