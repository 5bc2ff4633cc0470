/*
 * Third question: same flow as the second, with three mutually exclusive answers. It adds the
 * chosen answer's points to the incoming "fen" and passes the total to dd_ti4, finishing itself.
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

public class dd_ti3 extends Activity{
private CheckBox checkBox1,checkBox2,checkBox3;
private Button ycpg_back, ycpg_next;
private int fen;
private CheckBox boxs[]=new CheckBox[3];

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.dd3);
	
	Intent intent=getIntent();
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
			dd_ti3.this.finish();

		}
	});
	// Each listener clears the other two boxes when its own box becomes checked, so at most one is
	// checked; unchecking a box leaves none checked.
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
			// If no box is checked, only a toast appears and the score is unchanged.
			if (checkBox1.isChecked()||checkBox2.isChecked()||checkBox3.isChecked()) {
				// The else-if chain adds one answer's points: 2 for the first or second answer, 4
				// for the third. For example, 5 arriving with the third answer picked sends 9. The
				// chain relies on the exclusivity kept by the listeners above.
				if (checkBox1.isChecked()) {
					fen=fen+2;
				}else if (checkBox2.isChecked()) {
					fen=fen+2;
				}else if(checkBox3.isChecked()) {
					fen=fen+4;
				}
				Log.i("aaa", fen+"");
				// The score is the only state carried forward; the next screen reads it from the
				// same "fen" key.
				Intent intent=new Intent(dd_ti3.this,dd_ti4.class);
				intent.putExtra("fen", fen);
				startActivity(intent);
				dd_ti3.this.finish();
			}else{
				Toast.makeText(dd_ti3.this, "请选择", Toast.LENGTH_SHORT).show();
			}
		}
	});
	
	

}

}
