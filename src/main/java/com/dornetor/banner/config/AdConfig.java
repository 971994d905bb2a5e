package com.dornetor.banner.config;

import android.view.ViewGroup.LayoutParams;

public final class AdConfig {
	/** The ad view's size in pixels, or a LayoutParams constant. */
	public static int bannerWidth = LayoutParams.MATCH_PARENT;
	public static int bannerHeight = LayoutParams.WRAP_CONTENT;
	public static int screenWidth;
	/** The ad server's address, ending in a slash, e.g. http://127.0.0.1:8080/ */
	public static String serverUrl;
}
