// Stand-in for the maker's kairo.android framework (not to be had): a dialog that the game thread waits on.
package kairo.android.ui;

import android.app.AlertDialog;

import java.util.concurrent.CountDownLatch;

import kairo.android.util.StringTable;

public final class MessageBox {
	private final int type;
	private final String title;
	private String message;

	public MessageBox(int type, String title) {
		this.type = type;
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/** Shows the dialog and blocks until it closes; its button, labelled from soft-key row type, sets flag 0x800. */
	public void show() {
		final UiManager uiManager = UiManager.getInstance();
		final CountDownLatch closed = new CountDownLatch(1);
		uiManager.flags &= ~0x800;
		final IApplication app = IApplication.current;
		app.runOnUiThread(() -> new AlertDialog.Builder(app).setTitle(title).setMessage(message)
				.setPositiveButton(StringTable.softKeys[type][0], (dialog, which) -> uiManager.flags |= 0x800)
				.setOnDismissListener(dialog -> closed.countDown()).show());
		try {
			closed.await();
		} catch (InterruptedException e) {
		}
	}
}
