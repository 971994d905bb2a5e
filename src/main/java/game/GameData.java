package game;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectOutputStream;

import kairo.android.ui.IApplication;
import kairo.android.ui.Scene;

/** The game's data, one instance for the whole game. */
public final class GameData {
	private static final GameData instance = new GameData();

	public static final class Config {
		/** sizes[3] is the height of one row. */
		public final int[] sizes = { 0, 0, 0, 24 };
		/** logs[10] is the crash log. */
		public final String[] logs = { "", "", "", "", "", "", "", "", "", "", "" };
	}

	public static final class State {
		public final int[] values = new int[52];
	}

	public final Config config = new Config();
	public final State state = new State();
	public final Object[] records = new Object[8];
	public Scene startScene;
	/** While non-null, crashes are logged to config.logs[10] and saved. */
	public Object crashReporter = new Object();

	public static GameData getInstance() {
		return instance;
	}

	/** Writes the logs and the state values to game.dat in the app's private storage. */
	public void save() throws IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(
				IApplication.current.openFileOutput("game.dat", Context.MODE_PRIVATE))) {
			out.writeObject(config.logs);
			out.writeObject(state.values);
		}
	}

	public static int min(int a, int b) {
		return Math.min(a, b);
	}

	public static int max(int a, int b) {
		return Math.max(a, b);
	}
}
