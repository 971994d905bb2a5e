// Stand-in for the maker's kairo.android framework (not to be had): reads text files out of an archive.
package kairo.android.util;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public final class FileParser {
	/** The named file's lines, or null where the archive has no such file. */
	public static String[] readLines(ArchiveReader reader, String name) {
		byte[] data = reader.files.get(name);
		return data == null ? null : new String(data, StandardCharsets.UTF_8).split("\r?\n");
	}

	/** Splits line at each separator, keeping empty fields; trim trims each field. */
	public static String[] split(String line, String separator, boolean trim) {
		String[] tokens = line.split(Pattern.quote(separator), -1);
		for (int i = 0; trim && i < tokens.length; i++) {
			tokens[i] = tokens[i].trim();
		}
		return tokens;
	}

	public static String replace(String text, String from, String to) {
		return text.replace(from, to);
	}
}
