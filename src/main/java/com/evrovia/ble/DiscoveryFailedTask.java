/*
 * Posted as the service-discovery watchdog and on a failed discovery status; it cleans up the
 * client before reporting onServicesDiscoveryFailed.
 */
package com.evrovia.ble;

final class DiscoveryFailedTask implements Runnable {
  final BleGattClient client;

  DiscoveryFailedTask(final BleGattClient client) {
    super();
    this.client = client;
  }

  @Override
  public final void run() {
    client.disconnect(); // cleanup
    if (client.listener != null) client.listener.onServicesDiscoveryFailed();
  }
}
