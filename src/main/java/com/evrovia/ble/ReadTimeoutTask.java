package com.evrovia.ble;

final class ReadTimeoutTask implements Runnable {
  final BleGattClient client;

  ReadTimeoutTask(final BleGattClient client) {
    super();
    this.client = client;
  }

  @Override
  public final void run() {
    client.handler.removeCallbacksAndMessages(null);

    // if we got here then there was a problem, clean up
    client.disconnect();

    if (client.listener != null)
      client.listener.onReadFailure(ResultCode.RC_CANT_READ_FROM_BLE_DEVICE);
  }
}
