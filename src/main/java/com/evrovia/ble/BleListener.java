/*
 * The callback set that BleGattClient and its posted tasks use to report connection, discovery,
 * read and write outcomes, plus log text.
 */
package com.evrovia.ble;

import java.util.UUID;

interface BleListener {
  void onLog(String text);

  void onConnected();

  void onDisconnected();

  void onServicesDiscovered();

  void onServicesDiscoveryFailed();

  void onReadSuccess(UUID uuid, byte[] value);

  void onReadFailure(ResultCode errorCode);

  void onWriteSuccess(UUID charUuid);

  void onWriteFailure(ResultCode errorCode);
}
