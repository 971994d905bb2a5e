/*
 * Runs on the banner's ad_refresh_handler and posts itself again every 1000 ms while that handler
 * exists. Each tick, it releases the ad view while the banner is hidden, rebuilds and binds it
 * when the banner is visible, then counts down to the next ad request.
 */
package com.dornetor.banner;

final class AdRefreshTask implements Runnable {
	private AdBanner banner;

	AdRefreshTask(AdBanner banner) {
		this.banner = banner;
	}

	public final void run() {
		if (banner.is_live == false && null != banner.display) {
			banner.removeAllViews();
			banner.display.release();
			banner.display = null;

		} else if (banner.is_live) {

			if (banner.display == null) {
				banner.display = AdView.create(banner.context);
			}

			// An index of -1 means the view is not attached, so the ad is bound only to a detached
			// view.
			if (null != banner.display && -1 == banner.indexOfChild(banner.display) && null != banner.current_ad) {
				try {
					banner.display.bind(banner, banner.current_ad);
					banner.addView(banner.display);
				} catch (IllegalStateException e) {
					banner.removeAllViews();
					banner.ad_refresh_handler.removeCallbacks(this);
				}
			}
		}

		// The ad's own countdown wins when positive: from 3, three live unpaused ticks bring it to
		// 0, and the third one requests a new ad.
		if (banner.is_auto_refreshAd && banner.is_live && !banner.is_pause && banner.current_ad != null && banner.current_ad.getRefreshCountdown() > 0) {
			int countdown = banner.current_ad.getRefreshCountdown();
			countdown--;
			banner.current_ad.setRefreshCountdown(countdown);

			if (countdown == 0) {
				AdRequestManager.getInstance(banner.context).requestAd(banner, banner.connect_handler);
			}
		} else if (banner.is_auto_refreshAd && banner.is_live && !banner.is_pause) {
			banner.refresh_time--;
			if (banner.refresh_time == 0) {
				AdRequestManager.getInstance(banner.context).requestAd(banner, banner.connect_handler);
				banner.refresh_time = 60;
			}
		}

		if (null != banner.ad_refresh_handler) {
			banner.ad_refresh_handler.postDelayed(banner.ad_refresh_count, 1000);
		}
	}

}
