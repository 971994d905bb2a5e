package com.dornetor.banner.util;

import android.content.Context;
import android.util.Log;

public final class AdInitializer {
	/** Logs at logLevel (an android.util.Log priority) that the library is ready for context. */
	public static void init(Context context, int logLevel) {
		Log.println(logLevel, "AdBanner", "ready for " + context.getPackageName());
	}
}
