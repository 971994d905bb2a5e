package game;

import java.util.LinkedList;

import kairo.android.platform.Platform;
import kairo.android.ui.ControlException;
import kairo.android.ui.Scene;

/** The game's event queue, shared by the game thread and the UI thread. */
public final class GamePlatform extends Platform {
	private static final int NONE = -1, START = 0, FRAME = 1, ERROR = 2;
	private static final String[] NAMES = { "start", "frame", "error" };
	private static final GamePlatform instance = new GamePlatform();

	private final LinkedList<Integer> events = new LinkedList<>();
	/** The throwables of the pending error events, in order. */
	private final LinkedList<Throwable> errors = new LinkedList<>();
	private boolean running;
	private boolean popped;

	public static GamePlatform getInstance() {
		return instance;
	}

	public synchronized void setStartScene(Scene scene) {
		clearEvents();
		running = true;
		events.add(START);
	}

	public synchronized int pendingCount() {
		return events.size();
	}

	public synchronized String eventName(int i) {
		return NAMES[events.get(i)];
	}

	public synchronized void clearEvents() {
		events.clear();
		errors.clear();
	}

	/** Takes the head event; NONE where the queue was emptied meanwhile. */
	public synchronized int popEvent() {
		popped = true;
		return events.isEmpty() ? NONE : events.poll();
	}

	/** Pre-processes the popped event; where none was popped it takes the head itself and drops it. */
	public synchronized void processEvent() {
		if (!popped) {
			int event = popEvent();
			if (event == ERROR) {
				errors.poll();
			}
		}
		popped = false;
	}

	/** While the platform runs, each frame posts the next and waits one frame; an error event throws what it carries. */
	public void handleEvent(int event) {
		if (event == ERROR) {
			Throwable error = takeError();
			if (error instanceof ControlException) {
				throw (ControlException) error;
			}
			throw new WrappedException(error);
		}
		if (event == START || event == FRAME) {
			post(FRAME, null);
		}
		if (event == FRAME) {
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
			}
		}
	}

	private synchronized Throwable takeError() {
		return errors.poll();
	}

	private synchronized void post(int event, Throwable error) {
		if (running) {
			events.add(event);
			if (event == ERROR) {
				errors.add(error);
			}
		}
	}

	/** Queues an error event that throws error when handled. */
	public void postError(Object source, Throwable error) {
		post(ERROR, error);
	}

	/** No more frames and nothing pending. */
	public synchronized void shutdown() {
		running = false;
		clearEvents();
	}
}
