/*
 * Scores one three-option question as the first step of a multi-screen assessment. The three boxes
 * work like radio buttons and add 1, 2 or 3 to fen. Next passes the score to dd_ti2 in the "fen"
 * extra and closes this screen.
 */
package com.app.huanzhe.hulijihua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.app.huanzhe.DDpg.dd_ti2;
import com.example.zxy.R;

public class DD_pinggu extends Activity {

	private CheckBox checkBox1;
	private CheckBox checkBox2;
	private CheckBox checkBox3;
	private Button ycpg_back;
	private Button ycpg_next;
	private CheckBox boxs[] = new CheckBox[3];
	/**
	 * Starts at 0 for each new instance. Since the screen finishes after one answer, the value
	 * passed on is always 1, 2 or 3.
	 */
	private int fen=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd1);
		Viewinti();
	}
	private void Viewinti() {
		checkBox1=(CheckBox) findViewById(R.id.checkBox1);
		checkBox2=(CheckBox) findViewById(R.id.checkBox2);
		checkBox3=(CheckBox) findViewById(R.id.checkBox3);
		boxs[0]=checkBox1;
		boxs[1]=checkBox2;
		boxs[2]=checkBox3;
		ycpg_next=(Button) findViewById(R.id.ycpg_next);
		ycpg_back=(Button) findViewById(R.id.ycpg_back);
		
		ycpg_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Checking one box clears the other two; unchecking one leaves none checked.
		checkBox1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkBox1.isChecked()==true){
					checkBox2.setChecked(false);
					checkBox3.setChecked(false);
				}
			}
		});
		checkBox2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkBox2.isChecked()==true){
					checkBox1.setChecked(false);
					checkBox3.setChecked(false);
				}
			}
		});
		checkBox3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkBox3.isChecked()==true){
					checkBox2.setChecked(false);
					checkBox1.setChecked(false);
				}
			}
		});
		
		ycpg_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With nothing checked only a toast is shown, and the user stays on the question.
				if (checkBox1.isChecked() == false && checkBox2.isChecked() == false
						&& checkBox3.isChecked() == false) {
					Toast.makeText(DD_pinggu.this, "请选择", Toast.LENGTH_SHORT).show();
				} else {
					if(checkBox1.isChecked()==true){
						fen=fen+1;
					}else if(checkBox2.isChecked()==true){
						fen=fen+2;
					}else if(checkBox3.isChecked()==true){
						fen=fen+3;
					}
					
					Log.i("aaa", fen+"");
					
					
						// finish() after starting dd_ti2 removes this screen from the back stack,
						// so Back there does not return here to score the question again.
						Intent intent = new Intent(DD_pinggu.this,dd_ti2.class);
						intent.putExtra("fen", fen);
						startActivity(intent);
						finish();
					
					
				}
			}
		});
		
	}
}
