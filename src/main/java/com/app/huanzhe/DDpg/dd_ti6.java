/*
 * Sixth question screen. It takes the running score from the "fen" extra and lets the user tick
 * any of three boxes, which do not clear each other. It adds 2 points for each ticked box and
 * forwards the total to the seventh screen.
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

public class dd_ti6 extends Activity{
	private Button ycpg_back,ycpg_next;
	private CheckBox checkBox1,checkBox2,checkBox3;
	
	private CheckBox [] boxs=new CheckBox[3];
	private int fen=0;//一开始的分数为零
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd6);
		// The score defaults to 0 when the extra is absent.
		fen=this.getIntent().getIntExtra("fen", 0);//获取上一题传来的分数
		
		Viewinti();
	}
	private void Viewinti(){
		checkBox1=(CheckBox) findViewById(R.id.checkBox1);
		checkBox2=(CheckBox) findViewById(R.id.checkBox2);
		checkBox3=(CheckBox) findViewById(R.id.checkBox3);
		
		boxs[0]=checkBox1;
		boxs[1]=checkBox2;
		boxs[2]=checkBox3;
		ycpg_next=(Button) findViewById(R.id.ycpg_next);
		ycpg_back=(Button) findViewById(R.id.ycpg_back);
	
		
		ycpg_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {//关闭此界面
				finish();
			}
		});
		
		ycpg_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// At least one box must be ticked; otherwise only a prompt toast appears and the
				// score stays unchanged.
				if((checkBox1.isChecked()||checkBox2.isChecked()||checkBox3.isChecked())){
					if(checkBox1.isChecked()){
						fen=fen+2;//是2得分
						}
					
					// The checks are separate ifs, so ticks add up: 5 carried in with the first
					// and third ticked gives 5 + 2 + 2 = 9, and all three ticked give 11.
					if(checkBox2.isChecked()){
						fen=fen+2;//是2得分
						}
					
					if(checkBox3.isChecked()){
						fen=fen+2;//是2得分
						}
					
					Log.i("aaa", ""+fen);
				
				
				Intent intent=new Intent(dd_ti6.this,dd_ti7.class);
				intent.putExtra("fen", fen);
				dd_ti6.this.startActivity(intent);//将分数传递到下一题
				finish();
				
				}else{Toast.makeText(dd_ti6.this, "请选择", Toast.LENGTH_SHORT).show();}
			}
		});
		
	
	}
}
