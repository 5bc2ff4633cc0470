/*
 * Serializable holder for one usetop row: id mirrors use_id and the other four fields mirror the
 * columns of the same name, filled by UserManger.getAll through the setters.
 */
package com.example.dao;

import java.io.Serializable;

public class UseTop implements Serializable {
	private int id;
	private String use_time;
	/**
	 * Holds the integer column use_fen; it stays 0 when a new instance is inserted without setting
	 * it.
	 */
	private int use_fen;
	private String use_jieguo;
   private String use_fenlei;
	
	
	public String getUse_fenlei() {
		return use_fenlei;
	}
	public void setUse_fenlei(String use_fenlei) {
		this.use_fenlei = use_fenlei;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUse_time() {
		return use_time;
	}
	public void setUse_time(String use_time) {
		this.use_time = use_time;
	}
	public int getUse_fen() {
		return use_fen;
	}
	public void setUse_fen(int use_fen) {
		this.use_fen = use_fen;
	}
	public String getUse_jieguo() {
		return use_jieguo;
	}
	public void setUse_jieguo(String use_jieguo) {
		this.use_jieguo = use_jieguo;
	}
	
	
	
	
}
