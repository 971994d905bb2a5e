// Stand-in for the maker's kairo.android framework (not to be had): the scroll position of the game view.
package kairo.android.ui;

import android.view.View;

public final class Viewport {
	private static final Viewport instance = new Viewport();
	View view;
	private int x, y;

	public static Viewport getInstance() {
		return instance;
	}

	void setView(View view) {
		this.view = view;
		scrollTo(x, y);
	}

	/** Kept until the view exists; applied on the UI thread. */
	public void scrollTo(final int x, final int y) {
		this.x = x;
		this.y = y;
		final View view = this.view;
		if (view != null) {
			view.post(() -> view.scrollTo(x, y));
		}
	}
}
