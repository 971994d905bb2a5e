// Stand-in for the maker's kairo.android framework (not to be had): ends the handling of one event.
package kairo.android.ui;

public class ControlException extends RuntimeException {
}
