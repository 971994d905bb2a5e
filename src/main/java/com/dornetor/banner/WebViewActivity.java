/*
 * Full-screen in-app browser that opens the "url" extra in a WebView above a bottom bar of Close,
 * Back, Forward and Open buttons. Links starting with http stay in the WebView. Market links go to
 * the Play Store app and others go to an external viewer, and both close the activity. Any failure
 * during setup finishes the activity.
 */
package com.dornetor.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.dornetor.banner.data.DeviceInfo;

public class WebViewActivity extends Activity implements OnClickListener {
	/**
	 * Width in pixels for each bar button.
	 */
	int mButtonSize = 60;
	WebView mWebView;
	private RelativeLayout mMainLayout;
	private Context mContext = this;

	public void onClick(View v) {
		switch (v.getId()) {
			// Button ids are 991 plus their index in words: Close 991, Back 992, Forward 993, Open
			// 994.
			case 993:
				if (null != mWebView && mWebView.canGoForward()) {
					mWebView.goForward();
				}
				break;
			case 992:
				if (null != mWebView && mWebView.canGoBack()) {
					mWebView.goBack();
				}
				break;
			case 991:
				if (null != mWebView) {
					mWebView.clearView();
				}
				this.finish();
				break;
			case 994:
				// Open hands the current URL to an external ACTION_VIEW handler; any failure there
				// is silently ignored.
				if (null != mWebView.getUrl() && !mWebView.getUrl().equals("")) {
					try {
						Uri uri = Uri.parse(mWebView.getUrl());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					} catch (Exception e) {
					}
				}
				break;

			default:
				break;
		}

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMainLayout = new RelativeLayout(this);
		// requestWindowFeature must come before setContentView, which is called last.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mMainLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		try {
			Intent intent = getIntent();

			// If the first construction throws, it is tried once more; a second failure reaches
			// the outer catch and finishes.
			try {
				mWebView = new WebView(this);
			} catch (Exception e) {
				mWebView = null;
				mWebView = new WebView(this);
			}
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setUseWideViewPort(true);
			mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
			// Images stay blocked until onPageFinished turns them back on, so the page text
			// appears first.
			mWebView.getSettings().setBlockNetworkImage(true);
			mWebView.getSettings().setSupportZoom(true);
			mWebView.getSettings().setBuiltInZoomControls(true);
			mWebView.setHorizontalScrollBarEnabled(false);
			mWebView.setVerticalScrollBarEnabled(false);
			// Missing extras throw here and the outer catch finishes the activity.
			String url = intent.getExtras().getString("url");
			mWebView.setWebChromeClient(new WebChromeClient());
			mWebView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					try {
						if (url.toLowerCase().startsWith("http")) {

							view.loadUrl(url);
							return true;
						}

						if (url.toLowerCase().startsWith("market")) {
							Intent in = new Intent(Intent.ACTION_VIEW, Uri
									.parse(url));
							in.setData(Uri.parse(url));
							// Naming the component sends market links to the Play Store activity
							// itself.
							in.setClassName("com.android.vending",
									"com.android.vending.AssetBrowserActivity");
							startActivity(in);

							finish();
						} else {
							Intent in = new Intent(Intent.ACTION_VIEW, Uri
									.parse(url));
							in.addCategory(Intent.CATEGORY_BROWSABLE);
							// Clearing the component and selector leaves only browsable activities
							// to resolve the intent.
							in.setComponent(null);
							in.setSelector(null);
							startActivity(in);

							finish();

						}
						return true;
					} catch (Exception e) {
						// Returning false lets the WebView load the URL itself when launching
						// fails.
						return false;
					}
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					view.getSettings().setBlockNetworkImage(false);
				}
			});

			try {
				mWebView.loadUrl(url);
			} catch (Exception e) {

				this.finish();
			}

			LayoutParams layoutParams;
			// Screens wider than 480 px get a bar as tall as its content; smaller screens get a
			// fixed 40 px bar.
			if (DeviceInfo.getInstance(mContext).getScreenWidth() > 480) {
				layoutParams = new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			} else {
				layoutParams = new LayoutParams(
						LayoutParams.FILL_PARENT, 40);
			}

			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			LinearLayout bar = new LinearLayout(this);
			// Id 100 anchors the WebView via the ABOVE rule, so the bar never covers the page.
			bar.setId(100);
			String[] words = { "Close", "Back", "Forward", "Open" };
			for (int i = 0; i < words.length; i++) {
				Button button = new Button(this);
				button.setId(991 + i);
				button.setText(words[i]);
				button.setOnClickListener(this);
				bar.addView(button, mButtonSize, LayoutParams.FILL_PARENT);
			}
			mMainLayout.addView(bar, layoutParams);

			LayoutParams webViewParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			webViewParams.addRule(RelativeLayout.ABOVE, 100);
			mMainLayout.addView(mWebView, webViewParams);

		} catch (Exception e) {
			this.finish();
		}
		// Runs even after a failure, so the activity finishes with whatever layout was built.
		this.setContentView(mMainLayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != mWebView) {
			mWebView.stopLoading();
			mWebView.clearView();
		}
		mWebView = null;
		mMainLayout = null;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the page history first and closes the activity only when there is no page to
		// go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {

			mWebView.goBack();

			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (null != mWebView) {
				mWebView.clearView();
			}
			this.finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
