/*
 * Shows the result screen for a finished questionnaire and records the result locally. The score
 * and category arrive as intent extras. The view setup displays the score, a fixed care-advice
 * text and a verdict. Then one row with today's date, the score, the verdict and the category is
 * inserted into the usetop table, and the writable database is closed.
 */
package com.app.huanzhe.MMSE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dao.DBUser;
import com.example.zxy.R;

//评估结果
public class MMSE_pinggu extends Activity {

	private Context context;
	private TextView defen, fenxi, jihua,titll,pinggu_duibiao;
	private ImageView titll_back;

	private int fenshu;
	String fenxii;
	private String fenlei;
	private DBUser db;
	private SQLiteDatabase sqlwrite;
	private SQLiteDatabase sqlread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pnggu_jieguo);
		context = this;
		//SQL
		db = new DBUser(this);
		sqlwrite = db.getWritableDatabase();
		Time time = new Time();
		time.setToNow();
		int year = time.year;
		// Time.month counts from 0, hence the +1; the date string has no zero padding, so day 5 of
		// month 3 ends in "/3/5".
		int month = time.month + 1;
		int day = time.monthDay;
		int h = time.hour;
		String date = "" + year + "" + "/" + month + "/" + day + "";
		Intent i=getIntent();
		// The score must be read before Viewinti runs, since Viewinti writes fenshu into the score
		// view; a missing extra gives 0.
		fenshu=i.getIntExtra("fen", 0);
		fenlei=i.getStringExtra("fenlei");
		Viewinti();
		fenxii=fenxi();
		String sql = "insert into usetop(use_time,use_fen,use_jieguo,use_fenlei) values(?,?,?,?)";
		sqlwrite.execSQL(sql, new Object[] { date, fenshu, fenxii, fenlei });
		// The database is opened and closed within onCreate, so nothing else here writes to it
		// later.
		sqlwrite.close();
		

	}

	private void Viewinti() {
		titll_back = (ImageView) findViewById(R.id.titll_back);
		titll_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		defen = (TextView) findViewById(R.id.defen2);
		defen.setText(fenshu+"");
		fenxi = (TextView) findViewById(R.id.fenxi2);
		jihua = (TextView) findViewById(R.id.jihua2);
		titll = (TextView) findViewById(R.id.titll);
		titll.setText("MMSE量表");
		pinggu_duibiao=(TextView)findViewById(R.id.pinggu_duibiao);
		pinggu_duibiao.setText("措施："
				+ "\n1.照顾者鼓励患者做一些力所能及的家务劳动如：个人的清洁卫生，整理房间，料理生活等；"
				+ "\n2.鼓励患者培养自己的兴趣爱好如：养鱼、种花等；"
				+ "\n3.照顾者尽量为患者安排合理的作息时间，保证患者充足的睡眠，创造舒适、安全、安静的环境；"
				+ "\n4.保证患者合理均衡的饮食，养成良好的进食习惯，少量多餐，避免暴饮暴食；"
				+ "\n5.保证患者居住的房间安全、舒适、避免过多杂物，走道宽敞；"
				+ "\n6.防止患者误服、走失：照顾者要妥善保管家中的危险物品如防腐剂、发霉食物、清洁剂、香烟、肥皂、镇静剂、助睡药物等，避免患者接触；要避免患者单独外出，患者身上应留有姓名、住址、电话号码等信息的卡片，以防万一；"
				+ "\n7.患者服药的依从性差，要避免出现拒服、漏服、错服、重复给药等，要将药物分次装好，照顾者做到送药到口，看其咽下；"
				+ "\n8.鼓励患者进行慢跑、散步、打太极等体育锻炼，有利于智力的提高；"
				+ "\n9.照顾者对待患者要态度和蔼，语气柔和，使患者感到安全感，加强亲戚、邻里、朋友之间的走动，子女要多多陪伴。");
		jihua.setText("---");
		fenxi.setText(fenxi());
		fenxi();
		
	}
	private String fenxi() {
		// Scores of 27 or more count as normal and 0 to 26 as cognitive impairment; a negative
		// score gets null, and that null is what gets stored as the verdict.
		if (fenshu >= 27) {
			return "正常";
		} else if (fenshu >= 0) {
			return "认知功能障碍";
		}
		return null;
	}

}
