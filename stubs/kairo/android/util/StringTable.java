// Stand-in for the maker's kairo.android framework (not to be had): the loaded soft-key and text tables.
package kairo.android.util;

public final class StringTable {
	public static String[][] softKeys;
	static String[][] texts;

	public static void setSoftKeys(String[][] rows) {
		softKeys = rows;
	}

	public static void setTexts(String[][] rows) {
		texts = rows;
	}
}
