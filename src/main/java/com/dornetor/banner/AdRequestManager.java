package com.dornetor.banner;

import android.content.Context;
import android.os.Handler;

import com.dornetor.banner.config.AdConfig;
import com.dornetor.banner.data.AdInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

/** Asks the ad server (AdConfig.serverUrl) for ads and tells it of clicks, off the UI thread. */
final class AdRequestManager {
	private static final AdRequestManager instance = new AdRequestManager();

	static AdRequestManager getInstance(Context context) {
		return instance;
	}

	/** Posts banner.displayNextAd with the server's ad for the banner's key, or null where there is none. */
	void requestAd(final AdBanner banner, final Handler handler) {
		final String query = "ad?key=" + URLEncoder.encode(banner.getAppKey());
		new Thread(() -> {
			AdInfo ad = null;
			try {
				String body = get(query);
				ad = body.isEmpty() ? null : new AdInfo(body);
			} catch (Exception e) {
			}
			final AdInfo next = ad;
			handler.post(() -> banner.displayNextAd(next));
		}).start();
	}

	void reportClick(AdBanner banner, int x, AdInfo ad, String value) {
		final String query = "click?key=" + URLEncoder.encode(banner.getAppKey()) + "&ad=" + URLEncoder.encode(ad.id)
				+ "&x=" + x + "&value=" + URLEncoder.encode(value);
		new Thread(() -> {
			try {
				get(query);
			} catch (IOException e) {
			}
		}).start();
	}

	private static String get(String query) throws IOException {
		try (InputStream in = new URL(AdConfig.serverUrl + query).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
