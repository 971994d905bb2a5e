// Stand-in for the maker's kairo.android framework (not to be had): the base type of a game's platform.
package kairo.android.platform;

public abstract class Platform {
}
