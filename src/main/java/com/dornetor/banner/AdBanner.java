/*
 * A RelativeLayout that shows one ad at a time and swaps in new ones. setAppKey stores the key,
 * asks AdRequestManager for an ad through connect_handler, and starts an AdRefreshTask that ticks
 * once a second on its own Handler. displayNextAd replaces the child AdView with one bound to the
 * new ad, plays a random entry animation and notifies the listener. Window visibility drives
 * is_live, pause and restart toggle is_pause, and destroy drops references and cancels the task.
 * The fields are package-private so AdRefreshTask can read and change them.
 */
package com.dornetor.banner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dornetor.banner.anim.AdAnimator;
import com.dornetor.banner.config.AdConfig;
import com.dornetor.banner.data.AdInfo;
import com.dornetor.banner.util.AdInitializer;

import java.util.Random;

public final class AdBanner extends RelativeLayout {
	public static final int N_ID = 12312;
	/**
	 * Set only in onWindowVisibilityChanged; AdRefreshTask rebuilds the view and counts down only
	 * while this is true.
	 */
	boolean is_live = false;
	boolean is_pause = false;

	private boolean is_show_notification = true;
	Context context;
	Handler connect_handler;
	Handler ad_refresh_handler;
	Runnable ad_refresh_count;
	/**
	 * Kept when the view is dropped, so AdRefreshTask can bind it again into a fresh AdView once
	 * the banner is visible.
	 */
	AdInfo current_ad = null;
	private RecevieAdListener ad_listener = null;

	AdView display;

	private String app_key;

	boolean is_auto_refreshAd;
	/**
	 * Fallback countdown in seconds, used when the current ad has no positive countdown of its
	 * own; reset to 60 after each request it triggers.
	 */
	int refresh_time;

	public AdBanner(Context context) {
		this(context, null, 0);
	}

	/**
	 * The size goes into static AdConfig fields, so it applies to every banner, and it is written
	 * after the chained constructor has already run AdInitializer.init.
	 */
	public AdBanner(Context context, int width, int height) {
		this(context);
		AdConfig.bannerWidth = width;
		AdConfig.bannerHeight = height;
	}

	public AdBanner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdBanner(Context context, AttributeSet attrs, boolean is_show_notification) {
		this(context, attrs);

		this.is_show_notification = is_show_notification;
	}

	public AdBanner(Context context, boolean is_show_notification) {
		this(context);

		this.is_show_notification = is_show_notification;
	}

	/**
	 * Every other constructor ends up here; the refresh task is created but not scheduled until
	 * setAppKey runs, and new Handler() binds to the looper of the constructing thread.
	 */
	public AdBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.refresh_time = 60;
		this.ad_refresh_count = new AdRefreshTask(this);
		this.is_auto_refreshAd = false;

		this.current_ad = null;
		this.context = context;

		this.connect_handler = new Handler();

		AdInitializer.init(context, 3);
	}

	public AdBanner(Context context, AttributeSet attrs, int defStyle, boolean is_show_notification) {
		this(context, attrs, defStyle);
		this.is_show_notification = is_show_notification;

	}

	/**
	 * The public setAppKey passes true, which turns on auto refresh.
	 */
	private void setAppKey(String app_key, boolean flag) {
		this.is_auto_refreshAd = flag;
		this.app_key = app_key;
		AdRequestManager.getInstance(context).requestAd(this, connect_handler);

		// The null check stops repeated calls from posting the task again, which would make the
		// countdown run twice per tick.
		if (ad_refresh_handler == null) {
			ad_refresh_handler = new Handler();
			ad_refresh_handler.post(ad_refresh_count);
		}
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		wm.getDefaultDisplay().getMetrics(dm);
		AdConfig.screenWidth = dm.widthPixels;
	}

	/**
	 * clear everything from the current instance.
	 */
	public final void destroy() {
		context = null;
		connect_handler = null;
		current_ad = null;
		ad_listener = null;

		display = null;

		// removeCallbacks needs the same Runnable instance that was posted, so it must run before
		// ad_refresh_count is nulled.
		if (ad_refresh_handler != null && ad_refresh_count != null)
			ad_refresh_handler.removeCallbacks(ad_refresh_count);

		ad_refresh_handler = null;
		ad_refresh_count = null;

	}

	/**
	 * A null ad only reports failure and keeps the old ad. Otherwise current_ad is replaced first,
	 * so even if building the view fails, AdRefreshTask can bind it later.
	 */
	final void displayNextAd(final AdInfo cad) {
		if (cad == null) {

			if (ad_listener != null)
				ad_listener.onFailedToRecevieAd(this);
			return;
		} else {
			this.current_ad = cad;
			try {
				if (null != display) {
					// The old view is removed before the new one is made, so the banner holds one
					// AdView at most.
					removeView(display);
					display.clearFocus();
				}

				// After destroy the context is null, so late results are reported as failures
				// instead of building a view.
				if (context == null) {

					if (ad_listener != null)
						ad_listener.onFailedToRecevieAd(this);
					return;
				}

				display = AdView.create(context);

				display.bind(this, cad);

				addView(display);
				// nextInt(3) yields 0, 1 or 2, picking scale, slide or fade with equal odds.
				switch (new Random().nextInt(3)) {
					case 0:
						AdAnimator.scaleIn(this);
						break;
					case 1:
						AdAnimator.slideIn(this);
						break;
					case 2:
						AdAnimator.fadeIn(this);
						break;
					default:
						AdAnimator.fadeIn(this);
						break;
				}

				if (ad_listener != null)
					ad_listener.onSucessedRecevieAd(this);
			} catch (IllegalStateException e) {
				// The view is released and nulled without calling the listener, and the next live
				// tick of AdRefreshTask recreates it.
				removeAllViews();
				display.release();
				display = null;
			}

		}
	}

	public final String getAppKey() {
		return this.app_key;
	}

	public final boolean getShowNotification() {
		return is_show_notification;
	}

	@Override
	protected final void onWindowVisibilityChanged(int visibility) {
		// GONE and INVISIBLE both drop the children and the view reference but keep current_ad, so
		// becoming VISIBLE lets the refresh task rebuild it.
		switch (visibility) {
			case View.GONE:
				is_live = false;
				removeAllViews();
				display = null;
				break;

			case View.INVISIBLE:
				is_live = false;
				removeAllViews();
				display = null;
				break;

			case View.VISIBLE:
				is_live = true;
				break;
		}

	}

	public final void pauseAdAutoRefresh() {
		is_pause = true;
	}

	final void performAdManagerAddClickResp(final int x, final AdInfo ai, final String value) {
		// The click is reported against current_ad, with x and value passed through.
		AdRequestManager.getInstance(context).reportClick(this, x, current_ad, value);
	}

	public final void refreshAd() {
		// Only setAppKey sets auto refresh back to true, so after a manual refresh
		// restartAdAutoRefresh has no effect.
		is_auto_refreshAd = false;
		AdRequestManager.getInstance(context).requestAd(this, this.connect_handler);
	}

	public final void restartAdAutoRefresh() {
		// Pause is cleared only while auto refresh is on.
		if (is_auto_refreshAd)
			is_pause = false;
	}

	public final void setAppKey(final String app_key) {
		setAppKey(app_key, true);
	}

	public final void setRecevieAdListener(RecevieAdListener listener) {
		this.ad_listener = listener;
	}

	public final void setShowNotification(boolean show) {
		this.is_show_notification = show;
	}
}
