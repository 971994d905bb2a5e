/*
 * Drives an AdBanner in Robolectric against a local AdServer: placeBanner points
 * AdConfig.serverUrl at it, gives key app an ad with a countdown of 3, builds a 320 by 50 banner
 * and records each listener call as ad or none. Ad requests run on their own threads and post back
 * to the main looper, so await and settle idle that looper, while ticks advances its clock to fire
 * timed refreshes.
 */
package com.dornetor.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static net.pelratra.android.noujou_ja.MainTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import adserver.AdServer;

import com.dornetor.banner.config.AdConfig;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {
	private final AdServer server = new AdServer();
	private final List<String> heard = new ArrayList<>();
	private Activity activity;
	private AdBanner banner;

	/**
	 * Declared only because the server field's initializer can throw IOException.
	 */
	public AdBannerTest() throws IOException {
	}

	/** Lets a request that should not have been sent come back, were it sent. */
	private void settle() throws InterruptedException {
		// Gives a request's thread time to reach the server and post its answer, then runs that
		// post, so a check that nothing changed does not pass merely because it ran too early.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void ticks(int seconds) {
		// Advances the main looper's clock, running every delayed post that falls due within those
		// seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private void showFirstAd() throws InterruptedException {
		banner.setAppKey("app");
		await(showing("1"));
	}

	private BooleanSupplier showing(String id) {
		return () -> banner.current_ad != null && banner.current_ad.id.equals(id);
	}

	@Before
	public void placeBanner() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdConfig.serverUrl = server.url();
		server.put("app", "1\tFirst ad\thttp://ads.test/1\t3");
		banner = new AdBanner(activity, 320, 50);
		banner.setRecevieAdListener(new RecevieAdListener() {
			public void onSucessedRecevieAd(AdBanner banner) {
				heard.add("ad");
			}

			public void onFailedToRecevieAd(AdBanner banner) {
				heard.add("none");
			}
		});
		activity.setContentView(banner);
		window(View.VISIBLE);
	}

	/** What the system tells the views of a window that is shown or hidden (Robolectric's windows stay GONE). */
	private void window(int visibility) {
		activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(visibility);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void showsTheKeysAdAtTheBannersSize() throws InterruptedException {
		showFirstAd();
		assertEquals(List.of("ad"), heard);
		AdView view = (AdView) banner.getChildAt(0);
		assertEquals("First ad", view.getText().toString());
		assertEquals(320, view.getLayoutParams().width);
		assertEquals(50, view.getLayoutParams().height);
		assertEquals(1, shadowOf(banner).getAnimations().size());
	}

	@Test
	public void unknownKeyShowsNothing() throws InterruptedException {
		banner.setAppKey("unknown");
		await(() -> !heard.isEmpty());
		assertEquals(List.of("none"), heard);
		assertEquals(0, banner.getChildCount());
	}

	@Test
	public void refreshesOnTheAdsCountdownElseEvery60TicksUnlessPaused() throws InterruptedException {
		showFirstAd();
		// Ad 1's countdown of 3 means two ticks must leave it showing and the third must bring ad
		// 2; ad 2 and later ads carry 0, so the test expects them to fall back to a 60-tick
		// period.
		server.put("app", "2\tSecond ad\thttp://ads.test/2\t0");
		ticks(2);
		settle();
		assertTrue(showing("1").getAsBoolean());
		ticks(1);
		await(showing("2"));

		server.put("app", "3\tThird ad\thttp://ads.test/3\t0");
		banner.pauseAdAutoRefresh();
		ticks(60);
		settle();
		assertTrue(showing("2").getAsBoolean());
		banner.restartAdAutoRefresh();
		ticks(60);
		await(showing("3"));

		server.put("app", "4\tFourth ad\thttp://ads.test/4\t0");
		banner.refreshAd();
		await(showing("4"));
		// A manual refresh is expected to leave auto refresh switched off.
		assertFalse(banner.is_auto_refreshAd);
	}

	@Test
	public void tapReportsTheClickAndOpensTheLink() throws InterruptedException {
		showFirstAd();
		banner.display.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://ads.test/1", intent.getStringExtra("url"));
		await(() -> server.clicks.size() == 1);
		// Matches the order in which AdRequestManager.reportClick builds its query; x follows and
		// is not checked.
		assertTrue(server.clicks.get(0), server.clicks.get(0).startsWith("key=app&ad=1&"));
	}

	@Test
	public void hiddenBannerDropsItsViewAndDestroyStopsRefreshing() throws InterruptedException {
		showFirstAd();
		window(View.INVISIBLE);
		assertNull(banner.display);
		assertEquals(0, banner.getChildCount());
		// Once the window is shown again, a single tick is expected to rebuild the view without
		// waiting on the server.
		window(View.VISIBLE);
		ticks(1);
		assertEquals(1, banner.getChildCount());

		banner.destroy();
		// Two 60-tick periods pass and no view comes back.
		ticks(120);
		assertNull(banner.display);
	}
}
