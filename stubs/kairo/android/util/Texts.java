// Stand-in for the maker's kairo.android framework (not to be had): looks texts up by key.
package kairo.android.util;

public final class Texts {
	/** The text that the loaded text table gives for key (rows of key, text), else key itself. */
	public static String get(String key) {
		if (StringTable.texts != null) {
			for (String[] row : StringTable.texts) {
				if (row.length > 1 && row[0].equals(key)) {
					return row[1];
				}
			}
		}
		return key;
	}
}
