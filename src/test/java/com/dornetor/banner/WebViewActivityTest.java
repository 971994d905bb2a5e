/*
 * Opens WebViewActivity in Robolectric with a url extra and checks its bar buttons, its back key,
 * its image setting once a page finishes, and how it hands links on. openOnSecondPage fakes a
 * history of page a then page b through ShadowWebView, so back has somewhere to go and forward has
 * a page to return to.
 */
package com.dornetor.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
	private static WebViewActivity open(Intent intent) {
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	/** Opened on page a, then page b visited in it. */
	private static WebViewActivity openOnSecondPage() {
		WebViewActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("url", "http://ads.test/a"));
		ShadowWebView webView = shadowOf(activity.mWebView);
		assertEquals("http://ads.test/a", webView.getLastLoadedUrl());
		webView.pushEntryToHistory("http://ads.test/a");
		webView.pushEntryToHistory("http://ads.test/b");
		return activity;
	}

	@Test
	public void barButtonsGoBackForwardHandThePageOnAndClose() {
		WebViewActivity activity = openOnSecondPage();
		// Button ids as this test uses them: 992 goes back, 993 goes forward, 994 hands the
		// current page to another app through ACTION_VIEW while staying open, and 991 closes.
		activity.findViewById(992).performClick();
		assertEquals("http://ads.test/a", activity.mWebView.getUrl());
		activity.findViewById(993).performClick();
		assertEquals("http://ads.test/b", activity.mWebView.getUrl());
		activity.findViewById(994).performClick();
		Intent handedOn = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, handedOn.getAction());
		assertEquals("http://ads.test/b", handedOn.getDataString());
		assertFalse(activity.isFinishing());
		activity.findViewById(991).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void finishedPageShowsItsImages() {
		WebViewActivity activity = openOnSecondPage();
		shadowOf(activity.mWebView).getWebViewClient().onPageFinished(activity.mWebView, "http://ads.test/b");
		// The setting is read after the callback, so it shows only the state that onPageFinished
		// left.
		assertFalse(activity.mWebView.getSettings().getBlockNetworkImage());
	}

	@Test
	public void backKeyStepsBackThenCloses() {
		WebViewActivity activity = openOnSecondPage();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Both presses return true as handled: the first steps back from b to a, and the second,
		// with no history before a, finishes.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("http://ads.test/a", activity.mWebView.getUrl());
		assertFalse(activity.isFinishing());
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void linkThatIsNotHttpGoesToAnotherApp() {
		WebViewActivity activity = openOnSecondPage();
		// Returning true tells the WebView not to load the link itself.
		assertTrue(shadowOf(activity.mWebView).getWebViewClient().shouldOverrideUrlLoading(activity.mWebView, "mailto:a@ads.test"));
		assertEquals("mailto:a@ads.test", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void intentWithoutExtrasFinishes() {
		// With no url extra, the activity is expected to finish at once.
		assertTrue(open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)).isFinishing());
	}
}
