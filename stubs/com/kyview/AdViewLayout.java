// Stand-in for an ad aggregation SDK's banner (an ad service, not rebuilt): a plain placeholder bar, no ads.
package com.kyview;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

public class AdViewLayout extends TextView {
	public AdViewLayout(Activity activity, String key) {
		super(activity);
		setText("AD");
		setGravity(Gravity.CENTER);
		setMinWidth(320);
		setMinHeight(50);
		setBackgroundColor(0xff404040);
		setTextColor(0xffffffff);
	}
}
