/*
 * Shows a user's past results for one assessment scale, chosen by the liangBiaoId extra (1 when
 * absent). On creation the results are fetched synchronously with the stored login identity,
 * parsed from a JSON array into HL_jihua_PJS_Item_Entiy objects and handed to an inner
 * BaseAdapter. Each row shows date, score and result text, plus a fixed guide text that fenxi
 * picks from the scale id. Tapping a row opens huli_jihua_item with the scale id, result text and
 * score of that entry.
 */
package com.app.huanzhe.hulijihua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.huanzhe.DDpg.huli_jihua_item;
import com.example.zxy.Mytools;
import com.example.zxy.R;
import com.pririlio.port.Network_Port;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HL_jihua_PJS_Item extends Activity {
	private ListView huli_jihua_itemList;
	/**
	 * Replaced by the list loadResults returns; the adapter and the row-click handler read this
	 * same list, so a row position is also its list index.
	 */
	private ArrayList<HL_jihua_PJS_Item_Entiy> arrayList = new ArrayList<HL_jihua_PJS_Item_Entiy>();
	private ImageView titll_back;
	private int liangBiaoId;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huli_jihua_pjs_item);
		context = this;
		liangBiaoId = getIntent().getIntExtra("liangBiaoId", 1);
		ViewInit();
	}
	private void ViewInit(){
		titll_back = (ImageView) findViewById(R.id.titll_back);
		titll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Loading has to finish before the adapter is built, because the adapter keeps this list
		// reference and is never notified of later changes.
		arrayList = loadResults();
		huli_jihua_itemList = (ListView) findViewById(R.id.huli_jihua_itemList);
		huli_jihua_itemList.setAdapter(new hl_jihua_pjsItemadapter(context, arrayList));
		huli_jihua_itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getApplicationContext(),huli_jihua_item.class);
				intent.putExtra("fenlei", liangBiaoId+"");
				intent.putExtra("jieguo", arrayList.get(position).getEvaluationResults());
				intent.putExtra("fen", arrayList.get(position).getCountScore());
				startActivity(intent);
			}

		});
	}
		
		/**
		 * Posts userId, userType and liangBiaoId to My_findList and expects a JSON array whose
		 * objects carry scId, countScore, evaluationResults and createDate. Any exception, from
		 * the request or from a missing or mistyped key, is printed, and the entries parsed before
		 * it are returned, so the result may be empty or partial but is never null.
		 */
		private ArrayList<HL_jihua_PJS_Item_Entiy>  loadResults() {
			SharedPreferences sharedPreferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
			// Without a stored login, userId falls back to 0 and userType to an empty string.
			int userId = sharedPreferences.getInt("userId", 0);
			String userType = sharedPreferences.getString("userType", "");
			ArrayList<HL_jihua_PJS_Item_Entiy> arrayList = new ArrayList<HL_jihua_PJS_Item_Entiy>();
	        String strUrl = Network_Port.My_findList;
	        Map<String,String> map = new HashMap<String,String>();
	        map.put("userId", userId+"");
	        map.put("userType", userType);
	        map.put("liangBiaoId", liangBiaoId+"");
	        try {
				String result = Mytools.postRequest(context, strUrl, map);
				JSONArray jsonRoot=new JSONArray(result);
				for(int i=0;i<jsonRoot.length();i++){
					JSONObject jsonItem=jsonRoot.getJSONObject(i);
					int scId  = jsonItem.getInt("scId");
					int countScore  = jsonItem.getInt("countScore");
					String evaluationResults  = jsonItem.getString("evaluationResults");
					long createDate  = jsonItem.getLong("createDate");
					HL_jihua_PJS_Item_Entiy entiy = new HL_jihua_PJS_Item_Entiy(scId, countScore, evaluationResults, createDate);
					arrayList.add(entiy);
				}
				return arrayList;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return arrayList;
	}
	/**
	 * Compares the id as a string with "1" to "5"; any other id leaves the view's current text
	 * unchanged, which on a recycled row is whatever it showed before.
	 */
	private void fenxi(int scId,TextView fenxi){
		String strScId = scId+"";
		if(strScId.equals("1")){
			fenxi.setText("总分O-52分,总分越高日常生活能力越差,生活越不能自理");
		}
		if(strScId.equals("2")){
			fenxi.setText("总分0-56分,得分越高躯体运动症状越严重。");
		}
		if(strScId.equals("3")){
			fenxi.setText("＜15分无抑郁症状\n"+
					  	  "10-15分可能有抑郁症状\n"+
					  	  "20分以上肯定是有抑郁症状，建议看心理医生。");
		}
		if(strScId.equals("4")){
			fenxi.setText("无");
		}
		if(strScId.equals("5")){
			fenxi.setText("0—40分，有重度功能障碍，大部分日常生活活动不能完成或需要他人服侍\n"+
		"40—60分，有中度功能障碍，需要极大的帮助方能完成日常生活活动\n"+
					  "60—100分，有轻度功能障碍，能独立完成部分日常活动，需要部分帮助。");
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and the event still goes to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	class hl_jihua_pjsItemadapter extends BaseAdapter{
		LayoutInflater inflater;
	    ArrayList<HL_jihua_PJS_Item_Entiy> arrayList = new ArrayList<HL_jihua_PJS_Item_Entiy>();
	    private Context context;
		public hl_jihua_pjsItemadapter(Context context, ArrayList<HL_jihua_PJS_Item_Entiy> arrayList) {
			this.context  = context;
			this.arrayList = arrayList;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return arrayList.size();
		}
		@Override
		public Object getItem(int position) {
			return arrayList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoldView hd = null;
			// A row is inflated only when no recycled view is offered; its HoldView is stored as
			// the tag so reuse skips the four findViewById lookups.
			if(convertView==null){
				convertView = inflater.inflate(R.layout.hl_jihua_item, null);
				hd = new HoldView(convertView);
				convertView.setTag(hd);
			}else{
				hd = (HoldView) convertView.getTag();
			}
			HL_jihua_PJS_Item_Entiy entiy = arrayList.get(position);	
			// createDate is treated as epoch milliseconds and shown as year-month-day in the
			// default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			hd.time.setText(sdf.format(entiy.getCreateDate()));
			// The guide depends on the activity's scale id, not on the entry, so every row gets
			// the same text.
			fenxi(liangBiaoId, hd.jiguo);
			hd.defen.setText(entiy.getCountScore()+"");
			hd.jihua.setText(entiy.getEvaluationResults()+"");
			return convertView;
		}
		class HoldView{
			/*日期*/
			private TextView time;
			/*得分*/
			private TextView defen;
			/*结果*/
			private TextView jiguo;
			/*计划*/
			private TextView jihua;
			public HoldView(View convertView) {
				time = (TextView) convertView.findViewById(R.id.time);
				defen = (TextView) convertView.findViewById(R.id.defen);
				jiguo = (TextView) convertView.findViewById(R.id.jiguo);
				jihua = (TextView) convertView.findViewById(R.id.jihua);
			}	
		}
	}	
}
