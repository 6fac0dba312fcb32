package com.evrovia.ble;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class BucketRegistry {
  Map<Byte, ScanBucket> buckets = new HashMap<>();

  /**
   * attempts to add the given UPC string to an existing bucket, or creates a new one and adds it
   * there
   *
   * @return false indicates that the UPC was already in the cache
   */
  public final boolean add(
      final Byte bucketKey, final byte decodeType, final byte ageOffset, final String upcString) {

    // only accept non-empty events of decode type 1 or 2
    if ((decodeType == 1 || decodeType == 2) && !upcString.isEmpty()) {

      // if a bucket for the given bucketKey exists already
      if (buckets.containsKey(bucketKey)) {
        final ScanBucket bucket = buckets.get(bucketKey);

        if (bucket != null) {
          if (bucket.add(decodeType, ageOffset, upcString)) {
            Log.d("BTEAPI", "UPD: " + toUnsigned(bucketKey) + "." + toUnsigned(decodeType)
                + " " + bucket.toString());
            return true; // we found an existing bucket and added there
          }
        }
      } else { // we haven't found a bucket for this bucketKey -- let's create one
        // The map key doubles as the bucket type.
        final ScanBucket bucket = new ScanBucket(bucketKey);
        buckets.put(bucketKey, bucket);
        if (bucket.add(decodeType, ageOffset, upcString)) {
          Log.d("BTEAPI", "ADD: " + toUnsigned(bucketKey) + "." + toUnsigned(decodeType)
              + " " + bucket.toString());
          return true; // we created a bucket and successfully added the UPC there
        }
      }
    }
    return false;
  }

  /** remove any buckets/UPCs that are expired */
  public final void prune() {
    // Removal goes through the map, not the iterator, so each removal ends the pass and iteration
    // restarts. The loop stops after a full pass removes nothing.
    boolean removed;
    do {
      removed = false;
      final Iterator<Map.Entry<Byte, ScanBucket>> iter = buckets.entrySet().iterator();

      while (iter.hasNext()) {
        final Map.Entry<Byte, ScanBucket> iterEntry = iter.next();
        final ScanBucket bucket = buckets.get(iterEntry.getKey());
        // A bucket is dropped only when its first entry exists and has expired and its second
        // entry is absent or expired. Buckets with no first entry are never pruned.
        if (bucket.firstEntry != null && bucket.firstEntry.isExpired()) {
          if (bucket.secondEntry == null || bucket.secondEntry.isExpired()) {
            buckets.remove(iterEntry.getKey());
            removed = true;
            break;
          }
        }
      }

    } while (removed);
  }

  /**
   * Shows a byte as 0 to 255. For example, (byte) -1 prints "255".
   */
  private static String toUnsigned(final byte value) {
    return Integer.toString(value & 0xff);
  }
}
