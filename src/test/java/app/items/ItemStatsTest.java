/*
 * Checks that item amounts stay between 0 and 99999, that load reads back what save writes, and
 * that names and tenths come out as text.
 */
package app.items;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import game.GameData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import kairo.android.util.StringTable;

import org.junit.Test;

public class ItemStatsTest {
	static {
		// Loaded before ItemStats names its items, as the game loads its text table first.
		StringTable.setTexts(new String[][] { { "淀粉", "Starch" } });
	}

	@Test
	public void stockCapsAt99999AndFloorsAtZero() {
		ItemStats stats = new ItemStats();
		stats.addAmount(2, 99990);
		stats.addAmount(2, 20);
		assertEquals(99999, stats.itemValues[2]);
		// GameData is one shared instance, so this reads state that the overflowing add left
		// behind, and the test expects 12 there.
		assertEquals(12, GameData.getInstance().state.values[51]);
		stats.subtractAmount(2, 100000);
		assertEquals(0, stats.itemValues[2]);
	}

	@Test
	public void saveWritesItsLayoutAndLoadReadsItBack() throws IOException {
		ItemStats stats = new ItemStats();
		stats.extraValues[1] = 7;
		stats.addAmount(3, 70000);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		stats.save(out);
		DataInputStream layout = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
		// The stream is read as two bytes, then two per extra value, then a short count of 8
		// followed by four-byte ints; skipping three ints lands on item 3's 70000, and 16 bytes
		// left means four more ints, eight in all.
		layout.skipBytes(2 + 2 * stats.extraValues.length);
		assertEquals(8, layout.readShort());
		layout.skipBytes(3 * 4);
		assertEquals(70000, layout.readInt());
		assertEquals(4 * 4, layout.available());

		ItemStats loaded = new ItemStats();
		loaded.load(new ByteArrayInputStream(out.toByteArray()));
		assertArrayEquals(stats.extraValues, loaded.extraValues);
		assertArrayEquals(stats.itemValues, loaded.itemValues);
	}

	@Test
	public void namesComeFromTheTextTableAndTenthsFormat() {
		assertEquals("维生素", ItemStats.itemNames[0]);
		assertEquals("Starch", ItemStats.itemNames[1]);
		assertEquals("1.5", ItemStats.formatTenths(15));
	}
}
