/*
 * Accumulates elapsed-time counts for a repeated operation, split into good and bad outcomes.
 * Callers set startedAt from SystemClock.elapsedRealtime, call finish with the outcome, call
 * computeAverages, then read summary. summary uses only the stored averages, so skipping
 * computeAverages shows stale or zero averages.
 */
package com.evrovia.ble;

import android.os.SystemClock;

final class TimingStats {
  public String name = "unknown";

  public long lastElapsed;
  public long startedAt;
  public long endedAt;

  public long totalCount;
  public long goodCount;
  public long badCount;
  public long totalTime;
  public long goodTime;
  public long badTime;

  public long totalAverage;
  public long goodAverage;
  public long badAverage;

  public TimingStats(String name) {
    super();
    this.name = name;
  }

  public final void finish(final boolean good) {
    // A startedAt of 0 means not running, so a second finish without a new start is ignored;
    // zeroing it here allows one count per start.
    if (startedAt != 0) {
      endedAt = SystemClock.elapsedRealtime();
      lastElapsed = (endedAt - startedAt);
      startedAt = 0;

      totalCount++;
      totalTime += lastElapsed;

      if (good) {
        goodCount++;
        goodTime += lastElapsed;
      } else {
        badCount++;
        badTime += lastElapsed;
      }
    }
  }

  private static String formatSeconds(final long ms) {
    // Rounds to the nearest tenth: 1234 ms gives 12 tenths, printed "1.2s", and 1250 ms gives 13,
    // printed "1.3s".
    long tenths = (ms + 50) / 100;
    final long whole = tenths / 10;
    tenths = tenths % 10;
    return Long.toString(whole) + "." + Long.toString(tenths) + "s";
  }

  public final void computeAverages() {
    // Integer division truncates, so 1000 ms over 3 runs gives 333.
    if (totalCount != 0) totalAverage = (totalTime / totalCount);

    if (goodCount != 0) goodAverage = (goodTime / goodCount);

    if (badCount != 0) badAverage = (badTime / badCount);
  }

  /** @return true when a start time is set and finish() has not been called yet. */
  public final boolean isRunning() {
    return startedAt != 0;
  }

  public final String summary() {
    String s = name + ": ";

    if (totalCount != 0) {

      // build a string with all applicable metrics
      s += "total " + Long.toString(totalCount) + "@" + formatSeconds(totalAverage);

      if (goodCount != 0) {
        // Percentages truncate too, so 2 good out of 3 total prints 66%.
        s +=
            ", good "
                + Long.toString(goodCount)
                + "@"
                + formatSeconds(goodAverage)
                + " ("
                + Long.toString((goodCount * 100) / totalCount)
                + "%)";
      }

      if (badCount != 0) {
        s +=
            ", bad "
                + Long.toString(badCount)
                + "@"
                + formatSeconds(badAverage)
                + " ("
                + Long.toString((badCount * 100) / totalCount)
                + "%)";
      }
    } else {
      s += "no data";
    }

    return s;
  }
}
