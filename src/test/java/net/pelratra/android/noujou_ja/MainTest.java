/*
 * Runs the game's Main activity in Robolectric with native drawing and checks its start screen,
 * its handling of control exceptions and crashes, and its shutdown. launch clears the string
 * table, starts Main and waits until GamePlatform has an event queued by the game thread; quit
 * destroys the activity if the test has not, then waits for it to finish. GamePlatform and
 * GameData are single shared instances, so their state carries from one test to the next.
 */
package net.pelratra.android.noujou_ja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kyview.AdViewLayout;

import game.GameData;
import game.GamePlatform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.util.function.BooleanSupplier;

import kairo.android.ui.Colors;
import kairo.android.ui.ControlException;
import kairo.android.util.StringTable;
import kairo.android.util.Texts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest {
	private final GamePlatform platform = GamePlatform.getInstance();
	private final GameData gameData = GameData.getInstance();
	private ActivityController<Main> controller;
	private Main main;
	private ViewGroup content;

	/** Waits, running what other threads post to the UI thread, until done holds. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// Runs up to 500 rounds of the main looper's posts, sleeping 10 ms between them, about
		// five seconds in all, before failing; the other test class uses it too.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	@Before
	public void launch() throws InterruptedException {
		// Nulled so that the start test's wait on softKeys can pass only once this run has filled
		// them.
		StringTable.setSoftKeys(null);
		StringTable.setTexts(null);
		controller = Robolectric.buildActivity(Main.class).setup().visible();
		main = controller.get();
		content = main.findViewById(android.R.id.content);
		await(() -> platform.pendingCount() > 0);
	}

	@After
	public void quit() throws InterruptedException {
		if (!main.isDestroyed()) {
			controller.destroy();
		}
		await(main::isFinishing);
	}

	@Test
	public void startShowsGameViewAdBarAndTexts() throws Exception {
		View gameView = content.getChildAt(0);
		// UiManager.attach sets the background by a post to the UI thread, so it is awaited rather
		// than read at once.
		await(() -> gameView.getBackground() != null && StringTable.softKeys != null);
		// Colors.rgb adds full alpha, which gives 0xffd0d9f0.
		assertEquals(Colors.rgb(0xd0, 0xd9, 0xf0), ((ColorDrawable) gameView.getBackground()).getColor());
		assertEquals(content.getWidth(), gameView.getWidth());
		assertEquals(content.getHeight(), gameView.getHeight());
		AdViewLayout adBar = (AdViewLayout) content.getChildAt(1);
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) adBar.getLayoutParams()).gravity);
		assertEquals("维生素\nVitamin", Texts.get("维生素"));
		// The README's start command: the screen.
		View screen = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream fails if the target directory does not exist.
		try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void loopSkipsControlExceptionAndCountsDownToScroll() throws InterruptedException {
		assertNotNull(Main.currentScene);
		// handleEvent rethrows a ControlException as it is rather than wrapping it, and the test
		// expects neither a dialog nor a finish from it.
		platform.postError(null, new ControlException());
		await(() -> Main.currentScene == null);
		// One more idle runs any UI post still pending before the scroll is read.
		shadowOf(Looper.getMainLooper()).idle();
		// 51 rows of sizes[3], which is 24 pixels each, make 1224.
		assertEquals(51 * gameData.config.sizes[3], content.getChildAt(0).getScrollY());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(main.isFinishing());
	}

	@Test
	public void crashIsLoggedSavedAndEndsTheGameOnConfirm() throws Exception {
		// With 1500 characters already logged, the new entry is expected to leave exactly 1024,
		// ending with that entry, so older text is cut from the front.
		gameData.config.logs[10] = "x".repeat(1500);
		platform.postError(null, new IllegalStateException("boom"));
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		String log = gameData.config.logs[10];
		assertEquals(1024, log.length());
		// WrappedException's message is its cause's toString, which gives the middle of this line.
		assertTrue(log, log.endsWith("game.WrappedException: java.lang.IllegalStateException: boom:frame\n"));
		try (ObjectInputStream in = new ObjectInputStream(main.openFileInput("game.dat"))) {
			// GameData.save writes the logs first, so the first object read back is that array.
			assertEquals(log, ((String[]) in.readObject())[10]);
		}
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("错误", shadowOf(dialog).getTitle());
		assertEquals("错误已经发生。", shadowOf(dialog).getMessage());
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(main::isFinishing);
		// Confirming is expected to end with the queue emptied.
		assertEquals(0, platform.pendingCount());
	}

	@Test
	public void crashWithoutReporterEndsTheGameWhenDialogIsClosed() throws InterruptedException {
		gameData.config.logs[10] = "";
		// Without a reporter nothing is logged; it is restored in finally because GameData is
		// shared.
		gameData.crashReporter = null;
		try {
			platform.postError(null, new IllegalStateException("boom"));
			await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			ShadowAlertDialog.getLatestAlertDialog().cancel();
			await(main::isFinishing);
			assertEquals("", gameData.config.logs[10]);
			// This path is expected to finish the activity yet leave a frame event queued.
			assertEquals("frame", platform.eventName(0));
		} finally {
			gameData.crashReporter = new Object();
		}
	}

	@Test
	public void destroyShutsThePlatformDownAndTerminates() throws InterruptedException {
		controller.destroy();
		await(main::isFinishing);
		assertEquals(0, platform.pendingCount());
	}
}
