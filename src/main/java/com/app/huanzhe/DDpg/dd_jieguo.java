/*
 * Final screen of the scored questionnaire: it reads the total score and a category from the
 * intent, labels the score as a risk level, and shows it with fixed advice text. As soon as it is
 * created it inserts one row (date, score, label, category) into the usetop table. Every creation
 * inserts a row, so recreating the activity records the result again.
 */
package com.app.huanzhe.DDpg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dao.DBUser;
import com.example.zxy.R;

public class dd_jieguo extends Activity {
	private TextView defen, fenxi,titll,jihua;private TextView pinggu_duibiao;
	private int fenshu;
	private String fenlei;
	String fenxii;
	private ImageView titll_back;
	private DBUser db;
	private Context context;
	private SQLiteDatabase sqlwrite,sqlread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pnggu_jieguo);
		context=this;
		db=new DBUser(this);
		sqlwrite=db.getWritableDatabase();
		Time t=new Time();
		t.setToNow();
		int year=t.year;
		// Time.month is zero-based, hence the +1; the stored date has no zero padding, for example
		// year/3/9.
		int month=t.month+1;
		int date=t.monthDay;
		int hour=t.hour;
		String time=year+"/"+month+"/"+date;

		Intent intent=getIntent();
		fenshu=intent.getIntExtra("fen", 0);
		fenlei=intent.getStringExtra("fenlei");
		// Must run after fenshu is read, since it writes the score into the views.
		Viewinti();
		fenxii=fenxi();
		String sql="insert into usetop(use_time,use_fen,use_jieguo,use_fenlei) values(?,?,?,?)";
		sqlwrite.execSQL(sql, new Object[]{time, fenshu, fenxii, fenlei});
		sqlwrite.close();
	}

	private void Viewinti() {
		titll_back=(ImageView) findViewById(R.id.titll_back);
		titll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dd_jieguo.this.finish();
			}
		});
		defen = (TextView) findViewById(R.id.defen2);
		defen.setText(fenshu + "");
		fenxi = (TextView) findViewById(R.id.fenxi2);
		jihua = (TextView) findViewById(R.id.jihua2);
		titll=(TextView) findViewById(R.id.titll);
		titll.setText("跌倒量表");
		jihua.setText("---");
		pinggu_duibiao=(TextView) findViewById(R.id.pinggu_duibiao);
		pinggu_duibiao.setText("措施：\n1.穿合适大小的衣裤，裤腿长度不要接触地面；\n2.穿防滑鞋，地面湿滑时不要走动；\n3.保持室内及楼道明亮；\n4.将日常所需的用品放在患者随手可拿的地方；\n5.将家中物品尽量放于柜中，保证走道宽敞；\n6.下床时患者要慢起身，特别是正在服用降压药、助睡药等；\n7.路面高低不平时，要有他人搀扶。");
		
		fenxi.setText(fenxi());
		fenxi();
	}

	/**
	 * Thresholds: 13 and up gives the high label, 6 to 12 medium, 0 to 5 low; a negative score
	 * matches no branch and yields null.
	 */
	private String fenxi() {
		String jieguo=null;
		if (fenshu >= 13) {
			jieguo="高度风险";
		} else if (fenshu >= 6) {
			jieguo="中度风险";
		} else if (fenshu >= 0) {
			jieguo="低度风险";
		}
		return jieguo;
	}

}
