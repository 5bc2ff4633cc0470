/*
 * Converts dp to pixels using the screen density, rounded to the nearest pixel; for example, 3 dp
 * at density 1.5 gives 4.5 + 0.5, which casts to 5.
 */
package com.example.zxy.shezhi;

import android.content.Context;

public class sz_inform_DisplayUtils {
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
