/*
 * Holds a name, offices and hospital as strings, plus a bitmap that is set on its own.
 */
package com.app.huanzhe.hulijihua.entiy;

import android.graphics.Bitmap;

public class huli_renyuan {
	String name;
	String offices;
	String hospital;
	/**
	 * The constructor leaves this null, and it stays null until setMy_nursing_image is called.
	 */
	Bitmap my_nursing_image;
	

	public Bitmap getMy_nursing_image() {
		return my_nursing_image;
	}

	public void setMy_nursing_image(Bitmap my_nursing_image) {
		this.my_nursing_image = my_nursing_image;
	}

	/**
	 * Only the three text fields are set here.
	 */
	public huli_renyuan(String name, String offices, String hospital
			) {
		super();
		this.name = name;
		this.offices = offices;
		this.hospital = hospital;
		
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOffices() {
		return offices;
	}

	public void setOffices(String offices) {
		this.offices = offices;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	

}
