// Stand-in for the maker's kairo.android framework (not to be had): a screen of the game.
package kairo.android.ui;

public interface Scene {
	int getSceneType();
}
