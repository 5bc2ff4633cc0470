/*
 * Second question of the chain: it takes the running score from the "fen" extra and lets the user
 * pick one of two answers. It adds that answer's points and forwards the new total to dd_ti3,
 * finishing itself so the answered question leaves the back stack.
 */
package com.app.huanzhe.DDpg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.example.zxy.R;

public class dd_ti2 extends Activity{
private CheckBox checkBox1,checkBox2;
private Button ycpg_back, ycpg_next;
private int fen;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.dd2);
	
	Intent intent=getIntent();
	fen=intent.getIntExtra("fen", 0);

	Viewinti();
	

}

private void Viewinti() {
	checkBox1=(CheckBox) findViewById(R.id.checkBox1);
	checkBox2=(CheckBox) findViewById(R.id.checkBox2);

	// The two click listeners make the boxes act as a radio pair: checking one unchecks the other,
	// though both can still end up unchecked.
	checkBox1.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(checkBox1.isChecked()){
				checkBox2.setChecked(false);
			}
		}
	});
	checkBox2.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(checkBox2.isChecked()){
				checkBox1.setChecked(false);
			}
		}
	});
	

	ycpg_next=(Button) findViewById(R.id.ycpg_next);
	ycpg_back=(Button) findViewById(R.id.ycpg_back);
	
	ycpg_back.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dd_ti2.this.finish();

		}
	});

	ycpg_next.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Advancing is blocked until an answer is picked. The first answer adds 5 and the
			// second adds 0, so a score of 0 arriving leaves 5 or 0.
			if (checkBox1.isChecked()||checkBox2.isChecked()) {
				if (checkBox1.isChecked()) {
					fen=fen+5;
				}
				
				if (checkBox2.isChecked()) {
					fen=fen+0;
				}
				Log.i("aaa", fen+"");
				
				Intent intent=new Intent(dd_ti2.this,dd_ti3.class);
				intent.putExtra("fen", fen);
				startActivity(intent);
				dd_ti2.this.finish();
			}else{
				Toast.makeText(dd_ti2.this, "请选择", Toast.LENGTH_SHORT).show();
			}
		}
	});
	
	

}

}
