package game;

/** Carries a Throwable out of event handling as an unchecked exception. */
public class WrappedException extends RuntimeException {
	public WrappedException(Throwable cause) {
		super(cause);
	}
}
