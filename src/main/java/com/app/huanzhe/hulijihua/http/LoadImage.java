/*
 * Only forwards the context to zixun_LoadImage, so every download and decode comes from that
 * class.
 */
package com.app.huanzhe.hulijihua.http;

import android.content.Context;

import com.example.zixun.Util.zixun_LoadImage;

/**
 * The same picture loader under the name the care-plan, service and community screens use.
 */
public class LoadImage extends zixun_LoadImage {
	public LoadImage(Context context) {
		super(context);
	}
}
