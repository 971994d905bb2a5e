// Stand-in for the maker's kairo.android framework (not to be had): the game view's colour and input flags.
package kairo.android.ui;

public final class UiManager {
	private static final UiManager instance = new UiManager();
	private int backgroundColor;
	/** 0x800: the player confirmed the last MessageBox. */
	volatile int flags;

	public static UiManager getInstance() {
		return instance;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	/** Shows the game view of app in the background colour. */
	public void attach(IApplication app) {
		app.runOnUiThread(() -> Viewport.getInstance().view.setBackgroundColor(backgroundColor));
	}

	public int getFlags() {
		return flags;
	}
}
