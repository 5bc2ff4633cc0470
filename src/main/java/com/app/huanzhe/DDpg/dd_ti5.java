/*
 * Fifth question screen in a chain of question screens. It reads the running score from the "fen"
 * extra and lets the user pick one of two answers, which adds 1 or 2 points. It then hands the new
 * total to the next question screen through the same extra and closes itself.
 */
package com.app.huanzhe.DDpg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.example.zxy.R;

public class dd_ti5 extends Activity{
	private Button ycpg_back,ycpg_next;
	private CheckBox checkBox1,checkBox2;
	private CheckBox [] boxs=new CheckBox[2];
	private int fen=0;//一开始的分数为零
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd5);
		// A missing extra yields 0, so opening this screen directly starts the total from nothing.
		fen=this.getIntent().getIntExtra("fen", 0);//获取上一题传来的分数
		
		Viewinti();
	}
	private void Viewinti(){
		checkBox1=(CheckBox) findViewById(R.id.checkBox1);
		checkBox2=(CheckBox) findViewById(R.id.checkBox2);
		boxs[0]=checkBox1;
		boxs[1]=checkBox2;
		ycpg_next=(Button) findViewById(R.id.ycpg_next);
		ycpg_back=(Button) findViewById(R.id.ycpg_back);
		
		ycpg_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {//关闭此界面
				finish();
			}
		});
// Checking one box clears the other, so the pair acts as a single choice. Unchecking leaves
// neither box selected, and the next button then rejects that.
checkBox1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					if(checkBox1.isChecked()){
							checkBox2.setChecked(false);
							}
					
			}
		});
		
		checkBox2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					if(checkBox2.isChecked()){
						checkBox1.setChecked(false);
					}
					
			}
		});
		
		
		ycpg_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: with 3 carried in and the second box chosen, fen becomes 5 and is sent
				// on.
				if((checkBox1.isChecked()||checkBox2.isChecked())){
				if(checkBox1.isChecked()){
					fen=fen+1;//是一个得1分
					}else if(checkBox2.isChecked()){fen=fen+2;}//分数累加
				
					Log.i("aaa", ""+fen);
				Intent intent=new Intent(dd_ti5.this,dd_ti6.class);
				intent.putExtra("fen", fen);
				dd_ti5.this.startActivity(intent);//将分数传递到下一题
				// Finishing here takes this screen off the back stack, so the user cannot return
				// to it and press next again to add its points twice.
				finish();
				}else{
					Toast.makeText(dd_ti5.this, "请选择", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
	
	}
}
