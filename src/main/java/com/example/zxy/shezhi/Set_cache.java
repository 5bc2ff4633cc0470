/*
 * An empty Activity subclass that adds nothing to Activity.
 */
package com.example.zxy.shezhi;

import android.app.Activity;

public class Set_cache extends Activity {
}
