/*
 * Shows an about text built from the app-name string resource and the installed package's
 * versionName, and closes when the back image is tapped.
 */
package com.example.zxy.shezhi;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zxy.R;

/**
 * About screen: the app's name and its version from the package; the back image closes it.
 */
public class Set_about extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sz_about);
		TextView about = (TextView) findViewById(R.id.SA_about);
		try {
			// Flag 0 asks for no extra package data. If the lookup throws, the stack trace is
			// printed and the text view keeps whatever the layout gave it.
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			about.setText(getString(R.string.app_name) + "\n版本 " + info.versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		((ImageView) findViewById(R.id.SA_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing the activity returns to the screen that opened it.
				finish();
			}
		});
	}
}
