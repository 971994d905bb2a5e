/*
 * Tracks an amount for each name in itemNames, plus a second array sized to the game data's record
 * count, and saves both to a binary stream or loads them back. The GameData instance is shared by
 * all objects and fetched on first construction. save writes each array as a short count followed
 * by its entries, extras first, so load must read in that same order.
 */
package app.items;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import game.GameData;
import kairo.android.util.BinaryIO;
import kairo.android.util.Texts;

public final class ItemStats
{
  public static final String[] itemNames = {
    Texts.get("维生素"), 
    Texts.get("淀粉"), 
    Texts.get("果香"), 
    Texts.get("美味"), 
    Texts.get("果汁"), 
    Texts.get("青叶"), 
    Texts.get("汉方"), 
    Texts.get("蜂王浆") };

  // Formats a value kept in tenths, e.g. 15 -> "1.5"
  public static String formatTenths(int value)
  {
    return value / 10 + "." + value % 10;
  }

  public int[] itemValues;

  public int[] extraValues;

  private static GameData gameData;

  public ItemStats()
  {
    if (gameData == null) gameData = GameData.getInstance();
    this.extraValues = new int[gameData.records.length];
    this.itemValues = new int[itemNames.length];
  }

  public final void addAmount(int itemID, int value)
  {
    // The sum is capped at 99999, e.g. 99990 plus 20 stores 99999.
    this.itemValues[itemID] = GameData.min(this.itemValues[itemID] + value, 99999);
    gameData.state.values[51] = 12;
  }

  public final void subtractAmount(int itemID, int value)
  {
    // Amounts never go below zero, e.g. 5 minus 8 stores 0.
    this.itemValues[itemID] = GameData.max(this.itemValues[itemID] - value, 0);
  }

  public final void save(OutputStream output)
    throws IOException
  {
    BinaryIO.writeShort(output, (short)this.extraValues.length);
    // Extra values are narrowed to shorts, while item amounts below are written as full ints.
    for (int i = 0; i < this.extraValues.length; i++) BinaryIO.writeShort(output, (short)this.extraValues[i]);
    BinaryIO.writeShort(output, (short)this.itemValues.length);
    for (int i = 0; i < this.itemValues.length; i++) BinaryIO.writeInt(output, this.itemValues[i]);
  }

  public final void load(InputStream input) throws IOException {
    int extraCount = BinaryIO.readShort(input);
    // Entries past the stored count keep their current values.
    for (int i = 0; i < extraCount; i++) this.extraValues[i] = BinaryIO.readShort(input);
    int itemCount = BinaryIO.readShort(input);
    for (int i = 0; i < itemCount; i++) this.itemValues[i] = BinaryIO.readInt(input);
  }
}
