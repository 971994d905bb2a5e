// Stand-in for the maker's kairo.android framework (not to be had): big-endian numbers on streams.
package kairo.android.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BinaryIO {
	public static void writeShort(OutputStream out, short value) throws IOException {
		new DataOutputStream(out).writeShort(value);
	}

	public static void writeInt(OutputStream out, int value) throws IOException {
		new DataOutputStream(out).writeInt(value);
	}

	public static short readShort(InputStream in) throws IOException {
		return new DataInputStream(in).readShort();
	}

	public static int readInt(InputStream in) throws IOException {
		return new DataInputStream(in).readInt();
	}
}
