// Stand-in for the maker's kairo.android framework (not to be had): a resource archive, read as a zip.
package kairo.android.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ArchiveReader {
	final Map<String, byte[]> files = new HashMap<>();
	private final ZipInputStream zip;

	public ArchiveReader(InputStream in) throws IOException {
		zip = new ZipInputStream(in);
		for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
			files.put(entry.getName(), zip.readAllBytes());
		}
	}

	public void close() {
		try {
			zip.close();
		} catch (IOException e) {
		}
	}
}
