/*
 * When created, reads the "isLogin" flag from the private "login" preferences into the static
 * denglu field, with false as the default.
 */
package com.example.zxy;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

public class sharedprefences extends Activity {
	public static boolean denglu ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		 SharedPreferences preferences= getSharedPreferences("login", MODE_PRIVATE);
		 denglu=preferences.getBoolean("isLogin", false);

		
	}

}
