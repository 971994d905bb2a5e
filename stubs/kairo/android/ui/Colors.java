// Stand-in for the maker's kairo.android framework (not to be had): colour values.
package kairo.android.ui;

public final class Colors {
	public static int rgb(int r, int g, int b) {
		return 0xff000000 | r << 16 | g << 8 | b;
	}
}
