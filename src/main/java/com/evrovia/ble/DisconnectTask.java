/*
 * Tears down the GATT client, then reports onDisconnected; it is used both as the connect watchdog
 * and on link loss.
 */
package com.evrovia.ble;

final class DisconnectTask implements Runnable {
  final BleGattClient client;

  DisconnectTask(final BleGattClient client) {
    super();
    this.client = client;
  }

  @Override
  public final void run() {
    client.disconnect();
    if (client.listener != null) client.listener.onDisconnected();
  }
}
