/*
 * Holds up to two cached UPC entries for one key: one slot for decode type 1 and one for every
 * other decode type.
 */
package com.evrovia.ble;

final class ScanBucket { // effectively a list of fixed length = 2
  CacheEntry firstEntry;
  CacheEntry secondEntry;
  byte type;

  public ScanBucket(final byte type) {
    this.type = type;
  }

  /**
   * Returns true only when the slot was empty and receives a new entry. A repeat keeps the
   * original UPC string, only updates the age offset, and returns false.
   */
  public final boolean add(
      final byte decodeType, final byte ageOffset, final String upcString) { // true on success
    if (decodeType == 1) {
      if (firstEntry == null) {
        firstEntry = new CacheEntry(ageOffset, upcString);
        return true;
      } else firstEntry.setAgeOffset(ageOffset);
    } else {
      if (secondEntry == null) {
        secondEntry = new CacheEntry(ageOffset, upcString);
        return true;
      } else secondEntry.setAgeOffset(ageOffset);
    }
    return false;
  }

  @Override
  public final String toString() {
    return (firstEntry == null
        ? "{ no UPCs }"
        : (secondEntry == null
            ? firstEntry.toString()
            : ("{ " + firstEntry.toString() + " " + secondEntry.toString() + " }")));
  }
}
