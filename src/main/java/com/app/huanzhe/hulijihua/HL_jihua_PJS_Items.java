/*
 * Declares an Activity with no members of its own, so all behaviour comes from Activity.
 */
package com.app.huanzhe.hulijihua;

import android.app.Activity;

public class HL_jihua_PJS_Items extends Activity{

}
