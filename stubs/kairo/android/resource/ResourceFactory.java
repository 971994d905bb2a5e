// Stand-in for the maker's kairo.android framework (not to be had): opens the app's shipped resources.
package kairo.android.resource;

import java.io.IOException;
import java.io.InputStream;

import kairo.android.ui.IApplication;

public final class ResourceFactory {
	/** Resource index of the given kind: the asset kind_index.zip. */
	public static InputStream open(int kind, int index) throws IOException {
		return IApplication.current.getAssets().open(kind + "_" + index + ".zip");
	}
}
