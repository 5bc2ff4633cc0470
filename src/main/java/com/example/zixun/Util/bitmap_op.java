/*
 * Decodes image bytes in two passes, first reading only the bounds and then decoding with a sample
 * size that shrinks the image to about screen size. The result is kept in the bitmap field.
 */
package com.example.zixun.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class bitmap_op {
	Bitmap bitmap;
	public void option(byte[] datas,int screenWidth,int screenHeight){
		/**
		 * 得到这个byte数组的内容~BitmapFactory.Options 是个重要的类,使用它的inJustDecodeBounds可以知道这个图片的一些信息
		 * 如：图片高和宽
		 */
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(datas, 0, datas.length, options);
		int h = options.outHeight;
		int w = options.outWidth;
		int sampleSize = 1;
		// Example: a 2000×1500 image on a 720×1280 screen gives scaleW 2 and scaleH 1, so every
		// second pixel is kept. A zero screen size reaches the division below and throws
		// ArithmeticException.
		if(screenWidth > w && screenHeight > h){
			sampleSize = 1;
		}else{
			int scaleW = w / screenWidth;
			int scaleH = h / screenHeight;
			sampleSize = (scaleW) > (scaleH) ? (scaleW) : (scaleH);
		}
		/**
		 * 设置inJustDecodeBounds为false
		 */
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		
		// 允许系统在内存不足时回收像素数据
		options.inPurgeable = true;
		options.inInputShareable = true;//与inPurgeable配合使用
		
		bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length,
				options);
		
	}

	
}
