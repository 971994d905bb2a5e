// Stand-in for the maker's kairo.android framework (not to be had): the game's activity, itself the first scene.
package kairo.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import kairo.android.platform.Platform;

public abstract class IApplication extends Activity implements Scene {
	/** The running game's activity, for the parts that need a Context. */
	public static IApplication current;

	public abstract Platform getPlatform();

	protected abstract void runGame();

	public abstract void release();

	/** Type 0: a scene whose countdown runs. */
	public int getSceneType() {
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		View view = new View(this);
		setContentView(view);
		Viewport.getInstance().setView(view);
		new Thread(this::runGame, "game").start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		release();
	}

	/** Ends the game: finishes the activity, from the game thread. */
	protected final void terminate() {
		runOnUiThread(this::finish);
	}
}
