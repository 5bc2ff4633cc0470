/*
 * Shows the result of a pressure-sore risk assessment and saves it. onCreate reads the score
 * ("fen") and category ("fenlei") from the launching Intent, fills the screen through Viewinti,
 * and maps the score to a risk label with fenxi. It then inserts one row into the usetop table
 * with today's date, score, label and category, and closes the writable database handle.
 */
package com.app.huanzhe.pinggu;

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

public class pinggu_jieguo extends Activity {
	private TextView defen;
	private TextView fenxi;
	private TextView pinggu_duibiao;
	private TextView jihua;
	private int fenshu;
	private Context context;

	private ImageView titll_back;
	private DBUser db;
	private SQLiteDatabase sqlread, sqlwrite;
	private String fenlei;
	String fenxii;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pnggu_jieguo);
		context = this;
		db = new DBUser(this);
		sqlwrite = db.getWritableDatabase();
		Time t=new Time();
		t.setToNow();
		int year=t.year;
		// Time.month counts from zero, so one is added; March gives 3, and the date string reads
		// year/month/day with no zero padding.
		int month=t.month+1;
		int date=t.monthDay;
		int hour=t.hour;
		String time=year+"/"+month+"/"+date;
		Intent intent=getIntent();
 // A missing "fen" extra yields 0, which fenxi maps to the highest-risk label.
 fenshu=intent.getIntExtra("fen", 0);
 fenlei=intent.getStringExtra("fenlei");
		// Must run after fenshu is read, because it writes the score into defen and the label into
		// fenxi.
		Viewinti();
fenxii=fenxi();
String sql="insert into usetop(use_time,use_fen,use_jieguo,use_fenlei) values(?,?,?,?)";
// String.valueOf turns a null label or category into the text "null" in the stored row.
sqlwrite.execSQL(sql, new Object[] { time, fenshu, String.valueOf(fenxii), String.valueOf(fenlei) });
sqlwrite.close();

	}

	private void Viewinti() {
		titll_back = (ImageView) findViewById(R.id.titll_back);
		titll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pinggu_jieguo.this.finish();
			}
		});
		defen = (TextView) findViewById(R.id.defen2);
		defen.setText(fenshu + "");
		fenxi = (TextView) findViewById(R.id.fenxi2);
		jihua = (TextView) findViewById(R.id.jihua2);
		pinggu_duibiao = (TextView) findViewById(R.id.pinggu_duibiao);
		pinggu_duibiao.setText("定义：压疮是指局部组织长时间受压，血液循环障碍，局部持续缺血缺氧、营养不良而致的软组织溃烂和坏死。易发生在骨质凸出的部位，如骶尾部、坐骨结节、股骨大转子、足跟部等。常见于瘫痪和长期卧床患者。"
				+ "措施：做到勤翻身、勤擦洗、勤整理、勤更换。\n"
				+ "1.勤翻身：每1-2小时翻身一次，避免托拉拽推，以免擦破皮肤，使用楔形垫或枕头支撑固定；\n"
				+ "2.勤擦洗：保持皮肤清洁干燥，大小便污渍及时擦拭；\n"
				+ "3.勤整理：床上不能有硬物，渣屑，床单衣服保持平整；\n"
				+ "4.勤更换：及时更换潮湿的床单，衣服，被服等，使用尿不湿、尿裤等及时更换；\n"
				+ "5.确保营养的摄入；\n" + "6.特别注意枕部、耳廓、足跟、足外踝、肩胛骨处的皮肤；\n" + "7.发红的皮肤不能按摩。");
		jihua.setText("---");
		fenxi.setText(fenxi());
		fenxi();
	}

	/**
	 * Checks inclusive ranges from the top band down, so 14 falls in 13–14 and returns 中度高危. Any
	 * score outside 0–23 matches no band and gives null.
	 */
	private String fenxi() {
		if (fenshu >= 19 && fenshu <= 23) {
			return "暂时无需采取预防措施";

		}
		else if (fenshu >= 15 && fenshu <= 18) {
			return "低度高危";
		}
		else if (fenshu >= 13 && fenshu <= 14) {
			return "中度高危";
		}
		else if (fenshu >= 10 && fenshu <= 12) {
			return "高危";
		}
		else if (fenshu >= 0 && fenshu <= 9) {
			return "极高危";
		}

		return null;
	}
}
