/*
 * Fourth question: it reads the running "fen" score and offers three mutually exclusive answers
 * worth 3, 5 or 7 points. It forwards the new total to dd_ti5 and finishes itself so the answered
 * question leaves the back stack.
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

public class dd_ti4 extends Activity{
private CheckBox checkBox1,checkBox2,checkBox3;
private Button ycpg_back, ycpg_next;
private int fen;
private CheckBox boxs[]=new CheckBox[3];

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.dd4);
	
	Intent intent=getIntent();
	// A missing extra starts the count at 0, so opening this screen directly scores only this
	// answer.
	fen=intent.getIntExtra("fen", 0);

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
			dd_ti4.this.finish();

		}
	});
	// The listeners keep at most one answer checked; clicking a checked box off leaves none
	// checked, which the next button rejects.
	checkBox1.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(checkBox1.isChecked()){
				checkBox2.setChecked(false);
				checkBox3.setChecked(false);
			}
		}
	});
	
	checkBox2.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(checkBox2.isChecked()){
				checkBox1.setChecked(false);
				checkBox3.setChecked(false);
			}
		}
	});
	
	checkBox3.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(checkBox3.isChecked()){
				checkBox2.setChecked(false);
				checkBox1.setChecked(false);
			}
		}
	});
	
	
	ycpg_next.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (checkBox1.isChecked()||checkBox2.isChecked()||checkBox3.isChecked()) {
				// Adds the selected answer's points: for example, 9 arriving with the second
				// answer picked sends 14.
				if (checkBox1.isChecked()) {
					fen=fen+3;
				}else if (checkBox2.isChecked()) {
					fen=fen+5;
				}else if(checkBox3.isChecked()) {
					fen=fen+7;
				}
				// Logs the running total under the tag "aaa" after each answer.
				Log.i("aaa", fen+"");
				// The next activity is started before finish(), so the new screen replaces this
				// one instead of sitting above it.
				Intent intent=new Intent(dd_ti4.this,dd_ti5.class);
				intent.putExtra("fen", fen);
				startActivity(intent);
				dd_ti4.this.finish();
			}else{
				Toast.makeText(dd_ti4.this, "请选择", Toast.LENGTH_SHORT).show();
			}
		}
	});
	
	

}

}
