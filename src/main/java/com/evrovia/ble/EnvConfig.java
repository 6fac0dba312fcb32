/*
 * Picks the database prefix, read from three string resources, for the environment name given to
 * BteApi.open.
 */
package com.evrovia.ble;

import android.content.Context;

final class EnvConfig {
  private boolean isUat;
  private boolean isRelease;

  private String qaDbPrefix;
  private String uatDbPrefix;
  private String liveDbPrefix;

  private boolean isDefault;

  String apiKey;

  public EnvConfig(final Context context, final String apiKey, final String environment) {
    qaDbPrefix = context.getString(ConfigResIds.qa_db_prefix);
    uatDbPrefix = context.getString(ConfigResIds.uat_db_prefix);
    liveDbPrefix = context.getString(ConfigResIds.live_db_prefix);

    this.apiKey = apiKey;
    isDefault = true;
    // The match is a case-insensitive substring test with release checked first, so "uat-release"
    // selects the live prefix. Any name matching neither falls to the QA prefix, because isDefault
    // is always true.
    if (environment.toLowerCase().contains("release")) {
      isRelease = true;
    } else if (environment.toLowerCase().contains("uat")) isUat = true;
  }

  public final String dbName() {
    return isRelease
        ? liveDbPrefix
        : (isUat ? uatDbPrefix : (isDefault ? qaDbPrefix : ""));
  }
}
