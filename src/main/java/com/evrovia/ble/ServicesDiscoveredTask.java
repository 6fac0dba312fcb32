/*
 * Runs on the main looper after successful discovery, cancelling the discovery watchdog before
 * telling the listener that services are ready.
 */
package com.evrovia.ble;

final class ServicesDiscoveredTask implements Runnable {
  final BleGattClient client;

  ServicesDiscoveredTask(final BleGattClient client) {
    super();
    this.client = client;
  }

  @Override
  public final void run() {
    client.handler.removeCallbacksAndMessages(null);
    if (client.listener != null) client.listener.onServicesDiscovered();
  }
}
