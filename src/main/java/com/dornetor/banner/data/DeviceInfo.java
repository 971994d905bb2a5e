/*
 * Reads display facts through a Context, and getInstance builds a new wrapper on each call.
 */
package com.dornetor.banner.data;

import android.content.Context;

public final class DeviceInfo {
	private final Context context;

	private DeviceInfo(Context context) {
		this.context = context;
	}

	public static DeviceInfo getInstance(Context context) {
		return new DeviceInfo(context);
	}

	/** The screen's width in pixels. */
	public int getScreenWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
