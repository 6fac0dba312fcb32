package com.evrovia.ble;

import android.bluetooth.BluetoothProfile;

final class ConnectionWaiter implements Runnable {
  final BleGattClient client;

  ConnectionWaiter(final BleGattClient client) {
    super();
    this.client = client;
  }

  @Override
  public final void run() {
    boolean connected = false;
    // Polls up to 500 times with 1 ms sleeps, which blocks the main looper for at least 0.5
    // seconds when the connection is not confirmed.
    for (int i = 0; i < 500; i++) {
      if (client.manager.getConnectionState(client.device, BluetoothProfile.GATT)
          == BluetoothProfile.STATE_CONNECTED) {
        connected = true;
        break;
      }
      try {
        Thread.sleep(1);
      } catch (Exception e) {
      }
    }
    // device is cleared whether or not the connection was confirmed.
    client.device = null;

    if (connected) {
      if (client.listener != null) {
        client.listener.onConnected();

        try { // we'll get an onServicesDiscovered callback if successful
          client.handler.postDelayed(new DiscoveryFailedTask(client), 10000);
          // ^^^ schedule a disconnection task to clean up if client.gatt.discoverServices times out
          if (client.gatt.discoverServices()) return;

          // if we got here then discoverServices call failed for some reason,
          if (client.listener != null) client.listener.onServicesDiscoveryFailed();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } else if (client.listener != null) client.listener.onDisconnected();

    // Reached on failure, or when no listener is set. On success the method returns early and
    // keeps the connection open.
    client.disconnect();
  }
}
