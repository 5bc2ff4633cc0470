/*
 * Shows a three-page swipe introduction only on the first launch, using the isFirstRun flag in the
 * pririlioLead preferences file. onCreate reads the flag and either jumps straight to
 * yindao_pririlio_logo or builds the pager. The flag is set to false only when the image on the
 * third page is tapped, so leaving the introduction any other way shows it again next time.
 */
package com.example.huanzheduan.yinfao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.example.zxy.R;

import java.util.ArrayList;

public class yindao_pririlio_lead extends Activity
{
    private ViewPager viewPager; //对应的viewPager

    yindao_MyPagerAdapter myPagerAdapter;  //适配器
    ArrayList<View> list;   //view数组，用于存放要显示的view

    View[] view=new View[3];

    private ImageView imageView;	//第三个页面上的跳过按钮

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pririlio_lead);


        SharedPreferences sp=getSharedPreferences("pririlioLead", MODE_PRIVATE);//创建SharePreferences
        // A missing key counts as a first run, so a fresh install always sees the pages.
        boolean isFirstRun=sp.getBoolean("isFirstRun", true); 	  //取出IsFirstRun的值，如果没有，就是true
        if(isFirstRun==false)
        {
            Intent intent=new Intent(getApplicationContext(), yindao_pririlio_logo.class);
            startActivity(intent);
            // finish removes this screen from the back stack, so Back from the logo screen does
            // not return here.
            finish();
        }

        else{
            inti();
        }


    }

    /**
     * 初始化函数
     */
    private void  inti()
    {
        viewPager=(ViewPager)findViewById(R.id.MyViewPager);  //获取对应的viewPager

        view[0]=getLayoutInflater().inflate(R.layout.pririlio_lead1, null);
        view[1]=getLayoutInflater().inflate(R.layout.pririlio_lead2, null);
        view[2]=getLayoutInflater().inflate(R.layout.pririlio_lead3, null);

        list=new ArrayList<View>();   //数组初始化

        list.add(view[0]);//添加需要显示的view到数组中
        list.add(view[1]);
        list.add(view[2]);

        myPagerAdapter=new yindao_MyPagerAdapter(list);  //适配器初始化
        viewPager.setAdapter(myPagerAdapter);   //给viewPager设置适配器

        // The button is looked up inside the inflated third page, not the activity layout, because
        // it lives in pririlio_lead3.
        imageView=(ImageView) view[2].findViewById(R.id.imageView1);   //第三个窗口就跳过按钮
        imageView.setOnClickListener(new View.OnClickListener() {		  //为跳过按钮设置监听
            public void onClick(View v) {

                Intent intent=new Intent(getApplicationContext(), yindao_pririlio_logo.class);
                startActivity(intent);
                SharedPreferences sp=getSharedPreferences("pririlioLead", MODE_PRIVATE);//创建SharePreferences
                SharedPreferences.Editor editor=sp.edit();	//创建存储编辑对象
                editor.putBoolean("isFirstRun", false);		//将对应字段置为false
                // commit writes synchronously before finish, so the next launch reads false and
                // skips the introduction.
                editor.commit(); 				//提交修改

                finish();

            }
        });

        viewPager.setOnPageChangeListener(listener);  //设置事件监听器

    }

    /**
     * 事件监听器,监视页面切换
     */

    private ViewPager.OnPageChangeListener listener=new ViewPager.OnPageChangeListener() {

        // All three callbacks have empty bodies, so registering this listener changes nothing when
        // pages switch.
        public void onPageSelected(int position) {

        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        public void onPageScrollStateChanged(int state) {
        }
    };

}
