/*
 * Boots the game application: it adds an ad banner on creation, then in runGame loads soft-key and
 * text string tables from a resource archive, attaches the UI and drains the platform event queue
 * until it is empty. Static scene state is shared between setScene and the loop, which clears a
 * scene of type 0 or 3 once its countdown runs out. A crash in the loop shows an error box,
 * records and saves a trimmed crash log when a crash reporter is set, and may post the error back
 * through the platform before terminate is called.
 */
package net.pelratra.android.noujou_ja;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import game.GameData;
import game.GamePlatform;
import game.WrappedException;

import com.kyview.AdViewLayout;

import kairo.android.platform.Platform;
import kairo.android.resource.ResourceFactory;
import kairo.android.util.ArchiveReader;
import kairo.android.util.FileParser;
import kairo.android.util.StringTable;
import kairo.android.ui.Colors;
import kairo.android.ui.ControlException;
import kairo.android.ui.IApplication;
import kairo.android.ui.MessageBox;
import kairo.android.ui.Scene;
import kairo.android.ui.UiManager;
import kairo.android.ui.Viewport;

public class Main extends IApplication {

	/**
	 * Registers the application itself as the current scene, which also scrolls the viewport back
	 * to the top.
	 */
	public Main() {
		// コンストラクタ
		setScene(this);
	}

	/**
	 * Scene shown now; once the countdown sets it to null, the loop stops checking the countdown
	 * until another scene is set.
	 */
	public static Scene currentScene;
	/**
	 * Reset to 20 by every setScene call and decremented once per loop pass, but only while the
	 * current scene's type is 0 or 3.
	 */
	public static int sceneCountdown;

	@Override
	public final Platform getPlatform() {
		return GamePlatform.getInstance();
	}

	public static void setScene(Scene scene) {
		GameData gameData = GameData.getInstance();
		Viewport viewport = Viewport.getInstance();
		currentScene = scene;
		sceneCountdown = 20;
		if (currentScene == null) {
			viewport.scrollTo(0, 51 * gameData.config.sizes[3]);
		} else {
			viewport.scrollTo(0, 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addKyView();
	}

	public void addKyView(){
		String AdView_PID = "YOUR_ADVIEW_PID";
		AdViewLayout adlayout = new AdViewLayout(this,AdView_PID);
		FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		adParams.gravity=Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;// 调整AdviewLayout所在的位置
		addContentView(adlayout, adParams);
	}

	@Override
	protected final void runGame() {
		GameData gameData = GameData.getInstance();
		UiManager uiManager = UiManager.getInstance();
		uiManager.setBackgroundColor(Colors.rgb(0xd0, 0xd9, 0xf0));
		GamePlatform platform = GamePlatform.getInstance();
		uiManager.attach(this);
		platform.setStartScene(gameData.startScene);
		// 文字列テーブルの読み込み
		ArchiveReader reader = null;
		try {
			// The archive is closed in finally even when a read throws, and any failure here
			// leaves the string tables unset.
			reader = new ArchiveReader(ResourceFactory.open(1, 0));
			String[] lines;
			// ソフトキー
			lines = FileParser.readLines(reader, "softkey.txt");
			if (lines != null) {
				String[][] tokens = new String[lines.length][];
				for (int i = 0; i < tokens.length; i++) {
					tokens[i] = FileParser.split(lines[i], "\t", false);
				}
				StringTable.setSoftKeys(tokens);
			}
			// 文字列
			lines = FileParser.readLines(reader, "text.txt");
			if (lines != null) {
				String[][] tokens = new String[lines.length][];
				for (int i = 0; i < tokens.length; i++) {
					// Turns the two-character escape backslash-n into a real newline before the
					// line is split on tabs.
					lines[i] = FileParser.replace(lines[i], "\\n", "\n");
					tokens[i] = FileParser.split(lines[i], "\t", false);
				}
				StringTable.setTexts(tokens);
			}
		} catch (Exception e) {
		} finally {
			if (reader != null) {
				reader.close();
			}
		}

		boolean success;
		try {
			// Each pass pops one event, runs preprocessing, then handles it; a ControlException is
			// swallowed, so one bad event does not end the loop.
			while (platform.pendingCount() > 0) {
				try {
					// イベントの取得
					int event = platform.popEvent();
					// イベントの前処理
					platform.processEvent();
					// イベントの処理
					platform.handleEvent(event);
				} catch (ControlException e) {
				}
				if (currentScene != null) {
					if (currentScene.getSceneType() == 3
							|| currentScene.getSceneType() == 0) {
						// The post-decrement compares the old value: starting from 20, the check
						// fires on the 21st qualifying pass, when the value read is 0.
						if (sceneCountdown-- <= 0) {
							setScene(null);
						}
					}
				}
			}
		} catch (final Throwable e) {
			if (gameData.crashReporter == null) {
				MessageBox messageBox = new MessageBox(0, "错误");
				messageBox.setMessage("错误已经发生。");
				messageBox.show();
				success = (uiManager.getFlags() & 0x800) != 0;
			} else {
				// イベントキューの取得
				String eventQueue = "";
				for (int i = 0; i < platform.pendingCount(); i++) {
					eventQueue += platform.eventName(i) + "\n";
				}
				// クラッシュログの記録
				gameData.config.logs[10] += e.toString() + ":" + eventQueue;
				// Keeps only the newest 1024 characters, so a 1500-character log becomes
				// substring(476).
				if (gameData.config.logs[10].length() > 1024) {
					gameData.config.logs[10] = gameData.config.logs[10]
							.substring(gameData.config.logs[10].length() - 1024);
				}
				try {
					gameData.save();
				} catch (Exception ignored) {
				}
				MessageBox messageBox = new MessageBox(0, "错误");
				messageBox.setMessage("错误已经发生。");
				messageBox.show();
				success = (uiManager.getFlags() & 0x800) != 0;
			}
			// The queue is cleared and the wrapped error posted and processed only when that UI
			// flag bit is set.
			if (success) {
				platform.clearEvents();
				platform.postError(null, new WrappedException(e));
				while (platform.pendingCount() > 0) {
					try {
						platform.processEvent();
					} catch (Exception e1) {
					}
				}
			}
		}
		terminate();
	}

	@Override
	public final void release() {
		GamePlatform platform = GamePlatform.getInstance();
		platform.shutdown();
	}
}
