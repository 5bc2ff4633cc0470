package com.example.zxy;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

public class sharedprefences extends Activity {
	public static boolean denglu ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		 SharedPreferences ferences= getSharedPreferences("login", 0);
		 // The login flag is read once at creation, so later changes to "isLogin" are not
		 // reflected here.
		 denglu=ferences.getBoolean("isLogin", false);

		
	}

}
