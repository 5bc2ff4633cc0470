/*
 * Shows a score received through the launching intent together with a care-dependence text chosen
 * from that score, and stores both as one row in the usetop table. onCreate opens a writable
 * database, builds a date string, reads the extras, fills the views and then inserts the row.
 * fenshu has to be read before Viewinti and fenxi run, because both read it.
 */
package com.app.huanzhe.hulijihua;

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

public class bi_jieguo extends Activity {
	private Context context;

	private TextView defen;
	private TextView fenxi;
	private TextView jihua;
	private TextView titll;
	private TextView pinggu_duibiao;
	private ImageView titll_back;

	private String fenlei;
	private int fenshu;

	String fenxii;
	private DBUser db;
	private SQLiteDatabase sqlread;
	private SQLiteDatabase sqlwrite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pnggu_jieguo);
		context = this;
		db = new DBUser(this);
		sqlwrite = db.getWritableDatabase();

		// //---------------------------获取时间-------------------------
		Time t = new Time();
		t.setToNow();
		int year = t.year;
		// Time.month counts from zero, so January gives 0 + 1 = 1. The string has no zero padding,
		// so the fifth day of March ends in "/3/5".
		int month = t.month + 1;
		int date = t.monthDay;
		int hour = t.hour; // 24小时制
		String time = "" + year + "/" + month + "/" + date + "";

		// 获取传来的值
		Intent intent = getIntent();
		// When the extra is missing, the score defaults to 0, which falls in the lowest band of
		// fenxi.
		fenshu = intent.getIntExtra("fen", 0);
		fenlei = intent.getStringExtra("fenlei");
		// -------------------------------

		Viewinti();

		// ----------------写入数据库-----------------------
		fenxii = fenxi();
		// Columns are bound in order: the date string, the integer score, the band text and the
		// category.
		String sql = "insert into usetop(use_time,use_fen,use_jieguo,use_fenlei)"
				+ " values(?,?,?,?)";
		// String.valueOf receives a String-typed value here, which selects the Object overload. A
		// null category from a missing extra, or a null band from a negative score, is therefore
		// stored as the text "null".
		sqlwrite.execSQL(sql, new Object[] { time, fenshu,
				String.valueOf(fenxii), String.valueOf(fenlei) });
		// The database is closed right after the single insert and is not opened again in this
		// screen.
		sqlwrite.close();

	}

	private void Viewinti() {
		titll_back = (ImageView) findViewById(R.id.titll_back);
		titll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		defen = (TextView) findViewById(R.id.defen2);
		// The score appears as plain digits. An intent score of 75 shows "75".
		defen.setText(fenshu + "");
		fenxi = (TextView) findViewById(R.id.fenxi2);
		jihua = (TextView) findViewById(R.id.jihua2);
		titll = (TextView) findViewById(R.id.titll);
		titll.setText("BI量表");

		pinggu_duibiao = (TextView) findViewById(R.id.pinggu_duibiao);
		pinggu_duibiao
				.setText("措施：\n1.协助患者进食/水：对于一侧肢体瘫痪的患者，让患者自行进食，家人在旁协助，使患者掌握独立进食的方法，减少对他人的依赖。具体方法为患者坐在桌前，将患肢手放于桌上，用健侧手使用饭勺或筷子进食。为防止餐具在桌面上滑动，可在餐具下垫湿毛巾或橡皮垫，进食后协助患者漱口。\n2.协助患者擦浴，保持皮肤清洁，做好晨晚间护理：如洗脸洗澡。\n3.协助患者更换衣服：协助患者穿脱衣服，使患者掌握穿脱技巧，提高生活能力，原则为穿衣时先穿患侧，后穿健侧；脱衣时先脱健侧，后脱患侧。方法为穿上衣时患者坐好，用健手（好手）将衣袖穿进患侧上肢，拉至肩部。再用健手将另一衣袖拉到健侧斜上方，穿进健侧上肢。脱上衣时先脱下健侧衣袖，再用健手脱下患侧衣袖。穿裤子时让患者将患腿放在健腿膝盖上，用健手先穿患侧裤腿，患足着地，再用健手穿健侧裤腿。\n4.协助患者清洁会阴:\n5.协助患者如厕，帮助患者正确合理使用便器、尿壶；对于卧床患者要掌握其排便排尿规律；做好室内通风：搀扶患者如厕时让患者双腿靠近坐便器，用健侧腿支撑，调整位置，然后坐下。\n6.协助患者进行床椅间的转移，防止跌倒坠床的发生：患者坐在床边，双脚着地，将椅子放在健侧，用健侧手扶住椅子扶手，身体略向前倾，用健侧上肢支撑身体站起，重心落在健脚上。患者以健腿为轴，向健侧转动身体，将臀部对准椅面，缓慢坐下。\n7.行走不便的患者行走时要有他人搀扶：\n8.卧床患者要按时给予翻身，协助其改变体位，避免压疮:\n9.要关心患者，鼓励其进行生活及功能锻炼。");
		jihua.setText("---");
		fenxi.setText(fenxi());

		fenxi();

	}

	/**
	 * Bands: 61 and above gives the first text, 41 to 60 the second, 0 to 40 the third; a
	 * negative score matches no branch and returns null.
	 */
	private String fenxi() {
		String jieguo = null;
		// Boundary trace: 61 gives the first text, 60 gives the second, 41 gives the second, 40
		// gives the third and 0 gives the third.
		if (fenshu >= 61) {
			jieguo = "少部分需他人照护";
		} else if (fenshu >= 41) {
			jieguo = "大部分需他人照护";

		} else if (fenshu >= 0) {
			jieguo = "全部需他人照护";

		}

		return jieguo;

	}

}
