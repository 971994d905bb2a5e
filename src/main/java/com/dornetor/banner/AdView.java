package com.dornetor.banner;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornetor.banner.config.AdConfig;
import com.dornetor.banner.data.AdInfo;

/** Shows one ad; a tap reports the click and opens the ad's link in WebViewActivity. */
final class AdView extends TextView {
	private int touchX;

	private AdView(Context context) {
		super(context);
	}

	static AdView create(Context context) {
		return new AdView(context);
	}

	/** Throws IllegalStateException where the ad has nothing to show. */
	void bind(final AdBanner banner, final AdInfo ad) {
		if (ad.text.isEmpty()) {
			throw new IllegalStateException("ad " + ad.id + " has no text");
		}
		setText(ad.text);
		setLayoutParams(new RelativeLayout.LayoutParams(AdConfig.bannerWidth, AdConfig.bannerHeight));
		setOnClickListener(v -> {
			banner.performAdManagerAddClickResp(touchX, ad, ad.link);
			getContext().startActivity(new Intent(getContext(), WebViewActivity.class).putExtra("url", ad.link));
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = (int) event.getX();
		return super.onTouchEvent(event);
	}

	void release() {
		setOnClickListener(null);
	}
}
