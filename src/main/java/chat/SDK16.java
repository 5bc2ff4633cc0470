/*
 * Wraps View.postOnAnimation, which needs API 16, so callers must check the SDK level first.
 */
package chat;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16
{
	public static void postOnAnimation(View view, Runnable runnable)
	{
		view.postOnAnimation(runnable);
	}
}
